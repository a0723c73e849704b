/*
 * Builds the home screen list from seven fixed section rows followed by one row per hot-seller
 * entry. getView maps each position to a HomeViewHolder subclass, creates that holder once and
 * keeps it in a map keyed by position. Later calls return the same view and ignore convertView.
 * The update methods push fresh data into a section's holder by its fixed position. They do
 * nothing if that row has not yet been shown and created. The OnHomeListener is handed to a holder
 * each time its row is requested.
 */
package com.ellaza.bzfj.app.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.ellaza.bzfj.app.R;
import com.ellaza.bzfj.app.bean.ActBean;
import com.ellaza.bzfj.app.bean.AdBean;
import com.ellaza.bzfj.app.bean.CateBean;
import com.ellaza.bzfj.app.bean.HomeShopImageBean;
import com.ellaza.bzfj.app.bean.HotSellerBean;
import com.ellaza.bzfj.app.bean.NewsBean;
import com.ellaza.bzfj.app.home.constants.ActViewHolder;
import com.ellaza.bzfj.app.home.constants.CateViewHolder;
import com.ellaza.bzfj.app.home.constants.FocusadViewHolder;
import com.ellaza.bzfj.app.home.constants.HomeNextStoreViewHolder;
import com.ellaza.bzfj.app.home.constants.HomeViewHolder;
import com.ellaza.bzfj.app.home.constants.LocationAddressHolder;
import com.ellaza.bzfj.app.home.constants.NewsViewHolder;
import com.ellaza.bzfj.app.home.constants.OnHomeListener;
import com.ellaza.bzfj.app.home.constants.SellerViewHolder;
import com.ellaza.bzfj.app.home.constants.ShopImageListViewHolder;
import com.ellaza.bzfj.app.util.NewsUtil;
import com.ellaza.bzfj.app.widget.imgrollview.ImgRollNewHomeView;
import com.ellaza.bzfj.app.widget.noscrollgridview.NoScrollGridView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @ClassName: HomeAdapter
 * @Description: 主界面ListView适配器
 * 
 */
@SuppressLint("UseSparseArrays")
public class HomeAdapter extends BaseAdapter {
	/**
	 * The number of fixed rows, at positions 0 to 6, that come before the seller rows.
	 */
	public static final int DEFCOUNT = 7;

	private Context mContext;

	private OnHomeListener mListener;

	private List<HotSellerBean> mData;

	/**
	 * Holders keyed by list position. Entries are never removed, so every row that is built stays
	 * held by the adapter.
	 */
	private Map<Integer, HomeViewHolder> mHolder = new HashMap<Integer, HomeViewHolder>();

	public HomeAdapter(Context context, List<HotSellerBean> data) {
		mContext = context;
		mData = data;
	}

	@Override
	public int getCount() {
		// With three sellers the count is 10, and positions 7, 8 and 9 become seller rows.
		return mData.size() + DEFCOUNT;
	}

	@Override
	public Object getItem(int position) {
		// Rows are found by position in mHolder, not through getItem, which always returns null.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HomeViewHolder holder = null;
		if (position == 0) {
			if (!mHolder.containsKey(position)) {
				 // Position 0 is the image roller, built in code rather than inflated.
				 convertView = new ImgRollNewHomeView(mContext);
				holder = new FocusadViewHolder(convertView);
				mHolder.put(position, holder);
			} else {
				holder = mHolder.get(position);
			}
		} else if (position == 1) {
			if (!mHolder.containsKey(position)) {
				convertView = LayoutInflater.from(mContext).inflate(R.layout.view_home_location_address, null);
				holder = new LocationAddressHolder(convertView);
				mHolder.put(position, holder);
			} else {
				holder = mHolder.get(position);
			}
		} else if (position == 2) {
			if (!mHolder.containsKey(position)) {
				convertView = LayoutInflater.from(mContext).inflate(R.layout.view_home_cate_gridview_item, null);
				holder = new CateViewHolder(convertView);
				mHolder.put(position, holder);
			} else {
				holder = mHolder.get(position);
			}
		} else if (position == 3) {
			if (!mHolder.containsKey(position)) {
				convertView = LayoutInflater.from(mContext).inflate(R.layout.view_home_news,null);
				holder = new NewsViewHolder(convertView);
				mHolder.put(position, holder);
			} else {
				holder = mHolder.get(position);
			}
		} else if (position == 4) {
			if (!mHolder.containsKey(position)) {
				// Position 4 is a grid created in code and wrapped by ActViewHolder.
				convertView = new NoScrollGridView(mContext);
				holder = new ActViewHolder(convertView);
				mHolder.put(position, holder);
			} else {
				holder = mHolder.get(position);
			}
		} else if(position == 5){
		    //首页底部图片展示列表的适配器
			if (!mHolder.containsKey(position)) {
				convertView = LayoutInflater.from(mContext).inflate(R.layout.view_home_shop_image_list,null);
				holder = new ShopImageListViewHolder(convertView);
				mHolder.put(position, holder);
			} else {
				holder = mHolder.get(position);
			}
		} else if(position == 6){
		    //底部下一站
			if(!mHolder.containsKey(position)){
				convertView = LayoutInflater.from(mContext).inflate(R.layout.view_home_next_store, null);
				holder = new HomeNextStoreViewHolder(convertView);
				mHolder.put(position,holder);
			}else{
				holder = mHolder.get(position);
			}
		} else {

			// Each position from 7 upward gets its own SellerViewHolder. It receives its position
			// and the full seller list once, at creation, and later calls do not pass mData again.
			if (!mHolder.containsKey(position)) {
				System.out.println("position==77777");
				convertView = LayoutInflater.from(mContext).inflate(R.layout.view_home_seller, null);
				holder = new SellerViewHolder(convertView, position);
				mHolder.put(position, holder);
				((SellerViewHolder) holder).setHotSellerData(mData);
			} else {
				holder = mHolder.get(position);
			}

		}
		// Set on every request, so a listener assigned after a row was created reaches it the next
		// time that row is shown.
		holder.setOnHomeListener(mListener);
		// The holder's own view is returned, so the list always shows the same view instance for a
		// given position.
		return holder.getView();
	}

	public void updateFocusAds(List<AdBean> mIData) {
		// Data that arrives before row 0 has been created is not stored here and has no effect.
		if (mHolder.containsKey(0)) {
			FocusadViewHolder holder = (FocusadViewHolder) mHolder.get(0);
			holder.updateData(mIData);
		}
	}

	public void updateLocationAddress() {
		if (mHolder.containsKey(1)) {
			LocationAddressHolder holder = (LocationAddressHolder) mHolder.get(1);
			holder.updateData();
		}
	}

	public void updateCate(List<CateBean> mIData) {
		if (mHolder.containsKey(2)) {
			CateViewHolder holder = (CateViewHolder) mHolder.get(2);
			holder.updateData(mIData);
		}
	}

	public void updateNew(List<NewsBean> mIData) {
		if (mHolder.containsKey(3)) {
			NewsViewHolder holder = (NewsViewHolder) mHolder.get(3);
			
			if (holder.newTxt != null) {
				// News text goes through a NewsUtil instance obtained for the holder's text view
				// rather than through the holder itself.
				NewsUtil newsUtil = NewsUtil.gtInstance(holder.newTxt);
				newsUtil.updateData(mIData);
			}
		}
	}

	public void updateAct(List<ActBean> mIData) {
		if (mHolder.containsKey(4)) {
			ActViewHolder holder = (ActViewHolder) mHolder.get(4);
			// containsKey was already checked, so this guards only against a null stored under key
			// 4.
			if (holder != null) {
				holder.updateData(mIData);
			}

		}
	}
	
	//更新首页底部图片展示列表
	public void updateShopImageList(List<HomeShopImageBean> mShopImageData){
		if(mHolder.containsKey(5)){
			ShopImageListViewHolder holder = (ShopImageListViewHolder)mHolder.get(5);
			holder.updateShopImageList(mShopImageData);
		}
	}
	
	/**
	 * Holders pick up the new listener only when getView next runs for their rows.
	 */
	public void setOnHomeListener(OnHomeListener listener) {
		this.mListener = listener;
	}
}
