/*
 * Holds the title, text, image and link for the user's shareable code. It is Serializable, and
 * because every field is a String, the whole object can be serialized with no extra work.
 */
package com.ellaza.bzfj.app.bean;

import java.io.Serializable;

/**
 * 我的二维码（邀请分享）
 */
public class MyCodeBean implements Serializable {

	private String title;
	private String words;
	private String img;
	private String link;

	public String getTitle() {
		return title;
	}

	public String getWords() {
		return words;
	}

	public String getImg() {
		return img;
	}

	public String getLink() {
		return link;
	}
}
