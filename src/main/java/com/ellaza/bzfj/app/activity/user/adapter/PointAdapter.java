/*
 * Binds each PointBean to one list row that shows its title, creation date and point change. Each
 * row's three TextViews are stored in a ViewHolder kept in the row's tag, so the findViewById
 * lookups run only when a new row is inflated.
 */
package com.ellaza.bzfj.app.activity.user.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ellaza.bzfj.app.R;
import com.ellaza.bzfj.app.bean.PointBean;

import java.util.List;

/**
 * 积分明细列表：说明、时间和积分变动
 */
public class PointAdapter extends BaseAdapter {
	/**
	 * The caller's list is kept as is, not copied, so changes to it appear after
	 * notifyDataSetChanged.
	 */
	private List<PointBean> mData;
	private Context mContext;

	public PointAdapter(List<PointBean> data, Context context) {
		this.mData = data;
		this.mContext = context;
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
		ViewHolder vh;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.view_user_point, null);
			vh = new ViewHolder();
			vh.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			vh.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			vh.tv_point = (TextView) convertView.findViewById(R.id.tv_point);
			convertView.setTag(vh);
		} else {
			// A recycled row already carries the holder made for it in the branch above. All three
			// texts are overwritten below, so nothing from the previous item is left.
			vh = (ViewHolder) convertView.getTag();
		}
		PointBean d = mData.get(position);
		vh.tv_title.setText(d.getTitle());
		vh.tv_time.setText(d.getCreateDate());
		vh.tv_point.setText(d.getPoint());
		return convertView;
	}

	class ViewHolder {
		TextView tv_title;
		TextView tv_time;
		TextView tv_point;
	}
}
