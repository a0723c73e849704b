/*
 * Holds a group-buy order's detail: obj carries product, merchant, buyer and payment fields, and
 * codeList holds codes, each with its own status. The outer type and both nested types implement
 * Serializable, so the full object and its list elements can be serialized. Other code can only
 * read the fields.
 */
package com.ellaza.bzfj.app.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 团购订单详情
 */
public class OrderGroupDetailBean implements Serializable {

	private OrderObjBean obj;
	/**
	 * Each entry has its own status, so the order's status in obj and a code's status can differ
	 * and must be read separately.
	 */
	private List<OrderCodeListBean> codeList;

	public OrderObjBean getObj() {
		return obj;
	}

	public List<OrderCodeListBean> getCodeList() {
		return codeList;
	}

	public static class OrderObjBean implements Serializable {

		private String oid;
		private String img;
		private String title;
		private String content;
		private String price;
		private String oldPrice;
		private String sname;
		private String address;
		private String telePhone;
		private String orderNum;
		private String createDate;
		private String cellPhone;
		/**
		 * num is a String here, while line quantities are ints in OrderFoodDetailBean, so counting
		 * needs a parse.
		 */
		private String num;
		private String payAlias;
		private String totalPrice;
		private int status;
		/**
		 * isComment is a String here but an int in OrderFoodDetailBean, so code shared between the
		 * two must compare them differently.
		 */
		private String isComment;

		public String getOid() {
			return oid;
		}

		public String getImg() {
			return img;
		}

		public String getTitle() {
			return title;
		}

		public String getContent() {
			return content;
		}

		public String getPrice() {
			return price;
		}

		public String getOldPrice() {
			return oldPrice;
		}

		public String getSname() {
			return sname;
		}

		public String getAddress() {
			return address;
		}

		public String getTelePhone() {
			return telePhone;
		}

		public String getOrderNum() {
			return orderNum;
		}

		public String getCreateDate() {
			return createDate;
		}

		public String getCellPhone() {
			return cellPhone;
		}

		public String getNum() {
			return num;
		}

		public String getPayAlias() {
			return payAlias;
		}

		public String getTotalPrice() {
			return totalPrice;
		}

		public int getStatus() {
			return status;
		}

		public String getIsComment() {
			return isComment;
		}
	}

	public static class OrderCodeListBean implements Serializable {

		private String disCode;
		private int status;

		public String getDisCode() {
			return disCode;
		}

		public int getStatus() {
			return status;
		}
	}
}
