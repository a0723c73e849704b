/*
 * Lists meal orders, one row per EatOrderListBean. Each row shows the title, creation date, image,
 * item count, total and a status icon taken from AppConfig. A pay button appears for orders with
 * status 1. Tapping the row or the pay button passes the order to an OrderEatListener.
 */
package com.ellaza.bzfj.app.fragment.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ellaza.bzfj.app.R;
import com.ellaza.bzfj.app.bean.EatOrderListBean;
import com.ellaza.bzfj.app.constants.AppConfig;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.List;

public class OrderEatAdapter extends BaseAdapter {

	/**
	 * The host handles opening an order and paying for it.
	 */
	public interface OrderEatListener {
		void onPay(EatOrderListBean bean);

		void onItem(EatOrderListBean bean);
	}

	private Context mContext;
	private List<EatOrderListBean> mData;
	private DisplayImageOptions options;
	private OrderEatListener onOrderEatListener;

	/**
	 * The adapter keeps the list passed in, so the caller changes that list and then calls
	 * notifyDataSetChanged.
	 */
	public OrderEatAdapter(Context mContext, List<EatOrderListBean> list) {
		this.mContext = mContext;
		this.mData = list;
		// Image settings: a placeholder while loading or when there is no address, exact scaling,
		// RGB_565 decoding, memory and disk caching, and a 300 ms fade-in.
		options = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.image_loading)
				.showImageOnLoading(R.drawable.image_loading)
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true)
				.cacheOnDisk(true)
				.displayer(new FadeInBitmapDisplayer(300, true, false, false))
				.build();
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
		// Inflates and looks up the row views only for a new row. Recycled rows reuse the holder
		// stored in the tag.
		if (convertView == null) {
			vh = new ViewHolder();

			convertView = LayoutInflater.from(mContext).inflate(R.layout.view_order_eat, null);
			vh.title_txt = (TextView) convertView.findViewById(R.id.title_txt);
			vh.time_txt = (TextView) convertView.findViewById(R.id.time_txt);
			vh.icon_img = (ImageView) convertView.findViewById(R.id.icon_img);
			vh.totalNum_txt = (TextView) convertView.findViewById(R.id.totalNum_txt);
			vh.orderStatus_img = (ImageView) convertView.findViewById(R.id.orderStatus_img);
			vh.totalSum_txt = (TextView) convertView.findViewById(R.id.totalSum_txt);
			vh.pay_Btn = convertView.findViewById(R.id.pay_Btn);
			convertView.setTag(vh);
		} else {

			vh = (ViewHolder) convertView.getTag();
		}

		// Final so the click handlers below refer to this row's order.
		final EatOrderListBean bean = mData.get(position);


		vh.title_txt.setText(bean.getTitle());
		vh.time_txt.setText(bean.getCreateDate());
		
		ImageLoader.getInstance().displayImage(bean.getImg(), vh.icon_img, options);
		vh.totalNum_txt.setText("总共" + bean.getTotalNum() + "件商品");

		// The status code picks the icon through AppConfig.
		vh.orderStatus_img.setImageResource(AppConfig.getOrderListIcon(bean.getStatus()));
		vh.totalSum_txt.setText("总计：￥" + bean.getTotalPrice());
		// Only status 1 shows the pay button. Every other status hides it, which also resets
		// recycled rows.
		vh.pay_Btn.setVisibility(bean.getStatus()==1? View.VISIBLE:View.GONE);
		// The listener is called without a null check, so setOrderEatListener must be called
		// before a row is tapped.
		convertView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				onOrderEatListener.onItem(bean);
			}
		});
		vh.pay_Btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The same rule holds for the pay button: the listener has to be set first.
				onOrderEatListener.onPay(bean);
			}
		});

		return convertView;
	}

	private class ViewHolder {
		TextView title_txt;
		TextView time_txt;
		ImageView icon_img;
		TextView totalNum_txt;
		ImageView orderStatus_img;
		TextView totalSum_txt;
		View pay_Btn;
	}

	public void setOrderEatListener(OrderEatListener onOrderEatListener) {
		this.onOrderEatListener = onOrderEatListener;
	}
}
