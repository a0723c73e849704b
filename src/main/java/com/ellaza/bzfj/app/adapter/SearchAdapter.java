/*
 * Lists search results with a loaded image, a name and a type label. The label comes from an
 * integer type code: 1 is 电商, 2 is 商品, 3 is 服务商, and any other code clears it. Each row's views
 * are kept in a ViewHolder in the row's tag and set again from the bean at the current position on
 * every bind.
 */
package com.ellaza.bzfj.app.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ellaza.bzfj.app.R;
import com.ellaza.bzfj.app.bean.SearchBean;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.List;

/**
 * 首页搜索结果：商家图片、名称和类型（电商、商品、服务商）
 */
public class SearchAdapter extends BaseAdapter {
	private List<SearchBean> mData;
	private Context mContext;
	private DisplayImageOptions options;

	public SearchAdapter(List<SearchBean> data, Context context) {
		this.mData = data;
		this.mContext = context;
		// Placeholder images, EXACTLY scaling, RGB_565 bitmaps, memory and disk caching and a 300
		// ms fade-in for result images.
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.image_loading)
				.showImageOnLoading(R.drawable.image_loading)
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true)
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
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.view_home_search_item, null);
			vh = new ViewHolder();
			vh.img = (ImageView) convertView.findViewById(R.id.ImageView_item_img);
			vh.snameTxt = (TextView) convertView.findViewById(R.id.TextView_item_sname);
			vh.typeTxt = (TextView) convertView.findViewById(R.id.TypeTxt);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		SearchBean d = mData.get(position);
		// The image is requested on every bind, so a recycled row is switched to the current
		// result's URL.
		ImageLoader.getInstance().displayImage(d.getImg(), vh.img, options);
		vh.snameTxt.setText(d.getSname());
		switch (d.getType()) {
		case 1:
			vh.typeTxt.setText("电商");
			break;
		case 2:
			vh.typeTxt.setText("商品");
			break;
		case 3:
			vh.typeTxt.setText("服务商");
			break;
		// Setting an empty label matters for recycled rows. A result with type 4, for example,
		// would otherwise keep the previous row's label.
		default:
			vh.typeTxt.setText("");
			break;
		}
		return convertView;
	}

	class ViewHolder {
		ImageView img;
		TextView snameTxt;
		TextView typeTxt;
	}
}
