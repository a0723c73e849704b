package com.ellaza.bzfj.app.order.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ellaza.bzfj.app.R;
import com.ellaza.bzfj.app.bean.SellerCommBean.SellerItemCommBean;
import com.ellaza.bzfj.app.widget.GradeView;

import java.util.List;

/**
 * @description 评价详情列表：用户名、星级、日期和评价内容
 */
public class EvaluateDetailAdapter extends BaseAdapter {

	private Context mContext;
	private List<SellerItemCommBean> mData;

	public EvaluateDetailAdapter(Context mContext, List<SellerItemCommBean> mData) {
		this.mContext = mContext;
		this.mData = mData;
	}

	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public Object getItem(int location) {
		return mData.get(location);
	}

	@Override
	public long getItemId(int id) {
		return id;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.view_item_comm, null);
			vh = new ViewHolder();
			vh.useName = (TextView) convertView.findViewById(R.id.useName);
			vh.dateTxt = (TextView) convertView.findViewById(R.id.dateTxt);
			vh.gradeView = (GradeView) convertView.findViewById(R.id.gradeView);
			vh.message = (TextView) convertView.findViewById(R.id.message);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}

		SellerItemCommBean bean = mData.get(position);
		vh.useName.setText(bean.getUsername());
		vh.dateTxt.setText(bean.getDate());
		// The score string must parse as a float, as in the other comment lists.
		vh.gradeView.setSelectCnt(Float.valueOf(bean.getScore()));
		vh.message.setText(bean.getContent());
		return convertView;
	}

	class ViewHolder {
		TextView useName, dateTxt, message;
		GradeView gradeView;
	}
}
