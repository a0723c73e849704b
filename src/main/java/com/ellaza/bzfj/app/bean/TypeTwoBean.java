/*
 * Holds a second-level category with tid, title and image. It is Serializable so a list of them
 * can be passed as an Intent extra, as IProductListActivity reads it.
 */
package com.ellaza.bzfj.app.bean;

import java.io.Serializable;

/**
 * 二级分类
 */
public class TypeTwoBean implements Serializable {

	private int tid;
	private String title;
	private String img;

	public int getTid() {
		return tid;
	}

	public String getTitle() {
		return title;
	}

	public String getImg() {
		return img;
	}
}
