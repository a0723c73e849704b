/*
 * Keeps free-text search history in search_history, with the newest entries first by CreateDate.
 * Adding a term that is already stored deletes the old row and inserts a new one stamped with the
 * current time, so searching a term again moves it to the front.
 */
package com.ellaza.bzfj.app.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class SSearchHandler {
	private SQLiteDatabase mDb;
	private String tableName = "search_history";

	public SSearchHandler(SQLiteDatabase db) {
		mDb = db;
	}

	public void DelAll() {
		mDb.delete(tableName, null, null);
	}

	public void DelItem(String info) {
		mDb.delete(tableName, "search_history = ?", new String[] { info });
	}

	public List<String> getSearchHistory() {
		List<String> mData = new ArrayList<String>();
		// Sorting by CreateDate descending puts the most recent search first.
		Cursor mCursor = mDb.query(tableName, null, null, null, null, null, "CreateDate desc");
		while (mCursor.moveToNext()) {
			mData.add(mCursor.getString(mCursor.getColumnIndex("search_history")));
		}
		mCursor.close();
		return mData;
	}

	public void AddSearchHistory(String info) {
		// This logging runs an extra isExist query before the real check.
		Log.i("tag", info + "  ==  " + isExist(info));
		if (isExist(info)) {
			DelItem(info);
		}
		ContentValues values = new ContentValues();
		// A null id lets AUTOINCREMENT assign the key.
		values.putNull("id");
		values.put("search_history", info);
		values.put("CreateDate", System.currentTimeMillis());
		mDb.insert(tableName, null, values);
	}

	public boolean isExist(String info) {
		// Only the presence of a matching row is checked. The cursor is closed before returning.
		Cursor cusor = mDb.rawQuery("SELECT * FROM " + tableName + " WHERE search_history = ?", new String[] { info });
		boolean exist = cusor.moveToFirst();
		cusor.close();
		return exist;
	}
}
