/*
 * Shows activity banners in a list, each row as wide as the screen and 2/7 of that width tall.
 * Rows are not recycled through convertView; instead they are cached in a map keyed by the bean's
 * type, created on first use and reused after that. Type 7 gets an inflated layout with an image
 * and a countdown TimerTextView, and every other type is a bare ImageView stretched with FIT_XY. A
 * tap on any row sends its ActBean to the onSkillListener if one is set.
 */
package com.ellaza.bzfj.app.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.ellaza.bzfj.app.R;
import com.ellaza.bzfj.app.bean.ActBean;
import com.ellaza.bzfj.app.util.ScreenUtil;
import com.ellaza.bzfj.app.widget.TimerTextView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SkillAdapter extends BaseAdapter {

	private List<ActBean> mData;

	private Context mContext;

	private onSkillListener listener;

	private DisplayImageOptions options;

	/**
	 * Holds one view per type value, so two beans of the same type are bound to the same view
	 * object.
	 */
	@SuppressLint("UseSparseArrays")
	private Map<Integer, View> map = new HashMap<Integer, View>();

	private int w;

	public SkillAdapter(List<ActBean> data, Context context) {
		mData = data;
		mContext = context;
		w = ScreenUtil.getScreenWidth(context);
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.image_loading)
				.showImageOnLoading(R.drawable.image_loading)
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true)
				.cacheOnDisk(true)
				.displayer(new FadeInBitmapDisplayer(300, true, false, false))
				.build();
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
		final ActBean actBean = mData.get(position);
		if (actBean.getType() == 7) {
			if (!map.containsKey(7)) {
				View view = LayoutInflater.from(mContext).inflate(
						R.layout.view_home_seckill, null);
				// Height is w * 2 / 7 in whole pixels, so a 1080-pixel screen gives 308.
				AbsListView.LayoutParams lp = new AbsListView.LayoutParams(w,
						w * 2 / 7);
				view.setLayoutParams(lp);
				map.put(7, view);
			}
			convertView = map.get(7);

			ImageView ImgIcon = (ImageView) convertView
					.findViewById(R.id.ImgIcon);
			TimerTextView TimerTxt = (TimerTextView) convertView
					.findViewById(R.id.downtimeTxt);

			ImageLoader.getInstance().displayImage(actBean.getImg(), ImgIcon,
					options);

			// The cached timer survives rebinding, so it is seeded with getTiming() and started
			// only while it is not already running; otherwise each rebind would restart the
			// countdown.
			if (!TimerTxt.isRunning()) {
				TimerTxt.setSecond(actBean.getTiming());
				TimerTxt.start();
			}

		} else {
			if (!map.containsKey(actBean.getType())) {
				AbsListView.LayoutParams lp = new AbsListView.LayoutParams(w,
						w * 2 / 7);

				ImageView ImgIcon = new ImageView(mContext);
				ImgIcon.setLayoutParams(lp);
				ImgIcon.setScaleType(ImageView.ScaleType.FIT_XY);

				map.put(actBean.getType(), ImgIcon);
			}
			convertView = map.get(actBean.getType());

			ImageLoader.getInstance().displayImage(actBean.getImg(),
					(ImageView) convertView, options);

		}
		if (convertView == null) {
			convertView = new View(mContext);
		}

		// The listener is replaced on every bind, so a shared cached view reports the bean it was
		// last bound to.
		convertView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (listener != null) {
					listener.onInCar(actBean);
				}
			}
		});

		return convertView;
	}

	public interface onSkillListener {
		void onInCar(ActBean actBean);
	}

	public void setOnSkillListener(onSkillListener listener) {
		this.listener = listener;
	}

}
