/*
 * Lists products for a supermarket-style shop, one row per ProductListItemBean in the list passed
 * to the constructor, which the adapter keeps by reference. On every bind, each row's cart count
 * is read from the database CartHandler, and that count decides whether the minus button and the
 * count text show. Add, minus and row clicks change the bean's num field and pass the bean to a
 * ShopSupermarketListener. The adapter only reads the cart, so a shown count changes only when the
 * cart data changes and the list is redrawn.
 */
package com.ellaza.bzfj.app.ecommerce.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StrikethroughSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ellaza.bzfj.app.R;
import com.ellaza.bzfj.app.bean.ProductListItemBean;
import com.ellaza.bzfj.app.database.CartHandler;
import com.ellaza.bzfj.app.database.DBManager;
import com.ellaza.bzfj.app.util.ProductUtil;
import com.ellaza.bzfj.app.util.ScreenUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.List;

public class SuperFragmentEProductListAdapter extends BaseAdapter {
	private List<ProductListItemBean> mData;
	private Context mContext;
	private ShopSupermarketListener onShopSupermarketListener;
	/**
	 * Obtained once from the DBManager singleton and used only for getProCount lookups.
	 */
	private CartHandler mCartHandler;
	private DisplayImageOptions options;

	public SuperFragmentEProductListAdapter(Context context,
			List<ProductListItemBean> data) {

		mData = data;
		mContext = context;
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.image_loading)
				.showImageOnLoading(R.drawable.image_loading)
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true)
				.showImageOnFail(R.drawable.image_loading).cacheOnDisk(true)
				.displayer(new FadeInBitmapDisplayer(300, true, false, false))
				.build();

		mCartHandler = DBManager.getInstance(mContext).getCartHandler();
	}

	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public Object getItem(int arg0) {
		return mData.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup arg2) {

		ViewHolder vh = null;
		// Child views are looked up once per inflated row and cached in a ViewHolder tag; the
		// image is set to a square one sixth of the screen width, e.g. 180 px on a 1080 px screen.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.super_frag_view_order_eproduct_list_item, null);
			vh = new ViewHolder();
			vh.img = (ImageView) convertView
					.findViewById(R.id.ImageView_item_img);
			int wh = ScreenUtil.getScreenWidth(mContext) / 6;
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(wh, wh);
			vh.img.setLayoutParams(lp);
			vh.TextView_item_shop_type = (TextView) convertView
					.findViewById(R.id.TextView_item__shop_type);
			vh.titleTxt = (TextView) convertView
					.findViewById(R.id.TextView_item_title);
			vh.salesNumTxt = (TextView) convertView
					.findViewById(R.id.TextView_item_salesNum);
			vh.priceTxt = (TextView) convertView
					.findViewById(R.id.TextView_item_price);
			vh.oldPrice = (TextView) convertView
					.findViewById(R.id.TextView_item_oldprice);
			vh.numTxt = (TextView) convertView
					.findViewById(R.id.TextView_item_num);
			vh.addBtn = (ImageView) convertView
					.findViewById(R.id.ImageView_item_add);
			vh.minusBtn = (ImageView) convertView
					.findViewById(R.id.ImageView_item_minus);
			vh.ll_super_market_bottom_image = (LinearLayout) convertView
					.findViewById(R.id.ll_super_market_bottom_image);
			vh.ll_item = (LinearLayout) convertView.findViewById(R.id.ll_item);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}

		// Only the last row shows the bottom image block; the else branch resets it because rows
		// are recycled.
		if(position == mData.size()-1){
			vh.ll_super_market_bottom_image.setVisibility(View.VISIBLE);
		}else{
			vh.ll_super_market_bottom_image.setVisibility(View.GONE);
		}
		
		final ProductListItemBean bean = mData.get(position);
		// An empty label hides the badge, while "精选" or "特价" shows the badge with that text.
		if(bean.getLableType().equals("")){
			vh.TextView_item_shop_type.setVisibility(View.GONE);
		}else if(bean.getLableType().equals("精选")){
			vh.TextView_item_shop_type.setVisibility(View.VISIBLE);
			vh.TextView_item_shop_type.setText("精选");
		}else if(bean.getLableType().equals("特价")){
			vh.TextView_item_shop_type.setVisibility(View.VISIBLE);
			vh.TextView_item_shop_type.setText("特价");
		}
		
		ImageLoader.getInstance().displayImage(mData.get(position).getImgMini(),
				vh.img, options);
		vh.titleTxt.setText(mData.get(position).getTitle());
		vh.salesNumTxt.setText("已售" + mData.get(position).getSalesNum() + "份");
		vh.priceTxt
				.setText("￥"
						+ ProductUtil.BigFormatJud(Float.valueOf(mData.get(
								position).getPrice())));
		// The old price is used as the bean gives it and struck through along its whole length,
		// currency sign included.
		String pri = "￥" + mData.get(position).getOldPrice();
		SpannableString sp = new SpannableString(pri);
		StrikethroughSpan ss_line = new StrikethroughSpan();
		sp.setSpan(ss_line, 0, pri.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		vh.oldPrice.setText(sp);
		// A product with no units in the cart shows neither the minus button nor the count, so
		// minus can be pressed only when the cart count is at least one.
		vh.minusBtn
				.setVisibility(mCartHandler.getProCount(mData.get(position)
						.getPid()) == 0 ? View.GONE : View.VISIBLE);
		vh.numTxt
				.setVisibility(mCartHandler.getProCount(mData.get(position)
						.getPid()) == 0 ? View.GONE : View.VISIBLE);
		vh.numTxt.setText(String.valueOf(mCartHandler.getProCount(mData.get(
				position).getPid())));
		vh.minusBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				notifyDataSetChanged();
				// Only the bean's num is decremented here; any cart change is left to onMinus.
				bean.setNum(bean.getNum() - 1);
				if (onShopSupermarketListener != null) {
					onShopSupermarketListener.onMinus(mData.get(position));
				}
			}
		});
		// Final copy so the add handler can pass this row's add button to onAdd.
		final ViewHolder holder = vh;
		vh.addBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				notifyDataSetChanged();
				// The cart count is checked against stock before the add is forwarded. When the
				// count has reached the inventory, only a toast is shown and the count stays.
				if (mCartHandler.getProCount(mData.get(position).getPid()) >= mData
						.get(position).getInventory()) {
					Toast.makeText(mContext, R.string.understock,
							Toast.LENGTH_SHORT).show();
				} else {
					// E.g. with inventory 5 and 4 units in the cart the check passes, num rises by
					// one, and onAdd receives the bean and the button.
					bean.setNum(bean.getNum() + 1);
					if (onShopSupermarketListener != null) {
						onShopSupermarketListener.onAdd(mData.get(position),
								holder.addBtn);
					}
				}

			}
		});

		// A tap on the row body reports the item through onItem.
		vh.ll_item.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (onShopSupermarketListener != null) {
					onShopSupermarketListener.onItem(mData.get(position));
				}
			}
		});

		return convertView;
	}

	/**
	 * Per-row cache of child views, stored with setTag so recycled rows skip findViewById.
	 */
	class ViewHolder {
		ImageView img, addBtn, minusBtn;
		TextView TextView_item_shop_type, titleTxt, salesNumTxt, priceTxt,
				oldPrice, numTxt;
		LinearLayout ll_super_market_bottom_image;
		LinearLayout ll_item;
	}

	/**
	 * @param onShopSupermarketListener
	 *            the onShopSupermarketListener to set
	 */
	public void setOnShopSupermarketListener(
			ShopSupermarketListener onShopSupermarketListener) {
		this.onShopSupermarketListener = onShopSupermarketListener;
	}

	/**
	 * Callbacks fired by row clicks; onAdd also receives the row's add button view.
	 */
	public interface ShopSupermarketListener {
		public void onMinus(ProductListItemBean bean);

		public void onAdd(ProductListItemBean bean, ImageView view);

		public void onItem(ProductListItemBean bean);
	}
}
