/*
 * Shows product detail images, one per row, each row being a single ImageView loaded from the URL
 * string at that position. The ImageView is kept in a ViewHolder on first inflation and gets a new
 * image on every bind.
 */
package com.ellaza.bzfj.app.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.ellaza.bzfj.app.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.List;

/**
 * 积分商品详情的图片列表：每行一张图，按屏宽显示
 */
public class PointMallDetailImageListAdapter extends BaseAdapter {
	private Context mContext;
	private List<String> mData;
	private DisplayImageOptions options;

	public PointMallDetailImageListAdapter(Context context, List<String> data) {
		this.mContext = context;
		this.mData = data;
		// Uses the same placeholder, RGB_565 bitmaps, memory and disk caching and 300 ms fade-in
		// as the other image lists. No imageScaleType is set here, so the library's default
		// decoding scale applies.
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.image_loading)
				.showImageOnLoading(R.drawable.image_loading)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.cacheInMemory(true)
				.showImageOnFail(R.drawable.image_loading)
				.cacheOnDisk(true)
				.displayer(new FadeInBitmapDisplayer(300, true, false, false)).build();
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
			convertView = LayoutInflater.from(mContext).inflate(R.layout.view_point_mall_image_list_item, null);
			vh = new ViewHolder();
			vh.image_item = (ImageView) convertView.findViewById(R.id.image_item);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		// The URL is requested on every bind, including binds of recycled rows. Once an image has
		// loaded, later binds of the same URL can be served from the memory or disk cache.
		ImageLoader.getInstance().displayImage(mData.get(position), vh.image_item, options);
		return convertView;
	}

	class ViewHolder {
		ImageView image_item;
	}
}
