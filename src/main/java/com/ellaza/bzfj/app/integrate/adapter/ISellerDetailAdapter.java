/*
 * Shows one seller's detail page as a single list row: a header with logo, name, average spend,
 * address and star score, then a block of the seller's products and a block of customer reviews.
 * setData and setSellerComm store their beans and call notifyDataSetChanged. getView then binds
 * whichever of the two has arrived, so the two calls may come in either order. The product block
 * shows two products until the "more" view is toggled. Taps on the map, phone, review and product
 * views are forwarded to an onIProductDetailListener if one is set.
 */
package com.ellaza.bzfj.app.integrate.adapter;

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
import com.ellaza.bzfj.app.bean.ISellerDetailBean;
import com.ellaza.bzfj.app.bean.SellerCommBean;
import com.ellaza.bzfj.app.util.ScreenUtil;
import com.ellaza.bzfj.app.widget.GradeView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;

public class ISellerDetailAdapter extends BaseAdapter {

	/**
	 * Seller info and its product list; it is null until setData, and while it is null getView
	 * binds no header or products.
	 */
	private ISellerDetailBean mData;
	
	/**
	 * Review total and items; null until setSellerComm.
	 */
	private SellerCommBean mCommData;

	private Context mContext;

	private DisplayImageOptions options;

	/**
	 * w is the full screen width, used for the header image box; ImgWith is the product image
	 * width: the screen width less getPixel(mContext, 30), split into sixths by integer division,
	 * with two kept.
	 */
	private int w, ImgWith;

	/**
	 * Holder of the single row, kept as a field so setData and the click listeners can reach it
	 * after binding.
	 */
	ViewHolder holder;

	public ISellerDetailAdapter(Context mContext) {
		super();
		this.mContext = mContext;
		w = ScreenUtil.getScreenWidth(mContext);
		ImgWith = (ScreenUtil.getScreenWidth(mContext) - ScreenUtil.getPixel(mContext, 30)) / 6 * 2;

		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.image_loading) // 设置图片Uri为空的时候显示的图片
				.showImageOnLoading(R.drawable.image_loading) // 设置图片加载/解码过程中的图片显示
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true)
				.cacheOnDisk(true).displayer(new FadeInBitmapDisplayer(300, true, false, false))// 图片从网络加载好后渐入的动画时间
				.build();// 构建完成
		this.options = options;
	}

	@Override
	public int getCount() {
		// The whole page is one row.
		return 1;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.view_integrate_iprduct_detail, null);
			holder.IcView = convertView.findViewById(R.id.IcView);
			holder.ImgIcon = (ImageView) convertView.findViewById(R.id.ImgIcon);
			holder.SnameTxt = (TextView) convertView.findViewById(R.id.SnameTxt);
			holder.AverageTxt = (TextView) convertView.findViewById(R.id.AverageTxt);
			holder.SnameTxt_de = (TextView) convertView.findViewById(R.id.SnameTxt_de);
			holder.addressTxt = (TextView) convertView.findViewById(R.id.addressTxt);
			holder.BuyNumTxt = (TextView) convertView.findViewById(R.id.BuyNumTxt);
			holder.MapView =  convertView.findViewById(R.id.MapView);
			holder.callIcon = convertView.findViewById(R.id.callIcon);
			holder.itemView = (LinearLayout) convertView.findViewById(R.id.itemView);
			holder.moreView = convertView.findViewById(R.id.moreView);
			holder.CommView = convertView.findViewById(R.id.CommView);
			holder.gradeView = (GradeView) convertView.findViewById(R.id.gradeView);
			holder.CommScoreTxt = (TextView) convertView.findViewById(R.id.CommScoreTxt);
			holder.CommNumTxt = (TextView) convertView.findViewById(R.id.CommNumTxt);
			holder.CommItem = (LinearLayout) convertView.findViewById(R.id.CommItem);

			
			// The header box is the full screen width at 16:10; a 1080 wide screen gives
			// 1080*100/160 = 675 high.
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(w, w * 100 / 160);
			holder.IcView.setLayoutParams(lp);
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
			// A reused row redraws its products from the list it already holds, following the
			// current moreView state.
			setProItem(holder.Item, holder);
		}
		if(mData!=null){
			final ISellerDetailBean.ObjItemBean objItemBean = mData.getObj();
			// The list is refilled from mData on every bind, so it always matches the latest
			// setData.
			holder.Item.clear();
			holder.Item.addAll(mData.getPlist());
			setProItem(holder.Item, holder);
			ImageLoader.getInstance().displayImage(objItemBean.getLogo(), holder.ImgIcon, options);
			holder.SnameTxt.setText(objItemBean.getSname());
			holder.AverageTxt.setText("人均："+"￥"+objItemBean.getAverage());
			holder.SnameTxt_de.setText(objItemBean.getSname());
			holder.addressTxt.setText(objItemBean.getAddress());
			holder.gradeView.setSelectCnt(objItemBean.getEvalStar());
			holder.CommScoreTxt.setText(objItemBean.getEvalStar()+"分");
			// The group-buy count is the number of all products, not only those shown.
			holder.BuyNumTxt.setText("团购 ("+ holder.Item.size() + ")");
			// These listeners are attached only when mData exists because they read objItemBean;
			// each tap does nothing while no listener is set.
			holder.MapView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(listener!=null){
						listener.onMap(objItemBean.getLongAlt(), objItemBean.getSname());
					}
				}
			});
			
			holder.callIcon.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(listener!=null){
						listener.onCall(objItemBean.getTelePhone());
					}
				}
			});
			
			holder.CommView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(listener!=null){
						listener.onComm();
					}
				}
			});
		}
		
		if(mCommData!=null){
			holder.CommNumTxt.setText(mCommData.getTotal()+"人评价");
			// Old review views are removed first; without this each refresh would append the
			// reviews again.
			holder.CommItem.removeAllViews();
			for (SellerCommBean.SellerItemCommBean bean : mCommData.getItems()) {
				View view = LayoutInflater.from(mContext).inflate(R.layout.view_item_comm,null);
				TextView useName = (TextView) view.findViewById(R.id.useName);
				TextView dateTxt =  (TextView) view.findViewById(R.id.dateTxt);
				GradeView gradeView = (GradeView) view.findViewById(R.id.gradeView);
				TextView message =  (TextView) view.findViewById(R.id.message);
				useName.setText(bean.getUsername());
				dateTxt.setText(bean.getDate());
				gradeView.setSelectCnt(Float.valueOf(bean.getScore()));
				message.setText(bean.getContent());
				holder.CommItem.addView(view);
			}
		}
		
		holder.moreView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The new state comes from the adapter field rather than from moreView, and
				// notifyDataSetChanged rebinds the row, which calls setProItem again with that
				// state.
				isShowMore = !isShowMore;
				holder.moreView.setSelected(isShowMore);
				setProItem(holder.Item, holder);
				notifyDataSetChanged();
			}
		});

		// The toggle shows only with more than the two products shown collapsed.
		holder.moreView.setVisibility(holder.Item.size() > 2 ? View.VISIBLE: View.GONE);

		return convertView;
	}

	/**
	 * Expanded state of the product block; one flag is enough because there is only one row.
	 */
	boolean isShowMore = false;

	/**
	 * Fills the product rows; only the first two are shown unless the "more" view is selected.
	 */
	public void setProItem(List<ISellerDetailBean.PlistItemBean> ItemData, ViewHolder holder) {
		// Old product views are removed first because this method runs on every bind and every
		// toggle.
		holder.itemView.removeAllViews();
		// Each product image is ImgWith by ImgWith*100/160 pixels; an ImgWith of 330 gives 330 by
		// 206.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ImgWith, ImgWith * 100 / 160);
		List<ISellerDetailBean.PlistItemBean> list = new ArrayList<ISellerDetailBean.PlistItemBean>();
		if (holder.moreView.isSelected()) {
			list.addAll(ItemData);
		} else {
			if (ItemData.size() > 2) {
				list.addAll(ItemData.subList(0, 2));
			} else {
				list.addAll(ItemData);
			}
		}

		for (final ISellerDetailBean.PlistItemBean bean : list) {
			View view = LayoutInflater.from(mContext).inflate( R.layout.view_integrate_pro_item, null);
			ImageView ImgIcon = (ImageView) view.findViewById(R.id.ImgIcon);
			ImgIcon.setLayoutParams(lp);
			ImgIcon.setScaleType(ImageView.ScaleType.FIT_XY);
			ImageLoader.getInstance().displayImage(bean.getImg(), ImgIcon,
					options);
			TextView titleTxt = (TextView) view.findViewById(R.id.titleTxt);
			titleTxt.setText(bean.getTitle());
			TextView contentTxt = (TextView) view.findViewById(R.id.contentTxt);
			contentTxt.setText(bean.getContent());
			TextView priceTxt = (TextView) view.findViewById(R.id.priceTxt);
			priceTxt.setText("￥" + bean.getPrice());
			TextView oldPriceTxt = (TextView) view.findViewById(R.id.oldPriceTxt);
			oldPriceTxt.setText(bean.getOldPrice());
			TextView salesNumTxt = (TextView) view.findViewById(R.id.salesNumTxt);
			salesNumTxt.setText(bean.getSalesNum() + "人");
			holder.itemView.addView(view);
			// Each listener captures its own bean, so a tap reports that product's pid.
			view.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(listener!=null){
						listener.onItem(bean.getPid());
					}
				}
			});
		}

	}

	/**
	 * Products are copied into the holder's list here when a view already exists; getView copies
	 * them for views bound later. mData must be non-null here when a holder exists.
	 */
	public void setData(ISellerDetailBean mData) {
		this.mData = mData;
		if(holder!=null){
			holder.Item.clear();
			holder.Item.addAll(mData.getPlist());
		}
		notifyDataSetChanged();
	}
	
	/**
	 * Replaces the review data and rebinds; the review block is redrawn from temp's items.
	 */
	public void setSellerComm(SellerCommBean temp){
		this.mCommData = temp;
		notifyDataSetChanged();
	}

		
	private class ViewHolder {
		View IcView;
		ImageView ImgIcon;
		TextView SnameTxt;
		TextView AverageTxt;
		TextView SnameTxt_de;
		TextView addressTxt;
		TextView BuyNumTxt;
		View MapView;
		View callIcon;
		LinearLayout itemView;
		View moreView;
		View CommView;
		GradeView gradeView;
		TextView CommScoreTxt;
		TextView CommNumTxt;
		LinearLayout CommItem;
		/**
		 * Products for this row, refilled from mData by getView and by setData.
		 */
		List<ISellerDetailBean.PlistItemBean> Item = new ArrayList<ISellerDetailBean.PlistItemBean>();
	}
	
	/**
	 * Receiver for taps; it may stay null, and then taps do nothing.
	 */
	private onIProductDetailListener listener;
	
	public void setOnIProductDetailListener(onIProductDetailListener listener){
		this.listener =listener;
	}
	
	
	
	/**
	 * onMap receives the seller's longAlt value and name, onCall the phone string, onComm nothing,
	 * and onItem a product pid.
	 */
	public interface onIProductDetailListener{
		
		public void onMap(String longAlt,String sname);
		
		public void onCall(String phone);

		public void onComm();
	
		public void onItem(int pid);
		
	}
	
	
	

}
