/*
 * Fills a ListView with recharge records. Each row is inflated once from the layout
 * BalanceDetailAdapter also uses, its four text views are cached in a ViewHolder tag, and each
 * bind fills them from one RechangeDetailBean. Fixed text prefixes go before the order number and
 * the payment method, and a currency sign before the price.
 */
package com.ellaza.bzfj.app.fragment.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ellaza.bzfj.app.R;
import com.ellaza.bzfj.app.bean.RechangeDetailBean;

import java.util.List;

/**
 * 充值记录：订单号、时间、充值方式和金额
 */
public class RechangeInfoAdapter extends BaseAdapter {

	private class ViewHolder {
		private TextView orderNum;
		private TextView createDate;
		private TextView payAlias;
		private TextView price;
	}

	private Context mContext;
	private List<RechangeDetailBean> mData;

	public RechangeInfoAdapter(Context mContext, List<RechangeDetailBean> mData) {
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			// Here the payAlias view stays visible, while BalanceDetailAdapter hides it in the
			// same layout.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.view_user_rechange_info, null);
			viewHolder.orderNum = (TextView) convertView.findViewById(R.id.orderNum_txt);
			viewHolder.createDate = (TextView) convertView.findViewById(R.id.creatTimeTxt);
			viewHolder.payAlias = (TextView) convertView.findViewById(R.id.payAlias_txt);
			viewHolder.price = (TextView) convertView.findViewById(R.id.payPrice_txt);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		RechangeDetailBean bean = mData.get(position);
		// All four texts, prefixes included, are rebuilt on every bind, so a recycled row never
		// keeps another record's values.
		viewHolder.orderNum.setText("订单号：" + bean.getOrderNum());
		viewHolder.createDate.setText(bean.getCreateDate());
		viewHolder.payAlias.setText("充值方式：" + bean.getPayAlias());
		viewHolder.price.setText("￥" + bean.getPrice());
		return convertView;
	}
}
