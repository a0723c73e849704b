/*
 * Holds one record row: order number, price, payment alias and creation date. All are read-only
 * Strings, so sorting by date or amount needs parsing first.
 */
package com.ellaza.bzfj.app.bean;

/**
 * 充值记录
 */
public class RechangeDetailBean {

	private String orderNum;
	private String price;
	private String payAlias;
	private String createDate;

	public String getOrderNum() {
		return orderNum;
	}

	public String getPrice() {
		return price;
	}

	public String getPayAlias() {
		return payAlias;
	}

	public String getCreateDate() {
		return createDate;
	}
}
