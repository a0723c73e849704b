/*
 * Holds one home-page search hit: an sid, a numeric type saying what kind of entry it is, a name
 * and an image.
 */
package com.ellaza.bzfj.app.bean;

/**
 * 首页搜索结果
 */
public class SearchBean {

	private int sid;
	private int type; // 1 电商 2 商品 3 服务商
	private String sname;
	private String img;

	public int getSid() {
		return sid;
	}

	public int getType() {
		return type;
	}

	public String getSname() {
		return sname;
	}

	public String getImg() {
		return img;
	}
}
