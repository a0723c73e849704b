/*
 * Holds one writable database in a static field and hands out cart and search handlers that all
 * share it.
 */
package com.ellaza.bzfj.app.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public class DBManager {
	private DBHelper dbHelper;
	private static SQLiteDatabase db;
	private static DBManager instance;

	private DBManager(Context context) {
		if (dbHelper == null) {
			dbHelper = new DBHelper(context);
		}
		if (db == null || !db.isOpen()) {
			db = dbHelper.getWritableDatabase();
		}
	}

	public static DBManager getInstance(Context context) {

		// A new instance is built whenever the cached database is missing or has been closed, so
		// callers get a reopened database after a close.
		if (instance == null || db == null || !db.isOpen()) {
			instance = new DBManager(context);
		}
		return instance;
	}

	public CartHandler getCartHandler() {
		// Each call creates a new handler, but every handler wraps the same database.
		return new CartHandler(db);
	}

	public SSearchHandler getSSearchHandler() {
		return new SSearchHandler(db);
	}

	public LSearchHandler getLSearchHandler() {
		return new LSearchHandler(db);
	}
}
