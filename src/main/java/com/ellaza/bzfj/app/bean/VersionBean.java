/*
 * Holds update info: text, a link and a flag.
 */
package com.ellaza.bzfj.app.bean;

/**
 * 版本更新信息
 */
public class VersionBean {

	private String content;
	private String link;
	/**
	 * A flag that was never set stays 0 and so does not force the update.
	 */
	private int flag; // 1 强制更新

	public String getContent() {
		return content;
	}

	public String getLink() {
		return link;
	}

	public int getFlag() {
		return flag;
	}
}
