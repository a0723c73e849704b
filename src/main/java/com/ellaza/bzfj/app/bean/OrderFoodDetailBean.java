/*
 * Holds an order's detail: obj carries the order header (numbers, amounts, payment alias, delivery
 * data and status), and items holds one entry per product line. Every type implements
 * Serializable, so the whole object, nested parts and list elements included, can go through Java
 * serialization. Other code can only read the fields.
 */
package com.ellaza.bzfj.app.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 订单详情（外卖、电商订单共用）
 */
public class OrderFoodDetailBean implements Serializable {

	/**
	 * Null until filled, so callers must check it before reading the header fields.
	 */
	private OrderEatDetailBean obj;
	private List<OrderItemsBean> items;

	public OrderEatDetailBean getObj() {
		return obj;
	}

	public List<OrderItemsBean> getItems() {
		return items;
	}

	public static class OrderEatDetailBean implements Serializable {

		private String oid;
		private String orderNum;
		private String sname;
		/**
		 * All money amounts in this type (totalPrice, freight, minusPrice, payPrice) are Strings.
		 * No arithmetic happens here, and callers must parse them before computing.
		 */
		private String totalPrice;
		private String freight;
		private String minusPrice;
		private String payPrice;
		private String payAlias;
		private String createDate;
		private int status;
		private String userName;
		private String cellPhone;
		private String address;
		private String freightTime;
		private String remarks;
		/**
		 * The field starts with capitals and its getter is getQRCode, so a property name derived
		 * from the getter stays QRCode.
		 */
		private String QRCode;
		/**
		 * isComment and isNotPay are int flags that read 0 when not filled. The same name
		 * isComment is a String in OrderGroupDetailBean, so checks on it differ between the two
		 * classes.
		 */
		private int isComment;
		private int isNotPay;

		public String getOid() {
			return oid;
		}

		public String getOrderNum() {
			return orderNum;
		}

		public String getSname() {
			return sname;
		}

		public String getTotalPrice() {
			return totalPrice;
		}

		public String getFreight() {
			return freight;
		}

		public String getMinusPrice() {
			return minusPrice;
		}

		public String getPayPrice() {
			return payPrice;
		}

		public String getPayAlias() {
			return payAlias;
		}

		public String getCreateDate() {
			return createDate;
		}

		public int getStatus() {
			return status;
		}

		public String getUserName() {
			return userName;
		}

		public String getCellPhone() {
			return cellPhone;
		}

		public String getAddress() {
			return address;
		}

		public String getFreightTime() {
			return freightTime;
		}

		public String getRemarks() {
			return remarks;
		}

		public String getQRCode() {
			return QRCode;
		}

		public int getIsComment() {
			return isComment;
		}

		public int getIsNotPay() {
			return isNotPay;
		}
	}

	public static class OrderItemsBean implements Serializable {

		private String img;
		private String title;
		private int num;
		private String barCode;
		private String price;

		public String getImg() {
			return img;
		}

		public String getTitle() {
			return title;
		}

		public int getNum() {
			return num;
		}

		public String getBarCode() {
			return barCode;
		}

		public String getPrice() {
			return price;
		}
	}
}
