/*
 * Feeds a pinned-header sectioned list of flash sale rounds. Each ItemsBean in mData is one
 * section; its title becomes the header and its plist entries become the rows. Each row loads the
 * product image, shows the price and a struck-through old price, and sets the buy button from the
 * sellout flag. Tapping an enabled button passes that row's PlistItemBean to the
 * OnSaleAdapterListener if one is set. Row views are kept in a ViewHolder, and headers are plain
 * TextViews built in code.
 */
package com.ellaza.bzfj.app.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StrikethroughSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ellaza.bzfj.app.R;
import com.ellaza.bzfj.app.bean.SaleBean;
import com.ellaza.bzfj.app.util.ScreenUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.List;

import za.co.immedia.pinnedheaderlistview.SectionedBaseAdapter;

/**
 * 秒杀活动商品列表：每一场是一组，组头为场次标题，组内为该场商品；点抢购按钮回调该商品
 */
public class SaleAdapter extends SectionedBaseAdapter {
	private List<SaleBean.ItemsBean> mData;
	private Context mContext;
	/**
	 * Placeholder images, EXACTLY scaling, RGB_565 bitmaps, memory and disk caching and a 300 ms
	 * fade-in for product images.
	 */
	private DisplayImageOptions options;
	private OnSaleAdapterListener onSaleAdapterListener;

	public SaleAdapter(List<SaleBean.ItemsBean> data, Context context) {
		this.mData = data;
		this.mContext = context;
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.image_loading)
				.showImageOnLoading(R.drawable.image_loading)
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true)
				.showImageOnFail(R.drawable.image_loading)
				.cacheOnDisk(true)
				.displayer(new FadeInBitmapDisplayer(300, true, false, false))
				.build();
	}

	@Override
	public Object getItem(int section, int position) {
		// There is no null check here. getCountForSection reports 0 for a null plist, so no rows
		// are requested for such a section.
		return mData.get(section).getPlist().get(position);
	}

	@Override
	public long getItemId(int section, int position) {
		// This is the position within the section only, so ids repeat across sections; the first
		// item of section 0 and of section 1 both get id 0.
		return position;
	}

	@Override
	public int getSectionCount() {
		return mData.size();
	}

	@Override
	public int getCountForSection(int section) {
		List<SaleBean.PlistItemBean> data = mData.get(section).getPlist();
		// A null plist counts as an empty section, so its header still shows with no rows under
		// it.
		return data == null ? 0 : data.size();
	}

	@Override
	public View getItemView(int section, int position, View convertView, ViewGroup parent) {
		ViewHolder vh;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.view_sale_item, null);
			vh = new ViewHolder();
			vh.img = (ImageView) convertView.findViewById(R.id.ImageView_item_img);
			// 正方形缩略图，屏宽的四分之一
			int wh = ScreenUtil.getScreenWidth(mContext) / 4;
			// For example, a 1080 wide screen gives a 270 by 270 image.
			vh.img.setLayoutParams(new LinearLayout.LayoutParams(wh, wh));
			vh.titleTxt = (TextView) convertView.findViewById(R.id.TextView_item_title);
			vh.priceTxt = (TextView) convertView.findViewById(R.id.TextView_item_price);
			vh.oldPriceTxt = (TextView) convertView.findViewById(R.id.TextView_item_oldprice);
			vh.submitBtn = (TextView) convertView.findViewById(R.id.submitBtn);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		// Declared final so the button listener can capture the item for this row.
		final SaleBean.PlistItemBean d = mData.get(section).getPlist().get(position);
		ImageLoader.getInstance().displayImage(d.getImg(), vh.img, options);
		vh.titleTxt.setText(d.getTitle());
		vh.priceTxt.setText("￥" + d.getPrice());
		String pri = "￥" + d.getOldPrice();
		SpannableString sp = new SpannableString(pri);
		// The span covers the whole string, including the currency sign; for example, old price 99
		// gives "￥99" struck through in full.
		sp.setSpan(new StrikethroughSpan(), 0, pri.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		vh.oldPriceTxt.setText(sp);
		// sellout为1表示已抢光，按钮置灰且不可点
		boolean canBuy = d.getSellout() != 1;
		// For example, sellout 0 or any value other than 1 gives "立即抢购" on red_btn, while 1 gives
		// "抢光了" on gray_btn. A disabled view does not deliver clicks, so only items that can be
		// bought reach onSubmit.
		vh.submitBtn.setText(canBuy ? "立即抢购" : "抢光了");
		vh.submitBtn.setEnabled(canBuy);
		vh.submitBtn.setBackgroundResource(canBuy ? R.drawable.red_btn : R.drawable.gray_btn);
		// The listener is replaced on every bind, so a recycled row submits the bean at its
		// current section and position.
		vh.submitBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (onSaleAdapterListener != null) {
					onSaleAdapterListener.onSubmit(d);
				}
			}
		});
		return convertView;
	}

	@Override
	public View getSectionHeaderView(int section, View convertView, ViewGroup parent) {
		if (convertView == null) {
			TextView tv = new TextView(mContext);
			// Uses AbsListView.LayoutParams because the header is placed directly in the list.
			tv.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
			int p = ScreenUtil.getPixel(mContext, 6);
			// The left padding is twice the others; for example, getPixel returning 18 gives 36 on
			// the left and 18 on the top, right and bottom.
			tv.setPadding(p * 2, p, p, p);
			tv.setBackgroundColor(Color.parseColor("#F5F5F5"));
			tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
			tv.setTextColor(Color.parseColor("#6A6A6A"));
			convertView = tv;
		}
		((TextView) convertView).setText(mData.get(section).getTitle());
		return convertView;
	}

	public void setOnSaleAdapterListener(OnSaleAdapterListener onSaleAdapterListener) {
		this.onSaleAdapterListener = onSaleAdapterListener;
	}

	public interface OnSaleAdapterListener {
		public void onSubmit(SaleBean.PlistItemBean bean);
	}

	class ViewHolder {
		ImageView img;
		TextView titleTxt;
		TextView priceTxt;
		TextView oldPriceTxt;
		TextView submitBtn;
	}
}
