/*
 * Pairs a label (lable) with a list of ProductItemBean. Within an item, pid, title, price and num
 * have setters, so those can be changed in place; the other fields are read-only.
 */
package com.ellaza.bzfj.app.bean;

import java.util.List;

/**
 * 外卖商品分类及其商品
 */
public class ProductBean {

	private String lable;
	private List<ProductItemBean> list;

	public String getLable() {
		return lable;
	}

	public List<ProductItemBean> getList() {
		return list;
	}

	/**
	 * Not static, so every ProductItemBean holds a reference to an enclosing ProductBean and can
	 * only be created through one, as outer.new ProductItemBean(). price is a float here, unlike
	 * the String price in ProductListItemBean.
	 */
	public class ProductItemBean {

		private int pid;
		private String title;
		private String imgMini;
		private String salesNum;
		private String oldPrice;
		private float price;
		private int num;
		private int inventory;

		public int getPid() {
			return pid;
		}

		public void setPid(int pid) {
			this.pid = pid;
		}

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public String getImgMini() {
			return imgMini;
		}

		public String getSalesNum() {
			return salesNum;
		}

		public String getOldPrice() {
			return oldPrice;
		}

		public float getPrice() {
			return price;
		}

		public void setPrice(float price) {
			this.price = price;
		}

		public int getNum() {
			return num;
		}

		public void setNum(int num) {
			this.num = num;
		}

		public int getInventory() {
			return inventory;
		}
	}
}
