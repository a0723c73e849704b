/*
 * Feeds a two-column grid of second-level categories, each cell showing an image above its title.
 * The constructor works out the cell width once from the screen width and builds image options
 * shared by every cell. getView inflates a cell only when no recycled view is passed in and sizes
 * that cell's image from the stored width. Each bind then loads the image through the shared
 * ImageLoader and sets the title. The list is held by reference, so changes to it appear after
 * notifyDataSetChanged.
 */
package com.ellaza.bzfj.app.ecommerce.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ellaza.bzfj.app.R;
import com.ellaza.bzfj.app.bean.TypeTwoBean;
import com.ellaza.bzfj.app.util.ScreenUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.List;

/**
 * 联盟商家分类网格：两列，每格一张图片和分类名
 */
public class AlianceGridviewAdapter extends BaseAdapter {

	private Context mContext;
	private List<TypeTwoBean> mData;
	private DisplayImageOptions options;
	/**
	 * The cell width in pixels, fixed at construction, so a later change in screen width is not
	 * picked up.
	 */
	private int w;

	public AlianceGridviewAdapter(Context mContext, List<TypeTwoBean> mData) {
		this.mContext = mContext;
		this.mData = mData;
		// Two columns with a 1px gap between them (the grid's horizontal spacing).
		w = (ScreenUtil.getScreenWidth(mContext) - 1) / 2;
		// The loading drawable covers empty URIs, loading and failures, so a recycled cell never
		// shows the previous item's image while loading. RGB_565 drops alpha to halve per-pixel
		// memory. Images are cached in memory and on disk. The 300 ms fade plays only for images
		// fetched from the network.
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
		// The position doubles as the id, so ids shift when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh;
		if (convertView == null) {
			vh = new ViewHolder();
			// With a null parent, the XML root's layout params are dropped; the image's size is
			// set explicitly below instead.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.view_aliance_gridview_item, null);
			vh.img = (ImageView) convertView.findViewById(R.id.ImageView_item_img);
			vh.titleTxt = (TextView) convertView.findViewById(R.id.TextView_item_title);
			// The image fills the cell width at 2:1.
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(w, w / 2);
			// For example, a 1080 px wide screen gives w = (1080 - 1) / 2 = 539, so the image is
			// 539 by 269.
			vh.img.setLayoutParams(lp);
			vh.img.setScaleType(ImageView.ScaleType.CENTER_CROP);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}

		TypeTwoBean bean = mData.get(position);
		// Runs on every bind, including recycled cells, so the image request always follows the
		// current position.
		ImageLoader.getInstance().displayImage(bean.getImg(), vh.img, options);
		vh.titleTxt.setText(bean.getTitle());
		return convertView;
	}

	class ViewHolder {
		ImageView img;
		TextView titleTxt;
	}
}
