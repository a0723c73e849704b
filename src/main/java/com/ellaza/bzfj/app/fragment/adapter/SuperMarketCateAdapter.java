/*
 * Backs a grid of supermarket second-level categories. Each cell shows that entry's getTitleTwo
 * text, and the cell at selIndex is painted in the highlight colours. setCurrentIndex only stores
 * the index; cells repaint when the grid next binds them, such as after notifyDataSetChanged, so
 * callers must trigger that themselves.
 */
package com.ellaza.bzfj.app.fragment.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ellaza.bzfj.app.R;
import com.ellaza.bzfj.app.bean.ProductSecondCateItemBean;

import java.util.List;

/**
 * 超市二级分类网格，第 selIndex 个显示为选中
 */
public class SuperMarketCateAdapter extends BaseAdapter {

	private List<ProductSecondCateItemBean> mData;
	private Context mContext;
	/**
	 * Defaults to 0, so the first entry is selected until setCurrentIndex is called.
	 */
	private int selIndex;

	public SuperMarketCateAdapter(List<ProductSecondCateItemBean> mData, Context mContext) {
		this.mData = mData;
		this.mContext = mContext;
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
			// With a null parent, the item's XML root layout params are not applied.
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.view_supermarket_cate_gridview_item, null);
			vh = new ViewHolder();
			vh.nameTxt = (TextView) convertView.findViewById(R.id.tv_cate);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}

		vh.nameTxt.setText(mData.get(position).getTitleTwo());

		// Both branches set colour and background, so a recycled cell never keeps the selected look.
		if (position == selIndex) {
			// Selected cells show #FFFFFF text on #D3112F; every other cell shows #5A5A5A text on
			// #F5F5F5.
			vh.nameTxt.setTextColor(Color.parseColor("#FFFFFF"));
			vh.nameTxt.setBackgroundColor(Color.parseColor("#D3112F"));
		} else {
			vh.nameTxt.setTextColor(Color.parseColor("#5A5A5A"));
			vh.nameTxt.setBackgroundColor(Color.parseColor("#F5F5F5"));
		}
		return convertView;
	}

	class ViewHolder {
		TextView nameTxt;
	}

	public void setCurrentIndex(int index) {
		// There is no range check: an index outside 0..size-1, for example -1, leaves every cell
		// unhighlighted.
		selIndex = index;
	}
}
