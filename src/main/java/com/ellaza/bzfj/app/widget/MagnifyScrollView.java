/*
 * ScrollView whose header image stretches when the content is pulled down at the top and springs
 * back on release. initScro must run before any touch, since it stores the header and screen
 * metrics and sets the header to screen width at a 16:9 height. onTouch grows the header from the
 * pull distance and consumes moves while stretching; ACTION_UP starts replyImage, which animates
 * back to the base size.
 */
package com.ellaza.bzfj.app.widget;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

/**
 * 支持放大头部图片效果的ScrollView
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
@SuppressLint("ClickableViewAccessibility")
public class MagnifyScrollView extends ScrollView implements View.OnTouchListener {

	private Boolean mScaling = false;
	private float mFirstPosition = 0;
	private View mHeaderImg;
	private DisplayMetrics metric;

	public MagnifyScrollView(Context context) {
		super(context);
		setOnTouchListener(this);
	}

	public MagnifyScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnTouchListener(this);
	}

	public void initScro(Activity mActivity, View headerImg) {
		mHeaderImg = headerImg;
		metric = new DisplayMetrics();
		mActivity.getWindowManager().getDefaultDisplay().getMetrics(metric);
		ViewGroup.LayoutParams lp = mHeaderImg.getLayoutParams();
		lp.width = metric.widthPixels;
		// Height is 9/16 of the width in integer pixels: 1080 wide gives 607.
		lp.height = metric.widthPixels * 9 / 16;
		headerImg.setLayoutParams(lp);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		ViewGroup.LayoutParams lp = mHeaderImg.getLayoutParams();
		switch (event.getAction()) {

		case MotionEvent.ACTION_UP:
			mScaling = false;
			replyImage();
			break;
		case MotionEvent.ACTION_MOVE:
			// The anchor y is taken only while scrolled to the top; the first move there gives
			// distance 0 and already sets mScaling, so later moves measure from that anchor.
			if (!mScaling) {
				if (getScrollY() == 0) {
					mFirstPosition = event.getY();
				} else {
					break;
				}
			}

			// Pull is damped to 60%: a 100 px drag gives 60, making a 1080 header 1140 wide and
			// 641 high.
			int distance = (int) ((event.getY() - mFirstPosition) * 0.6);

			if (distance < 0) {
				break;
			}
			mScaling = true;
			lp.width = metric.widthPixels + distance;
			lp.height = (metric.widthPixels + distance) * 9 / 16;
			mHeaderImg.setLayoutParams(lp);
			break;
		}
		// Returning true while stretching keeps the ScrollView from scrolling; ACTION_UP returns
		// false so the ScrollView still sees it.
		return mScaling;
	}

	private void replyImage() {
		final ViewGroup.LayoutParams lp = mHeaderImg.getLayoutParams();
		final float w = mHeaderImg.getLayoutParams().width;
		final float h = mHeaderImg.getLayoutParams().height;
		final float newW = metric.widthPixels;
		final float newH = metric.widthPixels * 9 / 16;
		ValueAnimator anim = ObjectAnimator.ofFloat(0.0f, 1.0f).setDuration(200);
		anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				float cVal = (Float) animation.getAnimatedValue();
				// Linear blend from the released size to the base: from 1140 to 1080, halfway
				// gives 1110.
				lp.width = (int) (w - (w - newW) * cVal);
				lp.height = (int) (h - (h - newH) * cVal);
				mHeaderImg.setLayoutParams(lp);
			}
		});
		anim.start();
	}
}
