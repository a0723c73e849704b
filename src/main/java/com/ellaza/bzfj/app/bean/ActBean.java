/*
 * Mutable holder for an entry's type, img and timing; timing is a long, so values past the int
 * range fit, and unset fields stay 0 or null.
 */
package com.ellaza.bzfj.app.bean;

/**
 * @ClassName: ActBean
 * @Description: 首页活动
 */
public class ActBean {
	private int type;
	private String img;
	private long timing;

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public long getTiming() {
		return timing;
	}

	public void setTiming(long timing) {
		this.timing = timing;
	}
}
