/*
 * Holds a sale page: an ad image, a timing value, and items, each a titled group with its own
 * plist of products. All fields are read-only from outside.
 */
package com.ellaza.bzfj.app.bean;

import java.util.List;

/**
 * 特卖会
 */
public class SaleBean {

	private String adImg;
	/**
	 * A long, so values beyond the int range fit without overflow.
	 */
	private long timing;
	private List<ItemsBean> items;

	public String getAdImg() {
		return adImg;
	}

	public long getTiming() {
		return timing;
	}

	public List<ItemsBean> getItems() {
		return items;
	}

	public static class ItemsBean {

		private String title;
		private List<PlistItemBean> plist;

		public String getTitle() {
			return title;
		}

		public List<PlistItemBean> getPlist() {
			return plist;
		}
	}

	public static class PlistItemBean {

		private int pid;
		private String title;
		private String img;
		private String price;
		private String oldPrice;
		/**
		 * An int that reads 0 when not filled.
		 */
		private int sellout;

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

		public int getSellout() {
			return sellout;
		}
	}
}
