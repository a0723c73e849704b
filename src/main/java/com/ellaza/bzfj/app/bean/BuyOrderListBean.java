/*
 * Holds one order list row: the numeric oid, the orderNum text, title, img, totalPrice, createDate
 * and an int status code.
 */
package com.ellaza.bzfj.app.bean;

/**
 * @ClassName: BuyOrderListBean
 * @Description: 团购订单列表项
 */
public class BuyOrderListBean {
	/**
	 * oid is an int while orderNum is a String; they are separate fields and setting one does not
	 * change the other.
	 */
	private int oid;
	private String orderNum;
	private String title;
	private String img;
	private String totalPrice;
	private String createDate;
	/**
	 * status is a bare int with no named values defined in this class; it reads 0 until set.
	 */
	private int status;

	public int getOid() {
		return oid;
	}

	public void setOid(int oid) {
		this.oid = oid;
	}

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

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public String getTotalPrice() {
		return totalPrice;
	}

	public void setTotalPrice(String totalPrice) {
		this.totalPrice = totalPrice;
	}

	public String getCreateDate() {
		return createDate;
	}

	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}
}
