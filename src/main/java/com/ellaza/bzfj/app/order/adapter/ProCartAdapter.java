/*
 * Shows the cart's products as rows with title, price and count, plus minus and plus buttons that
 * change each product's count. The buttons change the count directly on the ProductItemBean
 * objects in the list given to the constructor, redraw the list, then tell an optional listener.
 * The list is kept by reference, so its owner sees every count change.
 */
package com.ellaza.bzfj.app.order.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ellaza.bzfj.app.R;
import com.ellaza.bzfj.app.bean.ProductBean.ProductItemBean;

import java.util.List;

/**
 * @description 预览购物车item
 */
public class ProCartAdapter extends BaseAdapter {
	private Context mContext;
	private List<ProductItemBean> mData;
	private OnProCartItemClickListener mListener;

	@Override
	public int getCount() {
		// Assumes the constructor was given a non-null list; it is stored as is.
		return mData.size();
	}

	@Override
	public Object getItem(int location) {
		return mData.get(location);
	}

	@Override
	public long getItemId(int id) {
		// The row id is just its position.
		return id;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.view_order_procart, null);
			holder.item_name = (TextView) convertView.findViewById(R.id.TextView_item_name);
			holder.item_price = (TextView) convertView.findViewById(R.id.TextView_item_price);
			holder.item_num = (TextView) convertView.findViewById(R.id.TextView_item_num);
			holder.item_minus = (ImageView) convertView.findViewById(R.id.ImageView_item_minus);
			holder.item_add = (ImageView) convertView.findViewById(R.id.ImageView_item_add);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Made final so the click listeners below capture this row's product. The listeners are
		// replaced on every bind, so a recycled row always acts on the product it now shows.
		final ProductItemBean bean = mData.get(position);
		holder.item_name.setText(bean.getTitle());
		holder.item_price.setText("￥" + bean.getPrice());
		holder.item_num.setText(String.valueOf(bean.getNum()));
		holder.item_minus.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The count is not taken below zero; at zero the listener drops the row.
				if (bean.getNum() <= 0) {
					return;
				}
				// The count is lowered before the redraw so the row shows the new value, and the
				// listener receives the bean already changed.
				bean.setNum(bean.getNum()-1);
				notifyDataSetChanged();
				if (mListener != null) {
					mListener.onMinus(bean);
				}
			}
		});
		holder.item_add.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The plus button has no upper bound; each tap adds one.
				bean.setNum(bean.getNum()+1);
				notifyDataSetChanged();
				if (mListener != null) {
					// Besides the bean, the plus button's view is handed to the listener.
					mListener.onAdd(bean, holder.item_add);
				}
			}
		});

		return convertView;
	}

	public ProCartAdapter(List<ProductItemBean> data, Context context) {
		mData = data;
		mContext = context;
	}

	private class ViewHolder {
		TextView item_name;
		TextView item_price;
		TextView item_num;
		ImageView item_minus;
		ImageView item_add;
	}

	/**
	 * Only one listener is kept; passing null turns the callbacks off.
	 */
	public void setOnProductItemClickListener(OnProCartItemClickListener listener) {
		mListener = listener;
	}

	public interface OnProCartItemClickListener {
		public void onMinus(ProductItemBean bean);

		public void onAdd(ProductItemBean bean, ImageView tag);
	}
}
