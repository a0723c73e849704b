/*
 * Serializable detail record for one product, combining product fields (pid, img, price, oldPrice,
 * salesNum, content, brand, spec, shelfLife, inventory, status, link) with seller fields (sid,
 * sname, address, telePhone, evalStar) and collection fields (isColl, collectId). Every accessor
 * stores or returns its field directly, with no checks or derived values.
 */
package com.ellaza.bzfj.app.bean;

import java.io.Serializable;

/**
 * @ClassName: IProductDetailBean
 * @Description: 团购商品详情
 */
public class IProductDetailBean implements Serializable {
	/**
	 * sid here is an int, so it can go to CartItemBean's int setSellerId directly without parsing.
	 */
	private int pid;
	private int sid;
	private String sname;
	private String img;
	/**
	 * price and oldPrice are Strings, so showing the saving from "12.00" to "9.90" means parsing
	 * both; BigDecimal gives 2.10 exactly.
	 */
	private String price;
	private String oldPrice;
	private int salesNum;
	private String content;
	private String address;
	/**
	 * evalStar is a float, e.g. 4.5f, while CollectSellerBean holds evalStar as a String.
	 */
	private float evalStar;
	/**
	 * buyNumOrder and the two *Str fields are all Strings held independently; setting one does not
	 * update the others.
	 */
	private String buyNumOrder;
	private String buyNumOrderStr;
	private String buyNumPersonStr;
	private String brand;
	private String spec;
	private String shelfLife;
	/**
	 * inventory, salesNum and status are ints that read 0 until set, so an unset inventory looks
	 * the same as a stock of zero.
	 */
	private int inventory;
	private int status;
	private String link;
	private String longAlt;
	private String telePhone;
	/**
	 * isColl is an int while collectId is a String; the two are set separately and nothing here
	 * keeps them consistent, for example a collectId left set after isColl goes back to 0.
	 */
	private int isColl;
	private String collectId;

	public int getPid() {
		return pid;
	}

	public void setPid(int pid) {
		this.pid = pid;
	}

	public int getSid() {
		return sid;
	}

	public void setSid(int sid) {
		this.sid = sid;
	}

	public String getSname() {
		return sname;
	}

	public void setSname(String sname) {
		this.sname = sname;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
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

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public float getEvalStar() {
		return evalStar;
	}

	public void setEvalStar(float evalStar) {
		this.evalStar = evalStar;
	}

	public String getBuyNumOrder() {
		return buyNumOrder;
	}

	public void setBuyNumOrder(String buyNumOrder) {
		this.buyNumOrder = buyNumOrder;
	}

	public String getBuyNumOrderStr() {
		return buyNumOrderStr;
	}

	public void setBuyNumOrderStr(String buyNumOrderStr) {
		this.buyNumOrderStr = buyNumOrderStr;
	}

	public String getBuyNumPersonStr() {
		return buyNumPersonStr;
	}

	public void setBuyNumPersonStr(String buyNumPersonStr) {
		this.buyNumPersonStr = buyNumPersonStr;
	}

	public String getBrand() {
		return brand;
	}

	public void setBrand(String brand) {
		this.brand = brand;
	}

	public String getSpec() {
		return spec;
	}

	public void setSpec(String spec) {
		this.spec = spec;
	}

	public String getShelfLife() {
		return shelfLife;
	}

	public void setShelfLife(String shelfLife) {
		this.shelfLife = shelfLife;
	}

	public int getInventory() {
		return inventory;
	}

	public void setInventory(int inventory) {
		this.inventory = inventory;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
	}

	public String getLongAlt() {
		return longAlt;
	}

	public void setLongAlt(String longAlt) {
		this.longAlt = longAlt;
	}

	public String getTelePhone() {
		return telePhone;
	}

	public void setTelePhone(String telePhone) {
		this.telePhone = telePhone;
	}

	public int getIsColl() {
		return isColl;
	}

	public void setIsColl(int isColl) {
		this.isColl = isColl;
	}

	public String getCollectId() {
		return collectId;
	}

	public void setCollectId(String collectId) {
		this.collectId = collectId;
	}
}
