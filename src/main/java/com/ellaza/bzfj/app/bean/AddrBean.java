/*
 * Mutable address record whose fields pass straight through getters and setters with no checks; it
 * implements Serializable, and every field is an int or a String, so Java serialization writes the
 * whole record.
 */
package com.ellaza.bzfj.app.bean;

import java.io.Serializable;

/**
 * @ClassName: AddrBean
 * @Description: 收货地址
 */
public class AddrBean implements Serializable {
	/**
	 * aid is an int that defaults to 0, while cid is held as a String that defaults to null.
	 */
	private int aid;
	private String cid;
	private String userName;
	private String cellPhone;
	private int isDef;
	private String city;
	private String district;
	private String block;
	private String detail;
	/**
	 * address is stored separately from city, district, block and detail; nothing here builds it
	 * from those parts, so setting one leaves the others unchanged.
	 */
	private String address;
	private String longAlt;

	public int getAid() {
		return aid;
	}

	public void setAid(int aid) {
		this.aid = aid;
	}

	public String getCid() {
		return cid;
	}

	public void setCid(String cid) {
		this.cid = cid;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getCellPhone() {
		return cellPhone;
	}

	public void setCellPhone(String cellPhone) {
		this.cellPhone = cellPhone;
	}

	public int getIsDef() {
		return isDef;
	}

	public void setIsDef(int isDef) {
		this.isDef = isDef;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getDistrict() {
		return district;
	}

	public void setDistrict(String district) {
		this.district = district;
	}

	public String getBlock() {
		return block;
	}

	public void setBlock(String block) {
		this.block = block;
	}

	public String getDetail() {
		return detail;
	}

	public void setDetail(String detail) {
		this.detail = detail;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getLongAlt() {
		return longAlt;
	}

	public void setLongAlt(String longAlt) {
		this.longAlt = longAlt;
	}
}
