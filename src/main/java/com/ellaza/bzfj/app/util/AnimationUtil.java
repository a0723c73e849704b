/*
 * Groups static view-animation helpers: an instant show/hide of an empty-data view, an alpha fade
 * that sets visibility at the right moment, a rotation shake that is started and then returned to
 * the caller, and an add-to-cart flight. The flight adds a full-window FrameLayout to the decor
 * view and places the moving view at the start view's centre through margins. It then animates
 * that view with separate horizontal and vertical translations and removes the layer one frame
 * after the animation ends. No method keeps state between calls.
 */
package com.ellaza.bzfj.app.util;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.CycleInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;

/**
 * 动画相关帮助类
 */
public class AnimationUtil {

	/**
	 * Fade length in milliseconds, used by toggleView for both fade-in and fade-out.
	 */
	private static final long FADE_DURATION = 300;

	/**
	 * 位移动画的方向：lEFT 表示落点（购物车）在起点的左侧
	 */
	public enum DisplacementDirection {
		lEFT
	}

	/**
	 * 显示或隐藏空数据提示
	 */
	public static void toggleEmptyView(View emptyView, boolean isShow) {
		emptyView.setVisibility(isShow ? View.VISIBLE : View.GONE);
	}

	/**
	 * 淡入显示或淡出隐藏
	 */
	public static void toggleView(final View view, final boolean isShow) {
		// Stops any animation already running on the view so the new fade starts from a known
		// state instead of overlapping an earlier one.
		view.clearAnimation();
		AlphaAnimation animation = isShow ? new AlphaAnimation(0f, 1f)
				: new AlphaAnimation(1f, 0f);
		animation.setDuration(FADE_DURATION);
		if (isShow) {
			// The view is made visible before the fade-in starts; otherwise the alpha animation
			// would run on a view that is not drawn.
			view.setVisibility(View.VISIBLE);
		} else {
			animation.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					// Hiding waits for the end of the fade-out, because setting GONE earlier would
					// cut the fade off.
					view.setVisibility(View.GONE);
				}
			});
		}
		view.startAnimation(animation);
	}

	/**
	 * 摇一摇时图标左右摆动，动画已开始，返回的动画可设置监听
	 */
	public static Animation ShakeView(View view) {
		// Swings between -20 and +20 degrees around the view's own centre (0.5 of its width and
		// height).
		RotateAnimation animation = new RotateAnimation(-20f, 20f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		animation.setDuration(1000);
		// CycleInterpolator(3) makes the swing go back and forth three times within the 1000 ms.
		animation.setInterpolator(new CycleInterpolator(3));
		view.startAnimation(animation);
		return animation;
	}

	/**
	 * 加入购物车动画：trackView 从 startView 处沿抛物线落到 endView 处，结束后移除
	 * 
	 * @param activity
	 * @param startView
	 *            起点（点击的图片或按钮）
	 * @param endView
	 *            终点（购物车图标）
	 * @param trackView
	 *            移动的小图（如红点）
	 * @param duration
	 *            时长（毫秒）
	 * @param direction
	 *            方向
	 */
	public static void setDisplacementAnim(Activity activity, View startView,
			View endView, View trackView, int duration,
			DisplacementDirection direction) {
		final ViewGroup decorView = (ViewGroup) activity.getWindow()
				.getDecorView();
		// The overlay covers the whole window, so the moving view can cross other layouts without
		// being clipped by them.
		final FrameLayout animLayer = new FrameLayout(activity);
		decorView.addView(animLayer, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));

		int[] layerLoc = new int[2];
		int[] startLoc = new int[2];
		int[] endLoc = new int[2];
		decorView.getLocationInWindow(layerLoc);
		startView.getLocationInWindow(startLoc);
		endView.getLocationInWindow(endLoc);
		// Window coordinates are made relative to the decor view, and half the size is added to
		// reach the centre; e.g. a start view at x=100 with width 40 in a decor at x=0 gives
		// startX=120.
		int startX = startLoc[0] - layerLoc[0] + startView.getWidth() / 2;
		int startY = startLoc[1] - layerLoc[1] + startView.getHeight() / 2;
		int endX = endLoc[0] - layerLoc[0] + endView.getWidth() / 2;
		int endY = endLoc[1] - layerLoc[1] + endView.getHeight() / 2;

		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// Margins put the track view's top-left corner at the start centre, and both translations
		// are measured from that spot.
		lp.leftMargin = startX;
		lp.topMargin = startY;
		animLayer.addView(trackView, lp);

		// 横向匀速、纵向加速，形成抛物线
		TranslateAnimation moveX = new TranslateAnimation(0, endX - startX, 0, 0);
		moveX.setInterpolator(new LinearInterpolator());
		TranslateAnimation moveY = new TranslateAnimation(0, 0, 0, endY - startY);
		moveY.setInterpolator(new AccelerateInterpolator());
		// false lets each child keep its own interpolator; true would apply one shared
		// interpolator to both and flatten the curve.
		AnimationSet set = new AnimationSet(false);
		set.addAnimation(moveX);
		set.addAnimation(moveY);
		// A duration set on the AnimationSet applies to both children, so the horizontal and
		// vertical motions end together.
		set.setDuration(duration);
		// The track view is not held at the end point, because the whole layer is removed as soon
		// as the animation ends.
		set.setFillAfter(false);
		set.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// 绘制过程中不能移除视图，放到下一帧
				decorView.post(new Runnable() {
					@Override
					public void run() {
						decorView.removeView(animLayer);
					}
				});
			}
		});
		trackView.startAnimation(set);
	}
}
