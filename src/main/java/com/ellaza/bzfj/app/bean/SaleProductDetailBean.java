/*
 * Carries one sale product's details: pid and sid, title, image, current and old price, sname, and
 * two int flags.
 */
package com.ellaza.bzfj.app.bean;

/**
 * 特卖商品详情
 */
public class SaleProductDetailBean {

	private int pid;
	private int sid;
	private String title;
	private String img;
	private String price;
	private String oldPrice;
	private String sname;
	private int template; // 1 电商 2 服务商
	/**
	 * If the field is never set, it keeps the int default 0, which is not the sold-out value.
	 */
	private int sellout; // 1 已售完

	public int getPid() {
		return pid;
	}

	public int getSid() {
		return sid;
	}

	public String getTitle() {
		return title;
	}

	public String getImg() {
		return img;
	}

	public String getPrice() {
		return price;
	}

	public String getOldPrice() {
		return oldPrice;
	}

	public String getSname() {
		return sname;
	}

	public int getTemplate() {
		return template;
	}

	public int getSellout() {
		return sellout;
	}
}
