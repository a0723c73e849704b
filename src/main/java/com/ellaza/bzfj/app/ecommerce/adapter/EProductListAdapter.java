/*
 * Builds a sectioned product list for a pinned-header ListView: each ProductBean in mData is one
 * section, with a header showing its label and rows for its ProductItemBean entries. Each row
 * shows the product image, title, sales count, current price and a struck-through old price, plus
 * a quantity with plus and minus buttons. The buttons change the item's count in the shared mData
 * objects and redraw the list. Before the count goes up, the add button checks the cart count
 * stored through CartHandler against the item's inventory. Row taps and both button taps then go
 * to the OnEProductItemClickListener, if one is set.
 */
package com.ellaza.bzfj.app.ecommerce.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StrikethroughSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ellaza.bzfj.app.R;
import com.ellaza.bzfj.app.bean.ProductBean;
import com.ellaza.bzfj.app.database.CartHandler;
import com.ellaza.bzfj.app.database.DBManager;
import com.ellaza.bzfj.app.util.ProductUtil;
import com.ellaza.bzfj.app.util.ScreenUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.List;

import za.co.immedia.pinnedheaderlistview.SectionedBaseAdapter;

/**
 * E购/E特卖列表适配器
 */
public class EProductListAdapter extends SectionedBaseAdapter {
	private Context mContext;
	private DisplayImageOptions options;
	private List<ProductBean> mData;
	private CartHandler mCartHandler;

	public EProductListAdapter(Context context, List<ProductBean> data) {
		mData = data;
		mContext = context;
		options = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.image_loading) // 设置图片Uri为空或是错误的时候显示的图片
				.showImageOnLoading(R.drawable.image_loading) // 设置图片下载期间显示的图片
				.imageScaleType(ImageScaleType.EXACTLY).bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true).showImageOnFail(R.drawable.image_loading) // 设置图片加载或解码过程中发生错误显示的图片
				.cacheOnDisk(true)// 设置下载的图片是否缓存在SD卡中
				.displayer(new FadeInBitmapDisplayer(300, true, false, false)).build();

		// 初始化数据库
		DBManager mDBExhibUsing = DBManager.getInstance(context);
		// The cart handler is only read in this class, to count how many units of a product are
		// already in the cart.
		mCartHandler = mDBExhibUsing.getCartHandler();


	}

	@Override
	public Object getItem(int section, int position) {
		return mData.get(section).getList().get(position);
	}

	@Override
	public long getItemId(int section, int position) {
		// The id is the position within its section, so the same id repeats across sections.
		return position;
	}

	@Override
	public int getSectionCount() {
		return mData.size();
	}

	@Override
	public int getCountForSection(int section) {
		List<ProductBean.ProductItemBean> data = mData.get(section).getList();
		// A section with a null list reports zero rows.
		return data == null ? 0 : data.size();
	}

	@Override
	public View getItemView(final int section, final int position, View convertView, ViewGroup parent) {
		ViewHolder vh;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.view_order_eproduct_list_item, null);
			vh = new ViewHolder();
			vh.img = (ImageView) convertView.findViewById(R.id.ImageView_item_img);
			// The image is a square one sixth of the screen width, e.g. 1080 / 6 = 180 px.
			int wh = ScreenUtil.getScreenWidth(mContext) / 6;
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(wh, wh );
			vh.img.setLayoutParams(lp);

			vh.titleTxt = (TextView) convertView.findViewById(R.id.TextView_item_title);
			vh.salesNumTxt = (TextView) convertView.findViewById(R.id.TextView_item_salesNum);
			vh.priceTxt = (TextView) convertView.findViewById(R.id.TextView_item_price);
			vh.oldPrice = (TextView) convertView.findViewById(R.id.TextView_item_oldprice);
			vh.numTxt = (TextView) convertView.findViewById(R.id.TextView_item_num);
			vh.addBtn = (ImageView) convertView.findViewById(R.id.ImageView_item_add);
			vh.minusBtn = (ImageView) convertView.findViewById(R.id.ImageView_item_minus);


			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		// The item is read on every bind, not kept in the holder, so a recycled row shows the item
		// at its new section and position; the listeners below capture this item.
		final ProductBean.ProductItemBean d = mData.get(section).getList().get(position);
		ImageLoader.getInstance().displayImage(d.getImgMini(), vh.img, options);
		vh.titleTxt.setText(d.getTitle());
		vh.salesNumTxt.setText("已售" + d.getSalesNum());
		vh.priceTxt.setText("￥" + ProductUtil.BigFormatJud(Float.valueOf(d.getPrice())));
		String pri = "￥" + d.getOldPrice();
		SpannableString sp = new SpannableString(pri);
		// The strikethrough covers the whole string, currency sign included.
		sp.setSpan(new StrikethroughSpan(), 0, pri.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		vh.oldPrice.setText(sp);
		// At a count of zero the minus button and the count are hidden, so the minus button can
		// only be tapped once the count is at least 1.
		vh.minusBtn.setVisibility(d.getNum() == 0 ? View.GONE : View.VISIBLE);
		vh.numTxt.setVisibility(d.getNum() == 0 ? View.GONE : View.VISIBLE);
		vh.numTxt.setText(String.valueOf(d.getNum()));
		final ViewHolder holder = vh;
		vh.minusBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only the in-memory count changes here; notifyDataSetChanged then rebinds the
				// rows so the count and button visibility refresh before the listener runs.
				d.setNum(d.getNum() - 1);
				notifyDataSetChanged();
				if (mListener != null) {
					// position is passed both as position and as itemPosition, together with the
					// row's image view.
					mListener.onMinus(section, position, d, position, holder.img);
				}
			}

		});
		vh.addBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The limit uses the count already stored in the cart for this pid, not the count
				// shown in the row; e.g. with inventory 5 and 5 in the cart the toast shows and
				// nothing changes, while 4 in the cart lets the count rise by one.
				if (mCartHandler.getProCount(d.getPid()) >= d.getInventory()){
					Toast.makeText(mContext, R.string.understock, Toast.LENGTH_SHORT).show();
					return;
				}
				d.setNum(d.getNum() + 1);
				notifyDataSetChanged();
				if (mListener != null) {
					mListener.onAdd(section, position, d, position, holder.addBtn);
				}
			}

		});
		// A tap anywhere else on the row reports the item itself.
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mListener != null) {
					mListener.onItem(section, position, d);
				}
			}

		});
		return convertView;
	}

	@SuppressLint("ResourceAsColor")
	@Override
	public View getSectionHeaderView(int section, View convertView, ViewGroup parent) {
		// Headers are built in code as a LinearLayout holding one TextView; the binding below
		// finds the text with getChildAt(0), so the TextView must stay the first child.
		if (convertView == null) {
			LinearLayout layout = new LinearLayout(mContext);
			final TextView tv = new TextView(mContext);
			tv.setBackgroundColor(Color.parseColor("#F5F5F5"));
			int padding = ScreenUtil.getPixel(mContext, 6);
			tv.setPadding(padding, padding, padding, padding);
			tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
			tv.setTextColor(Color.parseColor("#6A6A6A"));
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			layout.addView(tv);
			tv.setLayoutParams(lp);
			// The margin is set after setLayoutParams but still applies, because the TextView
			// holds this same params object and has not yet been laid out.
			lp.setMargins(padding, 0, 0, 0);
			layout.setBackgroundColor(Color.parseColor("#FFFFFFFF"));
			convertView = layout;
		}
		LinearLayout layout = (LinearLayout) convertView;
		TextView tv = (TextView) layout.getChildAt(0);
		tv.setText(mData.get(section).getLable());
		return convertView;
	}

	/**
	 * Caches a row's child views so findViewById runs only when the row is inflated.
	 */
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
	 * May stay null; every call site checks it first.
	 */
	private OnEProductItemClickListener mListener;

	public void setOnEProductItemClickListener(OnEProductItemClickListener listener) {
		mListener = listener;
	}

	public interface OnEProductItemClickListener {
		void onItem(int section, int position, ProductBean.ProductItemBean item);
		void onAdd(int section, int position, ProductBean.ProductItemBean item, int itemPosition, ImageView addBtn);
		void onMinus(int section, int position, ProductBean.ProductItemBean item, int itemPosition, ImageView img);
	}
}
