/*
 * Lets a grid sit inside a scrolling parent by measuring it at its full content height, so it
 * shows every row at once instead of scrolling inside its own bounds.
 */
package com.ellaza.bzfj.app.widget.noscrollgridview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 不滚动的GridView：按全部内容的高度测量，用于ScrollView或列表的一行中
 */
public class NoScrollGridView extends GridView {

	public NoScrollGridView(Context context) {
		super(context);
	}

	public NoScrollGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public NoScrollGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// 高度给到最大，使所有项都展开
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		// Shifting right by 2 keeps the size within the 30 bits that MeasureSpec reserves for
		// size; the top two bits hold the mode.
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
