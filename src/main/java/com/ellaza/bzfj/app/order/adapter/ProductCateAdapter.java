/*
 * Shows the category list, one row per ProductBean label, and marks one row as selected. The row
 * at the selected index shows its icon, red text and a white background. Other rows hide the icon
 * and use grey text on a light grey background.
 */
package com.ellaza.bzfj.app.order.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ellaza.bzfj.app.R;
import com.ellaza.bzfj.app.bean.ProductBean;

import java.util.List;

@SuppressLint("ResourceAsColor")
public class ProductCateAdapter extends BaseAdapter {
	private Context mContext;
	private List<ProductBean> mData;
	/**
	 * Defaults to 0, so the first row shows as selected until setCurrentSelIndex is called.
	 */
	private int selIndex;

	public ProductCateAdapter(Context context, List<ProductBean> data) {
		mContext = context;
		mData = data;
	}

	class ViewHolder {
		View icon;
		TextView nameTxt;
	}

	public int getCount() {
		return mData.size();
	}

	public Object getItem(int position) {
		return mData.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.view_order_product_cate_item, null);
			vh = new ViewHolder();
			vh.icon = convertView.findViewById(R.id.View_item_icon);
			vh.nameTxt = (TextView) convertView.findViewById(R.id.TextView_item_name);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		ProductBean d = mData.get(position);
		vh.nameTxt.setText(d.getLable());
		// Both branches set the icon, text colour and background, because a recycled row keeps
		// whatever state it last had.
		if (position == selIndex) {
			vh.icon.setVisibility(View.VISIBLE);
			vh.nameTxt.setTextColor(Color.parseColor("#D3112F"));
			convertView.setBackgroundColor(Color.parseColor("#FFFFFFFF"));
		} else {
			vh.nameTxt.setTextColor(Color.parseColor("#5A5A5A"));
			// INVISIBLE rather than GONE keeps the icon's space, so the label does not shift
			// between selected and unselected rows.
			vh.icon.setVisibility(View.INVISIBLE);
			convertView.setBackgroundColor(Color.parseColor("#F5F5F5"));
		}
		return convertView;
	}

	/**
	 * Only stores the index and does not redraw; the list updates on its next getView, for example
	 * after notifyDataSetChanged.
	 */
	public void setCurrentSelIndex(int selIndex) {
		this.selIndex = selIndex;
	}
}
