/*
 * Creates and upgrades the local SQLite database, which holds the cart, text search history and
 * location search history tables. SQLiteOpenHelper calls onCreate the first time the database is
 * opened and onUpgrade when the stored version is lower than DATABASE_VERSION.
 */
package com.ellaza.bzfj.app.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBHelper extends SQLiteOpenHelper {
	// 数据库名
	private static final String DATABASE_NAME = "bz";
	// 数据库版本
	private static final int DATABASE_VERSION = 4;

	// 购物车
	private final String SHOP_CART_TABLE_CREATE = "create table if not exists shop_cart (id integer, num integer, price text, img text, title text,sellerId integer, sellerName text, sendUpPrices text)";
	// 搜索历史
	private final String SEARCH_HISTORY = "create table if not exists search_history (id integer primary key AUTOINCREMENT,search_history text,CreateDate Long)";
	/**
	 * Coordinates are stored as doubles. CreateDate holds the insert time in milliseconds and is
	 * used to sort the history.
	 */
	private final String SEARCH_LOCATION = "create table if not exists search_location (id integer primary key AUTOINCREMENT,name text,address text,longitude double,latitude double,CreateDate Long)";
	/**
	 * This is only a prefix; delTable appends the table name to it to form the full drop
	 * statement.
	 */
	public static final String DELETE_SEARCH_LOCATION = "drop table IF EXISTS ";

	public DBHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase sqLiteDatabase) {
		sqLiteDatabase.execSQL(SHOP_CART_TABLE_CREATE);
		sqLiteDatabase.execSQL(SEARCH_HISTORY);
		sqLiteDatabase.execSQL(SEARCH_LOCATION);
	}

	@Override
	public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
		// Only search_location is dropped and rebuilt, so its rows are lost on upgrade. The "if
		// not exists" statements in onCreate leave the cart and search history tables and their
		// rows in place.
		delTable("search_location", sqLiteDatabase);
		onCreate(sqLiteDatabase);
	}

	private void delTable(String tableName, SQLiteDatabase sqLiteDatabase) {
		sqLiteDatabase.execSQL(DELETE_SEARCH_LOCATION + tableName);
	}
}
