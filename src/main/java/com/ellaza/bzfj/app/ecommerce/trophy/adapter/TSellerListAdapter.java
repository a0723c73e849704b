/*
 * Feeds a seller list whose first row is an image carousel of ads; the remaining rows are sellers,
 * so list position p shows mData.get(p - 1). Ad beans arrive through setImgRow, which keeps the
 * beans and their image URLs in matching order. The carousel shows the URLs and maps a clicked
 * index back to its bean. Seller rows show an image, name, hours, minimum order, delivery fee,
 * distance and three feature flags. Clicks on ads and on sellers go to a TSellerListListener set
 * with setonTSellerListListener.
 */
package com.ellaza.bzfj.app.ecommerce.trophy.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ellaza.bzfj.app.R;
import com.ellaza.bzfj.app.bean.AdBean;
import com.ellaza.bzfj.app.bean.EatSellerBean;
import com.ellaza.bzfj.app.util.DistanceUtil;
import com.ellaza.bzfj.app.util.ScreenUtil;
import com.ellaza.bzfj.app.widget.imgrollview.ImgRollView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;

public class TSellerListAdapter extends BaseAdapter {

    private Context mContext;
    private List<EatSellerBean> mData;
    /**
     * Holds image URLs only, index-aligned with mFocusAdData.
     */
    private List<String> mAdData;
    
    private DisplayImageOptions options;

    public TSellerListAdapter(Context mContext,
                              List<EatSellerBean> mData) {
        this.mContext = mContext;
        this.mData = mData;
        this.mAdData = new ArrayList<String>();
        
        options = new DisplayImageOptions.Builder()
		  		.showImageForEmptyUri(R.drawable.image_loading)
		  		.showImageOnLoading(R.drawable.image_loading)
		  		.imageScaleType(ImageScaleType.EXACTLY)
		  		.bitmapConfig(Bitmap.Config.RGB_565)
		  		.cacheInMemory(true)
		  		.showImageOnFail(R.drawable.image_loading)
		  		.cacheOnDisk(true)
		  		.displayer(new FadeInBitmapDisplayer(300, true, false, false))
		  		.build();
    }

    @Override
    public int getCount() {
        // One extra row for the carousel at position 0.
        return mData.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * One carousel instance is kept in this field and returned for position 0 whenever the list
     * passes in a recycled view.
     */
    private ImgRollView mImgRollView;

    @Override
    public View getView(int position, View v, ViewGroup viewGroup) {
    	
    	try {
	        if (getItemViewType(position) == 0) {
	            // A new carousel is built only when there is nothing to recycle; otherwise the
	            // stored one is refreshed with the current URLs.
	            if (v == null)
	                mImgRollView = createFocusAdView();
	
	            mImgRollView.updateData(mAdData);
	            // 1.5秒后无数据隐藏
	            new Handler().postDelayed(new Runnable() {
	                public void run() {
	                    if (mAdData.size() <= 0) {
	                        AbsListView.LayoutParams lp = new AbsListView.LayoutParams(0, 0);
	                        mImgRollView.setLayoutParams(lp);
	                        mImgRollView.viewIsInvisible();
	                    }
	                }
	            }, 1500);
	            mImgRollView.setVisibility(mAdData.size() == 0 ? View.GONE : View.VISIBLE);
	            // Height is screen width * 100 / 360; e.g. a 1080px screen gives 300px.
	            if (mAdData.size() > 0)
	                mImgRollView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, ScreenUtil.getScreenWidth(mContext) * 100 / 360));
	
	            return mImgRollView;
	        }
	        final ViewHolder vh;
	        if (v == null) {
	            v = LayoutInflater.from(mContext).inflate(R.layout.view_ecom_tseller_list, null);
	            vh = new ViewHolder();
	            vh.img = (ImageView) v.findViewById(R.id.ImageView_item_img);
	            // Integer division happens before doubling. With a 1080px screen and 30dp = 90px,
	            // (1080 - 90) / 6 * 2 = 330px, and the height is then 330 * 12 / 16 = 247px, a 4:3
	            // box.
	            int w = (ScreenUtil.getScreenWidth(mContext) - ScreenUtil.getPixel(mContext, 15 * 2)) / 6 * 2;
	            int h = w * 12 / 16;
	            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(w, h);
	            vh.img.setScaleType(ImageView.ScaleType.CENTER_CROP);
	            vh.img.setLayoutParams(lp);
	
	            vh.snameTxt = (TextView) v.findViewById(R.id.TextView_item_sname);//商家名称
	            vh.isopenTxt = (TextView) v.findViewById(R.id.TextView_item_isopen);//营业状态
	            
	            vh.salesNumTxt = (TextView) v.findViewById(R.id.TextView_item_salesNum);//营业时间
	            vh.sendUpPricesTxt = (TextView) v.findViewById(R.id.TextView_item_sendUpPrices);//起送价
	            vh.freightTxt = (TextView) v.findViewById(R.id.TextView_item_freight);//配送费
	            vh.distanceTxt = (TextView) v.findViewById(R.id.distanceTxt);//距离
	
	            vh.isFreight = v.findViewById(R.id.ImageView_item_isFreight);//是否满就免配送费 
	            vh.isInvoice = v.findViewById(R.id.ImageView_item_isInvoice);//是否送发票
	            vh.isMinus = v.findViewById(R.id.ImageView_item_isMinus);//是否有满减优惠
	            v.setTag(vh);
	        } else vh = (ViewHolder) v.getTag();

               // Position 0 is the carousel, so seller rows are shifted back by one.
               final EatSellerBean d = mData.get(position - 1);
               ImageLoader.getInstance().displayImage(d.getImg(), vh.img, options);

	            vh.snameTxt.setText(d.getSname());//名称
	            vh.salesNumTxt.setText("\u670d\u52a1\u65f6\u95f4\uff1a"+d.getTime());//时间
	            vh.sendUpPricesTxt.setText("\u8d77\u9001\u4ef7\uffe5"+d.getSendUpPrices());//起送价
	            vh.freightTxt.setText("\u914d\u9001\u8d39\uffe5"+d.getFreight());//配送费
	            vh.distanceTxt.setText(DistanceUtil.getInstance(d.getLongAlt(),mContext).getDistance());//距离
	           
	            // Each flag icon shows only when its value is exactly 1; any other value hides it.
	            vh.isFreight.setVisibility(d.getIsFreight() == 1 ? View.VISIBLE : View.GONE);
	            vh.isInvoice.setVisibility(d.getIsInvoice() == 1 ? View.VISIBLE : View.GONE);
	            vh.isMinus.setVisibility(d.getIsMinus() == 1 ? View.VISIBLE : View.GONE);
	            
	            // An open seller (value 1) hides the status text with INVISIBLE, which keeps its
	            // space so the row layout does not shift.
	            vh.isopenTxt.setVisibility(d.getIsOpen() == 1?View.INVISIBLE:View.VISIBLE);
	            
	            v.setOnClickListener(new View.OnClickListener() {
	
	                @Override
	                public void onClick(View v) {
	                    mListener.onItem(d);
	                }
	            });
	            
         }catch(Exception e){}
        return v;
    }

    @Override
    public int getViewTypeCount() {
        // Two view types keep the carousel and the seller rows in separate recycling pools, so the
        // getTag cast always meets a seller ViewHolder.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? 0 : 1;
    }

    private List<AdBean> mFocusAdData;

    /**
     * Replaces the ad list wholesale. mAdData is cleared and refilled in the same order, so
     * carousel index i matches mFocusAdData.get(i).
     */
    public void setImgRow(List<AdBean> mData) {
        this.mFocusAdData = mData;
        mAdData.clear();
        for(AdBean bean :mData){
        	 this.mAdData.add(bean.getImg());   
        }
        this.notifyDataSetChanged();
    }

    private ImgRollView createFocusAdView() {
        // Uses the same 100/360 ratio as the height restored when ads are present.
        int h = ScreenUtil.getScreenWidth(mContext) * 100 / 360;
        ImgRollView mImgRollView = new ImgRollView(mContext);
        AbsListView.LayoutParams lp = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, h);
        mImgRollView.setLayoutParams(lp);
        mImgRollView.setOnItemClickLisener(new ImgRollView.OnItemClickLisener() {
            @Override
            public void onItemClick(int position) {
                // The index comes from the URL list built in setImgRow, so it maps to the same
                // position in mFocusAdData.
                if (mListener != null)
                	mListener.onFocusAd(mFocusAdData.get(position));
            }
        });
        return mImgRollView;
    }

    class ViewHolder {
        ImageView img;
        TextView snameTxt, salesNumTxt, sendUpPricesTxt, freightTxt,distanceTxt,isopenTxt;
        View isFreight, isInvoice, isMinus;
    }
    private TSellerListListener mListener;

    public void setonTSellerListListener(TSellerListListener l) {
        mListener = l;
    }

    /**
     * onFocusAd receives the ad bean behind a clicked carousel image; onItem receives the seller
     * of a tapped row.
     */
    public interface TSellerListListener {
        public void onFocusAd(AdBean ad);

        public void onItem(EatSellerBean seller);
    }
}
