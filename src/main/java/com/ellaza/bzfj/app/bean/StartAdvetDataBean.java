/*
 * Holds launch-advert data: type and columnType Strings, an int template, the tid, sid and pid
 * ids, an image and a link, all read-only.
 */
package com.ellaza.bzfj.app.bean;

/**
 * 启动广告
 */
public class StartAdvetDataBean {

	private String type;
	private String columnType;
	private int template;
	private int tid;
	private int sid;
	private int pid;
	private String img;
	private String link;

	public String getType() {
		return type;
	}

	public String getColumnType() {
		return columnType;
	}

	public int getTemplate() {
		return template;
	}

	public int getTid() {
		return tid;
	}

	public int getSid() {
		return sid;
	}

	public int getPid() {
		return pid;
	}

	public String getImg() {
		return img;
	}

	public String getLink() {
		return link;
	}
}
