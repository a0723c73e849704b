/*
 * Formats a float price for display through BigDecimal.
 */
package com.ellaza.bzfj.app.util;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 商品相关帮助类
 */
public class ProductUtil {

	/**
	 * 价格显示：四舍五入到两位小数并去掉末尾的 0，如 12.50 显示 12.5，12.00 显示 12
	 */
	public static String BigFormatJud(float price) {
		// Float.toString keeps the float's short decimal form, e.g. 12.345f is rounded HALF_UP to
		// 12.35.
		BigDecimal bd = new BigDecimal(Float.toString(price)).setScale(2,
				RoundingMode.HALF_UP);
		return bd.stripTrailingZeros().toPlainString();
	}
}
