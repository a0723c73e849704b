/*
 * Holds one points-mall list entry. pid and point are Strings, so matching against int ids or
 * comparing point costs needs parsing first.
 */
package com.ellaza.bzfj.app.bean;

/**
 * 积分商城商品
 */
public class PointMallBean {

	private String pid;
	private String title;
	private String img;
	private String point;
	private String content;

	public String getPid() {
		return pid;
	}

	public String getTitle() {
		return title;
	}

	public String getImg() {
		return img;
	}

	public String getPoint() {
		return point;
	}

	public String getContent() {
		return content;
	}
}
