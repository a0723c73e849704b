/*
 * Shows the shopping cart as a list grouped by seller, with one header row per seller and one row
 * per product. Each row lets the user raise or lower a quantity or submit that seller's group.
 * Cart contents are reloaded from CartHandler on each refresh. Per-seller totals are cached in
 * mPriceMap and rebuilt after each reload. Increases are checked against the stock counts set
 * through setInventoryData.
 */
package com.ellaza.bzfj.app.fragment.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ellaza.bzfj.app.R;
import com.ellaza.bzfj.app.bean.CartItemBean;
import com.ellaza.bzfj.app.bean.InventoryBean;
import com.ellaza.bzfj.app.database.CartHandler;
import com.ellaza.bzfj.app.util.AnimationUtil;
import com.ellaza.bzfj.app.util.ScreenUtil;
import com.ellaza.bzfj.app.util.TextUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import za.co.immedia.pinnedheaderlistview.SectionedBaseAdapter;

public class CartAdapter extends SectionedBaseAdapter {

	/**
	 * Callbacks to the host after a quantity change or a submit; every call is skipped while no
	 * listener is set.
	 */
	public interface CartListener {
		void onMinus(CartItemBean bean);

		void onAdd(CartItemBean bean);

		void onSubmit(List<CartItemBean> List);
	}

	/**
	 * Stock count per product id. It is filled by setInventoryData and read by the add button and
	 * the under-stock marker.
	 */
	private Map<Integer, Integer> map = new HashMap<Integer, Integer>();
	private Context mContext;
	private CartHandler mCartHandler;
	private List<List<CartItemBean>> mData;
	private CartListener onCartListener;
	/**
	 * Screen width, and the side length of the square product image worked out from it.
	 */
	private int w, h;
	private View EmptyView;
	/**
	 * Cached total price per section index. It is cleared on every reload so that totals follow
	 * the current quantities.
	 */
	private Map<Integer, Float> mPriceMap = new HashMap<Integer, Float>();
	private DisplayImageOptions options;

	public CartAdapter(Context mContext, View EmptyView, CartHandler mCartHandler) {
		this.mContext = mContext;
		this.mCartHandler = mCartHandler;
		mData = new ArrayList<List<CartItemBean>>();
		w = ScreenUtil.getScreenWidth(mContext);
		// Integer arithmetic with the width multiplied first. For example, w = 1080 gives 97200 /
		// 524 = 185.
		h = w * 90 / 524;
		this.EmptyView = EmptyView;
		options = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.image_loading)
				.showImageOnLoading(R.drawable.image_loading).imageScaleType(ImageScaleType.EXACTLY)// 设置图片以如何的编码方式显示
				.bitmapConfig(Bitmap.Config.RGB_565)// 设置图片的解码类型
				.cacheInMemory(true).cacheOnDisk(true)// 设置下载的图片是否缓存在SD卡中
				.displayer(new FadeInBitmapDisplayer(300, true, false, false))// 是否图片加载好后渐入的动画时间
				.build();
	}

	/**
	 * Replaces the adapter's list with a fresh copy from the cart store before redrawing. This is
	 * why the click handlers below persist their change to mCartHandler first.
	 */
	public void notifyDataSetChanged() {
		List<List<CartItemBean>> temp = mCartHandler.getCartS();
		mData.clear();
		mData.addAll(temp);
		// Totals are dropped here so getItemView recomputes them from the reloaded quantities.
		mPriceMap.clear();
		// Shows the empty view when there are no seller sections.
		AnimationUtil.toggleEmptyView(EmptyView, mData.size() == 0);
		super.notifyDataSetChanged();
	}

	@Override
	public int getCountForSection(int section) {
		List<CartItemBean> data = mData.get(section);
		return data == null ? 0 : data.size();
	}

	@Override
	public long getItemId(int section, int position) {
		return position;
	}

	@Override
	public Object getItem(int section, int position) {
		return mData.get(section).get(position);
	}

	@Override
	public int getSectionCount() {
		return mData.size();
	}

	@Override
	public View getSectionHeaderView(int section, View convertView, ViewGroup parent) {
		TextView tv = new TextView(mContext);
		tv.setBackgroundColor(Color.parseColor("#F5F5F5"));

		int padding = ScreenUtil.getPixel(mContext, 6);
		tv.setPadding(padding, padding, padding, padding);
		tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		tv.setTextColor(Color.parseColor("#6A6A6A"));

		// Reads the seller name from the first item, so every section is expected to hold at least
		// one item.
		tv.setText(mData.get(section).get(0).getSellerName());

		return tv;
	}

	@Override
	public View getItemView(final int section, int position, View convertView, ViewGroup parent) {
		ViewHolder holder;

		// Inflates and looks up the row views only for a new row. Recycled rows reuse the holder
		// stored in the tag.
		if (convertView == null) {
			holder = new ViewHolder();

			convertView = LayoutInflater.from(mContext).inflate(R.layout.view_order_product_list_item, null);
			holder.ImgIcon = (ImageView) convertView.findViewById(R.id.ImageView_item_img);
			holder.TitleText = (TextView) convertView.findViewById(R.id.TextView_item_title);
			holder.PriceTxt = (TextView) convertView.findViewById(R.id.TextView_item_price);
			holder.AddBtn = (ImageView) convertView.findViewById(R.id.ImageView_item_add);
			holder.NumTxt = (TextView) convertView.findViewById(R.id.TextView_item_num);
			holder.MinusBtn = convertView.findViewById(R.id.ImageView_item_minus);
			holder.LastLayout = convertView.findViewById(R.id.LastLayout);
			holder.TotalPrice = (TextView) convertView.findViewById(R.id.TotalPrice);
			holder.submitBtn = (TextView) convertView.findViewById(R.id.submitBtn);
			holder.inventoryV = convertView.findViewById(R.id.inventoryV);
			
			// Makes the image a square h by h pixels.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(h, h);
			holder.ImgIcon.setLayoutParams(params);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final CartItemBean bean = mData.get(section).get(position);

		ImageLoader.getInstance().displayImage(bean.getImg(), holder.ImgIcon, options);
		holder.TitleText.setText(bean.getTitle());
		holder.PriceTxt.setText("￥" + bean.getPrice());
		holder.NumTxt.setText(String.valueOf(bean.getNum()));
		
		// Works out the section total once per reload and reuses it for the other rows of that
		// section. The running sum goes through TextUtil.fomat after each item. For example, 2 ×
		// 3.5 and then 1 × 4 gives 7 and then 11.
		if(!mPriceMap.containsKey(section))
		{
			float f = 0;
			for (CartItemBean ItemBean : mData.get(section)) {
				f = Float.valueOf(TextUtil.fomat(Float.valueOf(ItemBean.getNum()*Float.valueOf(ItemBean.getPrice()) + f)));
			}
			mPriceMap.put(section, f);
		}
		float p = mPriceMap.get(section);
		holder.TotalPrice.setText("￥"+p);
		
		// The under-stock marker appears when the quantity is above the known stock. For example,
		// a quantity of 5 against a stock of 3 shows it. Products with no stock entry leave the
		// marker untouched.
		if(map.containsKey(bean.getId()))
		{
			holder.inventoryV.setVisibility(bean.getNum()>map.get(bean.getId()) ? View.VISIBLE : View.GONE);
		}

		holder.AddBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				//判断库存是否足够
				if(map.containsKey(bean.getId()))
				{
					// The quantity is refused once it has reached the stock count.
					if(bean.getNum()>=map.get(bean.getId()))
						Toast.makeText(mContext, R.string.understock, Toast.LENGTH_SHORT).show();
					else
					{
						// The bean is changed in place and written to the store, so the reload
						// that follows picks up the new quantity.
						bean.setNum(bean.getNum() + 1);
						mCartHandler.updateCartItem(bean);
						
						if (onCartListener != null) {
							onCartListener.onAdd(bean);
						}
					}
					// Reloads and redraws after either outcome of the stock check. Products with
					// no stock entry do nothing at all.
					notifyDataSetChanged();
				}

			}
		});

		holder.MinusBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Reaching zero removes the item from the store instead of saving it. After the
				// reload, the row is gone, and so is the section if it was the seller's last item.
				bean.setNum(bean.getNum() - 1);
				if (bean.getNum() == 0) {
					mCartHandler.delCartItem(bean.getId());
				} else {
					mCartHandler.updateCartItem(bean);
				}

				// The reload runs before onMinus, so the listener sees the store already updated.
				notifyDataSetChanged();
				if (onCartListener != null) {
					onCartListener.onMinus(bean);
				}


			}
		});

		holder.submitBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Reads the cached total, which this row's getItemView stored before attaching the
				// handler. The total is compared with the seller's minimum order amount, parsed as
				// a float. Submission goes ahead only when the total reaches that amount.
				float p = mPriceMap.get(section);
				if(p < Float.valueOf(bean.getSendUpPrices()))
					Toast.makeText(mContext, "起送价不足 "+bean.getSendUpPrices()+"元", Toast.LENGTH_SHORT).show();
				else
				{
					if (onCartListener != null) {
						onCartListener.onSubmit(mData.get(section));
					}
				}

			}
		});
		// Only the last row of each section shows the total and the submit button, so each seller
		// gets one of each.
		holder.LastLayout.setVisibility(position == mData.get(section).size() - 1 ? View.VISIBLE : View.GONE);
		return convertView;
	}

	private class ViewHolder {
		ImageView ImgIcon;
		TextView TitleText;
		TextView PriceTxt;
		View MinusBtn;
		View AddBtn;
		TextView NumTxt;
		View LastLayout;
		TextView TotalPrice;
		TextView submitBtn;
		View inventoryV;
	}
	
	/**
	 * Builds the product id to stock map from scratch. A duplicate product id keeps its last
	 * value. The adapter is not redrawn here, so the caller has to refresh it.
	 */
	public void setInventoryData(List<InventoryBean> InventoryData)
	{
		map.clear();
		for(InventoryBean bean : InventoryData)
		{
			map.put(bean.getPid(), bean.getInventory());
		}
	}

	public void setOnCartListener(CartListener onCartListener) {
		this.onCartListener = onCartListener;
	}
}
