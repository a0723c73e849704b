/*
 * Holds cart confirmation data: obj carries delivery, merchant and pricing details, plist the line
 * items, and dates a list of strings. The outer type and both nested types implement Serializable.
 * Serializing the outer object also writes obj and every list element, and a non-serializable one
 * would throw NotSerializableException. Other code can only read the fields.
 */
package com.ellaza.bzfj.app.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 外卖下单前的购物车确认数据
 */
public class OrderCartBean implements Serializable {

	private ObjItemBean obj;
	private List<PlistItemBean> plist;
	private List<String> dates;

	public ObjItemBean getObj() {
		return obj;
	}

	public List<PlistItemBean> getPlist() {
		return plist;
	}

	public List<String> getDates() {
		return dates;
	}

	public static class ObjItemBean implements Serializable {

		private int aid;
		private int sid;
		private String userName;
		private String cellPhone;
		private String address;
		private String sname;
		/**
		 * totalPrice is a float, while freight, minusPrice and money are Strings, so combining
		 * them needs parsing. A float also cannot hold most decimal amounts exactly, so sums
		 * should be rounded before display.
		 */
		private float totalPrice;
		private String freight;
		private String minusPrice;
		private String money;
		private String remarks;
		/**
		 * isVip and isNotPay are int flags and usableNum a count; all three read 0 when not
		 * filled.
		 */
		private int isVip;
		private int isNotPay;
		private int usableNum;

		public int getAid() {
			return aid;
		}

		public int getSid() {
			return sid;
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

		public String getSname() {
			return sname;
		}

		public float getTotalPrice() {
			return totalPrice;
		}

		public String getFreight() {
			return freight;
		}

		public String getMinusPrice() {
			return minusPrice;
		}

		public String getMoney() {
			return money;
		}

		public String getRemarks() {
			return remarks;
		}

		public int getIsVip() {
			return isVip;
		}

		public int getIsNotPay() {
			return isNotPay;
		}

		public int getUsableNum() {
			return usableNum;
		}
	}

	public static class PlistItemBean implements Serializable {

		private int pid;
		private String title;
		private int num;
		private String price;

		public int getPid() {
			return pid;
		}

		public String getTitle() {
			return title;
		}

		public int getNum() {
			return num;
		}

		public String getPrice() {
			return price;
		}
	}
}
