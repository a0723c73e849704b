/*
 * Extends TextSwitcher, which holds two TextViews created by makeView. next() installs the upward
 * slide pair, so the following setText moves the old text up out of view while the new text rises
 * from below.
 */
package com.ellaza.bzfj.app.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

/**
 * 向上滚动切换的文字（首页新闻）：先调用next()，再setText()即以向上滚动的动画换成新文字
 */
public class AutoTextView extends TextSwitcher implements ViewSwitcher.ViewFactory {

	private static final long ANIM_DURATION = 500;

	private Animation mInUp;
	private Animation mOutUp;

	public AutoTextView(Context context) {
		this(context, null);
	}

	public AutoTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setFactory(this);
		// Offsets are fractions of the view's own height: the incoming text moves from one height
		// below (1.0) to its place (0.0), and the outgoing text moves from its place to one height
		// above (-1.0).
		mInUp = createAnim(1.0f, 0.0f);
		mOutUp = createAnim(0.0f, -1.0f);
	}

	private Animation createAnim(float fromY, float toY) {
		Animation anim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
				Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
		anim.setDuration(ANIM_DURATION);
		// Fill-after holds each view at its end position instead of letting it jump back when the
		// animation stops.
		anim.setFillAfter(true);
		return anim;
	}

	@Override
	public View makeView() {
		TextView t = new TextView(getContext());
		t.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
		// Without an explicit unit, setTextSize uses sp.
		t.setTextSize(14);
		t.setTextColor(0xFF333333);
		t.setSingleLine(true);
		t.setEllipsize(TextUtils.TruncateAt.END);
		t.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT));
		return t;
	}

	/**
	 * 下一次setText向上滚动切换
	 */
	public void next() {
		// Identity checks skip setting an animation that is already installed.
		if (getInAnimation() != mInUp) {
			setInAnimation(mInUp);
		}
		if (getOutAnimation() != mOutUp) {
			setOutAnimation(mOutUp);
		}
	}
}
