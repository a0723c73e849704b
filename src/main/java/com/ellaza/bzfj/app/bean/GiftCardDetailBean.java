/*
 * Holds a gift-card order's details: orderNum, title, num, price, totalPrice, status, createDate,
 * userName, cellPhone and address.
 */
package com.ellaza.bzfj.app.bean;

/**
 * @ClassName: GiftCardDetailBean
 * @Description: 礼品卡订单详情
 */
public class GiftCardDetailBean {
	private String orderNum;
	private String title;
	/**
	 * num is an int and price a String; nothing here recomputes totalPrice from them, so setting
	 * num or price leaves totalPrice unchanged, and keeping them consistent, e.g. 2 times "50.00"
	 * giving "100.00", falls to the caller.
	 */
	private int num;
	private String price;
	private String totalPrice;
	/**
	 * status is an int that reads 0 until set, unlike the String status of ExchangeDetailBean.
	 */
	private int status;
	private String createDate;
	private String userName;
	private String cellPhone;
	private String address;

	public String getOrderNum() {
		return orderNum;
	}

	public void setOrderNum(String orderNum) {
		this.orderNum = orderNum;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getNum() {
		return num;
	}

	public void setNum(int num) {
		this.num = num;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getTotalPrice() {
		return totalPrice;
	}

	public void setTotalPrice(String totalPrice) {
		this.totalPrice = totalPrice;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getCreateDate() {
		return createDate;
	}

	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getCellPhone() {
		return cellPhone;
	}

	public void setCellPhone(String cellPhone) {
		this.cellPhone = cellPhone;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}
}
