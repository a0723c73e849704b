/*
 * Holds one convenience-store merchant list entry. There are no setters, so other code can read
 * the fields but never change them, and any field not filled stays 0 or null.
 */
package com.ellaza.bzfj.app.bean;

/**
 * 便利购商家列表项
 */
public class MarcketSellerBean {

	private int sid;
	private String sname;
	private String img;
	private String serviceTime;
	private String sendUpPrices;
	private String freight;
	private String longAlt;
	/**
	 * isMinus, isFreight, isInvoice and isOpen are Strings, so checks on them compare text, not
	 * booleans.
	 */
	private String isMinus;
	private String isFreight;
	private String isInvoice;
	private String isOpen;

	public int getSid() {
		return sid;
	}

	public String getSname() {
		return sname;
	}

	public String getImg() {
		return img;
	}

	public String getServiceTime() {
		return serviceTime;
	}

	public String getSendUpPrices() {
		return sendUpPrices;
	}

	public String getFreight() {
		return freight;
	}

	public String getLongAlt() {
		return longAlt;
	}

	public String getIsMinus() {
		return isMinus;
	}

	public String getIsFreight() {
		return isFreight;
	}

	public String getIsInvoice() {
		return isInvoice;
	}

	public String getIsOpen() {
		return isOpen;
	}
}
