/*
 * Holds one collected seller: int collectId, sid and type, plus sname, logo, lable, remarks,
 * evalStar and longAlt strings, through plain getters and setters.
 */
package com.ellaza.bzfj.app.bean;

/**
 * @ClassName: CollectSellerBean
 * @Description: 收藏的商家
 */
public class CollectSellerBean {
	private int collectId;
	private int sid;
	/**
	 * type is an int that reads 0 when unset.
	 */
	private int type;
	private String sname;
	private String logo;
	private String lable;
	private String remarks;
	/**
	 * evalStar is a String here, while IProductDetailBean keeps its evalStar as a float, so a
	 * value like "4.5" must be parsed with Float.parseFloat before use as a number.
	 */
	private String evalStar;
	private String longAlt;

	public int getCollectId() {
		return collectId;
	}

	public void setCollectId(int collectId) {
		this.collectId = collectId;
	}

	public int getSid() {
		return sid;
	}

	public void setSid(int sid) {
		this.sid = sid;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getSname() {
		return sname;
	}

	public void setSname(String sname) {
		this.sname = sname;
	}

	public String getLogo() {
		return logo;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public String getLable() {
		return lable;
	}

	public void setLable(String lable) {
		this.lable = lable;
	}

	public String getRemarks() {
		return remarks;
	}

	public void setRemarks(String remarks) {
		this.remarks = remarks;
	}

	public String getEvalStar() {
		return evalStar;
	}

	public void setEvalStar(String evalStar) {
		this.evalStar = evalStar;
	}

	public String getLongAlt() {
		return longAlt;
	}

	public void setLongAlt(String longAlt) {
		this.longAlt = longAlt;
	}
}
