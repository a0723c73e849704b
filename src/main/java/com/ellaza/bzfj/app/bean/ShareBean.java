/*
 * Holds invite-a-friend share content: text, link and logo. Only content has a setter, so callers
 * can replace the text while link and logo stay as loaded.
 */
package com.ellaza.bzfj.app.bean;

/**
 * 邀请好友分享内容
 */
public class ShareBean {

	private String content;
	private String link;
	private String logo;

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getLink() {
		return link;
	}

	public String getLogo() {
		return logo;
	}
}
