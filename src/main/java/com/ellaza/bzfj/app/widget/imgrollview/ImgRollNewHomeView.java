/*
 * Uses the base carousel's behaviour with a different layout. The base constructor calls
 * getLayoutId, so this override runs before this class is fully built and must not rely on its own
 * fields; returning a constant is fine.
 */
package com.ellaza.bzfj.app.widget.imgrollview;

import android.content.Context;
import android.util.AttributeSet;

import com.ellaza.bzfj.app.R;

/**
 * 首页顶部的图片轮播，圆点居中
 */
public class ImgRollNewHomeView extends ImgRollView {

	public ImgRollNewHomeView(Context context) {
		super(context);
	}

	public ImgRollNewHomeView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ImgRollNewHomeView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.imgroll_new_home_view;
	}
}
