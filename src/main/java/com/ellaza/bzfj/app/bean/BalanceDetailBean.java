/*
 * Holds one detail row's title, money and createDate, all kept as Strings, so any arithmetic on
 * money or parsing of createDate needs an explicit conversion first.
 */
package com.ellaza.bzfj.app.bean;

/**
 * @ClassName: BalanceDetailBean
 * @Description: 消费明细
 */
public class BalanceDetailBean {
	private String title;
	private String money;
	private String createDate;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public String getCreateDate() {
		return createDate;
	}

	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}
}
