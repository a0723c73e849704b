/*
 * Lists the second entry of each row of a String[][] as padded TextViews and highlights the row at
 * selectPosition. setSelectPosition moves the highlight and refreshes the list.
 */
package com.ellaza.bzfj.app.integrate.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ellaza.bzfj.app.util.ScreenUtil;

@SuppressLint("ResourceAsColor")
public class SortAdapter extends BaseAdapter {

	private Context mContext;
	private String[][] mData;

	/**
	 * Starts at 0, so the first row is highlighted until setSelectPosition is called.
	 */
	private int selectPosition;
	
	private int Padding;
	
	public SortAdapter(Context mContext,String[][] mData) {
		super();
		this.mContext = mContext;
		this.mData = mData;
		Padding = ScreenUtil.getPixel(mContext, 10);
	}

	@Override
	public int getCount() {
		return mData.length;
	}

	@Override
	public Object getItem(int position) {
		return mData[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			convertView = new TextView(mContext);
			// Padding is set only when the TextView is created; reused views keep it.
			convertView.setPadding(Padding, Padding, Padding, Padding);
		} 
		
		// Colours are reset on every bind because a recycled view may come from the selected row.
		if(selectPosition == position){
			convertView.setBackgroundColor(Color.parseColor("#DFDFDF"));
			((TextView) convertView).setTextColor(Color.parseColor("#D3112F"));
		}else{
			convertView.setBackgroundColor(Color.WHITE);
			((TextView) convertView).setTextColor(Color.parseColor("#424242"));
		}
		((TextView) convertView).setText(mData[position][1]);
		return convertView;
	}
	
	public void setSelectPosition(int selectPosition){
		this.selectPosition = selectPosition;
		notifyDataSetChanged();
	}

}
