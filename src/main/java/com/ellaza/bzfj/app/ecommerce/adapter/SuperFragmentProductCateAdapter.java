/*
 * Renders a category list in which the row whose index was given to setCurrentSelIndex is drawn as
 * selected, with a visible icon, red text and a white background; the other rows use grey text on
 * a light grey background.
 */
package com.ellaza.bzfj.app.ecommerce.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ellaza.bzfj.app.R;
import com.ellaza.bzfj.app.bean.ProductCateItemBean;

import java.util.List;

@SuppressLint("ResourceAsColor")
public class SuperFragmentProductCateAdapter extends BaseAdapter {

	private List<ProductCateItemBean> mData;
	private Context mContext;
	/**
	 * Defaults to 0, so the first category draws as selected until setCurrentSelIndex is called.
	 */
	private int selIndex;
	

	public SuperFragmentProductCateAdapter(Context mContext,List<ProductCateItemBean> mData) {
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

		ViewHolder vh = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.super_frag_view_order_product_cate_item,null);
			vh = new ViewHolder();
			vh.icon = convertView.findViewById(R.id.View_item_icon);
			vh.nameTxt = (TextView) convertView.findViewById(R.id.TextView_item_name);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		
		vh.nameTxt.setText(mData.get(position).getTitle());
		
		// Both branches set the icon, the text colour and the background, because a recycled row
		// keeps what its previous position set.
		if(position == selIndex){
			vh.icon.setVisibility(View.VISIBLE);
			vh.nameTxt.setTextColor(Color.parseColor("#D3112F"));
			convertView.setBackgroundColor(Color.parseColor("#FFFFFFFF"));
		}else{
			vh.nameTxt.setTextColor(Color.parseColor("#5A5A5A"));
			vh.icon.setVisibility(View.INVISIBLE);
			convertView.setBackgroundColor(Color.parseColor("#F5F5F5"));
		}
		return convertView;
	}

	class ViewHolder {
		TextView nameTxt;
		View icon;
	}
	
	/**
	 * Only stores the index; rows change their look on their next getView, e.g. after the caller
	 * calls notifyDataSetChanged.
	 */
	public void setCurrentSelIndex(int index){
		selIndex = index;
	}


}
