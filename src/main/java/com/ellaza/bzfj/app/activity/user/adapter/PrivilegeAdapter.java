/*
 * Renders privilege coupons from PrivilegeBean items as full-width view_user_privilege cards. Each
 * card is sized once when inflated. On every bind it gets a colour theme chosen by the template
 * string, a badge shown or hidden by type, and the amount, seller name, minimum spend and date
 * text.
 */
package com.ellaza.bzfj.app.activity.user.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ellaza.bzfj.app.R;
import com.ellaza.bzfj.app.bean.PrivilegeBean;
import com.ellaza.bzfj.app.util.ScreenUtil;

import java.util.List;

/**
 * 我的特权列表适配器
 */
public class PrivilegeAdapter extends BaseAdapter {

	/**
	 * 上下文
	 */
	private Context mContext;
	/**
	 * 特权列表
	 */
	private List<PrivilegeBean> list;

	/**
	 * 构造方法
	 * 
	 * @param mContext
	 *            上下文
	 * @param list
	 *            列表
	 */
	public PrivilegeAdapter(Context mContext, List<PrivilegeBean> list) {
		this.mContext = mContext;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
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
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.view_user_privilege, null);
			viewHolder.item_layout = (RelativeLayout) convertView
					.findViewById(R.id.item_layout);
			viewHolder.tv_money = (TextView) convertView
					.findViewById(R.id.tv_money);
			viewHolder.tv_yuan = (TextView) convertView
					.findViewById(R.id.tv_yuan);
			viewHolder.tv_sname = (TextView) convertView
					.findViewById(R.id.tv_sname);
			viewHolder.tv_remarks = (TextView) convertView
					.findViewById(R.id.tv_remarks);
			viewHolder.tv_date = (TextView) convertView
					.findViewById(R.id.tv_date);
			viewHolder.dedicated = (ImageView) convertView
					.findViewById(R.id.dedicated);

			// The card fills the screen width at a fixed 709:182 aspect ratio. For example, 1080
			// px wide gives 1080 * 182 / 709 = 277 px high after integer division; multiplying
			// before dividing keeps the precision.
			int with = ScreenUtil.getScreenWidth(mContext);
			// The cast requires item_layout's parent in the layout to be a LinearLayout; otherwise
			// it throws ClassCastException when a new row is inflated.
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) viewHolder.item_layout
					.getLayoutParams();
			params.width = with;
			params.height = with * 182 / 709;

			viewHolder.item_layout.setLayoutParams(params);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		PrivilegeBean bean = list.get(position);

		// Templates "1" to "4" each set a matching colour on the amount and 元 views plus a
		// background drawable. Any other value, including null, sets nothing, so the row keeps its
		// inflated or recycled look.
		if ("1".equals(bean.getTemplate())) {
			viewHolder.tv_money.setTextColor(Color.parseColor("#0090FF"));
			viewHolder.tv_yuan.setTextColor(Color.parseColor("#0090FF"));
			viewHolder.item_layout.setBackgroundResource(R.drawable.privilege1);
		} else if ("2".equals(bean.getTemplate())) {
			viewHolder.tv_money.setTextColor(Color.parseColor("#73992F"));
			viewHolder.tv_yuan.setTextColor(Color.parseColor("#73992F"));
			viewHolder.item_layout.setBackgroundResource(R.drawable.privilege2);
		} else if ("3".equals(bean.getTemplate())) {
			viewHolder.tv_money.setTextColor(Color.parseColor("#FB5839"));
			viewHolder.tv_yuan.setTextColor(Color.parseColor("#FB5839"));
			viewHolder.item_layout.setBackgroundResource(R.drawable.privilege3);
		} else if ("4".equals(bean.getTemplate())) {
			viewHolder.tv_money.setTextColor(Color.parseColor("#F7A824"));
			viewHolder.tv_yuan.setTextColor(Color.parseColor("#F7A824"));
			viewHolder.item_layout.setBackgroundResource(R.drawable.privilege4);
		}
		// Type 1 hides the dedicated image; every other type shows it.
		viewHolder.dedicated.setVisibility(bean.getType() == 1 ? View.GONE
				: View.VISIBLE);
		viewHolder.tv_money.setText(bean.getSum());
		viewHolder.tv_sname.setText(bean.getSname());
		// The minimum spend is wrapped as 满…元可用, so a last sum of 100 reads 满100元可用.
		viewHolder.tv_remarks.setText("满" + bean.getLastSum() + "元可用");
		viewHolder.tv_date.setText(bean.getDateText());

		return convertView;
	}

	private class ViewHolder {
		TextView tv_money;
		TextView tv_yuan;
		TextView tv_sname;
		TextView tv_remarks;
		TextView tv_date;
		ImageView dedicated;
		RelativeLayout item_layout;
	}
}
