/*
 * Reads screen sizes from the context's DisplayMetrics, converts dp to pixels, and looks up the
 * status bar height by name among the platform's dimension resources.
 */
package com.ellaza.bzfj.app.util;

import android.content.Context;
import android.content.res.Resources;

/**
 * 屏幕尺寸相关帮助类
 */
public class ScreenUtil {

	/**
	 * 屏幕宽度（像素）
	 */
	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	/**
	 * 屏幕高度（像素）
	 */
	public static int getScreenHeight(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}

	/**
	 * dp 转像素
	 */
	public static int getPixel(Context context, int dp) {
		float density = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the int cast rounds positive values to the nearest pixel, e.g. 10 dp
		// at density 1.5 gives 15.
		return (int) (dp * density + 0.5f);
	}

	/**
	 * 状态栏高度（像素），取不到时为 0
	 */
	public static int getStatusBarHeight(Context context) {
		Resources res = context.getResources();
		int resId = res.getIdentifier("status_bar_height", "dimen", "android");
		// getIdentifier returns 0 when no resource of that name exists, which gives the 0
		// fallback.
		return resId > 0 ? res.getDimensionPixelSize(resId) : 0;
	}
}
