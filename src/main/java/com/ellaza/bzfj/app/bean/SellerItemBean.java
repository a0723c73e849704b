/*
 * Holds a supermarket seller entry with sid, sname, sendUpPrices as a String and an isOpen int
 * flag.
 */
package com.ellaza.bzfj.app.bean;

import java.io.Serializable;

/**
 * @ClassName: SellerItemBean
 * @Description: 超市商家
 */
public class SellerItemBean implements Serializable {
	/**
	 * A fixed serialVersionUID keeps serialized instances readable while the fields stay
	 * compatible.
	 */
	private static final long serialVersionUID = 1L;
	private int sid;
	private String sname;
	private String sendUpPrices;
	private int isOpen;

	public int getSid() {
		return sid;
	}

	public String getSname() {
		return sname;
	}

	public String getSendUpPrices() {
		return sendUpPrices;
	}

	public int getIsOpen() {
		return isOpen;
	}
}
