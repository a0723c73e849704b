/*
 * Backs the delivery-time list: each row shows one string from the caller's list and a selected or
 * unselected icon, depending on whether its position equals selIndex.
 */
package com.ellaza.bzfj.app.order.pay.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ellaza.bzfj.app.R;

import java.util.List;

/**
 * <br>类描述: 配送时间adapter
 *
 */
public class OrderTimeAdapter extends BaseAdapter {
	private  Context mContext;
	private  List<String> mData;
	/**
	 * -1 means no row is selected, so every row shows the unselected icon until setSelIndex is
	 * called.
	 */
	private int selIndex = -1;
	
	public OrderTimeAdapter(Context context, List<String> data){
		this.mContext = context;
		this.mData 	  = data;
	}
	
	/**
	 * Only stores the index; the caller must call notifyDataSetChanged for the rows to redraw.
	 */
	public void setSelIndex(int selIndex) {
		this.selIndex = selIndex;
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
		// The position doubles as the id, which OrderTimeActivity relies on when it indexes mData
		// by id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh = null;
		if(convertView == null){
			convertView = LayoutInflater.from(mContext).inflate(R.layout.view_pay_time_item, null);
			vh = new ViewHolder();
			vh.nameTxt = (TextView) convertView.findViewById(R.id.TextView_item_name);
			vh.selImg = (ImageView) convertView.findViewById(R.id.ImageView_item_sel);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		vh.nameTxt.setText(mData.get(position));
		vh.selImg.setImageResource(position == selIndex ? R.drawable.edit_select : R.drawable.edit_unselect);
		return convertView;
	}

	class ViewHolder {
		TextView nameTxt;
		ImageView selImg;
	}
}
