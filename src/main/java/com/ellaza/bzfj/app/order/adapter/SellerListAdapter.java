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
import com.ellaza.bzfj.app.bean.EatSellerBean;
import com.ellaza.bzfj.app.util.DistanceUtil;
import com.ellaza.bzfj.app.util.ScreenUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.List;

/**
 * @description 外卖商家列表adapter
 */
public class SellerListAdapter extends BaseAdapter {

	private Context mContext;
	private List<EatSellerBean> mData;
	private DisplayImageOptions options;
	private OnSellerListListener mListener;

	public SellerListAdapter(Context ct, List<EatSellerBean> data) {
		mContext = ct;
		mData = data;
		options = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.image_loading).showImageOnLoading(R.drawable.image_loading).imageScaleType(ImageScaleType.EXACTLY).bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true).showImageOnFail(R.drawable.image_loading).cacheOnDisk(true).displayer(new FadeInBitmapDisplayer(300, true, false, false)).build();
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
		final ViewHolder vh;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.view_order_seller_list, null);
			vh = new ViewHolder();
			vh.img = (ImageView) convertView.findViewById(R.id.ImageView_item_img);
			// 图片宽为屏幕宽的1/5，宽高比16:12
			int w = ScreenUtil.getScreenWidth(mContext) / 5;
			vh.img.setLayoutParams(new LinearLayout.LayoutParams(w, w * 12 / 16));
			vh.snameTxt = (TextView) convertView.findViewById(R.id.TextView_item_sname);
			vh.isopenTxt = (TextView) convertView.findViewById(R.id.TextView_item_isopen);
			vh.timeTxt = (TextView) convertView.findViewById(R.id.TextView_item_serviceTime);
			vh.sendUpPricesTxt = (TextView) convertView.findViewById(R.id.TextView_item_sendUpPrices);
			vh.freightTxt = (TextView) convertView.findViewById(R.id.TextView_item_freight);
			vh.distanceTxt = (TextView) convertView.findViewById(R.id.distanceTxt);
			vh.isFreight = convertView.findViewById(R.id.ImageView_item_isFreight);
			vh.isInvoice = convertView.findViewById(R.id.ImageView_item_isInvoice);
			vh.isMinus = convertView.findViewById(R.id.ImageView_item_isMinus);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		final EatSellerBean d = mData.get(position);
		ImageLoader.getInstance().displayImage(d.getImg(), vh.img, options);
		vh.snameTxt.setText(d.getSname());
		vh.timeTxt.setText("营业时间：" + d.getTime());
		vh.sendUpPricesTxt.setText("起送价￥" + d.getSendUpPrices());
		vh.freightTxt.setText("配送费￥" + d.getFreight());
		vh.distanceTxt.setText(DistanceUtil.getInstance(d.getLongAlt(), mContext).getDistance());
		vh.isFreight.setVisibility(d.getIsFreight() == 1 ? View.VISIBLE : View.GONE);
		vh.isInvoice.setVisibility(d.getIsInvoice() == 1 ? View.VISIBLE : View.GONE);
		vh.isMinus.setVisibility(d.getIsMinus() == 1 ? View.VISIBLE : View.GONE);
		// 不在营业时间才显示休息标签
		vh.isopenTxt.setVisibility(d.getIsOpen() == 1 ? View.INVISIBLE : View.VISIBLE);
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mListener != null) {
					mListener.onItem(d);
				}
			}
		});
		return convertView;
	}

	public void setOnSellerListListener(OnSellerListListener listener) {
		mListener = listener;
	}

	public interface OnSellerListListener {
		public void onItem(EatSellerBean seller);
	}

	class ViewHolder {
		ImageView img;
		TextView snameTxt, isopenTxt, timeTxt, sendUpPricesTxt, freightTxt, distanceTxt;
		View isFreight, isInvoice, isMinus;
	}
}
