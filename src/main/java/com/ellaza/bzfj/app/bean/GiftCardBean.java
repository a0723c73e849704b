/*
 * Serializable holder for one gift card's gid, img, title and price, all Strings passed through
 * unchanged; price must be parsed, e.g. with new BigDecimal, before it can be multiplied by a
 * count.
 */
package com.ellaza.bzfj.app.bean;

import java.io.Serializable;

/**
 * @ClassName: GiftCardBean
 * @Description: 礼品卡
 */
public class GiftCardBean implements Serializable {
	private String gid;
	private String img;
	private String title;
	private String price;

	public String getGid() {
		return gid;
	}

	public void setGid(String gid) {
		this.gid = gid;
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

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}
}
