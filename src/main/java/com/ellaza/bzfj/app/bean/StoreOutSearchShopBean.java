/*
 * Holds a shop found by a search outside a store, with its rating, sales count and a list of
 * shopImgPrice products, each giving a pid, image URL and price.
 */
package com.ellaza.bzfj.app.bean;

import java.util.List;

/**
 * 店外搜索的店铺及其商品
 */
public class StoreOutSearchShopBean {

	private int sid;
	private String sname;
	private String img;
	private String evalStar;
	private String salesNum;
	/**
	 * Stays null when never set, so callers must check before iterating.
	 */
	private List<shopImgPrice> productlist;

	public int getSid() {
		return sid;
	}

	public String getSname() {
		return sname;
	}

	public String getImg() {
		return img;
	}

	public String getEvalStar() {
		return evalStar;
	}

	public String getSalesNum() {
		return salesNum;
	}

	public List<shopImgPrice> getProductlist() {
		return productlist;
	}

	public static class shopImgPrice {

		private int pid;
		private String imgUrl;
		private String price;

		public int getPid() {
			return pid;
		}

		public String getImgUrl() {
			return imgUrl;
		}

		public String getPrice() {
			return price;
		}
	}
}
