/*
 * Binds a list of AddrBean to rows showing the receiver name, phone and address.
 * view_location_address_item is inflated only when the ListView offers no recycled row, and the
 * three TextViews are cached in a ViewHolder stored as the row's tag.
 */
package com.ellaza.bzfj.app.activity.location.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ellaza.bzfj.app.R;
import com.ellaza.bzfj.app.bean.AddrBean;
import com.ellaza.bzfj.app.util.TextUtil;

import java.util.List;

/**
 * 定位页的收货地址列表：收货人、手机号和地址，点击由列表的OnItemClickListener处理
 */
public class AdressAdapter extends BaseAdapter {
	/**
	 * Kept as passed, not copied, so the adapter reads whatever the caller's list holds at the
	 * time getView runs.
	 */
	private List<AddrBean> mData;
	private Context mContext;

	public AdressAdapter(List<AddrBean> data, Context context) {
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
		// The row id is just the position, so an item's id changes if items before it are removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.view_location_address_item, null);
			vh = new ViewHolder();
			vh.name_txt = (TextView) convertView.findViewById(R.id.name_txt);
			vh.phone_txt = (TextView) convertView.findViewById(R.id.phone_txt);
			vh.AdressTxt = (TextView) convertView.findViewById(R.id.AdressTxt);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		AddrBean d = mData.get(position);
		vh.name_txt.setText(d.getUserName());
		// The row shows the value returned by TextUtil.PhoneSecret rather than the bean's raw cell
		// phone string.
		vh.phone_txt.setText(TextUtil.PhoneSecret(d.getCellPhone()));
		vh.AdressTxt.setText(d.getAddress());
		return convertView;
	}

	class ViewHolder {
		TextView name_txt;
		TextView phone_txt;
		TextView AdressTxt;
	}
}
