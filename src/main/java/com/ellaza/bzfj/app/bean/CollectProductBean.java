/*
 * Holds one collected product with two separate int ids, collectId and pid, plus img, title,
 * content, price, oldPrice and longAlt strings.
 */
package com.ellaza.bzfj.app.bean;

/**
 * @ClassName: CollectProductBean
 * @Description: 收藏的商品
 */
public class CollectProductBean {
	/**
	 * collectId and pid are independent fields; nothing here ties one to the other, and both read
	 * 0 when unset.
	 */
	private int collectId;
	private int pid;
	private String img;
	private String title;
	private String content;
	/**
	 * price and oldPrice are kept as text, so any comparison must parse them; as strings "9.5"
	 * sorts after "10".
	 */
	private String price;
	private String oldPrice;
	private String longAlt;

	public int getCollectId() {
		return collectId;
	}

	public void setCollectId(int collectId) {
		this.collectId = collectId;
	}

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

	public String getLongAlt() {
		return longAlt;
	}

	public void setLongAlt(String longAlt) {
		this.longAlt = longAlt;
	}
}
