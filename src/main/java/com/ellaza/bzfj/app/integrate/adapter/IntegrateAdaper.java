/*
 * Fills a grid of square cells, each an image with a title, from a list of TypeTwoBean. The count
 * is padded up to a multiple of four, and the padding cells get no data. Each position has its own
 * inflated cell cached in map, so convertView is never used.
 */
package com.ellaza.bzfj.app.integrate.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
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

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IntegrateAdaper extends BaseAdapter {

	private List<TypeTwoBean> mData;
	private Context mContext;
	private int wh;
	private DisplayImageOptions options;
	private int imgWh;
	
	/**
	 * Cell holder per position, kept for the adapter's lifetime, so no cell is shared between
	 * positions.
	 */
	private Map<Integer, ViewHolder> map = new HashMap<Integer, ViewHolder>();
	
	public IntegrateAdaper(List<TypeTwoBean> mData, Context mContext) {
		super();
		this.mData = mData;
		this.mContext = mContext;
		// A cell is a square a quarter of the screen width wide; the image is that side less twice
		// getPixel(22). With a 1080 width and getPixel giving 66: 270, and 270 - 132 = 138.
		wh = ScreenUtil.getScreenWidth(mContext)/4;
		imgWh =wh-ScreenUtil.getPixel(mContext, 22)*2;
		DisplayImageOptions options = new DisplayImageOptions.Builder()
		.showImageForEmptyUri(R.drawable.image_loading) // 设置图片Uri为空的时候显示的图片
		.showImageOnLoading(R.drawable.image_loading) // 设置图片加载/解码过程中的图片显示
		.imageScaleType(ImageScaleType.EXACTLY)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.cacheInMemory(true).cacheOnDisk(true)
		.displayer(new FadeInBitmapDisplayer(300, true, false, false))// 图片从网络加载好后渐入的动画时间
		.build();// 构建完成
		this.options = options;
	}

	
	@Override
	public int getCount() {
		// n is how many cells complete the last group of four: 5 items give n = 3 and a count of
		// 8; 8 items give n = 4, so the count stays 8; 0 items give a count of 0.
		int n = 4-mData.size()%4;
		return  n ==4 ? mData.size():mData.size()+n;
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
		if(!map.containsKey(position)){
			View itemView = LayoutInflater.from(mContext).inflate(R.layout.view_integrate_home_item, null);
			vh = new ViewHolder();
			vh.img=(ImageView) itemView.findViewById(R.id.ImageView_item_img);
			vh.titleTxt=(TextView) itemView.findViewById(R.id.TextView_item_title);
			AbsListView.LayoutParams lp = new AbsListView.LayoutParams(wh, wh);
			itemView.setLayoutParams(lp);
			LinearLayout.LayoutParams imgLp =new LinearLayout.LayoutParams(imgWh, imgWh);
			vh.img.setLayoutParams(imgLp);
			vh.v=itemView;	
			map.put(position, vh);
		}else{
			vh=map.get(position);
		}
		// Only positions inside mData get an image and title; padding cells are returned as
		// inflated.
		if(position<mData.size()){
			TypeTwoBean d=mData.get(position);
			ImageLoader.getInstance().displayImage(d.getImg(), vh.img,options);
			vh.titleTxt.setText(d.getTitle());
		}
		
		return vh.v;
	}
	
	class ViewHolder{
		ImageView img;
		TextView titleTxt;
		View v;
	}

	
	
}
