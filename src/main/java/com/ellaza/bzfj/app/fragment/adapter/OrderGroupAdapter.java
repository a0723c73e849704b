/*
 * Binds a list of BuyOrderListBean orders to rows of the view_order_igroup layout, loading each
 * order's image through the shared Universal Image Loader and filling in name, total, creation
 * time and order number. The status label is styled from the table returned by
 * AppConfig.getOrderGroupState(), indexed by the order's status minus one, so status 1 uses the
 * first entry. Rows are recycled through a ViewHolder stored as the row's tag, so view lookups and
 * image sizing happen only when a row is first inflated.
 */
package com.ellaza.bzfj.app.fragment.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ellaza.bzfj.app.R;
import com.ellaza.bzfj.app.bean.BuyOrderListBean;
import com.ellaza.bzfj.app.constants.AppConfig;
import com.ellaza.bzfj.app.util.DrawableUtil;
import com.ellaza.bzfj.app.util.ScreenUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.List;

public class OrderGroupAdapter extends BaseAdapter {
	private List<BuyOrderListBean> list;
	private Context mContext;
	private DisplayImageOptions options;
	public OrderGroupAdapter(Context context,List<BuyOrderListBean> list){
		mContext=context;
		this.list=list;
		// Every row shares these options: the loading placeholder is also used for an empty URI,
		// images are scaled exactly and decoded as RGB_565, cached in memory and on disk, and
		// faded in over 300 ms.
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.image_loading)
				.showImageOnLoading(R.drawable.image_loading).imageScaleType(ImageScaleType.EXACTLY).bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true).cacheOnDisk(true)
				.displayer(new FadeInBitmapDisplayer(300, true, false, false))
				.build();
	}
	@Override
	public int getCount() {
		
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Returns the list index, so a click handler can use the id to index the same list.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.view_order_igroup, null);
			viewHolder.img_logo = (ImageView) convertView.findViewById(R.id.img_logo);
			// The width is two sixths of what remains after subtracting
			// ScreenUtil.getPixel(mContext, 30), using integer division. For a 1080 px screen
			// where that value is 90, (1080 - 90) / 6 * 2 = 330, and the height is 330 * 5 / 8 =
			// 206.
			int w = (ScreenUtil.getScreenWidth(mContext) - ScreenUtil.getPixel(mContext, 30)) / 6 * 2;
			int h=w*5/8;
			LinearLayout.LayoutParams	lp = new LinearLayout.LayoutParams(w, h);
			viewHolder.img_logo.setLayoutParams(lp);
			viewHolder.TextView_item_name = (TextView) convertView.findViewById(R.id.TextView_item_name);
			viewHolder.TextView_item_stutas = (TextView) convertView.findViewById(R.id.TextView_item_stutas);
			viewHolder.TextView_item_price = (TextView) convertView.findViewById(R.id.TextView_item_price);
			viewHolder.TextView_item_time = (TextView) convertView.findViewById(R.id.TextView_item_time);
			viewHolder.TextView_item_orderid = (TextView) convertView.findViewById(R.id.TextView_item_orderid);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		
		BuyOrderListBean bean=list.get(position);
		ImageLoader.getInstance().displayImage(bean.getImg(),viewHolder.img_logo,options);
		viewHolder.TextView_item_name.setText(bean.getTitle());
		viewHolder.TextView_item_price.setText("总金额：￥"+bean.getTotalPrice());
		
		viewHolder.TextView_item_time.setText("下单时间："+bean.getCreateDate());
		viewHolder.TextView_item_orderid.setText("订单号："+bean.getOrderNum());
		// Status is 1-based; subtracting one turns it into a table index, so status 3 reads entry
		// 2.
		int status=bean.getStatus();
		status--;
		// A status past the end of the table hides the label, and so does an entry with no
		// elements.
		if(status>AppConfig.getOrderGroupState().length-1){
			viewHolder.TextView_item_stutas.setVisibility(View.GONE);
		}else{
			if(AppConfig.getOrderGroupState()[status].length<=0){
				viewHolder.TextView_item_stutas.setVisibility(View.GONE);
			}else{
				// By position, an entry holds the stroke width for ScreenUtil.getPixel at 0,
				// border color at 1, fill color at 2, text color at 3 and label at 4. The colors
				// must be strings that Color.parseColor accepts.
				String state=String.valueOf((AppConfig.getOrderGroupState()[status])[4]);
				int strokeWidth=ScreenUtil.getPixel(mContext,Integer.parseInt(String.valueOf((AppConfig.getOrderGroupState()[status])[0])));
				int radius=ScreenUtil.getPixel(mContext,5);
				String colorNorm=String.valueOf((AppConfig.getOrderGroupState()[status])[2]);
				String colorBorder=String.valueOf((AppConfig.getOrderGroupState()[status])[1]);
				String textColor=String.valueOf((AppConfig.getOrderGroupState()[status])[3]);
				Drawable drawable=DrawableUtil.createShape(strokeWidth,colorNorm,colorBorder,radius);
				viewHolder.TextView_item_stutas.setText(state);
				viewHolder.TextView_item_stutas.setBackgroundDrawable(drawable);
				viewHolder.TextView_item_stutas.setTextColor(Color.parseColor(textColor));
				// Visibility is set explicitly because a recycled row may have had its label
				// hidden by an earlier order.
				viewHolder.TextView_item_stutas.setVisibility(View.VISIBLE);
			}	
		}
		return convertView;
	}
	private class ViewHolder {
		ImageView img_logo;
		TextView TextView_item_name;
		TextView TextView_item_orderid;
		TextView TextView_item_price;
		TextView TextView_item_stutas;
		TextView TextView_item_time;
	}
}
