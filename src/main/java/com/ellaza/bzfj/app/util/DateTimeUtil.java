/*
 * Formats the current time with a new SimpleDateFormat on every call, so no formatter instance is
 * shared between threads.
 */
package com.ellaza.bzfj.app.util;

import android.annotation.SuppressLint;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 时间相关帮助类
 */
@SuppressLint("SimpleDateFormat")
public class DateTimeUtil {

	/**
	 * 当前时间，如 2015-06-01 12:30
	 */
	public static String getCurrentTime() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
	}
}
