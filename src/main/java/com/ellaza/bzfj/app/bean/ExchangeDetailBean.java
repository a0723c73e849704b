/*
 * Holds one points-exchange record's details: orderNum, img, title, status, totalPoint,
 * createDate, userName, cellPhone and address, all as Strings.
 */
package com.ellaza.bzfj.app.bean;

/**
 * @ClassName: ExchangeDetailBean
 * @Description: 积分兑换详情
 */
public class ExchangeDetailBean {
	private String orderNum;
	private String img;
	private String title;
	/**
	 * status is a String here, while GiftCardDetailBean and the order list beans keep status as an
	 * int, so checks against it must use equals rather than numeric comparison.
	 */
	private String status;
	/**
	 * totalPoint is text, so arithmetic on it needs parsing first; "120" + 5 in Java concatenates
	 * to "1205" rather than adding.
	 */
	private String totalPoint;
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

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getTotalPoint() {
		return totalPoint;
	}

	public void setTotalPoint(String totalPoint) {
		this.totalPoint = totalPoint;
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
