/*
 * Holds one recommended product's pid, img, title, content, price, oldPrice and salesNum through
 * plain getters and setters.
 */
package com.ellaza.bzfj.app.bean;

/**
 * @ClassName: BoutiqueBean
 * @Description: 精品推荐商品
 */
public class BoutiqueBean {
	private int pid;
	private String img;
	private String title;
	private String content;
	/**
	 * price and oldPrice are Strings, so comparing them, say to show a discount, must parse both
	 * first; a text comparison ranks "9.5" above "10".
	 */
	private String price;
	private String oldPrice;
	/**
	 * salesNum is an int and reads 0 when never set.
	 */
	private int salesNum;

	public int getPid() {
		return pid;
	}

	public void setPid(int pid) {
		this.pid = pid;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getOldPrice() {
		return oldPrice;
	}

	public void setOldPrice(String oldPrice) {
		this.oldPrice = oldPrice;
	}

	public int getSalesNum() {
		return salesNum;
	}

	public void setSalesNum(int salesNum) {
		this.salesNum = salesNum;
	}
}
