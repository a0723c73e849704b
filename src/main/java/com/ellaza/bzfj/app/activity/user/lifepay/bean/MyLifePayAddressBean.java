/*
 * Holds a payment address as a housing id plus area, block, unit and room strings, read through
 * getters only. It is Serializable, so it can be passed whole as an Intent or Bundle extra.
 */
package com.ellaza.bzfj.app.activity.user.lifepay.bean;

import java.io.Serializable;

/**
 * 缴费地址（小区、楼栋、单元、房号）
 */
public class MyLifePayAddressBean implements Serializable {

	private String housingId;
	private String ccArea;
	private String block;
	private String unit;
	private String room;

	public String getHousingId() {
		return housingId;
	}

	public String getCcArea() {
		return ccArea;
	}

	public String getBlock() {
		return block;
	}

	public String getUnit() {
		return unit;
	}

	public String getRoom() {
		return room;
	}
}
