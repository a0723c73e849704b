/*
 * Mutable holder for an ad entry's numeric type, columnType, sid and pid plus its link and img
 * strings, each reached through a plain getter and setter pair.
 */
package com.ellaza.bzfj.app.bean;

/**
 * @ClassName: AdBean
 * @Description: 广告
 */
public class AdBean {
	/**
	 * All four int fields read 0 until set, so a 0 cannot be told apart from an unset value.
	 */
	private int type;
	private int columnType;
	private int sid;
	private int pid;
	private String link;
	private String img;

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getColumnType() {
		return columnType;
	}

	public void setColumnType(int columnType) {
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
