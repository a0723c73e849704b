/*
 * Holds a classify entry's tid, img and two int codes, type and template, through plain getters
 * and setters; every int reads 0 until set.
 */
package com.ellaza.bzfj.app.bean;

/**
 * @ClassName: ClassifyBean
 * @Description: 首页分类
 */
public class ClassifyBean {
	private int tid;
	private int type;
	private int template;
	private String img;

	public int getTid() {
		return tid;
	}

	public void setTid(int tid) {
		this.tid = tid;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getTemplate() {
		return template;
	}

	public void setTemplate(int template) {
		this.template = template;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}
}
