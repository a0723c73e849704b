/*
 * Holds a points-mall product's detail. It is Serializable and every field is a String, so it
 * serializes with no extra work. salesNum, inventory and point need parsing before any numeric
 * check.
 */
package com.ellaza.bzfj.app.bean;

import java.io.Serializable;

/**
 * 积分商城商品详情
 */
public class PointMallDetailBean implements Serializable {

	private String pid;
	private String title;
	private String img;
	private String point;
	private String salesNum;
	private String inventory;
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

	public String getSalesNum() {
		return salesNum;
	}

	public String getInventory() {
		return inventory;
	}

	public String getContent() {
		return content;
	}
}
