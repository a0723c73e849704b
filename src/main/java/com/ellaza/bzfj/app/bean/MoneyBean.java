/*
 * Wraps a single balance value, kept as a String that other code can only read.
 */
package com.ellaza.bzfj.app.bean;

/**
 * 账户余额
 */
public class MoneyBean {

	private String money;

	public String getMoney() {
		return money;
	}
}
