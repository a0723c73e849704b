/*
 * Holds one order list row: int oid, totalNum and status, with title, img, createDate and
 * totalPrice as Strings.
 */
package com.ellaza.bzfj.app.bean;

/**
 * @ClassName: EatOrderListBean
 * @Description: 商家订单列表项
 */
public class EatOrderListBean {
	private int oid;
	private String title;
	private String img;
	private String createDate;
	/**
	 * totalNum is an int count while totalPrice is text, so an average per item, say "30.00" over
	 * 3, needs totalPrice parsed first to get 10.0.
	 */
	private int totalNum;
	private String totalPrice;
	/**
	 * status reads 0 until set; no named values are defined for it here.
	 */
	private int status;

	public int getOid() {
		return oid;
	}

	public void setOid(int oid) {
		this.oid = oid;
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

	public String getCreateDate() {
		return createDate;
	}

	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}

	public int getTotalNum() {
		return totalNum;
	}

	public void setTotalNum(int totalNum) {
		this.totalNum = totalNum;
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
}
