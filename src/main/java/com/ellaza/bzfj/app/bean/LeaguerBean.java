/*
 * Holds one member row of the user's alliance list: two names, a logo and three point totals, each
 * with a getter and a setter. The point totals are Strings, so summing or comparing them means
 * parsing them first.
 */
package com.ellaza.bzfj.app.bean;

/**
 * @ClassName: LeaguerBean
 * @Description: 我的联盟成员
 */
public class LeaguerBean {
	private String userName;
	private String parentName;
	private String regPoints;
	private String cashPoints;
	/**
	 * The field is tPoints, but its accessors are getTPoints and setTPoints. Under the JavaBeans
	 * naming rule, the property derived from them is therefore TPoints, not tPoints.
	 */
	private String tPoints;
	private String logo;

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getParentName() {
		return parentName;
	}

	public void setParentName(String parentName) {
		this.parentName = parentName;
	}

	public String getRegPoints() {
		return regPoints;
	}

	public void setRegPoints(String regPoints) {
		this.regPoints = regPoints;
	}

	public String getCashPoints() {
		return cashPoints;
	}

	public void setCashPoints(String cashPoints) {
		this.cashPoints = cashPoints;
	}

	public String getTPoints() {
		return tPoints;
	}

	public void setTPoints(String tPoints) {
		this.tPoints = tPoints;
	}

	public String getLogo() {
		return logo;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}
}
