/*
 * Lists shops found by a search, each row showing the logo, name, star grade, sales count and a
 * strip of that shop's products. The shop views come from a ViewHolder tag, but the product strip
 * is emptied and rebuilt from the shop's product list on every bind. Tapping a product reports
 * both the shop's position and the product's index to the StoreOutSearchShopDetailListener.
 */
package com.ellaza.bzfj.app.adapter;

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
import com.ellaza.bzfj.app.bean.StoreOutSearchShopBean;
import com.ellaza.bzfj.app.util.ScreenUtil;
import com.ellaza.bzfj.app.widget.GradeView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.List;

public class StoreOutSearchAdapter extends BaseAdapter {
	private List<StoreOutSearchShopBean> mData;

	public StoreOutSearchShopDetailListener mListener;

	private Context mContext;

	private DisplayImageOptions options;

	public StoreOutSearchAdapter(List<StoreOutSearchShopBean> data, Context context) {

		mData = data;
		mContext = context;
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.image_loading) // 设置图片Uri为空时显示的图片
				.showImageOnLoading(R.drawable.image_loading) // 设置图片加载或解码过程中的图片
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
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.view_store_out_search_item, null);
			viewHolder.StoreLogo = (ImageView) convertView
					.findViewById(R.id.iv_store_logo);
			viewHolder.StoreName = (TextView) convertView
					.findViewById(R.id.tv_store_name);
			viewHolder.RemarkLevel = (GradeView) convertView
					.findViewById(R.id.grade_remark_level);
			viewHolder.SailNumber = (TextView) convertView
					.findViewById(R.id.tv_sail_number);
			viewHolder.ll_shop_list = (LinearLayout) convertView.findViewById(R.id.ll_shop_list);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// The logo is a square one seventh of the screen wide, for example 154 pixels on a
		// 1080-pixel screen; it is set on every bind, not only on inflation.
		int w = ScreenUtil.getScreenWidth(mContext) / 7;
		int h = w;
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(w, h);
		viewHolder.StoreLogo.setLayoutParams(lp);
		ImageLoader.getInstance().displayImage(mData.get(position).getImg(), viewHolder.StoreLogo,options);
		viewHolder.StoreName.setText(mData.get(position).getSname());
		// The value from getEvalStar is parsed with Float.valueOf before it goes to the GradeView.
		viewHolder.RemarkLevel.setSelectCnt(Float.valueOf(mData.get(position).getEvalStar()));
		viewHolder.SailNumber.setText("销量"+ mData.get(position).getSalesNum()+"单" );
		// These arrays are sized to the product count, one slot per product view in this row.
		final LinearLayout [] layout_shoplist_item = new LinearLayout[mData.get(position).getProductlist().size()];
		final ImageView [] image_img = new ImageView[mData.get(position).getProductlist().size()];
		final TextView [] tv_price = new TextView[mData.get(position).getProductlist().size()];
		//动态加载店铺商品列表
		viewHolder.ll_shop_list.removeAllViews();
		for (int i =0;i<mData.get(position).getProductlist().size();i++) {
			// Final copy of the loop index for the click listener below.
			final int n = i;
			
				View view = LayoutInflater.from(mContext).inflate(R.layout.view_store_out_search_horizontal_item, null);
				view.setPadding(30, 30, 80, 10);
				int wh = ScreenUtil.getScreenWidth(mContext)/3;
				AbsListView.LayoutParams richParams = new AbsListView.LayoutParams(
						wh, wh);
				viewHolder.ll_shop_list.addView(view);
			
			layout_shoplist_item[i] = (LinearLayout) view.findViewById(R.id.ll_shop_list_item);
			//跳转到店铺详情
			layout_shoplist_item[i].setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Passes the shop position and the product index, for example (2, 0) for the
					// first product of the third shop. There is no null check here, so a listener
					// must be set before any product is tapped.
					mListener.ToShopDetail(position, n);
				}
			});
			
			image_img[i] = (ImageView) view.findViewById(R.id.shop_image);
			tv_price[i] = (TextView) view.findViewById(R.id.tv_price);
			// The product image side is a fifth of the screen width less getPixel(mContext, 5); a
			// 1080-pixel width gives 216 minus that value.
			int img_w = ScreenUtil.getScreenWidth(mContext) * 1 / 5
					- ScreenUtil.getPixel(mContext, 5);
			LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(img_w, img_w);
			image_img[i].setLayoutParams(lp2);
			//这里得到的是position下面的imgurl
			ImageLoader.getInstance().displayImage(mData.get(position).getProductlist().get(i)
					.getImgUrl(), image_img[i],options);
			tv_price[i].setText("￥"+mData.get(position).getProductlist().get(i).getPrice());
		}
		

		return convertView;

	}

	private class ViewHolder {
		private ImageView StoreLogo;
		private TextView StoreName;
		private GradeView RemarkLevel;
		private TextView SailNumber;
		private LinearLayout ll_shop_list;
	}

	/**
	 * positionA is the shop's position in the list, and positionB is the product's index in that
	 * shop's product list.
	 */
	public interface StoreOutSearchShopDetailListener {

		public void ToShopDetail(int positionA,int positionB);
	}
	public void setOnStoreOutSearchShopDetailListener(StoreOutSearchShopDetailListener listener) {
		mListener = listener;
	}
}
