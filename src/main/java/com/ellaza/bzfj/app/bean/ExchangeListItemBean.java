/*
 * Holds one points-exchange list row with oid, img, title, status, totalPoint and createDate, all
 * kept as Strings.
 */
package com.ellaza.bzfj.app.bean;

/**
 * @ClassName: ExchangeListItemBean
 * @Description: 积分兑换列表项
 */
public class ExchangeListItemBean {
	/**
	 * oid is a String here, unlike the int oid of BuyOrderListBean and EatOrderListBean, so it
	 * must be compared with equals and converted before any numeric use.
	 */
	private String oid;
	private String img;
	private String title;
	private String status;
	private String totalPoint;
	private String createDate;

	public String getOid() {
		return oid;
	}

	public void setOid(String oid) {
		this.oid = oid;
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
}
