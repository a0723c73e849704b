/*
 * Holds one product list entry. Other code can only read the fields, except num, which has a
 * setter so a quantity can be changed in place.
 */
package com.ellaza.bzfj.app.bean;

/**
 * 超市商品列表项
 */
public class ProductListItemBean {

	private int pid;
	private String title;
	private String img;
	private String imgMini;
	private String salesNum;
	private String price;
	private String oldPrice;
	private String lableType;
	private int inventory;
	/**
	 * num starts at 0. inventory has no setter and nothing here limits num by it, so any such cap
	 * must be enforced by the caller.
	 */
	private int num;

	public int getPid() {
		return pid;
	}

	public String getTitle() {
		return title;
	}

	public String getImg() {
		return img;
	}

	public String getImgMini() {
		return imgMini;
	}

	public String getSalesNum() {
		return salesNum;
	}

	public String getPrice() {
		return price;
	}

	public String getOldPrice() {
		return oldPrice;
	}

	public String getLableType() {
		return lableType;
	}

	public int getInventory() {
		return inventory;
	}

	public int getNum() {
		return num;
	}

	public void setNum(int num) {
		this.num = num;
	}
}
