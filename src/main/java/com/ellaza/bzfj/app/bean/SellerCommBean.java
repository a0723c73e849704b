/*
 * Holds seller reviews as a total plus a list of entries, each with user name, date, score and
 * text, all as Strings and read-only.
 */
package com.ellaza.bzfj.app.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 商家评价
 */
public class SellerCommBean implements Serializable {

	/**
	 * total is a String and is never computed from items.size(), so the two can differ.
	 */
	private String total;
	private List<SellerItemCommBean> items;

	public String getTotal() {
		return total;
	}

	public List<SellerItemCommBean> getItems() {
		return items;
	}

	public static class SellerItemCommBean implements Serializable {

		private String username;
		private String date;
		private String score;
		private String content;

		public String getUsername() {
			return username;
		}

		public String getDate() {
			return date;
		}

		public String getScore() {
			return score;
		}

		public String getContent() {
			return content;
		}
	}
}
