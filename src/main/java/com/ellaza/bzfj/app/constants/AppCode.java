/*
 * Integer result codes kept as public constants; the values mix HTTP-style numbers (200, 404, 503)
 * with app-specific ones like 201 and 129.
 */
package com.ellaza.bzfj.app.constants;

public class AppCode {

	/**
	 * 返回数据成功
	 */
	public static final int CODE_SUCCESS = 200;
	/**
	 * 返回数据失败
	 */
	public static final int CODE_ERROR = 201;
	
	/**
	 * 未找到资源
	 */
	public static final int CODE_NOTFOUND = 404;
	/**
	 * 位置信息服务未启动
	 */
	public static final int CODE_LOCATION_NO_SETVICE = 503;
	/**
	 * 有新版本
	 */
	public static final int CODE_NEW_VERSION = 129;
	
}
