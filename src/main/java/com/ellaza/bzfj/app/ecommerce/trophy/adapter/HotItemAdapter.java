/*
 * Binds a list of hot-product beans into fixed-size grid cells, each with an image, a title, the
 * current price, a struck-through old price and a quantity stepper. Cell width is computed once in
 * the constructor so that two cells and three gaps fill the screen width. The plus and minus
 * buttons change the bean's num in place, redraw the whole adapter and then report the change to
 * an optional HotItemListener. Before adding, the plus button checks the cart database against the
 * item's inventory. A click elsewhere on a cell reports the bean as a plain item click.
 */
package com.ellaza.bzfj.app.ecommerce.trophy.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ellaza.bzfj.app.R;
import com.ellaza.bzfj.app.bean.TSellerHotBean;
import com.ellaza.bzfj.app.database.CartHandler;
import com.ellaza.bzfj.app.database.DBManager;
import com.ellaza.bzfj.app.util.ScreenUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.List;

public class HotItemAdapter extends BaseAdapter {
	
	 private Context mContext;
	 private List<TSellerHotBean.ListBean> mData;
	
	 private int w;
	 private int horizontalSpacing;
	 private CartHandler mCartHandler;
	 private DisplayImageOptions options;
	 
     private HotItemListener onHotItemListener;
	 
	public HotItemAdapter( List<TSellerHotBean.ListBean> mData, Context mContext){
		 this.mData = mData;
		 this.mContext = mContext;
			
		 // 10dp converted to pixels. TSellerCateHotAdapter uses the same 10dp for grid padding and
		 // spacing, so the left padding, the middle gap and the right padding make three spacings.
		 horizontalSpacing = ScreenUtil.getPixel(mContext, 10);
         // Example: a 1080px screen with 30px spacing gives w = (1080 - 90) / 2 = 495px per cell.
         w=(ScreenUtil.getScreenWidth(mContext)-horizontalSpacing*3)/2;
         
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
         
         // Used only by the add button, to read how many of a product are already in the cart.
         mCartHandler=DBManager.getInstance(mContext).getCartHandler();
	 }
	
	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View v, ViewGroup viewGroup) {
		final ViewHolder vh;
		if(v == null){
			vh = new ViewHolder();
			v = LayoutInflater.from(mContext).inflate(R.layout.view_tseller_hot_item, null);
			vh.ImgIcon = (ImageView) v.findViewById(R.id.ImgIcon);
			vh.TitltTxt = (TextView) v.findViewById(R.id.TitltTxt);
			vh.oldPriceTxt = (TextView) v.findViewById(R.id.oldPriceTxt);
			vh.priceTxt = (TextView) v.findViewById(R.id.priceTxt);
			vh.minusIcon = (ImageView) v.findViewById(R.id.minusIcon);
            vh.numTxt = (TextView) v.findViewById(R.id.numTxt);
            vh.addIcon = (ImageView) v.findViewById(R.id.addIcon);

    		// The image is square, w minus one spacing on each side, so with its margins it spans
    		// exactly the cell width; with w = 495 and spacing 30 it is 435px.
    		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(w-horizontalSpacing*2,w-horizontalSpacing*2);
    		lp.setMargins(horizontalSpacing,horizontalSpacing,horizontalSpacing,horizontalSpacing);
    		vh.ImgIcon.setLayoutParams(lp);
    		vh.ImgIcon.setScaleType(ImageView.ScaleType.CENTER_CROP);
    		
            // Cell height is w * 100 / 72 in integer math, e.g. 495 * 100 / 72 = 687px.
            AbsListView.LayoutParams temp = new AbsListView.LayoutParams(w,w*100/72);
            v.setLayoutParams(temp);
            v.setBackgroundColor(Color.parseColor("#FFFFFFFF"));
            // The strike-through is set only when the view is created; recycled views keep the
            // flag.
            vh.oldPriceTxt.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
			v.setTag(vh);
		}else{
			vh = (ViewHolder) v.getTag();
		}
		
		// Listeners are reattached on every bind, recycled views included, so each click handler
		// captures the bean of the row currently shown.
		final TSellerHotBean.ListBean bean = mData.get(position);
	    ImageLoader.getInstance().displayImage(bean.getImg(), vh.ImgIcon, options);
		 vh.TitltTxt.setText(bean.getTitle());
		 vh.priceTxt.setText("\uffe5"+bean.getPrice());
		 vh.oldPriceTxt.setText("\uffe5"+bean.getOldPrice());
		 vh.numTxt.setText(String.valueOf(bean.getNum()));
		 
		 // A count of zero or less hides both the minus button and the number, leaving only the
		 // add button.
		 vh.minusIcon.setVisibility(bean.getNum()<=0?View.GONE:View.VISIBLE);
		 vh.numTxt.setVisibility(bean.getNum()<=0?View.GONE:View.VISIBLE);
		 vh.minusIcon.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The bean is changed in place, so the new count stays in mData;
				// notifyDataSetChanged redraws every cell and re-evaluates the minus visibility.
				bean.setNum(bean.getNum()-1);
				HotItemAdapter.this.notifyDataSetChanged();
				if(onHotItemListener!=null)
				onHotItemListener.onMinus(bean);
			}
		});
		 vh.addIcon.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The stock check uses the quantity stored in the cart for this pid, not the
				// bean's num. For example, inventory 5 with 5 already in the cart shows the
				// understock toast and changes nothing.
				int count=mCartHandler.getProCount(bean.getPid());
				if(count>=bean.getInventory()){
					Toast.makeText(mContext, R.string.understock, Toast.LENGTH_SHORT).show();
				}else{
				bean.setNum(bean.getNum()+1);
				HotItemAdapter.this.notifyDataSetChanged();
				if(onHotItemListener!=null)
				onHotItemListener.onAdd(bean,vh.addIcon);
				}
			}
		});
		 v.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(onHotItemListener!=null)
				onHotItemListener.onItem(bean);
			}
		});
	     
		return v;
	}
	
	private class ViewHolder{
		ImageView ImgIcon,minusIcon,addIcon;
		TextView TitltTxt,oldPriceTxt,priceTxt,numTxt;
	}
	/**
	 * Passing null stops the callbacks, since each call is guarded by a null check.
	 */
	public void setOntHotItemListener(HotItemListener onHotItemListener) {
		this.onHotItemListener = onHotItemListener;
	}
	
    /**
     * Callbacks fire after the bean has been changed and the adapter notified, so listeners see
     * the updated num.
     */
    public interface HotItemListener{
		 public void onItem(TSellerHotBean.ListBean  h);//点击商品
		 public void onMinus(TSellerHotBean.ListBean  bean);//减小商品
		 public void onAdd(TSellerHotBean.ListBean  bean,View v);//增加商品
	}
}
