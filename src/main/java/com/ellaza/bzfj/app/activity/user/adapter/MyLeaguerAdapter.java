/*
 * Shows the user's referred members from LeaguerBean items in view_leaguer_item rows. Each row
 * shows a nickname, the referring parent, registration and spending points, the total reward and a
 * rounded avatar. Views are looked up once per inflated row and reused through the ViewHolder tag.
 */
package com.ellaza.bzfj.app.activity.user.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ellaza.bzfj.app.R;
import com.ellaza.bzfj.app.bean.LeaguerBean;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.List;

public class MyLeaguerAdapter extends BaseAdapter {
	private Context mContext;
	private List<LeaguerBean> mData;
	/**
	 * 配置图片显示属性
	 */
	private DisplayImageOptions options;

	public MyLeaguerAdapter(Context context, List<LeaguerBean> list) {
		this.mContext = context;
		this.mData = list;
		// head_icon is shown while loading, for an empty URI and on failure, so every row always
		// has an avatar. RoundedBitmapDisplayer rounds the corners with a 200 px radius and no
		// margin.
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.head_icon)
				.showImageOnLoading(R.drawable.head_icon)
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true)
				.showImageOnFail(R.drawable.head_icon)
				.cacheOnDisk(true)
				.displayer(new RoundedBitmapDisplayer(200, 0)).build();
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
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.view_leaguer_item, null);
			vh = new ViewHolder();
			vh.img = (ImageView) convertView.findViewById(R.id.Image_leaguer);
			vh.nickyTxt = (TextView) convertView.findViewById(R.id.Nicky_leaguer);
			vh.baseTxt = (TextView) convertView.findViewById(R.id.Base_leaguer);
			vh.regTxt = (TextView) convertView.findViewById(R.id.Dt2_leaguer);
			vh.cashTxt = (TextView) convertView.findViewById(R.id.Dt_leaguer);
			vh.totalTxt = (TextView) convertView.findViewById(R.id.Reward_leaguer);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}

		LeaguerBean bean = mData.get(position);
		// A null entry skips binding, so the row's views keep whatever they showed at their last
		// bind.
		if (bean != null) {

			vh.nickyTxt.setText("昵称：" + bean.getUserName());
			vh.baseTxt.setText("推荐上级：" + bean.getParentName());
			vh.regTxt.setText("注册：" + bean.getRegPoints());
			vh.cashTxt.setText("消费：" + bean.getCashPoints());
			// The total view shows getTPoints with no label prefix, unlike the three text fields
			// above it.
			vh.totalTxt.setText(bean.getTPoints());
			ImageLoader.getInstance().displayImage(bean.getLogo(), vh.img,
					options);
		}
		return convertView;
	}

	class ViewHolder {

		ImageView img;
		TextView nickyTxt;
		TextView baseTxt;
		TextView dtTxt;
		TextView regTxt;
		TextView cashTxt;
		TextView totalTxt;
	}
}
