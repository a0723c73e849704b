/*
 * Holds one category entry: int lid, title and num, where num is text, so a count like "12" must
 * be parsed before arithmetic.
 */
package com.ellaza.bzfj.app.bean;

/**
 * @ClassName: HotCateBean
 * @Description: 商家商品分类
 */
public class HotCateBean {
	private int lid;
	private String title;
	private String num;

	public int getLid() {
		return lid;
	}

	public void setLid(int lid) {
		this.lid = lid;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getNum() {
		return num;
	}

	public void setNum(String num) {
		this.num = num;
	}
}
