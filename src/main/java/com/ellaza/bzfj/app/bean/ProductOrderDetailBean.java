/*
 * Holds a product detail page's data: obj carries the product and its seller, imgList a list of
 * image strings, and recomList entries of HotSellerBean.SellerItemBean. The outer fields have
 * setters, so each part can be replaced, while objBean can only be read from outside.
 */
package com.ellaza.bzfj.app.bean;

import java.util.List;

/**
 * 商品详情
 */
public class ProductOrderDetailBean {

	private objBean obj;
	private List<String> imgList;
	private List<HotSellerBean.SellerItemBean> recomList;

	public objBean getObj() {
		return obj;
	}

	public void setObj(objBean obj) {
		this.obj = obj;
	}

	public List<String> getImgList() {
		return imgList;
	}

	public void setImgList(List<String> imgList) {
		this.imgList = imgList;
	}

	public List<HotSellerBean.SellerItemBean> getRecomList() {
		return recomList;
	}

	public void setRecomList(List<HotSellerBean.SellerItemBean> recomList) {
		this.recomList = recomList;
	}

	public static class objBean {

		private int pid;
		private String title;
		private String img;
		private String price;
		private String oldPrice;
		private String content;
		private String brand;
		private String spec;
		private String shelfLife;
		private String link;
		/**
		 * sid is a String here, although other beans keep sid as an int, so comparing them needs a
		 * conversion.
		 */
		private String sid;
		private String sname;
		/**
		 * sendUpPrices is a float while price is a String, so comparing the two means parsing
		 * price first.
		 */
		private float sendUpPrices;
		private int inventory;
		/**
		 * isOpen is an int here but a String in MarcketSellerBean.
		 */
		private int isOpen;
		private int template; // 1 电商 2 服务商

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

		public String getContent() {
			return content;
		}

		public String getBrand() {
			return brand;
		}

		public String getSpec() {
			return spec;
		}

		public String getShelfLife() {
			return shelfLife;
		}

		public String getLink() {
			return link;
		}

		public String getSid() {
			return sid;
		}

		public String getSname() {
			return sname;
		}

		public float getSendUpPrices() {
			return sendUpPrices;
		}

		public int getInventory() {
			return inventory;
		}

		public int getIsOpen() {
			return isOpen;
		}

		public int getTemplate() {
			return template;
		}
	}
}
