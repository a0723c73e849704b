/*
 * Pairs a seller's sid, sname and int template with a list of SellerItemBean products; the list is
 * kept as given, not copied, so changes to it show through getList.
 */
package com.ellaza.bzfj.app.bean;

import java.util.List;

/**
 * @ClassName: HotSellerBean
 * @Description: 首页推荐商家
 */
public class HotSellerBean {
	private int sid;
	private String sname;
	private int template;
	private List<SellerItemBean> list;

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

	public int getTemplate() {
		return template;
	}

	public void setTemplate(int template) {
		this.template = template;
	}

	public List<SellerItemBean> getList() {
		return list;
	}

	public void setList(List<SellerItemBean> list) {
		this.list = list;
	}

	/** 推荐商品 */
	public static class SellerItemBean {
		/**
		 * SellerItemBean is a static nested class, so it can be created without a HotSellerBean;
		 * unlike BoutiqueBean it holds price as a float, while oldPrice stays a String.
		 */
		private int pid;
		private String title;
		private String img;
		private float price;
		private String oldPrice;
		/**
		 * inventory and num are separate ints, both 0 until set; nothing here keeps num at or
		 * below inventory.
		 */
		private int inventory;
		private int num;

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

		public String getImg() {
			return img;
		}

		public void setImg(String img) {
			this.img = img;
		}

		public float getPrice() {
			return price;
		}

		public void setPrice(float price) {
			this.price = price;
		}

		public String getOldPrice() {
			return oldPrice;
		}

		public void setOldPrice(String oldPrice) {
			this.oldPrice = oldPrice;
		}

		public int getInventory() {
			return inventory;
		}

		public void setInventory(int inventory) {
			this.inventory = inventory;
		}

		public int getNum() {
			return num;
		}

		public void setNum(int num) {
			this.num = num;
		}
	}
}
