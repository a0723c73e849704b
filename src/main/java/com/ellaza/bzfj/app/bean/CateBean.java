/*
 * Serializable holder for a column's tid, title, img, type, isShow, template and link.
 */
package com.ellaza.bzfj.app.bean;

import java.io.Serializable;

/**
 * @ClassName: CateBean
 * @Description: 首页栏目
 */
public class CateBean implements Serializable {
	private int tid;
	private String title;
	private String img;
	/**
	 * Unlike ClassifyBean, which holds type and template as ints, this class keeps type, isShow
	 * and template as Strings, so comparisons must use equals, not ==; two equal strings built at
	 * runtime are not guaranteed to be the same object.
	 */
	private String type;
	private String isShow;
	private String template;
	private String link;

	public int getTid() {
		return tid;
	}

	public void setTid(int tid) {
		this.tid = tid;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getIsShow() {
		return isShow;
	}

	public void setIsShow(String isShow) {
		this.isShow = isShow;
	}

	public String getTemplate() {
		return template;
	}

	public void setTemplate(String template) {
		this.template = template;
	}

	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
	}
}
