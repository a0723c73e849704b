/*
 * Holds one product found by an in-store search: pid, title, image, price and old price, sales
 * count, lableType and stock count.
 */
package com.ellaza.bzfj.app.bean;

/**
 * 店内搜索商品
 */
public class StoreInSearchBean {

	private int pid;
	private String title;
	private String img;
	private String price;
	private String oldPrice;
	/**
	 * salesNum is a String while inventory is an int, so only inventory can be compared without
	 * parsing.
	 */
	private String salesNum;
	private String lableType;
	private int inventory;

	public int getPid() {
		return pid;
	}

	public String getTitle() {
		return title;
	}

	public String getImg() {
		return img;
	}

	public String getPrice() {
		return price;
	}

	public String getOldPrice() {
		return oldPrice;
	}

	public String getSalesNum() {
		return salesNum;
	}

	public String getLableType() {
		return lableType;
	}

	public int getInventory() {
		return inventory;
	}
}
