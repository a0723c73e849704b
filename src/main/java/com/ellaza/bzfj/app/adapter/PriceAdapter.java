/*
 * Lists recharge amounts in a grid and keeps one selected index. Tapping a cell stores its
 * position in selected and rebinds all cells so that only that one has the pressed background and
 * red text. It then passes the bean's price, rid and position to the listener.
 */
package com.ellaza.bzfj.app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ellaza.bzfj.app.R;
import com.ellaza.bzfj.app.bean.RechangeBean;

import java.util.List;

/**
 * 在线充值的金额表格：点选一个金额后高亮它，并把金额、rid和位置交给监听
 */
public class PriceAdapter extends BaseAdapter {
	private Context mContext;
	private List<RechangeBean> mData;
	/** 选中的位置，-1为未选 */
	private int selected = -1;
	private PriceListener onPriceListener;

	public PriceAdapter(Context context, List<RechangeBean> data) {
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
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder vh;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.view_rechange_price_item, null);
			vh = new ViewHolder();
			vh.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		// Declared final so the click listener below can capture the bean for this position.
		final RechangeBean d = mData.get(position);
		vh.tv_price.setText(d.getPrice() + "元");
		// For example, with selected at 2, cell 2 gets icon_pay_time_press and #D3112F and every
		// other cell gets the normal look and #333333. With -1, no cell matches.
		boolean isSel = position == selected;
		vh.tv_price.setBackgroundResource(isSel ? R.drawable.icon_pay_time_press : R.drawable.icon_pay_time_normal);
		vh.tv_price.setTextColor(Color.parseColor(isSel ? "#D3112F" : "#333333"));
		// The listener is replaced on each bind, so a recycled cell reports its current position
		// and bean.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selected = position;
				// Rebinding the visible cells is what clears the highlight from the previously
				// selected amount.
				notifyDataSetChanged();
				if (onPriceListener != null) {
					// Fires again even when the amount that is already selected is tapped.
					onPriceListener.onPrice(d.getPrice(), d.getRid(), position);
				}
			}
		});
		return convertView;
	}

	class ViewHolder {
		TextView tv_price;
	}

	public void setOnPriceListener(PriceListener onPriceListener) {
		this.onPriceListener = onPriceListener;
	}

	public interface PriceListener {
		public void onPrice(String price, String rid, int index);
	}
}
