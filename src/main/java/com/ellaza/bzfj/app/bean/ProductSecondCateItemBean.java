/*
 * Holds one sub-category's id (lidTwo) and title (titleTwo), both Strings that other code can only
 * read.
 */
package com.ellaza.bzfj.app.bean;

/**
 * 超市二级分类
 */
public class ProductSecondCateItemBean {

	private String lidTwo;
	private String titleTwo;

	public String getLidTwo() {
		return lidTwo;
	}

	public String getTitleTwo() {
		return titleTwo;
	}
}
