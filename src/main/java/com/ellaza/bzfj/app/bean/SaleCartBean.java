/*
 * Holds the data shown to confirm a sale-product order before it is placed. ObjItemBean carries
 * the buyer's delivery details, freight and tips. Each PlistItemBean line carries a product id,
 * title, price and quantity. There are no setters or constructors, so the fields can only be
 * filled by code that writes them directly, such as reflection. Both classes are Serializable, so
 * an instance can go through Java serialization, for example in an Intent extra.
 */
package com.ellaza.bzfj.app.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 特卖商品下单前的确认数据
 */
public class SaleCartBean implements Serializable {

	private ObjItemBean obj;
	private List<PlistItemBean> plist;

	public ObjItemBean getObj() {
		return obj;
	}

	public List<PlistItemBean> getPlist() {
		return plist;
	}

	public static class ObjItemBean implements Serializable {

		private int aid;
		private String userName;
		private String cellPhone;
		private String address;
		/**
		 * Freight here, like price in PlistItemBean, is a String, so it must be parsed before any
		 * arithmetic.
		 */
		private String freight;
		private String tips;

		public int getAid() {
			return aid;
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

		public String getFreight() {
			return freight;
		}

		public String getTips() {
			return tips;
		}
	}

	public static class PlistItemBean implements Serializable {

		private int pid;
		private String title;
		private String price;
		private int num;

		public int getPid() {
			return pid;
		}

		public String getTitle() {
			return title;
		}

		public String getPrice() {
			return price;
		}

		public int getNum() {
			return num;
		}
	}
}
