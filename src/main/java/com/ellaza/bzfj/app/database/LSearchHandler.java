/*
 * Keeps location search history in search_location and converts rows to and from PoiInfo results.
 * AddSearchHistory deletes any entry with the same name and then inserts a fresh row stamped with
 * the current time, so a repeated search keeps a single, newest row for that name.
 * getSearchHistory returns entries newest first.
 */
package com.ellaza.bzfj.app.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;

import java.util.ArrayList;
import java.util.List;

public class LSearchHandler {
	private SQLiteDatabase mDb;
	private String tableName = "search_location";

	public LSearchHandler(SQLiteDatabase db) {
		mDb = db;
	}

	public void DelAll() {
		mDb.delete(tableName, null, null);
	}

	public void DelItem(String name) {
		mDb.delete(tableName, "name = ?", new String[] { name });
	}

	public List<PoiInfo> getSearchHistory() {
		List<PoiInfo> mData = new ArrayList<PoiInfo>();
		Cursor mCursor = mDb.query(tableName, null, null, null, null, null, "CreateDate desc");
		while (mCursor.moveToNext()) {
			PoiInfo bean = new PoiInfo();
			bean.name = mCursor.getString(mCursor.getColumnIndex("name"));
			bean.address = mCursor.getString(mCursor.getColumnIndex("address"));
			// LatLng takes latitude first and then longitude, while the two values are read from
			// separate columns.
			bean.location=new LatLng(mCursor.getDouble(mCursor.getColumnIndex("latitude")), mCursor.getDouble(mCursor.getColumnIndex("longitude")));
			mData.add(bean);
		}
		mCursor.close();
		return mData;
	}

	public void AddSearchHistory(PoiInfo bean) {
		// Deleting and then reinserting refreshes CreateDate, which moves a repeated name to the
		// top of the history.
		if (isExist(bean.name)) {
			DelItem(bean.name);
		}
		ContentValues values = new ContentValues();
		// A null id lets AUTOINCREMENT assign the key.
		values.putNull("id");
		values.put("name", bean.name);
		values.put("address", bean.address);
		// bean.location must not be null, because its fields are read directly here.
		values.put("longitude", bean.location.longitude);
		values.put("latitude", bean.location.latitude);
		values.put("CreateDate", System.currentTimeMillis());
		mDb.insert(tableName, null, values);
	}

	public boolean isExist(String name) {
		Cursor cusor = mDb.rawQuery("SELECT * FROM " + tableName + " WHERE name = ?", new String[] { name });
		// The cursor is closed once the result is read.
		boolean exist = cusor.moveToFirst();
		cusor.close();
		return exist;
	}
}
