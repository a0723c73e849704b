/*
 * Pages a ViewPager through a caller-supplied list of ready-made views, adding each to the pager
 * when it is shown and removing it when the pager releases it.
 */
package com.ellaza.bzfj.app.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * @Description:引导页适配器，每页是调用方建好的一个 View
 */
public class SildAdapter extends PagerAdapter {

	private List<View> mData;

	public SildAdapter(List<View> mData) {
		this.mData = mData;
	}

	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// The page view itself is returned as the page key, which is why isViewFromObject compares
		// by identity.
		View v = mData.get(position);
		container.addView(v);
		return v;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
