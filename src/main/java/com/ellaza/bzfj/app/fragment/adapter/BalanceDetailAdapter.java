/*
 * Fills a ListView with spending records. Each row is inflated once, its three text views are
 * cached in a ViewHolder stored as the row's tag, and each bind copies one BalanceDetailBean into
 * them. The order-number, time and price views of the shared layout carry the title, date and
 * amount. The list is held by reference, so updates appear after notifyDataSetChanged.
 */
package com.ellaza.bzfj.app.fragment.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ellaza.bzfj.app.R;
import com.ellaza.bzfj.app.bean.BalanceDetailBean;

import java.util.List;

/**
 * 消费明细：名称、时间和金额，与充值记录共用一行的布局（不用的充值方式一栏隐藏）
 */
public class BalanceDetailAdapter extends BaseAdapter {

	private class ViewHolder {
		private TextView title;
		private TextView createDate;
		private TextView money;
	}

	private Context mContext;
	private List<BalanceDetailBean> mData;

	public BalanceDetailAdapter(Context mContext, List<BalanceDetailBean> mData) {
		this.mContext = mContext;
		this.mData = mData;
	}

	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public Object getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids shift when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			// With a null parent, the XML root's layout params are not applied to the row.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.view_user_rechange_info, null);
			viewHolder.title = (TextView) convertView.findViewById(R.id.orderNum_txt);
			viewHolder.createDate = (TextView) convertView.findViewById(R.id.creatTimeTxt);
			viewHolder.money = (TextView) convertView.findViewById(R.id.payPrice_txt);
			// INVISIBLE rather than GONE keeps the view's space in the row. This is done only at
			// inflate time because no bind ever shows the view again.
			convertView.findViewById(R.id.payAlias_txt).setVisibility(View.INVISIBLE);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		BalanceDetailBean bean = mData.get(position);
		viewHolder.title.setText(bean.getTitle());
		viewHolder.createDate.setText(bean.getCreateDate());
		// The amount is appended after the currency sign as the bean holds it; no rounding or
		// formatting happens here.
		viewHolder.money.setText("￥" + bean.getMoney());
		return convertView;
	}
}
