/*
 * Shows a fixed list of prebuilt NoScrollGridView pages in a pager. Each page view also serves as
 * its own key object, so isViewFromObject is a plain identity check.
 */
package com.ellaza.bzfj.app.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.ellaza.bzfj.app.widget.noscrollgridview.NoScrollGridView;

import java.util.List;

/**
 * 首页分类翻页：每一页是一个分类表格（NoScrollGridView）
 */
public class CateViewPagerAdapter extends PagerAdapter {
	private Context mContext;
	private List<NoScrollGridView> mPages;

	public CateViewPagerAdapter(Context context, List<NoScrollGridView> pages) {
		this.mContext = context;
		this.mPages = pages;
	}

	@Override
	public int getCount() {
		return mPages.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View page = mPages.get(position);
		// The same view instance is added every time. A view can have only one parent, so
		// destroyItem must remove it before the page can be instantiated again.
		container.addView(page);
		return page;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
