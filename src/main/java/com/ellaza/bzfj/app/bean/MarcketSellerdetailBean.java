/*
 * Holds a convenience-store merchant's detail. Other code can only read the fields, except isColl
 * and collectId, which have setters. Those two can be updated in place while the other fields keep
 * the values they were loaded with.
 */
package com.ellaza.bzfj.app.bean;

/**
 * 便利购商家详情
 */
public class MarcketSellerdetailBean {

	private String sname;
	private String logo;
	private String serviceTime;
	/**
	 * evalStar is a String here, unlike the float evalStar in the group-buy beans, so numeric use
	 * needs a parse.
	 */
	private String evalStar;
	private String remarks;
	private String addr;
	private String tel;
	private String longAlt;
	private String link;
	private String minusStr;
	private String freightStr;
	private String invoiceStr;
	/**
	 * Changing isColl without also changing collectId can leave the two out of step, because
	 * nothing here links them.
	 */
	private String isColl;
	private String collectId;

	public String getSname() {
		return sname;
	}

	public String getLogo() {
		return logo;
	}

	public String getServiceTime() {
		return serviceTime;
	}

	public String getEvalStar() {
		return evalStar;
	}

	public String getRemarks() {
		return remarks;
	}

	public String getAddr() {
		return addr;
	}

	public String getTel() {
		return tel;
	}

	public String getLongAlt() {
		return longAlt;
	}

	public String getLink() {
		return link;
	}

	public String getMinusStr() {
		return minusStr;
	}

	public String getFreightStr() {
		return freightStr;
	}

	public String getInvoiceStr() {
		return invoiceStr;
	}

	public String getIsColl() {
		return isColl;
	}

	public void setIsColl(String isColl) {
		this.isColl = isColl;
	}

	public String getCollectId() {
		return collectId;
	}

	public void setCollectId(String collectId) {
		this.collectId = collectId;
	}
}
