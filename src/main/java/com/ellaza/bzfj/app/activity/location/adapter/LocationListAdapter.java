/*
 * Feeds a pinned-header sectioned list from a list of CityBean groups. Each group becomes one
 * section: its header shows the group's key, and its rows show the titles of its CityLocationBean
 * entries. Section and row indices go straight into mData and the group's list, so the adapter
 * reads the caller's list as given. Header and row views are plain TextViews built in code.
 */
package com.ellaza.bzfj.app.activity.location.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView.LayoutParams;
import android.widget.TextView;

import com.ellaza.bzfj.app.bean.CityBean;
import com.ellaza.bzfj.app.bean.CityBean.CityLocationBean;
import com.ellaza.bzfj.app.util.ScreenUtil;

import java.util.List;

import za.co.immedia.pinnedheaderlistview.SectionedBaseAdapter;

public class LocationListAdapter extends SectionedBaseAdapter {
	private Context mContext;
	private List<CityBean> mData;
	
	public LocationListAdapter(Context context ,List<CityBean> datas) {
		this.mContext = context;
		this.mData = datas;
	}
	
	@Override
	public int getCountForSection(int section) {
		List<CityLocationBean> datas = mData.get(section).getList();
		// A group whose list is null counts as a section with zero rows.
		return datas == null ? 0 : datas.size();
	}

	@Override
	public Object getItem(int section, int position) {
		return mData.get(section).getList().get(position);
	}

	@Override
	public long getItemId(int section, int position) {
		// The id is only the position inside the section, so rows in different sections share ids.
		return position;
	}

	@Override
	public int getSectionCount() {
		return mData.size();
	}

	@Override
	public View getSectionHeaderView(int section, View convertView, ViewGroup parent) {
		// Styling is applied only when a new TextView is built. A recycled view keeps that styling
		// and only gets new text below.
		if (convertView == null) {
			convertView = new TextView(mContext);
			convertView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			int padding = ScreenUtil.getPixel(mContext, 5);
			// The left padding is twice the top and bottom padding, and the right padding is zero.
			convertView.setPadding(padding * 2, padding, 0, padding);
			convertView.setBackgroundColor(Color.parseColor("#EEEEEE"));
			((TextView)convertView).setTextSize(TypedValue.COMPLEX_UNIT_SP , 13);
			((TextView)convertView).setTextColor(Color.parseColor("#6A6A6A"));
		}

		((TextView)convertView).setText(mData.get(section).getKey());
		return convertView;
	}

	@Override
	public View getItemView(int section, int position, View convertView, ViewGroup parent) {
		// This follows the same recycle pattern as the headers, but rows have larger text, a white
		// background and their own padding.
		if (convertView == null) {
			convertView = new TextView(mContext);
			convertView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			int paddingLeft = ScreenUtil.getPixel(mContext, 10);
			int paddingTopBottom = ScreenUtil.getPixel(mContext, 6);
			convertView.setPadding(paddingLeft , paddingTopBottom, 0, paddingTopBottom);
			convertView.setBackgroundResource(android.R.color.white);
			((TextView)convertView).setTextSize(TypedValue.COMPLEX_UNIT_SP , 14);
		}
		
		((TextView)convertView).setText(mData.get(section).getList().get(position).getTitle());
		return convertView;
	}

}
