/*
 * Arranges seller items in a three-column grid, adding filler positions so the final row is
 * complete. Each real cell shows an image, a name and a price. Image taps call onItem, and
 * add-button taps call onAdd with the bean and the tapped ImageView, both through an
 * OnGrileListener declared in this class. Filler cells have their children removed, and getView
 * re-inflates any recycled cell with no children. The cell width and padding are fixed in the
 * constructor from the screen width.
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
import com.ellaza.bzfj.app.bean.HotSellerBean.SellerItemBean;
import com.ellaza.bzfj.app.util.ScreenUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.List;

public class OGrildAdapter extends BaseAdapter{
    private Context mContext;
    private List<SellerItemBean> mData;
    private int w;
    private int padding;
    private DisplayImageOptions options;
    
    public OGrildAdapter(Context context,List<SellerItemBean> mdata){
    	this.mContext = context;
    	this.mData = mdata;
    	int with = ScreenUtil.getScreenWidth(mContext);
    	// A third of the screen width after a small gap. For example, 1080 pixels with
    	// getPixel(mContext, 4) giving 12 yields 356.
    	w = (with-ScreenUtil.getPixel(mContext, 4)) /3;
    	padding  = ScreenUtil.getPixel(mContext, 8);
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
		
		// pad the count up to a full row of three
		int n = 3-(mData.size() %3);
		
		// 4 items give 4 % 3 = 1, so n is 2 and the count is 6. 9 items give n of 3, so the count
		// stays 9. 0 items also give a count of 0.
		return n==3?mData.size():mData.size()+n;
    }

	@Override
    public Object getItem(int position) {
	    
	    // Backed only for positions below mData.size(); filler positions have no item.
	    return mData.get(position);
    }

	@Override
    public long getItemId(int position) {
	    return position;
    }

	@Override
    public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A cell emptied as filler has no child views and no usable holder, so it is rebuilt. The
		// cast relies on the layout's root being a LinearLayout.
		if(convertView==null || ((LinearLayout)convertView).getChildCount()==0){
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.view_home_seller_item, null);
			holder.item_icon = (ImageView) convertView.findViewById(R.id.item_icon);
			holder.item_sname = (TextView) convertView.findViewById(R.id.item_sname);
			holder.item_price = (TextView) convertView.findViewById(R.id.item_price);
			holder.item_add = (ImageView) convertView.findViewById(R.id.item_add);
			// The cell is w by w*100/70, for example 356 x 508. The square icon is w less
			// getPixel(mContext, 20).
			final AbsListView.LayoutParams params = new AbsListView.LayoutParams(w, w*100/70);
			convertView.setLayoutParams(params);
			convertView.setPadding(padding, padding, padding, padding);
			convertView.setBackgroundResource(android.R.color.white);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(w - ScreenUtil.getPixel(mContext, 20), w - ScreenUtil.getPixel(mContext, 20));
			holder.item_icon.setLayoutParams(lp);
			holder.item_icon.setScaleType(ImageView.ScaleType.CENTER_CROP);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		// Positions at or beyond mData.size() are fillers; removing all children leaves a blank
		// white cell of the same size.
		if(position<mData.size()){
			final SellerItemBean bean = mData.get(position);
			ImageLoader.getInstance().displayImage(bean.getImg(), holder.item_icon, options);
			holder.item_sname.setText(bean.getTitle());
			holder.item_price.setText("￥"+bean.getPrice());
			
			holder.item_icon.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(listener!=null){
						listener.onItem(bean);
					}
					
				}
			});
			// A final reference so the add-button listener hands back this cell's ImageView.
			final ViewHolder itemHolder = holder;
			holder.item_add.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(listener!=null){
						listener.onAdd(bean,itemHolder.item_add);
					}
				}
			});
		}else{
			((LinearLayout)convertView).removeAllViews();
		}
	    return convertView;
    }

     public void setOnOGrileListener(OnGrileListener listener) {
		this.listener = listener;
	}
	/**
	 * Public and null until setOnOGrileListener is called; each click checks it first.
	 */
	public OnGrileListener listener;
    public interface OnGrileListener{
    	 public void onItem(SellerItemBean bean);
    	 public void onAdd(SellerItemBean bean,ImageView fView);
    }
    
      /**
   	  *    视图类
   	  */
   	class ViewHolder{
   		ImageView item_icon;
   		TextView item_sname;
   		TextView item_price;
   		ImageView item_add;
   	}

}
