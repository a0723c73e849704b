/*
 * Shows one banner image per row at full screen width and reports the tapped row index to the
 * listener. The width is read once in the constructor. Each new row's ImageView gets width w and
 * height w * 2 / 7 with FIT_XY, so every image is stretched to that box whatever its own aspect
 * ratio.
 */
package com.ellaza.bzfj.app.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ellaza.bzfj.app.R;
import com.ellaza.bzfj.app.bean.HomeShopImageBean;
import com.ellaza.bzfj.app.util.ScreenUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.List;

/**
 * 首页图片列表：每行一张整屏宽的图片，点击时把行号交给监听者
 */
public class ShopImageListAdapter extends BaseAdapter {

	private List<HomeShopImageBean> mData;
	private Context mContext;
	private onShopImageListListener listener;
	private DisplayImageOptions options;
	/**
	 * The screen width is read once at construction, and every row built later uses this value.
	 */
	private int w;

	public ShopImageListAdapter(List<HomeShopImageBean> mData, Context mContext) {
		this.mData = mData;
		this.mContext = mContext;
		w = ScreenUtil.getScreenWidth(mContext);
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.image_loading)
				.showImageOnLoading(R.drawable.image_loading)
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.cacheInMemory(true)
				.showImageOnFail(R.drawable.image_loading)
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder vh;
		if (convertView == null) {
			vh = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.view_shop_image_list_item, null);
			vh.img = (ImageView) convertView.findViewById(R.id.shop_image_list_item);
			// 图片高度为屏幕宽度的 2/7，与首页其它横幅一致
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(w, w * 2 / 7);
			// Multiplying before dividing keeps precision: w = 720 gives 1440 / 7 = 205, while 720
			// / 7 * 2 would give 204.
			vh.img.setLayoutParams(lp);
			vh.img.setScaleType(ImageView.ScaleType.FIT_XY);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}

		// The image is requested on every bind, so a recycled row is switched to the current
		// item's image.
		ImageLoader.getInstance().displayImage(mData.get(position).getImg(), vh.img, options);

		// The listener is replaced on every bind, so a recycled row reports its current position,
		// not the one it was created for.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					// Only the index is passed; the item sits at that index in the list given to
					// the constructor.
					listener.onShopImageDetail(position);
				}
			}
		});
		return convertView;
	}

	private class ViewHolder {
		ImageView img;
	}

	public void setonShopImageListListener(onShopImageListListener listener) {
		this.listener = listener;
	}

	public interface onShopImageListListener {
		void onShopImageDetail(int pos);
	}
}
