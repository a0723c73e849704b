/*
 * Bundles a checkout's data in one Serializable object: obj carries order-level fields (seller,
 * address, price parts, flags), dates lists the selectable days each with its time slots, and
 * plist lists the items being submitted. Each nested class is static and Serializable, so it can
 * be built and serialized on its own without an enclosing EcomCartBean.
 */
package com.ellaza.bzfj.app.bean;

import java.io.Serializable;
import java.util.List;

/**
 * @ClassName: EcomCartBean
 * @Description: 超市购物车结算
 */
public class EcomCartBean implements Serializable {
	private ObjItemBean obj;
	/**
	 * dates and plist are stored and returned as given, not copied; Java serialization of this
	 * bean succeeds only if the list objects set here are themselves serializable, as ArrayList
	 * is.
	 */
	private List<DateBean> dates;
	private List<PlistItemBean> plist;

	public ObjItemBean getObj() {
		return obj;
	}

	public void setObj(ObjItemBean obj) {
		this.obj = obj;
	}

	public List<DateBean> getDates() {
		return dates;
	}

	public void setDates(List<DateBean> dates) {
		this.dates = dates;
	}

	public List<PlistItemBean> getPlist() {
		return plist;
	}

	public void setPlist(List<PlistItemBean> plist) {
		this.plist = plist;
	}

	/** 订单信息 */
	public static class ObjItemBean implements Serializable {
		/**
		 * sid is a String here, while other beans hold sid as an int, so using it as a number
		 * needs Integer.parseInt.
		 */
		private String sid;
		private String sname;
		private int aid;
		private String userName;
		private String cellPhone;
		private String address;
		/**
		 * totalPrice is a float while freight, minusPrice and money are Strings, so combining them
		 * needs parsing; as a float it also cannot hold every decimal exactly, e.g. 0.1f is stored
		 * as about 0.100000001.
		 */
		private float totalPrice;
		private String freight;
		private String minusPrice;
		private String money;
		private String tips;
		private String remarks;
		/**
		 * isVip, isNotPay and usableNum are ints that read 0 until set; no named values for the
		 * two flags are defined here.
		 */
		private int isVip;
		private int isNotPay;
		private int usableNum;

		public String getSid() {
			return sid;
		}

		public void setSid(String sid) {
			this.sid = sid;
		}

		public String getSname() {
			return sname;
		}

		public void setSname(String sname) {
			this.sname = sname;
		}

		public int getAid() {
			return aid;
		}

		public void setAid(int aid) {
			this.aid = aid;
		}

		public String getUserName() {
			return userName;
		}

		public void setUserName(String userName) {
			this.userName = userName;
		}

		public String getCellPhone() {
			return cellPhone;
		}

		public void setCellPhone(String cellPhone) {
			this.cellPhone = cellPhone;
		}

		public String getAddress() {
			return address;
		}

		public void setAddress(String address) {
			this.address = address;
		}

		public float getTotalPrice() {
			return totalPrice;
		}

		public void setTotalPrice(float totalPrice) {
			this.totalPrice = totalPrice;
		}

		public String getFreight() {
			return freight;
		}

		public void setFreight(String freight) {
			this.freight = freight;
		}

		public String getMinusPrice() {
			return minusPrice;
		}

		public void setMinusPrice(String minusPrice) {
			this.minusPrice = minusPrice;
		}

		public String getMoney() {
			return money;
		}

		public void setMoney(String money) {
			this.money = money;
		}

		public String getTips() {
			return tips;
		}

		public void setTips(String tips) {
			this.tips = tips;
		}

		public String getRemarks() {
			return remarks;
		}

		public void setRemarks(String remarks) {
			this.remarks = remarks;
		}

		public int getIsVip() {
			return isVip;
		}

		public void setIsVip(int isVip) {
			this.isVip = isVip;
		}

		public int getIsNotPay() {
			return isNotPay;
		}

		public void setIsNotPay(int isNotPay) {
			this.isNotPay = isNotPay;
		}

		public int getUsableNum() {
			return usableNum;
		}

		public void setUsableNum(int usableNum) {
			this.usableNum = usableNum;
		}
	}

	/** 配送日期及时间段 */
	public static class DateBean implements Serializable {
		private String week;
		/**
		 * times holds the slot strings for this week entry; a null list and an empty list are both
		 * possible and are not told apart here.
		 */
		private List<String> times;

		public String getWeek() {
			return week;
		}

		public void setWeek(String week) {
			this.week = week;
		}

		public List<String> getTimes() {
			return times;
		}

		public void setTimes(List<String> times) {
			this.times = times;
		}
	}

	/** 提交的商品 */
	public static class PlistItemBean implements Serializable {
		private int pid;
		private String title;
		private int num;
		private String price;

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

		public int getNum() {
			return num;
		}

		public void setNum(int num) {
			this.num = num;
		}

		public String getPrice() {
			return price;
		}

		public void setPrice(String price) {
			this.price = price;
		}
	}
}
