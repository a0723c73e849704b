/*
 * Holds one image row with type, columnType, sid, pid, link and img, the same field names as
 * AdBean.
 */
package com.ellaza.bzfj.app.bean;

/**
 * @ClassName: HomeShopImageBean
 * @Description: 首页图片列表项
 */
public class HomeShopImageBean {
	/**
	 * type and columnType are Strings here, whereas AdBean holds them as ints, so copying between
	 * the two needs Integer.parseInt, which throws on null or empty text.
	 */
	private String type;
	private String columnType;
	private int sid;
	private int pid;
	private String link;
	private String img;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getColumnType() {
		return columnType;
	}

	public void setColumnType(String columnType) {
		this.columnType = columnType;
	}

	public int getSid() {
		return sid;
	}

	public void setSid(int sid) {
		this.sid = sid;
	}

	public int getPid() {
		return pid;
	}

	public void setPid(int pid) {
		this.pid = pid;
	}

	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}
}
