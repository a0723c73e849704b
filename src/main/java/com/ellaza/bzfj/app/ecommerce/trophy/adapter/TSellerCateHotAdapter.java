/*
 * Wraps HotItemAdapter in a single list row that holds a non-scrolling two-column grid, so the hot
 * items can sit inside another list. The inner adapter is made once in the constructor.
 * getHotItemAdapter exposes it, so callers can set its listener.
 */
package com.ellaza.bzfj.app.ecommerce.trophy.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.ellaza.bzfj.app.bean.TSellerHotBean;
import com.ellaza.bzfj.app.util.ScreenUtil;
import com.ellaza.bzfj.app.widget.noscrollgridview.NoScrollGridView;

import java.util.List;

public class TSellerCateHotAdapter extends BaseAdapter{

	private Context mContext;
	private HotItemAdapter mAdapter;
	
	public TSellerCateHotAdapter(Context mContext,List<TSellerHotBean.ListBean> mData){
		this.mContext = mContext;
		this.mAdapter = new HotItemAdapter(mData,mContext);
	}

	@Override
	public int getCount() {
		return 1;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}
	
	public HotItemAdapter getHotItemAdapter(){
		return mAdapter;
	}

	@Override
	public View getView(int position, View v, ViewGroup textView) {
		// The padding plus the horizontal spacing add up to the three 10dp gaps that
		// HotItemAdapter subtracts when sizing its cells.
		int padding = ScreenUtil.getPixel(mContext, 10);
		// A new grid is built on each call and the recycled view is ignored; the same inner
		// adapter is reattached each time.
		NoScrollGridView gv = new NoScrollGridView(mContext);
		gv.setNumColumns(2);
		gv.setPadding(padding, padding, padding, padding);
		gv.setHorizontalSpacing(padding);
		gv.setVerticalSpacing(padding);
		gv.setAdapter(mAdapter);
		return gv;
	}
	
}
