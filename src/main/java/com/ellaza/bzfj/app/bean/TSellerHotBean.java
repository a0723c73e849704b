/*
 * Holds the data for a featured-shopping store's home page. ObjBean carries name, logo, time,
 * sendUpPrices and an open flag. advertList holds advert images with links. items holds labelled
 * groups (ItemsBean), each with a list of ListBean products. ListBean is the only class with a
 * setter: setNum writes a chosen quantity onto the same object the group's list holds, which is
 * how quantities set in a grid persist. Only ObjBean is Serializable; the outer class and the
 * other nested types are not.
 */
package com.ellaza.bzfj.app.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 特色购店铺首页
 */
public class TSellerHotBean {

	private ObjBean obj;
	private List<AdvertListBean> advertList;
	private List<ItemsBean> items;

	public ObjBean getObj() {
		return obj;
	}

	public List<AdvertListBean> getAdvertList() {
		return advertList;
	}

	public List<ItemsBean> getItems() {
		return items;
	}

	public static class ObjBean implements Serializable {

		private String sname;
		private String logo;
		private String time;
		/**
		 * Here sendUpPrices is a float, unlike the String in SellerItemBean, so it compares
		 * without parsing.
		 */
		private float sendUpPrices;
		private int isOpen;

		public String getSname() {
			return sname;
		}

		public String getLogo() {
			return logo;
		}

		public String getTime() {
			return time;
		}

		public float getSendUpPrices() {
			return sendUpPrices;
		}

		public int getIsOpen() {
			return isOpen;
		}
	}

	public static class AdvertListBean {

		private String img;
		private String link;

		public String getImg() {
			return img;
		}

		public String getLink() {
			return link;
		}
	}

	public static class ItemsBean {

		private String lid;
		private String lable;
		private List<ListBean> list;

		public String getLid() {
			return lid;
		}

		public String getLable() {
			return lable;
		}

		public List<ListBean> getList() {
			return list;
		}
	}

	public static class ListBean {

		private int pid;
		private String title;
		private String img;
		private String price;
		private String oldPrice;
		private int inventory;
		/**
		 * Starts at 0 and is the one field in these beans with a setter, so a changed quantity
		 * lives on this shared object.
		 */
		private int num;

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

		public int getInventory() {
			return inventory;
		}

		public int getNum() {
			return num;
		}

		public void setNum(int num) {
			this.num = num;
		}
	}
}
