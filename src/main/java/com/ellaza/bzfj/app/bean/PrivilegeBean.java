/*
 * Holds one coupon. It is Serializable, has only int and String fields, and other code can only
 * read them.
 */
package com.ellaza.bzfj.app.bean;

import java.io.Serializable;

/**
 * 优惠券
 */
public class PrivilegeBean implements Serializable {

	private int id;
	private int sid;
	private int type; // 1 通用券，其他为店铺专用券
	private String sname;
	/**
	 * sum and lastSum are Strings, so comparing a remaining amount against the total means parsing
	 * both first.
	 */
	private String sum;
	private String lastSum;
	private String remarks;
	private String template;
	private String dateText;

	public int getId() {
		return id;
	}

	public int getSid() {
		return sid;
	}

	public int getType() {
		return type;
	}

	public String getSname() {
		return sname;
	}

	public String getSum() {
		return sum;
	}

	public String getLastSum() {
		return lastSum;
	}

	public String getRemarks() {
		return remarks;
	}

	public String getTemplate() {
		return template;
	}

	public String getDateText() {
		return dateText;
	}
}
