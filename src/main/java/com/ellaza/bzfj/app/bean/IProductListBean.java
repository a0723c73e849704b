/*
 * Holds one group-buy merchant entry for a list: the merchant's display fields plus its products
 * in plist. Each product is a PlistItemBean, which extends BoutiqueBean and adds no fields of its
 * own. Every field has a plain getter and setter, so the object holds 0 and null until filled.
 */
package com.ellaza.bzfj.app.bean;

import java.util.List;

/**
 * @ClassName: IProductListBean
 * @Description: 团购商家列表项
 */
public class IProductListBean {
	private int sid;
	private String sname;
	/**
	 * A float, so fractional ratings such as 4.5 keep their decimal part.
	 */
	private float evalStar;
	private String remarks;
	private String average;
	private String label;
	private String longAlt;
	/**
	 * Stays null until setPlist is called, so code that iterates it must check first.
	 */
	private List<PlistItemBean> plist;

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

	public float getEvalStar() {
		return evalStar;
	}

	public void setEvalStar(float evalStar) {
		this.evalStar = evalStar;
	}

	public String getRemarks() {
		return remarks;
	}

	public void setRemarks(String remarks) {
		this.remarks = remarks;
	}

	public String getAverage() {
		return average;
	}

	public void setAverage(String average) {
		this.average = average;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getLongAlt() {
		return longAlt;
	}

	public void setLongAlt(String longAlt) {
		this.longAlt = longAlt;
	}

	public List<PlistItemBean> getPlist() {
		return plist;
	}

	public void setPlist(List<PlistItemBean> plist) {
		this.plist = plist;
	}

	/** 团购商品，字段同精品推荐商品 */
	public static class PlistItemBean extends BoutiqueBean {
	}
}
