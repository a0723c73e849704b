/*
 * Pairs a product id (pid) with its stock count; both are ints that default to 0, so an unfilled
 * object reads as zero stock.
 */
package com.ellaza.bzfj.app.bean;

/**
 * @ClassName: InventoryBean
 * @Description: 商品库存
 */
public class InventoryBean {
	private int pid;
	private int inventory;

	public int getPid() {
		return pid;
	}

	public void setPid(int pid) {
		this.pid = pid;
	}

	public int getInventory() {
		return inventory;
	}

	public void setInventory(int inventory) {
		this.inventory = inventory;
	}
}
