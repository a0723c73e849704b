/*
 * Wraps the whole gift card list in a single row that holds a grid, so the grid can sit inside an
 * outer list. The outer adapter and the inner GiftCardItemAdapter share the same list object. The
 * outer count is only 0 or 1, while the inner adapter lays out the cards.
 */
package com.ellaza.bzfj.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.ellaza.bzfj.app.R;
import com.ellaza.bzfj.app.bean.GiftCardBean;
import com.ellaza.bzfj.app.widget.noscrollgridview.NoScrollGridView;

import java.util.List;

/**
  * @ClassName: GiftCardAdapter
  * @Description: 礼品卡列表：一行，行内是两列的礼品卡表格（GiftCardItemAdapter）
  *
  */
public class GiftCardAdapter extends BaseAdapter {
	private Context mContext;
	private List<GiftCardBean> mData;
	private GiftCardItemAdapter mItemAdapter;

	public GiftCardAdapter(Context context, List<GiftCardBean> data) {
		this.mContext = context;
		this.mData = data;
		// There is a single inner adapter, and every row inflation binds it. A listener passed to
		// setOnGiftCardListener is forwarded to it.
		mItemAdapter = new GiftCardItemAdapter(context, data);
	}

	@Override
	public int getCount() {
		// 没有礼品卡时不显示表格
		return mData.isEmpty() ? 0 : 1;
	}

	@Override
	public Object getItem(int position) {
		// Returns the row position itself, not a card, because the one row stands for the whole
		// list.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * 同时刷新行内的表格
	 */
	@Override
	public void notifyDataSetChanged() {
		// The grid in an existing row stays bound to mItemAdapter, so without this call it would
		// keep showing the old cards.
		mItemAdapter.notifyDataSetChanged();
		super.notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row already has its grid bound to mItemAdapter, so nothing is rebound here.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.view_home_giftcardlist, null);
			NoScrollGridView gridview = (NoScrollGridView) convertView.findViewById(R.id.gridview);
			gridview.setAdapter(mItemAdapter);
		}
		return convertView;
	}

	public void setOnGiftCardListener(GiftCardItemAdapter.GiftCardListener onGiftCardListener) {
		mItemAdapter.setOnGiftCardListener(onGiftCardListener);
	}
}
