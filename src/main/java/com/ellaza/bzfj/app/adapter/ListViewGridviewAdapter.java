/*
 * Shows all point mall products as a two-column grid placed inside a single row of an outer list.
 * The outer adapter reports one row when there are products and none when the list is empty. That
 * row holds a NoScrollGridView driven by the inner GridAdapter, which reads the same mData. A
 * click on a grid cell reports the cell's position, which is also its index in mData, to the
 * PointMallDetailListener. notifyDataSetChanged refreshes both the grid and the outer list.
 */
package com.ellaza.bzfj.app.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ellaza.bzfj.app.R;
import com.ellaza.bzfj.app.bean.PointMallBean;
import com.ellaza.bzfj.app.util.ScreenUtil;
import com.ellaza.bzfj.app.widget.noscrollgridview.NoScrollGridView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.List;

/**
 * 积分商城列表：一行，行内是两列的商品表格；点击商品回调它在列表中的位置
 */
public class ListViewGridviewAdapter extends BaseAdapter {

	private List<PointMallBean> mData;
	private Context mContext;
	private GridAdapter mGridAdapter;
	/**
	 * Shared by all grid cells: a placeholder for loading, empty URI and failure, EXACTLY scaling,
	 * and RGB_565 bitmaps at two bytes per pixel instead of four for ARGB_8888. It also turns on
	 * memory and disk caching and a 300 ms fade-in.
	 */
	private DisplayImageOptions options;
	/**
	 * May be null, in which case grid clicks are ignored.
	 */
	private PointMallDetailListener onPointMallDetailListener;

	public ListViewGridviewAdapter(List<PointMallBean> data, Context context) {
		this.mData = data;
		this.mContext = context;
		// Created once, so every outer row inflation binds this same grid adapter.
		mGridAdapter = new GridAdapter();
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.image_loading)
				.showImageOnLoading(R.drawable.image_loading)
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.cacheInMemory(true)
				.showImageOnFail(R.drawable.image_loading)
				.cacheOnDisk(true)
				.displayer(new FadeInBitmapDisplayer(300, true, false, false)).build();
	}

	@Override
	public int getCount() {
		// 没有商品时不显示表格
		return mData.isEmpty() ? 0 : 1;
	}

	@Override
	public Object getItem(int position) {
		// Returns the row position, not a product, because the single row stands for the whole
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
		mGridAdapter.notifyDataSetChanged();
		super.notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.view_point_mall_item, null);
			NoScrollGridView gridView = (NoScrollGridView) convertView.findViewById(R.id.gridView);
			// This runs only on first inflation. A recycled outer row keeps the grid with its
			// adapter and click listener already attached.
			gridView.setAdapter(mGridAdapter);
			gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					if (onPointMallDetailListener != null) {
						// The listener field is read at click time, so a listener set after the
						// grid was built still receives clicks.
						onPointMallDetailListener.onPointMallDetail(position);
					}
				}
			});
		}
		return convertView;
	}

	/**
	 * 表格里的商品
	 */
	private class GridAdapter extends BaseAdapter {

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
				convertView = LayoutInflater.from(mContext).inflate(R.layout.view_point_mall_gridview_item, null);
				vh = new ViewHolder();
				vh.iv_point_mall_img = (ImageView) convertView.findViewById(R.id.iv_point_mall_img);
				vh.tv_point_mall_title = (TextView) convertView.findViewById(R.id.tv_point_mall_title);
				vh.tv_point_mall_content = (TextView) convertView.findViewById(R.id.tv_point_mall_content);
				vh.tv_point_mall_point = (TextView) convertView.findViewById(R.id.tv_point_mall_point);
				// 两列，图片为正方形：半个屏宽减去两边和中间的间距
				int w = (ScreenUtil.getScreenWidth(mContext) - ScreenUtil.getPixel(mContext, 30)) / 2;
				// The same value is used for width and height, which makes the image square. For
				// example, a 1080 wide screen with getPixel(mContext, 30) returning 90 gives w =
				// (1080 - 90) / 2 = 495.
				vh.iv_point_mall_img.setLayoutParams(new LinearLayout.LayoutParams(w, w));
				convertView.setTag(vh);
			} else {
				vh = (ViewHolder) convertView.getTag();
			}
			PointMallBean d = mData.get(position);
			// The image is requested on every bind, so a recycled cell is switched to the current
			// product's URL.
			ImageLoader.getInstance().displayImage(d.getImg(), vh.iv_point_mall_img, options);
			vh.tv_point_mall_title.setText(d.getTitle());
			vh.tv_point_mall_content.setText(d.getContent());
			// The unit word is appended to the point value; for example, 200 shows as "200积分".
			vh.tv_point_mall_point.setText(d.getPoint() + "积分");
			return convertView;
		}
	}

	/**
	 * Declared in the outer class but used only by GridAdapter's cells.
	 */
	class ViewHolder {
		ImageView iv_point_mall_img;
		TextView tv_point_mall_title;
		TextView tv_point_mall_content;
		TextView tv_point_mall_point;
	}

	public void setOnPointMallDetailListener(PointMallDetailListener onPointMallDetailListener) {
		this.onPointMallDetailListener = onPointMallDetailListener;
	}

	/**
	 * The position is an index into the list given to the constructor.
	 */
	public interface PointMallDetailListener {
		public void onPointMallDetail(int position);
	}
}
