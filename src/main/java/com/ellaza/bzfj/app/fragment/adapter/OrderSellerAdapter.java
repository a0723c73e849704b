/*
 * Binds EatOrderListBean orders to rows of the view_order_seller layout and forwards row and
 * pay-button taps to an OrderSellerListener. Each row shows title, creation time, image, item
 * count and total, plus a status icon chosen by AppConfig.getOrderListIcon; the pay button appears
 * only for status 1. The listener must be registered through setOnOrderSellerListener before any
 * tap, since both click handlers call it without a check.
 */
package com.ellaza.bzfj.app.fragment.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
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

public class OrderSellerAdapter extends BaseAdapter {
	private Context mContext;
	private List<EatOrderListBean> mData;
	private DisplayImageOptions options;
	private OrderSellerListener onOrderSellerListener;

	public OrderSellerAdapter(Context context, List<EatOrderListBean> data) {
		mContext = context;
		this.mData = data;
		// Sets a placeholder for loading and for empty URIs, exact scaling, RGB_565 decoding,
		// memory and disk caching, and a 300 ms fade-in.
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.image_loading)
				.showImageOnLoading(R.drawable.image_loading).imageScaleType(ImageScaleType.EXACTLY).bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true).cacheOnDisk(true)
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
		// The position doubles as the id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder vh;
		if (convertView == null) {
			vh = new ViewHolder();

			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.view_order_seller, null);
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

		// Declared final so the click handlers below can capture the order for this position.
		final EatOrderListBean bean=mData.get(position);
		vh.title_txt.setText(bean.getTitle());
		vh.time_txt.setText(bean.getCreateDate());
		
		ImageLoader.getInstance().displayImage(bean.getImg(),vh.icon_img,options);
		vh.totalNum_txt.setText("总共"+bean.getTotalNum()+"件商品");
		vh.orderStatus_img.setImageResource(AppConfig.getOrderListIcon(bean.getStatus()));
		vh.totalSum_txt.setText("总计：￥"+bean.getTotalPrice());
		// Set on every bind in both directions, so a recycled row that showed the button for a
		// status-1 order hides it for any other status.
		vh.pay_Btn.setVisibility(bean.getStatus()==1?View.VISIBLE:View.GONE);
		// Handlers are replaced on each bind, so a recycled row reports the order it currently
		// shows rather than the one it was created for.
		convertView.setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View v) {
				onOrderSellerListener.onItem(bean);
			}
		});
		vh.pay_Btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onOrderSellerListener.onPay(bean);
				
			}
		});
		return convertView;
	}
	public void setOnOrderSellerListener(OrderSellerListener onOrderSellerListener) {
		this.onOrderSellerListener = onOrderSellerListener;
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
	/**
	 * Callbacks for a tap on the whole row (onItem) and on the pay button (onPay), each receiving
	 * the bound order.
	 */
	public interface OrderSellerListener{
		public void onItem(EatOrderListBean bean);
		public void onPay(EatOrderListBean bean);
	}
}
