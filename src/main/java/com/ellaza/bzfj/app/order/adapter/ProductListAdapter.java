/*
 * Feeds a pinned-header sectioned list: each ProductBean is a section with a label header, and its
 * getList() items are the rows. A row shows a thumbnail, title, sales count, formatted price and
 * count; the minus button and count are hidden while the count is zero or less. The plus and minus
 * buttons change the bean's count in place and then call the listener, without calling
 * notifyDataSetChanged here. Visibility and the count text therefore change only when the row is
 * next bound.
 */
package com.ellaza.bzfj.app.order.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ellaza.bzfj.app.R;
import com.ellaza.bzfj.app.bean.ProductBean;
import com.ellaza.bzfj.app.bean.ProductBean.ProductItemBean;
import com.ellaza.bzfj.app.util.ProductUtil;
import com.ellaza.bzfj.app.util.ScreenUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.List;

import za.co.immedia.pinnedheaderlistview.SectionedBaseAdapter;

/**
 * @description 商品列表adapter
 */
public class ProductListAdapter extends SectionedBaseAdapter {
	private Context mContext;
	private List<ProductBean> mData;
	private OnProductItemClickListener mListener;

	public ProductListAdapter(Context ct, List<ProductBean> data) {
		mData = data;
		mContext = ct;
		// Unlike the detail page, this also shows the loading drawable when a load fails.
		options = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.image_loading).showImageOnLoading(R.drawable.image_loading).imageScaleType(ImageScaleType.EXACTLY).bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true).showImageOnFail(R.drawable.image_loading).cacheOnDisk(true).displayer(new FadeInBitmapDisplayer(300, true, false, false)).build();
	}

	@Override
	public Object getItem(int section, int position) {
		// Finds the section first, then the item's position within that section's list.
		return mData.get(section).getList().get(position);
	}

	@Override
	public long getItemId(int section, int position) {
		// The id is the position within its section, so ids repeat across sections.
		return position;
	}

	@Override
	public int getSectionCount() {
		return mData.size();
	}

	@Override
	public int getCountForSection(int section) {
		List<ProductItemBean> data = mData.get(section).getList();
		// A null list counts as zero rows, so that section shows only its header.
		return data == null ? 0 : data.size();
	}

	@Override
	public View getItemView(final int section, final int position, View convertView, ViewGroup parent) {
		final ViewHolder vh;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.view_order_oproduct_list_item, null);
			vh = new ViewHolder();
			vh.img = (ImageView) convertView.findViewById(R.id.ImageView_item_img);
			// The thumbnail is a square one sixth of the screen width; for example 1080 / 6 = 180
			// pixels.
			int wh = ScreenUtil.getScreenWidth(mContext) / 6;
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(wh, wh);
			vh.img.setLayoutParams(lp);
			vh.titleTxt = (TextView) convertView.findViewById(R.id.TextView_item_title);
			vh.salesNumTxt = (TextView) convertView.findViewById(R.id.TextView_item_salesNum);
			vh.priceTxt = (TextView) convertView.findViewById(R.id.TextView_item_price);
			vh.numTxt = (TextView) convertView.findViewById(R.id.TextView_item_num);
			vh.addBtn = (ImageView) convertView.findViewById(R.id.ImageView_item_add);
			vh.minusBtn = (ImageView) convertView.findViewById(R.id.ImageView_item_minus);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		// Final, so the click listeners below change this exact bean.
		final ProductItemBean d = mData.get(section).getList().get(position);
		ImageLoader.getInstance().displayImage(d.getImgMini(), vh.img, options);
		vh.titleTxt.setText(d.getTitle());
		vh.salesNumTxt.setText("已售" + d.getSalesNum());
		// The price string goes through Float.valueOf before ProductUtil.BigFormatJud formats it.
		// A price that is not a number throws NumberFormatException.
		vh.priceTxt.setText("￥" + ProductUtil.BigFormatJud(Float.valueOf(d.getPrice())));
		// Only the minus button and count hide at zero; the plus button always shows so a first
		// item can be added.
		vh.minusBtn.setVisibility(d.getNum() <= 0 ? View.GONE : View.VISIBLE);
		vh.numTxt.setVisibility(d.getNum() <= 0 ? View.GONE : View.VISIBLE);
		vh.numTxt.setText(String.valueOf(d.getNum()));
		final ViewHolder holder=vh;
		vh.minusBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// No lower-bound check here; the minus button is hidden only by the binding that
				// follows a count of zero or less.
				d.setNum(d.getNum() - 1);
				if (mListener != null) {
					// position is passed both as id and as tag. Minus hands over the thumbnail
					// view, while plus hands over the plus button.
					mListener.onMinus(section, position, d, position, holder.img);
				}
			}
		});
		vh.addBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				d.setNum(d.getNum() + 1);
				if (mListener != null) {
					mListener.onAdd(section, position, d, position, holder.addBtn);
				}
			}
		});
		// Clicking the row itself reports the item without changing its count.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (mListener != null) {
					mListener.onItem(section, position, d);
				}
			}
		});
		return convertView;
	}

	@Override
	@SuppressLint("ResourceAsColor")
	public View getSectionHeaderView(int section, View convertView, ViewGroup parent) {
		if (convertView == null) {
			LinearLayout layout = new LinearLayout(mContext);
			TextView tv = new TextView(mContext);
			tv.setBackgroundColor(Color.parseColor("#F5F5F5"));
			int p = ScreenUtil.getPixel(mContext, 6);
			tv.setPadding(p, p, p, p);
			tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
			tv.setTextColor(Color.parseColor("#6A6A6A"));
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			layout.addView(tv);
			tv.setLayoutParams(lp);
			// setMargins changes the same params object the TextView already holds, so the left
			// margin still takes effect at the next layout.
			lp.setMargins(p, 0, 0, 0);
			layout.setBackgroundColor(Color.parseColor("#FFFFFFFF"));
			convertView = layout;
		}
		LinearLayout layout = (LinearLayout) convertView;
		TextView tv = (TextView) layout.getChildAt(0);
		// Only the label is set on rebind; the styling from creation carries over on recycled
		// headers.
		tv.setText(mData.get(section).getLable());
		return convertView;
	}

	public void setOnProductItemClickListener(OnProductItemClickListener listener) {
		mListener = listener;
	}

	public interface OnProductItemClickListener {
		public void onAdd(int section, int id, ProductItemBean bean, int tag, ImageView img);

		public void onMinus(int section, int id, ProductItemBean bean, int tag, ImageView img);

		public void onItem(int section, int id, ProductItemBean bean);
	}

	class ViewHolder {
		ImageView img;
		TextView titleTxt;
		TextView salesNumTxt;
		TextView priceTxt;
		TextView oldPrice;
		TextView numTxt;
		ImageView addBtn;
		ImageView minusBtn;
	}

	/**
	 * Assigned in the constructor and shared by every row's image load.
	 */
	private DisplayImageOptions options;
}
