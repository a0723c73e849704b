/*
 * Fills a two-column grid of seller items, each cell showing an image, a title, the current price
 * and a struck-through old price. getCount rounds an odd item count up to an even one, and getView
 * turns the extra position into an empty padding cell so the last row is full. Cell sizes are
 * worked out once from the screen width in the constructor, and views are reused through a
 * ViewHolder tag. Taps on the image and on the add button go to an OnGrileListener, which can be
 * set at any time because each click checks it for null.
 */
package com.ellaza.bzfj.app.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StrikethroughSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ellaza.bzfj.app.R;
import com.ellaza.bzfj.app.bean.HotSellerBean.SellerItemBean;
import com.ellaza.bzfj.app.database.CartHandler;
import com.ellaza.bzfj.app.database.DBManager;
import com.ellaza.bzfj.app.util.ProductUtil;
import com.ellaza.bzfj.app.util.ScreenUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.List;

public class SellerGridleAdapter extends BaseAdapter {

	private Context mContext;

	private List<SellerItemBean> mData;

	private CartHandler mCartHandler;

	private DisplayImageOptions options;

	/**
	 * Cell width in pixels: half the screen width after taking out ScreenUtil.getPixel(context, 4)
	 * between the two columns.
	 */
	private int w;

	private int padding;

	public SellerGridleAdapter(Context context, List<SellerItemBean> data) {
		mContext = context;
		mData = data;
		int with = ScreenUtil.getScreenWidth(context);
		// For example, a 1080-pixel screen with getPixel returning 12 gives (1080 - 12) / 2 = 534.
		w = (with - ScreenUtil.getPixel(context, 4)) / 2;
		padding = ScreenUtil.getPixel(context, 8);
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.image_loading)
				.showImageOnLoading(R.drawable.image_loading)
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true)
				.showImageOnFail(R.drawable.image_loading).cacheOnDisk(true)
				.displayer(new FadeInBitmapDisplayer(300, true, false, false))
				.build();
		mCartHandler = DBManager.getInstance(context).getCartHandler();
	}

	@Override
	public int getCount() {
		// n is 2 for an even size and 1 for an odd one, so 5 items give 6 cells, 4 items give 4,
		// and an empty list gives 0.
		int n = 2 - mData.size() % 2;
		return n == 2 ? (mData.size()) : (mData.size() + n);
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
		ViewHolder holder;
		// A recycled padding cell has had all its children removed, so it has no views a holder
		// could point at and must be inflated again.
		if (convertView == null
				|| ((ViewGroup) convertView).getChildCount() == 0) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.view_home_seller_gridle_item, null);
			holder.item_icon = (ImageView) convertView
					.findViewById(R.id.item_icon);
			holder.item_sname = (TextView) convertView
					.findViewById(R.id.item_sname);
			holder.item_price = (TextView) convertView
					.findViewById(R.id.item_price);
			holder.item_oldprice = (TextView) convertView
					.findViewById(R.id.item_oldprice);
			holder.item_add = (ImageView) convertView
					.findViewById(R.id.item_add);
			// Cell height is w scaled by 100/83 with integer division, so w = 534 gives 643.
			AbsListView.LayoutParams params = new AbsListView.LayoutParams(w,
					w * 100 / 83);
			convertView.setLayoutParams(params);

			convertView.setPadding(padding, padding, padding, padding);
			convertView.setBackgroundResource(android.R.color.white);

			// The square image side is the cell width less getPixel(mContext, 20).
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(w
					- ScreenUtil.getPixel(mContext, 20), w
					- ScreenUtil.getPixel(mContext, 20));
			holder.item_icon.setLayoutParams(lp);
			holder.item_icon.setScaleType(ImageView.ScaleType.CENTER_CROP);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Positions at or past mData.size() exist only because getCount rounded up.
		if (position < mData.size()) {
			final SellerItemBean bean = mData.get(position);
			ImageLoader.getInstance().displayImage(bean.getImg(),
					holder.item_icon, options);
			holder.item_sname.setText(bean.getTitle());
			holder.item_price.setText("￥"
					+ ProductUtil.BigFormatJud(Float.valueOf(bean.getPrice())));
			// The old price gets the currency sign and is struck through over its full length.
			String pri = "￥" + bean.getOldPrice();
			SpannableString sp = new SpannableString(pri);
			sp.setSpan(new StrikethroughSpan(), 0, pri.length(),
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			holder.item_oldprice.setText(sp);

			holder.item_icon.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (listener != null) {
						listener.onItem(bean);
					}
				}
			});
			// This final copy gives the add listener this cell's add ImageView to pass to onAdd.
			final ViewHolder holder1 = holder;
			holder.item_add.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (listener != null) {
						listener.onAdd(bean, holder1.item_add);
					}
				}
			});
		} else {
			// Padding cell that fills up an odd-sized grid row
			((LinearLayout) convertView).removeAllViews();
		}
		return convertView;
	}

	class ViewHolder {
		ImageView item_icon;
		TextView item_sname;
		TextView item_price;
		TextView item_oldprice;
		ImageView item_add;
	}

	/**
	 * Callbacks for a tap on an item's image (onItem) and on its add button (onAdd, which also
	 * receives that button's ImageView).
	 */
	public interface OnGrileListener {
		void onItem(SellerItemBean bean);

		void onAdd(SellerItemBean bean, ImageView img);
	}

	/**
	 * Public and read only at click time, so assigning it directly or through setOnGrileListener
	 * takes effect even for cells already on screen.
	 */
	public OnGrileListener listener;

	public void setOnGrileListener(OnGrileListener listener) {
		this.listener = listener;
	}
}
