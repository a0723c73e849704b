/*
 * Renders a product and seller detail page as the single row of a list, built from a product bean
 * and, separately, a page of buyer comments. setData and setSellerComm each store their bean and
 * call notifyDataSetChanged. getView then rebinds the whole row and fills only the sections whose
 * data has arrived, in either order. Taps on the buy button, detail area, map, phone icon and
 * comment area go to an optional OnIsellerDetail listener, with the matching value from the
 * current product bean. The banner image is sized from the screen width read at construction.
 */
package com.ellaza.bzfj.app.integrate.adapter;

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

import com.ellaza.bzfj.app.R;
import com.ellaza.bzfj.app.bean.IProductDetailBean;
import com.ellaza.bzfj.app.bean.SellerCommBean;
import com.ellaza.bzfj.app.util.ScreenUtil;
import com.ellaza.bzfj.app.util.TextUtil;
import com.ellaza.bzfj.app.widget.GradeView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

/**
 * 卖家详细Adapter
 */
public class IProductDetailAdapter extends BaseAdapter {

	private Context mContext;
	private IProductDetailBean mData;
	private SellerCommBean mComData;
	/**
	 * Screen width in pixels, read once in the constructor; the banner height is derived from it.
	 */
	private int w;
	/**
	 * Optional tap receiver; every click handler checks it for null at click time, so it may be
	 * set before or after binding.
	 */
	private OnIsellerDetail OnIsellerDetailListener;
	private DisplayImageOptions options;

	public IProductDetailAdapter(Context mContext) {
		super();
		this.mContext = mContext;
		w = ScreenUtil.getScreenWidth(mContext);
		// Uses image_loading for empty, loading and failed images, and caches in memory and on
		// disk. FadeInBitmapDisplayer(300, true, false, false) fades in over 300 ms only for
		// images fetched from the network, not for those from disk or memory.
		options = new DisplayImageOptions.Builder().
				showImageForEmptyUri(R.drawable.image_loading).
				showImageOnLoading(R.drawable.image_loading).
				imageScaleType(ImageScaleType.EXACTLY).
				bitmapConfig(Bitmap.Config.RGB_565).
				cacheInMemory(true).
				showImageOnFail(R.drawable.image_loading).
				cacheOnDisk(true)
				.displayer(new FadeInBitmapDisplayer(300, true, false, false))
				.build();

	}

	@Override
	public int getCount() {
		// Always one row: the whole detail page is a single list item, so getView ignores
		// position.
		return 1;
	}

	@Override
	public Object getItem(int position) {
		// There is no item list behind this adapter, so the position itself is returned.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.view_integrate_iseller_detail, null);
			holder.ImgIcon = (ImageView) convertView.findViewById(R.id.ImgIcon);

			holder.priceTxt = (TextView) convertView.findViewById(R.id.priceTxt);
			holder.oldTxt = (TextView) convertView.findViewById(R.id.oldTxt);

			holder.submitBtn = (TextView) convertView.findViewById(R.id.submitBtn);

			holder.SnameTxt_re = (TextView) convertView.findViewById(R.id.SnameTxt_re);
			holder.numTxt = (TextView) convertView.findViewById(R.id.numTxt);

			holder.contentTxt = (TextView) convertView.findViewById(R.id.contentTxt);

			holder.DetailView = convertView.findViewById(R.id.DetailView);

			holder.SnameTxt_de = (TextView) convertView.findViewById(R.id.SnameTxt_de);
			holder.addressTxt = (TextView) convertView.findViewById(R.id.addressTxt);

			holder.MapView = convertView.findViewById(R.id.MapView);
			holder.callIcon = convertView.findViewById(R.id.callIcon);

			holder.CommView = convertView.findViewById(R.id.CommView);

			holder.gradeView = (GradeView) convertView.findViewById(R.id.gradeView);
			holder.CommScoreTxt = (TextView) convertView.findViewById(R.id.CommScoreTxt);
			holder.CommNumTxt = (TextView) convertView.findViewById(R.id.CommNumTxt);

			holder.CommItem = (LinearLayout) convertView.findViewById(R.id.CommItem);

			holder.buyNumOrderStrTxt = (TextView) convertView.findViewById(R.id.buyNumOrderStrTxt);
			holder.buyNumPersonStrTxt = (TextView) convertView.findViewById(R.id.buyNumPersonStrTxt);
			holder.buyNumOrderStrView = convertView.findViewById(R.id.buyNumOrderStrView);
			holder.buyNumPersonView = convertView.findViewById(R.id.buyNumPersonView);

			holder.brandTxt = (TextView) convertView.findViewById(R.id.brandTxt);
			holder.specTxt = (TextView) convertView.findViewById(R.id.specTxt);
			holder.shelfLifeTxt = (TextView) convertView.findViewById(R.id.shelfLifeTxt);
			holder.inventoryTxt = (TextView) convertView.findViewById(R.id.inventoryTxt);

			// The banner spans the full width with height w*100/220. For w = 1080 that is
			// 108000/220 = 490 px, since integer division drops the remainder, and FIT_XY
			// stretches the image to exactly that box.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(w, w * 100 / 220);
			holder.ImgIcon.setLayoutParams(params);
			holder.ImgIcon.setScaleType(ImageView.ScaleType.FIT_XY);
			// Caching the holder on the view lets later binds reuse these lookups instead of
			// calling findViewById again.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Product sections are bound only after setData has supplied a bean; until then the
		// inflated layout keeps its defaults.
		if (mData != null) {
			ImageLoader.getInstance().displayImage(mData.getImg(), holder.ImgIcon, options);
			holder.priceTxt.setText("￥" + mData.getPrice());
			holder.oldTxt.setText("￥" + mData.getOldPrice());
			// setPaintFlags replaces the text's paint flags, so strike-through becomes the only
			// flag on the old price.
			holder.oldTxt.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG);
			holder.SnameTxt_re.setText(mData.getSname());
			holder.numTxt.setText(mData.getSalesNum() + "人");
			holder.contentTxt.setText(mData.getContent());

			holder.SnameTxt_de.setText(mData.getSname());
			holder.addressTxt.setText(mData.getAddress());

			holder.gradeView.setSelectCnt(mData.getEvalStar());
			holder.CommScoreTxt.setText(mData.getEvalStar() + "分");

			holder.buyNumOrderStrTxt.setText(mData.getBuyNumOrderStr());
			holder.buyNumPersonStrTxt.setText(mData.getBuyNumPersonStr());
			// Each purchase-count container is hidden when its string is empty, so a missing label
			// leaves no blank row.
			holder.buyNumOrderStrView.setVisibility(TextUtil.isEmpty(mData.getBuyNumOrderStr()) ? View.GONE : View.VISIBLE);
			holder.buyNumPersonView.setVisibility(TextUtil.isEmpty(mData.getBuyNumPersonStr()) ? View.GONE : View.VISIBLE);


			holder.brandTxt.setText("品        牌   " + mData.getBrand());
			holder.specTxt.setText("产品规格   " + mData.getSpec());
			holder.shelfLifeTxt.setText("保质天数   " + mData.getShelfLife());
			holder.inventoryTxt.setText("库        存   " + mData.getInventory());
			// Brand, spec and shelf life are hidden when empty; inventoryTxt has no such rule and
			// keeps its layout visibility.
			holder.brandTxt.setVisibility(TextUtil.isEmpty(mData.getBrand()) ? View.GONE : View.VISIBLE);
			holder.specTxt.setVisibility(TextUtil.isEmpty(mData.getSpec()) ? View.GONE : View.VISIBLE);
			holder.shelfLifeTxt.setVisibility(TextUtil.isEmpty(mData.getShelfLife()) ? View.GONE : View.VISIBLE);

			// Status 1 shows the buy label, 0 expired, 2 sold out; any other value leaves whatever
			// text the view already had. Only status 1 makes the button enabled and red; every
			// other value makes it disabled and gray.
			if (mData.getStatus() == 1) {
				holder.submitBtn.setText("立即抢购");
			} else if (mData.getStatus() == 0) {
				holder.submitBtn.setText("过期了");
			} else if (mData.getStatus() == 2) {
				holder.submitBtn.setText("抢光了");
			}
			holder.submitBtn.setEnabled(mData.getStatus() == 1);
			holder.submitBtn.setBackgroundResource(mData.getStatus() == 1 ? R.drawable.red_btn : R.drawable.gray_btn);
			// These listeners are created anew on each bind but read mData when clicked, so they
			// always use the latest bean.
			holder.submitBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (OnIsellerDetailListener != null) {
						OnIsellerDetailListener.onSubmit(mData.getBuyNumOrder());
					}
				}
			});

			holder.DetailView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (OnIsellerDetailListener != null) {
						OnIsellerDetailListener.onDetail(mData.getLink());
					}
				}
			});
			holder.MapView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (OnIsellerDetailListener != null) {
						OnIsellerDetailListener.onMap(mData.getLongAlt());
					}
				}
			});
			holder.callIcon.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (OnIsellerDetailListener != null) {
						OnIsellerDetailListener.onCall(mData.getTelePhone());
					}
				}
			});
			holder.CommView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					if (OnIsellerDetailListener != null) {
						OnIsellerDetailListener.onComm();
					}
				}
			});
		}
		// The comment section binds on its own once setSellerComm has run, whether or not product
		// data has arrived.
		if (mComData != null) {
			holder.CommNumTxt.setText(mComData.getTotal() + "人评价");
			// Every bind re-adds one inflated row per comment, so old rows are removed first;
			// without this each refresh would duplicate them.
			holder.CommItem.removeAllViews();
			for (SellerCommBean.SellerItemCommBean bean : mComData.getItems()) {
				View view = LayoutInflater.from(mContext).inflate(R.layout.view_item_comm, null);
				TextView useName = (TextView) view.findViewById(R.id.useName);
				TextView dateTxt = (TextView) view.findViewById(R.id.dateTxt);
				GradeView gradeView = (GradeView) view.findViewById(R.id.gradeView);
				TextView message = (TextView) view.findViewById(R.id.message);

				useName.setText(bean.getUsername());
				dateTxt.setText(bean.getDate());
				// The score arrives as a string and is parsed with Float.valueOf, which throws
				// NumberFormatException for non-numeric text.
				gradeView.setSelectCnt(Float.valueOf(bean.getScore()));
				message.setText(bean.getContent());

				holder.CommItem.addView(view);
			}
		}
		return convertView;
	}

	/**
	 * Holds the views looked up once per inflated row, so rebinding the single row skips the
	 * lookups.
	 */
	private class ViewHolder {
		ImageView ImgIcon;

		TextView priceTxt;
		TextView oldTxt;

		TextView submitBtn;

		TextView SnameTxt_re;
		TextView numTxt;

		TextView contentTxt;

		View DetailView;
		TextView SnameTxt_de;
		TextView addressTxt;

		View MapView;
		View callIcon;

		View CommView;
		GradeView gradeView;
		TextView CommNumTxt;
		TextView CommScoreTxt;

		LinearLayout CommItem;

		TextView buyNumOrderStrTxt,buyNumPersonStrTxt;
		View buyNumOrderStrView,buyNumPersonView;

		TextView brandTxt,specTxt,shelfLifeTxt,inventoryTxt;

	}

	/**
	 * Stores the product bean and triggers a redraw, which rebinds the full row through getView.
	 */
	public void setData(IProductDetailBean data) {
		this.mData = data;
		notifyDataSetChanged();
	}

	public void setSellerComm(SellerCommBean data) {
		this.mComData = data;
		notifyDataSetChanged();
	}


	public void setOnIsellerDetailListener(OnIsellerDetail onIsellerDetailListener) {
		OnIsellerDetailListener = onIsellerDetailListener;
	}

	/**
	 * Callbacks for taps on the detail page: onSubmit gets the bean's buy-num-order value, onCall
	 * its phone, onDetail its link, onMap its getLongAlt value, and onComm nothing.
	 */
	public interface OnIsellerDetail {
		void onSubmit(String id);

		void onCall(String tel);

		void onDetail(String link);

		void onMap(String latAlt);

		void onComm();
	}
}
