/*
 * Holds the data a payment result page needs. Values go in through the seven-argument constructor,
 * and only isSucc can be changed afterwards.
 */
package com.ellaza.bzfj.app.bean;

import java.io.Serializable;

/**
 * 支付结果页数据
 */
public class PaySuccBean implements Serializable {

	private int oid;
	private int payType;
	private int type;
	private String totalPrice;
	private String orderNum;
	private int isSucc; // 1 成功
	private int consu; // 1 电商订单 2 外卖订单 3 团购订单

	public PaySuccBean() {
	}

	/**
	 * Arguments are stored in field declaration order. Swapping two int arguments, such as payType
	 * and type, still compiles, so call sites must follow this order exactly.
	 */
	public PaySuccBean(int oid, int payType, int type, String totalPrice, String orderNum, int isSucc, int consu) {
		this.oid = oid;
		this.payType = payType;
		this.type = type;
		this.totalPrice = totalPrice;
		this.orderNum = orderNum;
		this.isSucc = isSucc;
		this.consu = consu;
	}

	public int getOid() {
		return oid;
	}

	public int getPayType() {
		return payType;
	}

	public int getType() {
		return type;
	}

	public String getTotalPrice() {
		return totalPrice;
	}

	public String getOrderNum() {
		return orderNum;
	}

	public int getIsSucc() {
		return isSucc;
	}

	public void setIsSucc(int isSucc) {
		this.isSucc = isSucc;
	}

	public int getConsu() {
		return consu;
	}
}
