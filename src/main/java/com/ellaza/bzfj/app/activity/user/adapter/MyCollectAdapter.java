/*
 * Shows the user's collected items in one list that switches between sellers and products. The
 * type field picks the source: 1 reads sList and any other value reads pList, for the count, for
 * getItem and for row binding alike. Both kinds share the view_user_collect layout and one
 * ViewHolder, so each branch of getView sets the visibility of the price, line, star and label
 * views itself to undo what the other kind left in a recycled row. Images load through the shared
 * ImageLoader with options built once in the constructor.
 */
package com.ellaza.bzfj.app.activity.user.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StrikethroughSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ellaza.bzfj.app.R;
import com.ellaza.bzfj.app.bean.CollectProductBean;
import com.ellaza.bzfj.app.bean.CollectSellerBean;
import com.ellaza.bzfj.app.util.DistanceUtil;
import com.ellaza.bzfj.app.util.ScreenUtil;
import com.ellaza.bzfj.app.widget.GradeView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.List;

public class MyCollectAdapter extends BaseAdapter {

	private Context mContext;
	private List<CollectSellerBean> sList;
	private List<CollectProductBean> pList;
	/**
	 * 1 selects the seller list; any other value selects the product list.
	 */
	private int type;
	/**
	 * 配置图片显示属性
	 */
	private DisplayImageOptions options;

	/**
	 * 构造器 接收传来的参数
	 * 
	 * @param mContext
	 *            上下文
	 * @param slist
	 *            商家集合
	 * @param plist
	 *            商品集合
	 * @param type
	 *            类型（1为商家）
	 */
	public MyCollectAdapter(Context mContext, List<CollectSellerBean> slist,
			List<CollectProductBean> plist, int type) {
		this.mContext = mContext;
		this.sList = slist;
		this.pList = plist;
		this.type = type;
		// Options shared by every row: a placeholder while loading or for an empty URI, exact
		// scaling, RGB_565 bitmaps, memory and disk caching, and a 300 ms fade-in.
		this.options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.image_loading)
				.showImageOnLoading(R.drawable.image_loading)
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true)
				.cacheOnDisk(true)
				.displayer(new FadeInBitmapDisplayer(300, true, false, false))
				.build();
	}

	/**
	 * Switches the source list without touching the lists themselves; as with any BaseAdapter, the
	 * ListView redraws only after the caller invokes notifyDataSetChanged.
	 */
	public void changeType(int stype) {
		this.type = stype;
	}

	@Override
	public int getCount() {
		return type == 1 ? sList.size() : pList.size();
	}

	@Override
	public Object getItem(int position) {
		return type == 1 ? sList.get(position) : pList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.view_user_collect, null);
			viewHolder.img_logo = (ImageView) convertView
					.findViewById(R.id.img_logo);// 图标
			// The logo width is two sixths of the screen width minus a 30-unit margin from
			// ScreenUtil.getPixel, and the height keeps an 8:5 ratio. For example, a 1080 px
			// screen with a 90 px margin gives (990 / 6) * 2 = 330 wide and 330 * 5 / 8 = 206 high
			// after integer division. This runs only on inflate, so recycled rows keep the size.
			int w = (ScreenUtil.getScreenWidth(mContext) - ScreenUtil
					.getPixel(mContext, 30)) / 6 * 2;
			int h = w * 5 / 8;
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(w, h);
			viewHolder.img_logo.setLayoutParams(lp);
			viewHolder.Container_item = (LinearLayout) convertView
					.findViewById(R.id.Container_item);
			viewHolder.TextView_item_name = (TextView) convertView
					.findViewById(R.id.TextView_item_name);// 名称
			viewHolder.TextView_item_location = (TextView) convertView
					.findViewById(R.id.TextView_item_location);// 位置
			viewHolder.TextView_item_context = (TextView) convertView
					.findViewById(R.id.TextView_item_context);// 评论
			viewHolder.TextView_item_money = (TextView) convertView
					.findViewById(R.id.TextView_item_money);// 价格
			viewHolder.TextView_item_line = (TextView) convertView
					.findViewById(R.id.TextView_item_line);
			viewHolder.TextView_item_score = (TextView) convertView
					.findViewById(R.id.TextView_item_score);// 评分
			viewHolder.TextView_item_lable = (TextView) convertView
					.findViewById(R.id.TextView_item_lable);// 标签
			viewHolder.GradeView_item_star = (GradeView) convertView
					.findViewById(R.id.GradeView_item_star);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		if (type == 1) {
			CollectSellerBean bean = sList.get(position);
			// The label background depends on the seller's type: 1 uses textview_type_3, 2 uses
			// textview_type_2, and any other value uses textview_type_1. The label text is the
			// same in all three cases.
			if (bean.getType() == 1) {
				viewHolder.TextView_item_lable
						.setBackgroundResource(R.drawable.textview_type_3);
				viewHolder.TextView_item_lable.setText(bean.getLable());
			} else if (bean.getType() == 2) {
				viewHolder.TextView_item_lable
						.setBackgroundResource(R.drawable.textview_type_2);
				viewHolder.TextView_item_lable.setText(bean.getLable());
			} else {
				viewHolder.TextView_item_lable
						.setBackgroundResource(R.drawable.textview_type_1);
				viewHolder.TextView_item_lable.setText(bean.getLable());
			}
			ImageLoader.getInstance().displayImage(bean.getLogo(),
					viewHolder.img_logo, options);// 加载图片
			viewHolder.TextView_item_name.setText(bean.getSname());// 名称
			viewHolder.TextView_item_context.setText(bean.getRemarks());// 评论
			viewHolder.TextView_item_money.setVisibility(View.GONE);// 价格
			viewHolder.TextView_item_line.setVisibility(View.GONE);
			viewHolder.GradeView_item_star.setVisibility(View.VISIBLE);
			viewHolder.TextView_item_lable.setVisibility(View.VISIBLE);
			// For sellers the score view shows the star rating followed by 分; for products the
			// same view holds the struck-through old price.
			viewHolder.TextView_item_score.setText(bean.getEvalStar() + "分");
			// The distance text is computed by DistanceUtil from the bean's coordinate string on
			// every bind.
			viewHolder.TextView_item_location.setText(DistanceUtil.getInstance(
					bean.getLongAlt(), mContext).getDistance());
		} else {
			CollectProductBean bean = pList.get(position);
			// Any exception while binding a product row is logged, and the fields after the
			// failing step keep the values from the row's previous use.
			try {
				ImageLoader.getInstance().displayImage(bean.getImg(),
						viewHolder.img_logo, options);// 加载图片
				viewHolder.TextView_item_name.setText(bean.getTitle());// 名称
				viewHolder.TextView_item_context.setText(bean.getContent());
				viewHolder.GradeView_item_star.setVisibility(View.GONE);
				viewHolder.TextView_item_lable.setVisibility(View.GONE);
				viewHolder.TextView_item_line.setVisibility(View.VISIBLE);
				viewHolder.TextView_item_money.setVisibility(View.VISIBLE);
				viewHolder.TextView_item_money.setText("￥" + bean.getPrice());// 价格
				// 原价加删除线
				String pri = bean.getOldPrice();
				SpannableString sp = new SpannableString(pri);
				// The strikethrough covers the whole old-price string, from index 0 to its length.
				sp.setSpan(new StrikethroughSpan(), 0, pri.length(),
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				viewHolder.TextView_item_score.setText(sp);

				viewHolder.TextView_item_location.setText(DistanceUtil
						.getInstance(bean.getLongAlt(), mContext).getDistance());
			} catch (Exception e) {

				Log.e("tag", "我的收藏 ：　　－－　" + e.toString());
			}
		}
		return convertView;
	}

	private class ViewHolder {
		ImageView img_logo;
		TextView TextView_item_name;
		GradeView GradeView_item_star;
		TextView TextView_item_location;
		TextView TextView_item_money;
		TextView TextView_item_context;
		TextView TextView_item_lable;
		TextView TextView_item_score;
		TextView TextView_item_line;
		LinearLayout Container_item;
	}
}
