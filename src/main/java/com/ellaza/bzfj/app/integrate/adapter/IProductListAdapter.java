/*
 * Binds a list of shops to rows that show each shop's name, star grade, remarks, average spend,
 * label and distance, plus a vertical block of its products built by setProItem. Each product
 * block is cached per position in mViewMap and moved into whichever recycled row shows that
 * position, so the expanded or collapsed state survives scrolling. notifyDataSetChanged empties
 * that cache, so every block is rebuilt from the current data. The "more" view switches a row
 * between three products and all of them, and a tap on a product is passed to the registered
 * IproductListener as its pid.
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
import com.ellaza.bzfj.app.bean.IProductListBean;
import com.ellaza.bzfj.app.util.DistanceUtil;
import com.ellaza.bzfj.app.util.ScreenUtil;
import com.ellaza.bzfj.app.widget.GradeView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class IProductListAdapter extends BaseAdapter {

	private List<IProductListBean> mData;
	private Context mContext;
	private DisplayImageOptions options;
	/**
	 * Width in pixels of each product image: the screen width less getPixel(mContext, 30), split
	 * into sixths by integer division, with two sixths kept. With a 1080 screen and getPixel
	 * giving 90: 990/6 = 165, and 165*2 = 330.
	 */
	private int w;
	/**
	 * Product block views keyed by list position; entries stay until notifyDataSetChanged clears
	 * them.
	 */
	private Map<Integer, View> mViewMap = new TreeMap<Integer, View>();
	/**
	 * The new "more" state of the row last toggled, taken from that row's own "more" view.
	 */
	boolean  isShowMore;
	
	public IProductListAdapter(List<IProductListBean> mData, Context mContext) {
		super();
		this.mData = mData;
		this.mContext = mContext;
		w = (ScreenUtil.getScreenWidth(mContext)-ScreenUtil.getPixel(mContext, 30))/6*2;

		// Shared by every product image: a placeholder while loading or for an empty URI, memory
		// and disk caching, RGB_565 at two bytes per pixel, and a 300 ms fade-in.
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
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
		// Dropping the cached blocks makes the next getView for each position rebuild its products
		// from mData, so no stale block or expanded state is shown.
		mViewMap.clear();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		final IProductListBean bean = mData.get(position);
		// A row is inflated only when there is no view to recycle; the holder stored as the tag
		// saves the findViewById lookups on reuse.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.view_integrate_iproductlist,
							null);
			holder.SnameTxt = (TextView) convertView.findViewById(R.id.SnameTxt);
			holder.gradeView = (GradeView) convertView.findViewById(R.id.gradeView);
			holder.ScoreTxt = (TextView) convertView.findViewById(R.id.ScoreTxt);
			holder.RemarksTxt = (TextView) convertView.findViewById(R.id.RemarksTxt);
			holder.AverageTxt = (TextView) convertView.findViewById(R.id.AverageTxt);
			holder.LabelTxt = (TextView) convertView.findViewById(R.id.labelTxt);
			holder.DistanceTxt = (TextView) convertView.findViewById(R.id.DistanceTxt);
			holder.itemView = (LinearLayout) convertView.findViewById(R.id.itemView);
			holder.moreView = convertView.findViewById(R.id.moreView);
			holder.lineView =convertView.findViewById(R.id.lineView);

			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.SnameTxt.setText(bean.getSname());
		holder.gradeView.setSelectCnt(bean.getEvalStar());
		holder.ScoreTxt.setText(bean.getEvalStar() + "分");
		holder.RemarksTxt.setText(bean.getRemarks());
		holder.AverageTxt.setText("人均："+"￥"+bean.getAverage());
		holder.LabelTxt.setText(bean.getLabel());
		holder.DistanceTxt.setText(DistanceUtil.getInstance(bean.getLongAlt(), mContext).getDistance());
		// Rows with a product list reuse this position's cached block; rows without one are
		// emptied, because a recycled view may still hold another shop's products.
		if(mData.get(position).getPlist()!=null){
			if (!mViewMap.containsKey(position)) {
					// A new block starts collapsed: setProItem reads moreView's selected state,
					// which a recycled row may carry over from another position.
					holder.moreView.setSelected(false);
					View view = setProItem(mData.get(position).getPlist(), holder);
					mViewMap.put(position, view);
			} 
			View viewItem = mViewMap.get(position);
			holder.itemView.removeAllViews();
			// A View can have only one parent, so the cached block is detached from the row that
			// last held it before it is added here; that container held only this block.
			ViewGroup vp = (ViewGroup) viewItem.getParent();

			if (vp != null) {
				vp.removeAllViews();
			}
			holder.itemView.addView(viewItem);
			holder.lineView.setVisibility(View.VISIBLE);
			// The divider is hidden under the last row.
			if(position==mData.size()-1){
				holder.lineView.setVisibility(View.GONE);
			}
		}else{
			holder.itemView.removeAllViews();
			holder.lineView.setVisibility(View.GONE);
		}
		// The toggle appears only with at least four products, more than the three shown
		// collapsed: 3 products gives GONE, 4 gives VISIBLE.
		if(mData.get(position).getPlist()==null){
			holder.moreView.setVisibility(View.GONE);
		}else if(mData.get(position).getPlist().size()<4){
			holder.moreView.setVisibility(View.GONE);
		}else{
			holder.moreView.setVisibility(View.VISIBLE);
		}
		// A new listener is set on each bind so that it captures this row's position and holder.
		holder.moreView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				holder.itemView.removeAllViews();
				// Flips the row's own selected state; the rebuilt block replaces the cache entry,
				// so the new state is kept when the row scrolls away and back.
				isShowMore = !holder.moreView.isSelected();
				holder.moreView.setSelected(isShowMore);
				View view = setProItem(mData.get(position).getPlist(), holder);
				mViewMap.put(position, view);
				holder.itemView.addView(view);
			}
		});

		return convertView;
	}

	/**
	 * Builds the product rows; only the first three are shown unless the "more" view is selected.
	 */
	public View setProItem(List<IProductListBean.PlistItemBean> ItemData, ViewHolder holder) {
		LinearLayout layout = new LinearLayout(mContext);
		layout.setOrientation(LinearLayout.VERTICAL);
		// Every image in the block gets w by w*100/160 pixels, a 16:10 box; w = 330 gives 330 by
		// 206.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(w, w * 100 / 160);
		List<IProductListBean.PlistItemBean> list = new ArrayList<IProductListBean.PlistItemBean>();
		if(holder.moreView.isSelected()){
			list.addAll(ItemData);
		}else{
			if(ItemData.size()>3){
				list.addAll(ItemData.subList(0, 3));
			}else{
				list.addAll(ItemData);
			}
		}
		
		for (final IProductListBean.PlistItemBean bean : list) {
			View view = LayoutInflater.from(mContext).inflate(R.layout.view_integrate_pro_item, null);
			ImageView ImgIcon = (ImageView) view.findViewById(R.id.ImgIcon);
			ImgIcon.setLayoutParams(lp);
			ImgIcon.setScaleType(ImageView.ScaleType.FIT_XY);
			ImageLoader.getInstance().displayImage(bean.getImg(), ImgIcon, options);
			TextView titleTxt = (TextView) view.findViewById(R.id.titleTxt);
			titleTxt.setText(bean.getTitle());
			TextView contentTxt = (TextView) view.findViewById(R.id.contentTxt);
			contentTxt.setText(bean.getContent());
			TextView priceTxt = (TextView) view.findViewById(R.id.priceTxt);
			priceTxt.setText("￥" + bean.getPrice());
			TextView oldPriceTxt = (TextView) view.findViewById(R.id.oldPriceTxt);
			// setPaintFlags replaces all paint flags with the strike-through flag alone, so the
			// old price is drawn crossed out.
			oldPriceTxt.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG); 

			oldPriceTxt.setText(bean.getOldPrice());
			TextView salesNumTxt = (TextView) view.findViewById(R.id.salesNumTxt);
			salesNumTxt.setText(bean.getSalesNum() + "人");
			layout.addView(view);
			// Each listener captures its own bean, so a tap reports that product's pid; nothing
			// happens while no listener is set.
			view.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(onIproductListener!=null){
						onIproductListener.onItem(bean.getPid());
					}
				}
			});
		}
		return layout;
	}

	/**
	 * Child views of one inflated row, stored in its tag.
	 */
	private class ViewHolder {
		TextView SnameTxt;
		GradeView gradeView;
		TextView ScoreTxt;
		TextView RemarksTxt;
		TextView AverageTxt;
		TextView LabelTxt;
		TextView DistanceTxt;
		LinearLayout itemView;
		View moreView;
		View lineView;
	}
	
	/**
	 * Receiver for product taps; it may stay null.
	 */
	private IproductListener  onIproductListener;
	
	public void setOnIproductListener(IproductListener listener){
		this.onIproductListener=listener;
	}
	
	
	public interface IproductListener{
		public void onItem(int pid);
	}
}
