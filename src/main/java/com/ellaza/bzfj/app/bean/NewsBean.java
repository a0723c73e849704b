/*
 * Holds one headline's title and link, both Strings that other code can only read.
 */
package com.ellaza.bzfj.app.bean;

/**
 * 首页快报
 */
public class NewsBean {

	private String title;
	private String link;

	public String getTitle() {
		return title;
	}

	public String getLink() {
		return link;
	}
}
