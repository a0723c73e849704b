/*
 * Binds a list of gift cards to grid cells that show an image, a price and a title, and passes
 * taps on each cell's submit button to a registered listener. Each cell is inflated once and then
 * reused through a ViewHolder kept in the view's tag. Cell and image sizes are worked out from the
 * screen width only when a cell is first built. The listener can be set at any time, because each
 * click checks for it when it fires rather than when the cell is bound.
 */
package com.ellaza.bzfj.app.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ellaza.bzfj.app.R;
import com.ellaza.bzfj.app.bean.GiftCardBean;
import com.ellaza.bzfj.app.util.ScreenUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.List;

/**
  * @ClassName: GiftCardItemAdapter
  * @Description: 礼品卡列表适配器
  *
  */
public class GiftCardItemAdapter extends BaseAdapter{
   private Context mContext;
   private List<GiftCardBean> mData;
   private DisplayImageOptions options;
   public GiftCardItemAdapter(Context context,List<GiftCardBean> data){
       this.mContext  = context;
       this.mData = data;
       // Image options shared by every cell: the loading drawable stands in for empty URIs,
       // pending loads and failures, images are cached in memory and on disk and decoded as
       // RGB_565, and they fade in over 300 ms only when loaded from the network.
       options = new DisplayImageOptions.Builder()
		.showImageForEmptyUri(R.drawable.image_loading)
		.showImageOnLoading(R.drawable.image_loading)
		.imageScaleType(ImageScaleType.EXACTLY)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.cacheInMemory(true)
		.showImageOnFail(R.drawable.image_loading)
		.cacheOnDisk(true)
		.displayer(new FadeInBitmapDisplayer(300, true, false, false)).build();
   }
    
	@Override
    public int getCount() {
	    
	    return mData.size();
    }

	@Override
    public Object getItem(int item) {
	    
	    return mData.get(item);
    }

	@Override
    public long getItemId(int id) {
	   
	    // The position itself serves as the id.
	    return id;
    }

	@Override
    public View getView(int index, View convertView, ViewGroup parent) {
		// The bean is read before the view is built so the click listener below can capture it.
		final GiftCardBean gBean = mData.get(index);
		ViewHolder vh;
	    if(convertView==null){
	    	 convertView = LayoutInflater.from(mContext).inflate(R.layout.view_giftcard_item, null);
			 vh = new ViewHolder();
			 vh.iv_gift = (ImageView) convertView.findViewById(R.id.iv_gift);
			 vh.price = (TextView) convertView.findViewById(R.id.price);
			 vh.title = (TextView) convertView.findViewById(R.id.tv_title);
			 vh.submitBtn = (TextView) convertView.findViewById(R.id.submitBtn);
			 convertView.setTag(vh);
		
			 // The cell is half the screen wide, less a margin. For example, with a screen width
			 // of 1080 and getPixel(mContext, 20) giving 60, w is 480 and the cell is 480 x 558
			 // (480*100/86). An image 12 px narrower would be 468 x 283 (468*100/165).
			 int w = ScreenUtil.getScreenWidth(mContext) / 2 - ScreenUtil.getPixel(mContext, 20);
				int Imgwith = w - ScreenUtil.getPixel(mContext, 4);
				LinearLayout.LayoutParams par = new LinearLayout.LayoutParams(Imgwith,Imgwith * 100 / 165);
			final AbsListView.LayoutParams lp = new AbsListView.LayoutParams(w, w * 100 / 86);
			vh.iv_gift.setLayoutParams(par);
			convertView.setLayoutParams(lp);	 
        }else{
			vh = (ViewHolder) convertView.getTag();
		}
	    // This runs on every bind, recycled or new, so a reused cell shows the current item's
	    // image, price and title rather than the previous one's.
	    ImageLoader.getInstance().displayImage(gBean.getImg(), vh.iv_gift, options);
	    vh.price.setText("￥"+gBean.getPrice());
	    
	    vh.title.setText(gBean.getTitle());
	    // A new listener is attached on each bind so it captures this position's bean; a recycled
	    // button would otherwise report the item it showed before.
	    vh.submitBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(onGiftCardListener!=null){
					onGiftCardListener.onGiftCard(gBean);
				}
				
			}
		});
		
	    return convertView;
    }
    
    /**
	  *    视图类
	  */
	class ViewHolder {
		ImageView iv_gift;
		TextView  price;
		TextView title;
		TextView submitBtn;
	}
    public void setOnGiftCardListener(GiftCardListener onGiftCardListener) {
		this.onGiftCardListener = onGiftCardListener;
	}
    /**
     * Null until setOnGiftCardListener is called; clicks made before then do nothing.
     */
    private GiftCardListener onGiftCardListener;
    public interface GiftCardListener{
    	public void onGiftCard(GiftCardBean bean);
    }

}
