/*
 * Lists products found by a search, each with an image, an optional label, a title, the sales
 * count, the price, a struck-through old price and a cart stepper. Each product's cart count comes
 * from the CartHandler taken from DBManager, and that count decides whether the minus button and
 * the number appear. The adapter does not change the cart itself: add, minus and row taps go to a
 * SearchAdapter2Listener, and add is blocked with a toast once the cart holds as many as the
 * product's inventory. Views are recycled through a ViewHolder tag, and sizes are worked out only
 * when a row is first inflated.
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
import android.widget.Toast;

import com.ellaza.bzfj.app.R;
import com.ellaza.bzfj.app.bean.StoreInSearchBean;
import com.ellaza.bzfj.app.database.CartHandler;
import com.ellaza.bzfj.app.database.DBManager;
import com.ellaza.bzfj.app.util.ScreenUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.List;

public class StoreInSearchAdapter extends BaseAdapter {
	
	private List<StoreInSearchBean> mData;
	private Context mContext;
	private SearchAdapter2Listener onSearchAdapter2Listener;
	private CartHandler mCartHandler;
	private DisplayImageOptions options;

	public StoreInSearchAdapter(List<StoreInSearchBean> data, Context context) {
		mData = data;
		mContext = context;
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.image_loading) // 设置图片Uri为空时显示的图片
				.showImageOnLoading(R.drawable.image_loading) // 设置图片加载或解码过程中的图片
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true)
				.cacheOnDisk(true)
				.displayer(new FadeInBitmapDisplayer(300, true, false, false))
				.build();
		mCartHandler = DBManager.getInstance(context).getCartHandler();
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
					R.layout.view_store_in_search_item, null);
			viewHolder.ImageView_item_img = (ImageView) convertView
					.findViewById(R.id.ImageView_item_img);
			int item_width = ScreenUtil.getScreenWidth(mContext);
			// Row height is one seventh of the screen height, for example 1920 / 7 = 274 pixels.
			int item_hight = ScreenUtil.getScreenHeight(mContext) / 7;
			AbsListView.LayoutParams item_lp = new AbsListView.LayoutParams(item_width, item_hight);
			convertView.setLayoutParams(item_lp);

			// The square image side is a fifth of the screen width after removing
			// getPixel(mContext, 30); a 1080-pixel width with 90 removed gives 198.
			int w = (ScreenUtil.getScreenWidth(mContext) - ScreenUtil
					.getPixel(mContext, 30)) / 5;
			int h = w;
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(w, h);
			viewHolder.ImageView_item_img.setLayoutParams(lp);
			viewHolder.TextView_item_sname = (TextView) convertView
					.findViewById(R.id.TextView_item_title);
			viewHolder.TextView_item_shop_type = (TextView) convertView
					.findViewById(R.id.TextView_item__shop_type);
			viewHolder.TextView_item_salesNum = (TextView) convertView
					.findViewById(R.id.TextView_item_salesNum);
			viewHolder.priceTxt = (TextView) convertView
					.findViewById(R.id.TextView_item_price);
			viewHolder.numTxt = (TextView) convertView
					.findViewById(R.id.TextView_item_num);
			viewHolder.oldPrice = (TextView) convertView
					.findViewById(R.id.TextView_item_oldprice);
			viewHolder.addBtn = (ImageView) convertView
					.findViewById(R.id.ImageView_item_add);
			viewHolder.minusBtn = (ImageView) convertView
					.findViewById(R.id.ImageView_item_minus);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		final StoreInSearchBean bean = mData.get(position);
		ImageLoader.getInstance().displayImage(bean.getImg(),
				viewHolder.ImageView_item_img, options);
		// Made visible first because a recycled row may have hidden it for an earlier bean with an
		// empty label.
		viewHolder.TextView_item_shop_type.setVisibility(View.VISIBLE);
		// An empty label hides the tag, and the two known label values are written as the tag
		// text. getLableType must not return null, because equals is called on it.
		if (bean.getLableType().equals("")) {
			viewHolder.TextView_item_shop_type.setVisibility(View.GONE);
		} else if (bean.getLableType().equals("精选")) {
			viewHolder.TextView_item_shop_type.setText("精选");
		} else if (bean.getLableType().equals("特价")) {
			viewHolder.TextView_item_shop_type.setText("特价");
		}
		viewHolder.TextView_item_sname.setText(bean.getTitle());
		viewHolder.TextView_item_salesNum.setText("已售" + bean.getSalesNum() + "份");
		viewHolder.priceTxt.setText("￥" + bean.getPrice());
		String pri = "￥" + bean.getOldPrice();
		SpannableString sp = new SpannableString(pri);
		sp.setSpan(new StrikethroughSpan(), 0, pri.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		viewHolder.oldPrice.setText(sp);
		
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (onSearchAdapter2Listener != null) {
					onSearchAdapter2Listener.onItem(bean);
				}
			}
		});
		
		// A product with a cart count of 0 hides both the minus button and the number; any other
		// count shows them with that number.
		viewHolder.minusBtn.setVisibility(mCartHandler.getProCount(bean.getPid()) == 0 ? View.GONE
				: View.VISIBLE);
		viewHolder.numTxt.setVisibility(mCartHandler.getProCount(bean.getPid()) == 0 ? View.GONE
				: View.VISIBLE);
		viewHolder.numTxt.setText(String.valueOf(mCartHandler.getProCount(bean
				.getPid())));
		viewHolder.minusBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Asks the list to rebind its rows so the stepper shows the current cart count.
				notifyDataSetChanged();
				if (onSearchAdapter2Listener != null) {
					onSearchAdapter2Listener.onMinus(bean);
				}
			}
		});
		viewHolder.addBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				notifyDataSetChanged();
				// Stock check against the cart: with an inventory of 3 and 3 already in the cart,
				// the toast shows and onAdd is not called. If no listener is set, nothing else
				// happens.
				if (mCartHandler.getProCount(bean.getPid()) >= bean.getInventory()) {
					Toast.makeText(mContext, R.string.understock, Toast.LENGTH_SHORT).show();
				} else if (onSearchAdapter2Listener != null) {
					onSearchAdapter2Listener.onAdd(bean);
				}
			}
		});
		return convertView;
	}

	/**
	 * Callbacks the hosting screen implements to change the cart or open the product; all three
	 * receive the row's bean.
	 */
	public interface SearchAdapter2Listener {
		void onAdd(StoreInSearchBean bean);

		void onMinus(StoreInSearchBean bean);

		void onItem(StoreInSearchBean bean);
	}

	public void setOnSearchAdapter2Listener(SearchAdapter2Listener listener) {
		this.onSearchAdapter2Listener = listener;
	}

	private class ViewHolder {
		ImageView ImageView_item_img;
		TextView TextView_item_salesNum;
		TextView TextView_item_sname;
		TextView TextView_item_shop_type;
		TextView priceTxt;
		TextView numTxt;
		ImageView addBtn;
		ImageView minusBtn;
		TextView oldPrice;
	}
}
