/*
 * Static helpers for strings and numbers. They cover emptiness checks, rounding and number
 * formatting, tolerant parsing with defaults, date parsing and reformatting, checks on password
 * and code length or format, converting an sp size to pixels, and masking a phone number.
 */
package com.ellaza.bzfj.app.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

@SuppressLint("SimpleDateFormat")
public class TextUtil {

	public static boolean isEmpty(String value) {
		return TextUtils.isEmpty(value);
	}

	// 按指定小数位数四舍五入
	public static String getScaleValue(float ft, int scale) {
		// new BigDecimal(float) takes the exact binary value of the float, so rounding follows
		// that value. For example, 2.5f with scale 0 gives "3", and 1.25f with scale 1 gives
		// "1.3".
		BigDecimal bd = new BigDecimal(ft);
		bd = bd.setScale(scale, RoundingMode.HALF_UP);
		return bd.toString();
	}

	/**
	 * Gives at most two decimals and drops trailing zeros: 1.234 becomes "1.23", and 2.0 becomes
	 * "2". It uses DecimalFormat's default half-even rounding and the locale's decimal separator,
	 * and throws if obj is not a Number.
	 */
	public static String fomat(Object obj) {
		DecimalFormat df = new DecimalFormat("#.##");
		return df.format(obj);
	}

	public static float fomat(float num, int scale) {
		// Rounds to 2 decimals when scale is 1 and to 3 when scale is 10: 1.2345f with scale 1
		// gives round(123.45) = 123, so 1.23. A scale of 0 gives 0/0, which is NaN.
		return Math.round(scale * num * 100.0F) / (scale * 100.0F);
	}

	/**
	 * 字符串转浮点
	 * 
	 * @param value
	 * @param def
	 * @return
	 */
	public static float toFloat(String value, float def) {
		if (value != null) {
			try {
				// A null or unparsable value leaves def unchanged.
				def = Float.valueOf(value);
			} catch (Exception e) {
			}
		}
		return def;
	}

	/**
	 * 字符串转整型
	 * 
	 * @param value
	 * @param def
	 * @return
	 */
	public static int toInt(String value, int def) {
		if (value != null) {
			try {
				// Decimals such as "12.5" and out-of-range values throw here, so def is returned.
				def = Integer.valueOf(value);
			} catch (Exception e) {
			}
		}
		return def;
	}

	public static String toDate(String f, String date) {
		SimpleDateFormat sdf = new SimpleDateFormat(f);
		try {
			// Parsing and formatting with the same pattern normalises the text. Parsing is
			// lenient, so out-of-range fields roll over. On failure the input is returned
			// unchanged.
			Date d = sdf.parse(date);
			date = sdf.format(d);
		} catch (Exception e) {
		}
		return date;
	}
	
	public static Date toDDate(String f, String date) {
		SimpleDateFormat sdf = new SimpleDateFormat(f);
		Date d=null;
		try {
			// Returns null when parsing fails.
			d = sdf.parse(date);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return d;
	}

	/**
	 * 检测密码是否合规
	 * 
	 * @param pwd
	 * @return
	 */
	public static boolean isCheckPwd(String pwd) {
		if (pwd != null && pwd.length() >= 6)
			return true;
		return false;
	}

	/**
	 * 检测验证码是否合规
	 * 
	 * @param acode
	 * @return
	 */
	public static boolean isCheckACode(String acode) {
		if (acode == null)
			return false;
		// The whole string must consist of exactly six digits.
		if (acode.matches("[0-9]{6}"))
			return true;
		return false;
	}

	/**
	 * 转换文本大小 根据手机的分辨率从 sp的单位 转成为 px
	 * */
	public static int ToSp(Context mContext, int num) {
		// Converts num from sp to pixels and truncates the result. With a scaled density of 2, 14
		// becomes 28.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, num,
				mContext.getResources().getDisplayMetrics());
	}

	/**
	 * 隐藏号码
	 * */
	public static String PhoneSecret(String phone) {
		String s = "";
		// Keeps the first three characters and everything from index 7 on, so an 11-character
		// number becomes its first 3 characters, four asterisks and its last 4. Input shorter than
		// 7 characters throws StringIndexOutOfBoundsException.
		s = phone.substring(0, phone.length() - phone.substring(3).length())
				+ "****" + phone.substring(7);
		return s;
	}
}
