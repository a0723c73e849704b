/*
 * Shows a category list from either a list of HotCateBean or a two-dimensional string array. The
 * row at selectPosition is drawn in red and the others in grey. When both sources are given, the
 * string array decides both the row count and the label text.
 */
package com.ellaza.bzfj.app.ecommerce.trophy.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ellaza.bzfj.app.R;
import com.ellaza.bzfj.app.bean.HotCateBean;

import java.util.List;

/**
 * 分类适配器
 */
public class TCSAdapter extends BaseAdapter{
	
	 private Context mContext;
	 private String [][] mSData;
	 private List<HotCateBean> mCData;
	 
	 /**
	  * Starts at 0, so the first row is highlighted until setSelectPosition is called.
	  */
	 private int selectPosition;
	
	public TCSAdapter(List<HotCateBean> mCData, String [][] mSData,Context mContext){
		 this.mCData = mCData;
		 this.mSData = mSData;
		 this.mContext = mContext;
	 }
	
	@Override
	public int getCount() {
		int count = 0;
		if(mCData != null)
			count = mCData.size();
		// Overrides the list size; e.g. 4 beans and a 6-row array give 6 rows.
		if(mSData != null)
			count = mSData.length;
		return count;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View v, ViewGroup viewGroup) {
		final ViewHolder vh;
		if(v == null){
			vh = new ViewHolder();
			v = LayoutInflater.from(mContext).inflate(R.layout.view_tseller_cate, null);
			vh.tv = (TextView) v.findViewById(R.id.tv_txt);
			vh.num = (TextView) v.findViewById(R.id.num_txt);
			v.setTag(vh);
		}else{
			vh = (ViewHolder) v.getTag();
		}
		
		vh.tv.setTextColor(selectPosition == position?Color.parseColor("#D3112F"):Color.parseColor("#424242"));
		
		String sText = null;
		
		if(mCData != null) {
			sText = mCData.get(position).getTitle();
			vh.num.setText(mCData.get(position).getNum());
		}
		
		// Column 1 of each array row holds the label, and it replaces the bean title.
		if(mSData != null)
			sText = mSData[position][1];
		
		vh.tv.setText(sText);
		
		return v;
	}
	
	public void setSelectPosition(int position) {
		this.selectPosition = position;
		// A redraw is needed so the previously selected row drops its highlight colour.
		this.notifyDataSetChanged();
	}
	
	private class ViewHolder{
		TextView tv;
		TextView num;
	}
}
