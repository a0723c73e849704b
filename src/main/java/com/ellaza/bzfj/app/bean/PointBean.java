/*
 * Holds one points record row: a title, a points value and a creation date, all Strings that other
 * code can only read.
 */
package com.ellaza.bzfj.app.bean;

/**
 * 积分明细
 */
public class PointBean {

	private String title;
	private String point;
	private String createDate;

	public String getTitle() {
		return title;
	}

	public String getPoint() {
		return point;
	}

	public String getCreateDate() {
		return createDate;
	}
}
