/*
 * Lists the user's gift card orders from MyGiftCardBean items in view_user_giftcard_rechange rows:
 * image, order number, title, quantity, total price and a styled status badge. The badge comes
 * from AppConfig.getEcomState(), a table indexed by status. Each bind reads one row of that table
 * for the stroke width, the two strings handed to DrawableUtil.createShape, the text colour and
 * the label, so status values and table rows must stay in step. Views are looked up once per
 * inflated row and reused through the ViewHolder tag.
 */
package com.ellaza.bzfj.app.activity.user.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ellaza.bzfj.app.R;
import com.ellaza.bzfj.app.bean.MyGiftCardBean;
import com.ellaza.bzfj.app.constants.AppConfig;
import com.ellaza.bzfj.app.util.DrawableUtil;
import com.ellaza.bzfj.app.util.ScreenUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.List;

/**
 * 自定义列表适配器
 */
public class MyGiftCardAdapter extends BaseAdapter {

	/**
	 * 上下文
	 */
	private Context mContext;
	/**
	 * 数据
	 */
	private List<MyGiftCardBean> list;

	/**
	 * 配置图片显示属性
	 */
	private DisplayImageOptions options;

	/**
	 * 构造器 接收传来的参数
	 * 
	 * @param mContext
	 *            上下文
	 * @param list
	 *            集合
	 */
	public MyGiftCardAdapter(Context mContext, List<MyGiftCardBean> list) {
		this.mContext = mContext;
		this.list = list;
		// The same placeholder image serves for loading, for an empty URI and for failed loads.
		// Images are scaled exactly, decoded as RGB_565, cached in memory and on disk, and faded
		// in over 300 ms.
		this.options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.image_loading)
				.showImageOnLoading(R.drawable.image_loading)
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true)
				.showImageOnFail(R.drawable.image_loading).cacheOnDisk(true)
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
		return position;
	}

	@SuppressWarnings("deprecation")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.view_user_giftcard_rechange, null);
			viewHolder.TextView_item_time = (TextView) convertView
					.findViewById(R.id.TextView_item_time);
			viewHolder.TextView_item_state = (TextView) convertView
					.findViewById(R.id.TextView_item_state);
			viewHolder.ImageView_item_img = (ImageView) convertView
					.findViewById(R.id.ImageView_item_img);
			viewHolder.TextView_item_cname = (TextView) convertView
					.findViewById(R.id.TextView_item_cname);
			viewHolder.TextView_item_number = (TextView) convertView
					.findViewById(R.id.TextView_item_number);
			viewHolder.TextView_item_price = (TextView) convertView
					.findViewById(R.id.TextView_item_price);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		MyGiftCardBean bean = list.get(position);

		ImageLoader.getInstance().displayImage(bean.getImg(),
				viewHolder.ImageView_item_img, options);// 加载图片
		viewHolder.TextView_item_time.setText(bean.getOrderNum());// 单号
		viewHolder.TextView_item_cname.setText(bean.getTitle());// 名称
		viewHolder.TextView_item_number.setText("数量：" + bean.getNum());// 数量
		viewHolder.TextView_item_price.setText("￥" + bean.getTotalPrice());// 价格

		// Status is 1-based while the table is 0-based: status 1 reads row 0 and status 3 reads
		// row 2. A status of 0, or one past the table's last row, throws an index exception.
		int index = (bean.getStatus()) - 1;
		String state = String.valueOf(AppConfig.getEcomState()[index][4]);
		// Column 0 must hold a whole number that Integer.parseInt accepts; ScreenUtil.getPixel
		// converts it into the badge's border width.
		int strokeWidth = ScreenUtil.getPixel(mContext, Integer.parseInt(String
				.valueOf(AppConfig.getEcomState()[index][0])));
		int radius = ScreenUtil.getPixel(mContext, 5);
		// Columns 2 and 1 are passed in that order after the stroke width, and the corner radius
		// is getPixel of 5.
		Drawable drawable = DrawableUtil.createShape(strokeWidth, String
				.valueOf(AppConfig.getEcomState()[index][2]), String
				.valueOf(AppConfig.getEcomState()[index][1]), radius);
		viewHolder.TextView_item_state.setText(state);// 状态
		// setBackgroundDrawable is deprecated, which is why getView carries the deprecation
		// suppression.
		viewHolder.TextView_item_state.setBackgroundDrawable(drawable);
		// Column 3 must be a colour string that Color.parseColor accepts, such as #RRGGBB, or
		// parsing throws.
		viewHolder.TextView_item_state.setTextColor(Color.parseColor(String
				.valueOf(AppConfig.getEcomState()[index][3])));
		return convertView;
	}

	private class ViewHolder {
		TextView TextView_item_time;
		TextView TextView_item_state;
		ImageView ImageView_item_img;
		TextView TextView_item_cname;
		TextView TextView_item_number;
		TextView TextView_item_price;

	}
}
