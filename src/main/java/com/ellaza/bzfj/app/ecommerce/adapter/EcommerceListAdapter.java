/*
 * Turns a list of seller beans into a ListView whose first row is an image-rotation banner built
 * from ad images and whose other rows are seller cards. Position 0 is the banner (view type 0),
 * and position p ≥ 1 shows seller p−1, so the row count is the seller count plus one. setImgRow
 * fills the banner's image URLs and keeps the AdBean list, so a banner click by index can be
 * mapped back to its ad. Clicks on the banner and on seller rows both go to the one listener set
 * by setOnEcommerceListListener. If no ad images exist 1.5 s after the banner is bound, it is
 * collapsed to zero size.
 */
package com.ellaza.bzfj.app.ecommerce.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ellaza.bzfj.app.R;
import com.ellaza.bzfj.app.bean.AdBean;
import com.ellaza.bzfj.app.bean.MarcketSellerBean;
import com.ellaza.bzfj.app.util.DistanceUtil;
import com.ellaza.bzfj.app.util.ScreenUtil;
import com.ellaza.bzfj.app.widget.imgrollview.ImgRollView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;

/**
 * 外卖店铺列表
 */
public class EcommerceListAdapter extends BaseAdapter {

	private Context mContext;
	private List<MarcketSellerBean> mData;

	private DisplayImageOptions options;

	private int w;
	private int h;
	private ImgRollView mImgRollView;

	private List<String> mAdData;
	private List<AdBean> mFocusAdData;

	private EcommerceListListener onEcommerceListListener;

	public EcommerceListAdapter(Context context, List<MarcketSellerBean> data) {
		mContext = context;
		mData = data;
		// The thumbnail width is 190/524 of the screen width, and h keeps a 19:12 ratio; for
		// example, a 1048px screen gives w=380 and h=240.
		w = ScreenUtil.getScreenWidth(mContext) * 190 / 524;
		h = w * 12 / 19;

		// Starts empty, so a banner bound before setImgRow sees size 0 and the delayed check
		// collapses it.
		mAdData = new ArrayList<String>();

		// Seller images show the loading drawable while loading, for an empty URI and on failure;
		// they are decoded at the exact size in RGB_565, cached in memory and on disk, and faded
		// in over 300 ms.
		options = new DisplayImageOptions.Builder()
		.showImageForEmptyUri(R.drawable.image_loading)
		.showImageOnLoading(R.drawable.image_loading)
		.imageScaleType(ImageScaleType.EXACTLY).bitmapConfig(Bitmap.Config.RGB_565)
		.cacheInMemory(true).showImageOnFail(R.drawable.image_loading)
		.cacheOnDisk(true).displayer(new FadeInBitmapDisplayer(300, true, false, false))
		.build();

	}

	@Override
	public int getCount() {
		// The extra row is the banner at position 0, so an empty seller list still yields one row.
		return mData.size() + 1;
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
		try {

			if(getItemViewType(position)== 0){
				if (convertView == null) {
					// The banner is created only when no recycled view is offered, and is kept in
					// mImgRollView for the update and the delayed collapse below.
					mImgRollView = createFocusAdView();
				}
				mImgRollView.updateData(mAdData);
				// Once ads exist, this restores the full banner height (screen width × 100/360,
				// e.g. 100px on a 360px screen), undoing an earlier zero-size collapse.
				if (mAdData.size() > 0) {
					mImgRollView.setLayoutParams(new AbsListView.LayoutParams(
							AbsListView.LayoutParams.MATCH_PARENT, ScreenUtil.getScreenWidth(mContext) * 100 / 360));
				}
				// hide the banner if no ads have arrived after a short delay
				new Handler().postDelayed(new Runnable() {

					@Override
					public void run() {
						// The size is checked when the runnable runs, not when it is posted, so
						// ads set within the 1.5 s keep the banner shown.
						if (mAdData.size() <= 0) {
							AbsListView.LayoutParams lp_Gone = new AbsListView.LayoutParams(0, 0);
							mImgRollView.setLayoutParams(lp_Gone);
							mImgRollView.viewIsInvisible();
						}

					}
				}, 1500);
				return mImgRollView;
			}else{
				// Declared final so the click listener below captures this row's bean.
				final MarcketSellerBean msb;
				ViewHolder vh;
				if(convertView ==null ){
					convertView =LayoutInflater.from(mContext).inflate(R.layout.view_marcket_seller_list, null);
					vh= new ViewHolder();
					vh.titleTxt =(TextView)convertView.findViewById(R.id.TextView_item_sname);
					vh.isopenTxt =(TextView)convertView.findViewById(R.id.TextView_item_isopen);
					vh.serviceTxt =(TextView)convertView.findViewById(R.id.TextView_item_serviceTime);
					vh.MoneyTxt =(TextView)convertView.findViewById(R.id.TextView_item_sendUpPrices);
					vh.transTxt =(TextView)convertView.findViewById(R.id.TextView_item_freight);
					vh.disTanceTxt =(TextView)convertView.findViewById(R.id.distanceTxt);
					vh.img=(ImageView)convertView.findViewById(R.id.ImageView_item_img);
					vh.isMinusImg=(ImageView)convertView.findViewById(R.id.ImageView_item_isMinus);
					vh.isFreightImg=(ImageView)convertView.findViewById(R.id.ImageView_item_isFreight);
					vh.isInvoiceImg=(ImageView)convertView.findViewById(R.id.ImageView_item_isInvoice);
					LinearLayout.LayoutParams lp= new LinearLayout.LayoutParams(w, h);
					vh.img.setLayoutParams(lp);
					convertView.setTag(vh);
				}else{
					vh=(ViewHolder)convertView.getTag();
				}
				// Shifted by one because row 0 is the banner.
				msb=mData.get(position-1);
				if(msb != null){
					vh.titleTxt.setText(msb.getSname());
					vh.serviceTxt.setText( "服务时间：" +msb.getServiceTime());
					vh.MoneyTxt.setText( "起送价￥"+msb.getSendUpPrices());
					vh.transTxt.setText("配送费￥"+msb.getFreight());
					vh.disTanceTxt.setText(DistanceUtil.getInstance(msb.getLongAlt(), mContext).getDistance());
					// A badge shows only when its flag equals "1"; any other value, null included,
					// hides it, because equals is called on the literal.
					vh.isMinusImg.setVisibility("1".equals(msb.getIsMinus()) ? View.VISIBLE : View.GONE);
					vh.isFreightImg.setVisibility("1".equals(msb.getIsFreight()) ? View.VISIBLE : View.GONE); // 1 免运费图标 0 不显示
					vh.isInvoiceImg.setVisibility("1".equals(msb.getIsInvoice()) ? View.VISIBLE : View.GONE);
					// The logic is inverted: the status text is hidden but keeps its space when
					// isOpen is "1", and is visible otherwise.
					vh.isopenTxt.setVisibility("1".equals(msb.getIsOpen()) ?View.INVISIBLE: View.VISIBLE);
					ImageLoader.getInstance().displayImage(msb.getImg(), vh.img,options);
				}
				// The listener is reset on every bind, so a recycled row reports the bean for its
				// current position; a null bean is passed through unchanged.
				convertView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (onEcommerceListListener != null) {
							onEcommerceListListener.onItem(msb);
						}

					}
				});

			}


		} catch (Exception e) {

		}

		return convertView;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		return position == 0 ? 0 : 1;
	}

	/**
	 * Replaces the banner's URLs with each AdBean's img in order, so banner index i maps to
	 * mFocusAdData.get(i). The parameter shadows the mData field, and a null list throws in the
	 * loop.
	 */
	public void setImgRow(List<AdBean> mData) {
		mFocusAdData = mData;
		mAdData.clear();
		for (AdBean bean : mData) {
			mAdData.add(bean.getImg());
		}
		this.notifyDataSetChanged();
	}

	private ImgRollView createFocusAdView() {
		// This local h shadows the thumbnail-height field and uses the banner ratio of 100/360 of
		// the screen width.
		int h = ScreenUtil.getScreenWidth(mContext) * 100 / 360;
		final ImgRollView view = new ImgRollView(mContext);
		AbsListView.LayoutParams lp = new AbsListView.LayoutParams(
				AbsListView.LayoutParams.MATCH_PARENT, h);
		view.setLayoutParams(lp);
		view.setOnItemClickLisener(new ImgRollView.OnItemClickLisener() {

			@Override
			public void onItemClick(int i) {
				// The index is looked up in mFocusAdData, the list last passed to setImgRow.
				if (onEcommerceListListener != null) {
					onEcommerceListListener.onFocusAd(mFocusAdData
							.get(i));
				}
			}
		});
		return view;
	}

	/**
	 * Cached in each recycled row's tag so subviews are looked up only when the row is inflated.
	 */
	class ViewHolder{
		TextView titleTxt, isopenTxt, disTanceTxt, 
		serviceTxt, transTxt, MoneyTxt;
		ImageView	img, isMinusImg, isFreightImg, isInvoiceImg;
	}

	public void setOnEcommerceListListener(
			EcommerceListListener onEcommerceListListener) {
		this.onEcommerceListListener = onEcommerceListListener;
	}

	/**
	 * Receives the banner's AdBean for a banner tap, or the row's seller bean for a seller-row
	 * tap.
	 */
	public interface EcommerceListListener {

		public void onFocusAd(AdBean bean);

		public void onItem(MarcketSellerBean msb);

	}

}
