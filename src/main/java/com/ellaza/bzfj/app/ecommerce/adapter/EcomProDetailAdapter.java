/*
 * Shows a whole product detail page as a single list row. The row holds a header image, the title,
 * the price and a struck-through original price, optional brand, spec and shelf-life lines, stock
 * and description, and a seller row, followed by the detail images stacked vertically and a grid
 * of recommended seller items. Product fields come from mData.getObj(), detail images from
 * getImgList() and recommendations from getRecomList(). Recommendations are copied into mGridData,
 * the list that each ViewHolder's EGrildAdapter was built on, and that adapter is then notified.
 * Seller, grid and add-to-cart taps go to the EcomProDetaillListener; a cart tap is first checked
 * against stock using CartHandler.
 */
package com.ellaza.bzfj.app.ecommerce.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ellaza.bzfj.app.R;
import com.ellaza.bzfj.app.adapter.EGrildAdapter;
import com.ellaza.bzfj.app.bean.HotSellerBean;
import com.ellaza.bzfj.app.bean.ProductOrderDetailBean;
import com.ellaza.bzfj.app.database.CartHandler;
import com.ellaza.bzfj.app.database.DBManager;
import com.ellaza.bzfj.app.util.ScreenUtil;
import com.ellaza.bzfj.app.util.TextUtil;
import com.ellaza.bzfj.app.widget.noscrollgridview.NoScrollGridView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品详情适配器
 */
public class EcomProDetailAdapter extends BaseAdapter {
	/** 上下文 */
	private Context mContext;
	/** 数据 */
	private ProductOrderDetailBean mData;

	private DisplayImageOptions options;

	/**
	 * Full screen width in pixels; the images are this wide, with height w × 100 / 160.
	 */
	private int w;

	private List<HotSellerBean.SellerItemBean> mGridData;

	private CartHandler mCartHandler;

	public EcomProDetailAdapter(ProductOrderDetailBean data, Context context) {
		mData = data;
		mContext = context;
		w = ScreenUtil.getScreenWidth(mContext);
		options = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.image_loading) // 设置图片Uri为空或是错误的时候显示的图片
				.showImageOnLoading(R.drawable.image_loading) // 设置图片下载期间显示的图片
				.imageScaleType(ImageScaleType.EXACTLY).bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true).cacheOnDisk(true).displayer(new FadeInBitmapDisplayer(300, true, false, false)).build();

		// Created once and only refilled in place, because the grid adapter keeps a reference to
		// this list.
		mGridData = new ArrayList<HotSellerBean.SellerItemBean>();
		// 初始化数据库
		DBManager mDBExhibUsing = DBManager.getInstance(context);
		mCartHandler = mDBExhibUsing.getCartHandler();
	}

	@Override
	public int getCount() {
		// The entire page is one row, so getItem has no data to return.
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
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.view_order_product_detail, null);
			holder.imgIcon = (ImageView) convertView.findViewById(R.id.imgIcon);
			holder.titleTxt = (TextView) convertView.findViewById(R.id.titleTxt);
			holder.priceTxt = (TextView) convertView.findViewById(R.id.priceTxt);
			holder.OldPriceTxt = (TextView) convertView.findViewById(R.id.OldPriceTxt);
			holder.cartBtn = (TextView) convertView.findViewById(R.id.cartBtn);
			holder.conDetail = (LinearLayout) convertView.findViewById(R.id.conDetail);
			holder.gridview = (NoScrollGridView) convertView.findViewById(R.id.gridview);
			holder.brandTxt = (TextView) convertView.findViewById(R.id.brandTxt);
			holder.normsTxt = (TextView) convertView.findViewById(R.id.normsTxt);
			holder.qualityTxts = (TextView) convertView.findViewById(R.id.qualityTxts);
			holder.inventoryTxt = (TextView) convertView.findViewById(R.id.inventoryTxt);
			holder.introTxt = (TextView) convertView.findViewById(R.id.introTxt);
			holder.SnameTxt = (TextView) convertView.findViewById(R.id.tv_sname);
			holder.sellerItem = convertView.findViewById(R.id.seller_item);
			// The strikethrough is set once on the TextView's paint and stays for every later
			// bind.
			holder.OldPriceTxt.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
			// E.g. on a 1080 px wide screen the header image is 1080 × 100 / 160 = 675 px tall,
			// stretched to fit by FIT_XY.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(w, w * 100 / 160);
			holder.imgIcon.setLayoutParams(params);
			holder.imgIcon.setScaleType(ImageView.ScaleType.FIT_XY);
			// mGrildAdapter already exists here because it is a field initializer of ViewHolder,
			// run when the holder was constructed.
			holder.gridview.setAdapter(holder.mGrildAdapter);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// With a null obj the text fields keep whatever a previous bind put there, and the cart
		// button does nothing.
		final ProductOrderDetailBean.objBean obj = mData.getObj();
		if (obj != null) {
			ImageLoader.getInstance().displayImage(obj.getImg(), holder.imgIcon, options);
			holder.titleTxt.setText(obj.getTitle());
			holder.priceTxt.setText("￥" + obj.getPrice());
			holder.OldPriceTxt.setText("原价￥" + obj.getOldPrice());
			// The labels are padded with spaces so the values line up.
			holder.brandTxt.setText("品        牌     " + obj.getBrand());
			holder.normsTxt.setText("产品规格     " + obj.getSpec());
			holder.qualityTxts.setText("保质天数     " + obj.getShelfLife());
			holder.inventoryTxt.setText("库        存     " + obj.getInventory() + " 件");
			holder.introTxt.setText("商品简介     " + obj.getContent());
			holder.SnameTxt.setText(obj.getSname());

			// An empty brand, spec or shelf life hides its line; stock and description are always
			// shown.
			holder.brandTxt.setVisibility(TextUtil.isEmpty(obj.getBrand()) ? View.GONE : View.VISIBLE);
			holder.normsTxt.setVisibility(TextUtil.isEmpty(obj.getSpec()) ? View.GONE : View.VISIBLE);
			holder.qualityTxts.setVisibility(TextUtil.isEmpty(obj.getShelfLife()) ? View.GONE : View.VISIBLE);

			holder.sellerItem.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (mListener != null)
						mListener.onSellerEcom(obj);
				}
			});
		}
		List<String> temp = mData.getImgList();
		if (temp != null) {
			// Old images are removed before new ones are added, so rebinding does not duplicate
			// them; when the list is null the previous images stay.
			holder.conDetail.removeAllViews();
			for (String imgUrl : temp) {
				ImageView imageView = new ImageView(mContext);
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(w, w * 100 / 160);
				imageView.setLayoutParams(lp);
				// ScreenUtil.getPixel(mContext, 10) of padding on the left and right, none on top
				// or bottom.
				int padding = ScreenUtil.getPixel(mContext, 10);
				imageView.setPadding(padding, 0, padding, 0);
				imageView.setScaleType(ImageView.ScaleType.FIT_XY);
				ImageLoader.getInstance().displayImage(imgUrl, imageView, options);
				holder.conDetail.addView(imageView);
			}
		}
		// A null recommendation list leaves the grid showing its previous items.
		if (mData.getRecomList() != null) {
			mGridData.clear();
			mGridData.addAll(mData.getRecomList());
			holder.mGrildAdapter.notifyDataSetChanged();
		}
		final ViewHolder holder1 = holder;
		holder.cartBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (obj != null) {
					// Same stock rule as the product list: the count already in the cart for this
					// pid must be below the inventory, otherwise the understock toast shows and
					// the listener is not called.
					if (mCartHandler.getProCount(obj.getPid()) >= obj.getInventory()){
						Toast.makeText(mContext, R.string.understock, Toast.LENGTH_SHORT).show();
					} else if(mListener != null){
						mListener.onAdd(holder1.cartBtn);
					}
				}
			}
		});
		// Grid events are forwarded to this adapter's listener; the grid listener is set again on
		// every bind.
		holder.mGrildAdapter.setOnEGrileListener(new EGrildAdapter.EGrileListener() {

			@Override
			public void onItem(HotSellerBean.SellerItemBean bean) {
				if (mListener != null)
					mListener.onSellerItem(bean);
			}

			@Override
			public void onAdd(HotSellerBean.SellerItemBean bean, ImageView Img) {
				if (mListener != null)
					mListener.onSellerAdd(bean, Img);
			}
		});
		return convertView;
	}

	/**
	 * Each holder has its own EGrildAdapter, and all of them share mGridData.
	 */
	private class ViewHolder {
		ImageView imgIcon;
		TextView titleTxt;
		TextView priceTxt;
		TextView OldPriceTxt;
		LinearLayout conDetail;
		NoScrollGridView gridview;
		TextView brandTxt;
		TextView normsTxt;
		TextView qualityTxts;
		TextView inventoryTxt;
		TextView introTxt;
		TextView cartBtn;
		TextView SnameTxt;
		View sellerItem;
		EGrildAdapter mGrildAdapter = new EGrildAdapter(mContext, mGridData);
	}



	private EcomProDetaillListener mListener;

	public void setOnEcomProDetaillListener(EcomProDetaillListener mListener) {
		this.mListener = mListener;
	}

	/**
	 * onSellerEcom is the seller row tap, onSellerItem and onSellerAdd are grid events, and onAdd
	 * is the cart button after the stock check, given the button view.
	 */
	public interface EcomProDetaillListener {
		void onSellerEcom(ProductOrderDetailBean.objBean bean);

		void onSellerItem(HotSellerBean.SellerItemBean bean);

		void onSellerAdd(HotSellerBean.SellerItemBean bean, ImageView Img);

		void onAdd(View V);

	}

}
