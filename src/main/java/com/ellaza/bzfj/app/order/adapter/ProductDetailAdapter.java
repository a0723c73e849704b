/*
 * Shows a product detail page as a single list row. The row holds a header image, title and price,
 * one full-width image per detail URL, and a grid of recommended items run by an OGrildAdapter.
 * Each bind reloads all of these from the ProductOrderDetailBean. The cart button's clicks and the
 * grid's item and add events go to one OnProductDetailListener. The recommended items live in one
 * list, mGridData, shared with the grid adapter, and it is refilled in place on each bind.
 */
package com.ellaza.bzfj.app.order.adapter;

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
import com.ellaza.bzfj.app.adapter.OGrildAdapter;
import com.ellaza.bzfj.app.bean.HotSellerBean;
import com.ellaza.bzfj.app.bean.ProductOrderDetailBean;
import com.ellaza.bzfj.app.util.ScreenUtil;
import com.ellaza.bzfj.app.widget.noscrollgridview.NoScrollGridView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;

public class ProductDetailAdapter extends BaseAdapter {
	private ProductOrderDetailBean mData;
	private Context mContext;
	/**
	 * Shared with the grid adapter. ViewHolder's field initializer passes this reference to
	 * OGrildAdapter, so the list must be refilled in place and never reassigned.
	 */
	private List<HotSellerBean.SellerItemBean> mGridData;
	private DisplayImageOptions options;

	/**
	 * Screen width in pixels, read once in the constructor and used to size every image.
	 */
	private int w;


	private class ViewHolder {

		ImageView imgIcon;
		TextView titleTxt;
		TextView priceTxt;
		TextView cartBtn;
		LinearLayout conDetail;
		NoScrollGridView gridview;
		/**
		 * Runs for each new ViewHolder and takes the current mContext and mGridData. It works
		 * because the constructor has already set both before getView can create a holder.
		 */
		OGrildAdapter mGrildAdapter = new OGrildAdapter(mContext, mGridData);
	}

	public ProductDetailAdapter(ProductOrderDetailBean bean, Context ct) {
		mData = bean;
		mContext = ct;
		w = ScreenUtil.getScreenWidth(mContext);
		// Both an empty URI and an image still loading show the loading drawable. Images are
		// scaled exactly, decoded as RGB_565, cached in memory and on disk, and faded in over 300
		// ms.
		options = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.image_loading).showImageOnLoading(R.drawable.image_loading).imageScaleType(ImageScaleType.EXACTLY).bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true).cacheOnDisk(true).displayer(new FadeInBitmapDisplayer(300, true, false, false)).build();

		// Must be set here, before the first getView, because the ViewHolder captures this list
		// when it is created.
		mGridData = new ArrayList<HotSellerBean.SellerItemBean>();
	}

	@Override
	public int getCount() {
		// Always one row, holding the whole detail page; getItem therefore returns null.
		return 1;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int section, View convertView, ViewGroup parent) {
		ViewHolder holder;

		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.view_ecom_product_detail, null);
			holder.imgIcon = (ImageView) convertView.findViewById(R.id.imgIcon);
			holder.titleTxt = (TextView) convertView.findViewById(R.id.titleTxt);
			holder.priceTxt = (TextView) convertView.findViewById(R.id.priceTxt);
			holder.cartBtn = (TextView) convertView.findViewById(R.id.cartBtn);
			holder.conDetail = (LinearLayout) convertView.findViewById(R.id.conDetail);
			holder.gridview = (NoScrollGridView) convertView.findViewById(R.id.gridview);

			// Height is w*100/160 in integer division, a 16:10 box; for example w = 1080 gives
			// 1080*100/160 = 675.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(w, w * 100 / 160);
			holder.imgIcon.setLayoutParams(params);
			holder.imgIcon.setScaleType(ImageView.ScaleType.FIT_XY);
			holder.gridview.setAdapter(holder.mGrildAdapter);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ProductOrderDetailBean.objBean obj =mData.getObj();
		if (null != obj) {
			ImageLoader.getInstance().displayImage(obj.getImg(), holder.imgIcon, options);
			holder.titleTxt.setText(obj.getTitle());
			holder.priceTxt.setText("￥" + obj.getPrice());
		}
		List<String> temp=mData.getImgList();
		if (null != temp) {
			// Old images are removed first so that rebinding does not append duplicates. If
			// imgList is null, the images from the last bind stay.
			holder.conDetail.removeAllViews();
			for (String imgUrl : temp) {
				ImageView imageView = new ImageView(mContext);
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(w, w * 100 / 160);
				imageView.setLayoutParams(lp);
				// The horizontal padding falls inside the w-wide box, so each image is drawn
				// narrower than the screen while keeping the same height.
				int pd = ScreenUtil.getPixel(mContext, 10);
				imageView.setPadding(pd, 0, pd, 0);
				imageView.setScaleType(ImageView.ScaleType.FIT_XY);
				ImageLoader.getInstance().displayImage(imgUrl, imageView, options);
				holder.conDetail.addView(imageView);
			}
		}
		if(null!=mData.getRecomList()){
			// clear and addAll keep the same list object that the grid adapter holds, then notify
			// the grid to redraw.
			mGridData.clear();
			mGridData.addAll(mData.getRecomList());
			holder.mGrildAdapter.notifyDataSetChanged();
		}

		// A final copy of the holder is needed so the anonymous listener can use it.
		final ViewHolder holder1 = holder;
		holder.cartBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (mListener != null) {
					mListener.onAdd(holder1.cartBtn);
				}
			}
		});
		// Set again on every bind. mListener is read when a click happens, so a listener set after
		// binding still receives the events.
		holder.mGrildAdapter.setOnOGrileListener(new OGrildAdapter.OnGrileListener() {
			@Override
			public void onItem(final HotSellerBean.SellerItemBean bean) {
				if (mListener != null) {
					mListener.onSellerItem(bean);
				}
			}

			@Override
			public void onAdd(final HotSellerBean.SellerItemBean bean, ImageView Img) {
				if (mListener != null) {
					mListener.onSellerAdd(bean,Img);
				}
			}
		});
		return convertView;
	}
	/**
	 * The only way to set mListener; it stays null, and the events are dropped, until this is
	 * called.
	 */
	public void OnProductDetailListener(OnProductDetailListener listener) {
		mListener = listener;
	}

	private OnProductDetailListener mListener;

	public interface OnProductDetailListener {
		public void onSellerItem(HotSellerBean.SellerItemBean bean);
		public void onSellerAdd(HotSellerBean.SellerItemBean bean, ImageView Img);
		public void onAdd(View Img);

	}
}
