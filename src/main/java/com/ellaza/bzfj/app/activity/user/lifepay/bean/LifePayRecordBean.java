/*
 * Holds one life payment record as five strings, including the amount, which stays text and is
 * shown as given. The class has only getters, and nothing in it assigns the fields.
 */
package com.ellaza.bzfj.app.activity.user.lifepay.bean;

/**
 * 生活缴费记录
 */
public class LifePayRecordBean {

	private String title;
	private String address;
	private String totalPrice;
	private String payAlias;
	private String createDate;

	public String getTitle() {
		return title;
	}

	public String getAddress() {
		return address;
	}

	public String getTotalPrice() {
		return totalPrice;
	}

	public String getPayAlias() {
		return payAlias;
	}

	public String getCreateDate() {
		return createDate;
	}
}
