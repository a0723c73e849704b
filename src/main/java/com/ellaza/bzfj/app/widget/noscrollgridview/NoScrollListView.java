/*
 * Lets a list sit inside a scrolling parent by measuring it at its full content height, so every
 * item is laid out and the list never scrolls internally.
 */
package com.ellaza.bzfj.app.widget.noscrollgridview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 不滚动的ListView：按全部内容的高度测量，用于ScrollView或列表的一行中
 */
public class NoScrollListView extends ListView {

	public NoScrollListView(Context context) {
		super(context);
	}

	public NoScrollListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public NoScrollListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// 高度给到最大，使所有项都展开
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		// The AT_MOST limit of Integer.MAX_VALUE >> 2 is the largest size that fits the 30-bit
		// size field of a MeasureSpec.
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
