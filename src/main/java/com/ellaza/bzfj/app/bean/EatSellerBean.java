/*
 * Holds one seller list row: sid, sname, img, time, sendUpPrices, freight and longAlt, plus four
 * int flags isFreight, isInvoice, isMinus and isOpen.
 */
package com.ellaza.bzfj.app.bean;

/**
 * @ClassName: EatSellerBean
 * @Description: 商家列表项
 */
public class EatSellerBean {
	private int sid;
	private String sname;
	private String img;
	private String time;
	/**
	 * sendUpPrices and freight are Strings, so a check such as whether a total of 18.5 reaches a
	 * sendUpPrices of "20" must parse the string first.
	 */
	private String sendUpPrices;
	private String freight;
	private String longAlt;
	/**
	 * The four is* fields are plain ints, not booleans; this class gives them no named values and
	 * each reads 0 until set.
	 */
	private int isFreight;
	private int isInvoice;
	private int isMinus;
	private int isOpen;

	public int getSid() {
		return sid;
	}

	public void setSid(int sid) {
		this.sid = sid;
	}

	public String getSname() {
		return sname;
	}

	public void setSname(String sname) {
		this.sname = sname;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getSendUpPrices() {
		return sendUpPrices;
	}

	public void setSendUpPrices(String sendUpPrices) {
		this.sendUpPrices = sendUpPrices;
	}

	public String getFreight() {
		return freight;
	}

	public void setFreight(String freight) {
		this.freight = freight;
	}

	public String getLongAlt() {
		return longAlt;
	}

	public void setLongAlt(String longAlt) {
		this.longAlt = longAlt;
	}

	public int getIsFreight() {
		return isFreight;
	}

	public void setIsFreight(int isFreight) {
		this.isFreight = isFreight;
	}

	public int getIsInvoice() {
		return isInvoice;
	}

	public void setIsInvoice(int isInvoice) {
		this.isInvoice = isInvoice;
	}

	public int getIsMinus() {
		return isMinus;
	}

	public void setIsMinus(int isMinus) {
		this.isMinus = isMinus;
	}

	public int getIsOpen() {
		return isOpen;
	}

	public void setIsOpen(int isOpen) {
		this.isOpen = isOpen;
	}
}
