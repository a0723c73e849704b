/*
 * Describes a property fee bill: name, area, address, a submit flag with its tips text, the
 * selectable payment periods and the cost line items. Both this class and the nested CostInfoBean
 * are Serializable. The nested one must be, because serializing the outer object also serializes
 * every element of items.
 */
package com.ellaza.bzfj.app.activity.user.lifepay.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 物业费用信息
 */
public class PayCostInfoBean implements Serializable {

	private String name;
	private String acreage;
	private String address;
	/**
	 * The flag is a String, so callers compare it as text, such as "0", rather than as a number.
	 */
	private String isSubmit; // 0 不可提交，提示tips
	private String tips;
	private List<Integer> options; // 可选缴费周期（月）
	private List<CostInfoBean> items;

	public String getName() {
		return name;
	}

	public String getAcreage() {
		return acreage;
	}

	public String getAddress() {
		return address;
	}

	public String getIsSubmit() {
		return isSubmit;
	}

	public String getTips() {
		return tips;
	}

	public List<Integer> getOptions() {
		return options;
	}

	public List<CostInfoBean> getItems() {
		return items;
	}

	/**
	 * Each line item carries its price, a period given as begin and end date strings, and a
	 * subtotal. Nothing here derives the subtotal from the price.
	 */
	public static class CostInfoBean implements Serializable {

		private String title;
		private String price;
		private String beginDate;
		private String endDate;
		private String subtotal;

		public String getTitle() {
			return title;
		}

		public String getPrice() {
			return price;
		}

		public String getBeginDate() {
			return beginDate;
		}

		public String getEndDate() {
			return endDate;
		}

		public String getSubtotal() {
			return subtotal;
		}
	}
}
