/*
 * Holds one cart line: id, img, title, num, price and seller details, where the seller id can be
 * set either as an int or parsed from a String.
 */
package com.ellaza.bzfj.app.bean;

/**
 * @ClassName: CartItemBean
 * @Description: 购物车商品（本地数据库 shop_cart）
 */
public class CartItemBean {
	private int id;
	private String img;
	private String title;
	private int num;
	/**
	 * price is a String, so a line total such as num 3 at price "2.50" needs price parsed before
	 * multiplying to get 7.5.
	 */
	private String price;
	private int sellerId;
	private String sellerName;
	private String sendUpPrices;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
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

	public int getNum() {
		return num;
	}

	public void setNum(int num) {
		this.num = num;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public int getSellerId() {
		return sellerId;
	}

	public void setSellerId(int sellerId) {
		this.sellerId = sellerId;
	}

	/** 商家id以字符串给出时（如商品详情的 sid） */
	public void setSellerId(String sellerId) {
		// Integer.parseInt throws NumberFormatException for null, empty or non-numeric text such
		// as "12a" and accepts "12" or "-3"; on failure sellerId keeps its previous value.
		this.sellerId = Integer.parseInt(sellerId);
	}

	public String getSellerName() {
		return sellerName;
	}

	public void setSellerName(String sellerName) {
		this.sellerName = sellerName;
	}

	public String getSendUpPrices() {
		return sendUpPrices;
	}

	public void setSendUpPrices(String sendUpPrices) {
		this.sendUpPrices = sendUpPrices;
	}
}
