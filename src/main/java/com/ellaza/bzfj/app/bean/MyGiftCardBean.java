/*
 * Holds one gift card order row, readable but not settable from outside. oid is a String, while
 * num and status are ints, so status checks compare numbers, and both ints read 0 when unset.
 */
package com.ellaza.bzfj.app.bean;

/**
 * 我的礼品卡订单
 */
public class MyGiftCardBean {

	private String oid;
	private String orderNum;
	private String title;
	private String img;
	private int num;
	private String totalPrice;
	private int status;

	public String getOid() {
		return oid;
	}

	public String getOrderNum() {
		return orderNum;
	}

	public String getTitle() {
		return title;
	}

	public String getImg() {
		return img;
	}

	public int getNum() {
		return num;
	}

	public String getTotalPrice() {
		return totalPrice;
	}

	public int getStatus() {
		return status;
	}
}
