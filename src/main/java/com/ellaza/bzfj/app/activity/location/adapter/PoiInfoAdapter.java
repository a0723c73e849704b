/*
 * Adapts a list of PoiInfo entries to rows of view_location_item, each showing the entry's name
 * field over its address field. Rows are recycled through convertView with a ViewHolder, so
 * findViewById runs only when a row is first inflated.
 */
package com.ellaza.bzfj.app.activity.location.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.baidu.mapapi.search.core.PoiInfo;
import com.ellaza.bzfj.app.R;

import java.util.List;

/**
 * 地点列表（POI检索结果、搜索历史、附近地点）：名称和地址
 */
public class PoiInfoAdapter extends BaseAdapter {
	private Context mContext;
	private List<PoiInfo> mData;

	public PoiInfoAdapter(Context context, List<PoiInfo> data) {
		this.mContext = context;
		this.mData = data;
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
		// Position doubles as the item id, so ids follow list order, not the entry itself.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh;
		if (convertView == null) {
			// Inflated with a null parent, so layout_ params on the XML root are not applied and
			// the ListView supplies its own.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.view_location_item, null);
			vh = new ViewHolder();
			vh.TitleTxt = (TextView) convertView.findViewById(R.id.TitleTxt);
			vh.addressTxt = (TextView) convertView.findViewById(R.id.addressTxt);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		PoiInfo info = mData.get(position);
		vh.TitleTxt.setText(info.name);
		vh.addressTxt.setText(info.address);
		return convertView;
	}

	class ViewHolder {
		TextView TitleTxt;
		TextView addressTxt;
	}
}
