/*
 * Holds one category's id (lid) and title, both Strings that other code can only read.
 */
package com.ellaza.bzfj.app.bean;

/**
 * 超市一级分类
 */
public class ProductCateItemBean {

	private String lid;
	private String title;

	public String getLid() {
		return lid;
	}

	public String getTitle() {
		return title;
	}
}
