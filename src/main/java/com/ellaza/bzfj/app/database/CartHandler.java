/*
 * Stores shopping-cart rows in the shop_cart table of the shared SQLite database and converts them
 * to and from CartItemBean, keyed by item id and grouped by seller id. Each query opens a cursor,
 * copies the eight columns of each row into a bean, and closes the cursor before it returns.
 * getCartS combines getSellerMap and getCartItemSeller to return one list per distinct seller.
 * getCount counts those same distinct sellers. The handler keeps no state apart from the database
 * it was given, so every call reads the current table.
 */
package com.ellaza.bzfj.app.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ellaza.bzfj.app.bean.CartItemBean;

import java.util.ArrayList;
import java.util.List;

public class CartHandler {
	private SQLiteDatabase mDb;
	/**
	 * Must match the table name in DBHelper's create statement.
	 */
	private String tableName = "shop_cart";

	public CartHandler(SQLiteDatabase db) {
		mDb = db;
	}

	/**
	 * 删除购物车
	 * 
	 * @param recordId
	 *            商品id
	 * @return 是否删除成功
	 */
	public boolean delCartItem(int recordId) {
		// Deletes every row with this id and returns true only if at least one row was removed, so
		// an id that is not in the cart gives false.
		return mDb.delete(tableName, "id = ?", new String[] { String.valueOf(recordId) }) > 0;
	}

	/**
	 * 删除购物车
	 * 
	 * @param sellerId
	 *            商户id
	 * @return 是否删除成功
	 */
	public boolean delCartItemSeller(String sellerId) {
		// Removes all of this seller's items at once. The result is false when the seller has no
		// rows.
		return mDb.delete(tableName, "sellerId = ?", new String[] { sellerId }) > 0;
	}

	/**
	 * 清空购物车
	 */
	public void clearCart() {
		// A null where clause deletes every row in the table.
		mDb.delete(tableName, null, null);
	}

	/**
	 * 查询所有购物车记录
	 * 
	 * @return 购物车列表
	 */
	public List<CartItemBean> getCart() {
		Cursor cusor = mDb.rawQuery("SELECT * FROM " + tableName, null);
		List<CartItemBean> data = new ArrayList<CartItemBean>();
		// moveToFirst is false on an empty table, so the caller gets an empty list rather than
		// null.
		if (cusor.moveToFirst()) {
			while (!cusor.isAfterLast()) {
				CartItemBean d = new CartItemBean();
				d.setId(cusor.getInt(cusor.getColumnIndex("id")));
				d.setImg(cusor.getString(cusor.getColumnIndex("img")));
				d.setNum(cusor.getInt(cusor.getColumnIndex("num")));
				d.setPrice(cusor.getString(cusor.getColumnIndex("price")));
				d.setTitle(cusor.getString(cusor.getColumnIndex("title")));
				d.setSellerId(cusor.getInt(cusor.getColumnIndex("sellerId")));
				d.setSellerName(cusor.getString(cusor.getColumnIndex("sellerName")));
				d.setSendUpPrices(cusor.getString(cusor.getColumnIndex("sendUpPrices")));
				data.add(d);
				cusor.moveToNext();
			}
		}
		cusor.close();
		return data;
	}

	/**
	 * 查询某商品在购物车中内容
	 * 
	 * @return 某商品在购物车中内容
	 */
	public CartItemBean getCartItem(int recordId) {
		// Only the first matching row is read. When no row has this id, bean stays null and null
		// is returned.
		Cursor cusor = mDb.rawQuery("SELECT * FROM " + tableName + " WHERE id = ?", new String[] { String.valueOf(recordId) });
		CartItemBean bean = null;
		if (cusor.moveToFirst()) {
			bean = new CartItemBean();
			bean.setId(cusor.getInt(cusor.getColumnIndex("id")));
			bean.setImg(cusor.getString(cusor.getColumnIndex("img")));
			bean.setNum(cusor.getInt(cusor.getColumnIndex("num")));
			bean.setPrice(cusor.getString(cusor.getColumnIndex("price")));
			bean.setTitle(cusor.getString(cusor.getColumnIndex("title")));
			bean.setSellerId(cusor.getInt(cusor.getColumnIndex("sellerId")));
			bean.setSellerName(cusor.getString(cusor.getColumnIndex("sellerName")));
			bean.setSendUpPrices(cusor.getString(cusor.getColumnIndex("sendUpPrices")));
		}
		cusor.close();
		return bean;
	}

	/**
	 * 查询购物车内某一商家中所有商品
	 * 
	 * @return 购物车内某一商家中所有商品
	 */
	public List<CartItemBean> getCartItemSeller(String sellerId) {
		Cursor cusor = mDb.rawQuery("SELECT * FROM " + tableName + " WHERE sellerId = ?",
				new String[] { sellerId });
		List<CartItemBean> list = new ArrayList<CartItemBean>();
		// Starting from the before-first position, moveToNext visits each row in turn. This
		// matches the moveToFirst loop in getCart.
		while (cusor.moveToNext()) {
			CartItemBean d = new CartItemBean();
			d.setId(cusor.getInt(cusor.getColumnIndex("id")));
			d.setImg(cusor.getString(cusor.getColumnIndex("img")));
			d.setNum(cusor.getInt(cusor.getColumnIndex("num")));
			d.setPrice(cusor.getString(cusor.getColumnIndex("price")));
			d.setTitle(cusor.getString(cusor.getColumnIndex("title")));
			d.setSellerId(cusor.getInt(cusor.getColumnIndex("sellerId")));
			d.setSellerName(cusor.getString(cusor.getColumnIndex("sellerName")));
			d.setSendUpPrices(cusor.getString(cusor.getColumnIndex("sendUpPrices")));
			list.add(d);
		}
		cusor.close();
		return list;
	}

	/**
	 * 获取购物车内所有商品
	 */
	public List<List<CartItemBean>> getCartS() {
		List<List<CartItemBean>> mData = new ArrayList<List<CartItemBean>>();
		List<Integer> list = getSellerMap();
		// The inner lists follow the seller order from getSellerMap, and each int seller id is
		// turned into a string for the bound argument. For example, sellers 3 and 7 give two inner
		// lists, one per seller.
		for (int i : list) {
			mData.add(getCartItemSeller(String.valueOf(i)));
		}

		return mData;
	}

	/**
	 * 修改购物车
	 * 
	 * @param d
	 *            商品内容实体类
	 * @return 影响行数
	 */
	public int updateCartItem(CartItemBean d) {
		ContentValues values = new ContentValues();
		values.put("img", d.getImg());
		values.put("title", d.getTitle());
		values.put("num", d.getNum());
		values.put("price", d.getPrice());
		values.put("sellerId", d.getSellerId());
		values.put("sellerName", d.getSellerName());
		values.put("sendUpPrices", d.getSendUpPrices());
		// id is left out of values, so it only selects the row and never changes. The return value
		// is the number of rows changed, and 0 means no row had that id.
		return mDb.update(tableName, values, "id = ?", new String[] { String.valueOf(d.getId()) });
	}

	/**
	 * 添加商品到购物车
	 * 
	 * @param d
	 *            商品内容实体类
	 * @return 返回行数
	 */
	public long addCartItem(CartItemBean d) {
		ContentValues values = new ContentValues();
		values.put("id", d.getId());
		values.put("img", d.getImg());
		values.put("title", d.getTitle());
		values.put("num", d.getNum());
		values.put("price", d.getPrice());
		values.put("sellerId", d.getSellerId());
		values.put("sellerName", d.getSellerName());
		values.put("sendUpPrices", d.getSendUpPrices());
		System.out.println("列表购物车数量：" + d.getNum());
		// insert returns the new row id, or -1 if it fails. Nothing here checks for an existing
		// id, so callers use isExist to choose between inserting and updating.
		return mDb.insert(tableName, null, values);
	}

	/**
	 * 购物车中是否存在
	 * 
	 * @param id
	 *            商品ID
	 * @return 是否存在
	 */
	public boolean isExist(int id) {
		Cursor cusor = mDb.rawQuery("SELECT * FROM " + tableName + " WHERE id = ?", new String[] { String.valueOf(id) });
		// This is true when at least one row has the id, and the row's contents are not read.
		boolean flag = cusor.moveToFirst();
		cusor.close();
		return flag;
	}

	/**
	 * 获得商品的数量
	 * 
	 * @param id
	 *            商品ID
	 * @return 商品的数量
	 */
	public int getProCount(int id) {
		Cursor cusor = mDb.rawQuery("SELECT * FROM " + tableName + " WHERE id = ?", new String[] { String.valueOf(id) });
		int value = 0;
		if (cusor.moveToFirst()) {
			// An item that is not in the cart reports a count of 0.
			value = cusor.getInt(cusor.getColumnIndex("num"));
		}
		cusor.close();
		return value;
	}

	/**
	 * 购物车内商家集合
	 */
	public List<Integer> getSellerMap() {
		List<Integer> list = new ArrayList<Integer>();
		// distinct gives one entry per seller, however many of that seller's items are in the
		// cart.
		Cursor cusor = mDb.rawQuery("SELECT distinct sellerId FROM " + tableName, null);
		while (cusor.moveToNext()) {
			list.add(cusor.getInt(cusor.getColumnIndex("sellerId")));
		}
		cusor.close();
		return list;
	}

	/**
	 * 获得购物车内商家个数
	 */
	public int getCount() {
		Cursor cusor = mDb.rawQuery("SELECT distinct sellerId FROM " + tableName, null);
		// This counts sellers, not items: three items from two sellers give 2.
		int count = cusor.getCount();
		cusor.close();
		return count;
	}
}
