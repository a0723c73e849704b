/*
 * Holds one amount option, an id and a price, both Strings that other code can only read.
 */
package com.ellaza.bzfj.app.bean;

/**
 * 在线充值金额项
 */
public class RechangeBean {

	private String rid;
	private String price;

	public String getRid() {
		return rid;
	}

	public String getPrice() {
		return price;
	}
}
