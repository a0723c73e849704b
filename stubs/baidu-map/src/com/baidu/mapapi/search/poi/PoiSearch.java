/*
 * Stand-in for the Baidu map SDK (com.baidu.mapapi), not the real SDK: only the members the app uses.
 */
package com.baidu.mapapi.search.poi;

import java.util.ArrayList;
import java.util.List;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

/**
 * POI 检索。This stand-in has no map data: a city search answers, on the main thread, with places
 * named after the keyword in the city asked about, placed around CENTER.
 */
public class PoiSearch {
	private static final LatLng CENTER = new LatLng(35.02, 110.99);
	private static final String[] SUFFIXES = { "", "小区", "大厦", "广场" };

	private OnGetPoiSearchResultListener mListener;

	public static PoiSearch newInstance() {
		return new PoiSearch();
	}

	public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
		mListener = listener;
	}

	/** 城市内检索；城市或关键字为空、或没有监听时返回 false，不回调 */
	public boolean searchInCity(PoiCitySearchOption option) {
		if (mListener == null || option == null || TextUtils.isEmpty(option.city)
				|| TextUtils.isEmpty(option.keyword)) {
			return false;
		}
		final OnGetPoiSearchResultListener listener = mListener;
		final PoiResult result = new PoiResult();
		List<PoiInfo> list = new ArrayList<PoiInfo>();
		for (int i = 0; i < SUFFIXES.length; i++) {
			PoiInfo info = new PoiInfo();
			info.name = option.keyword + SUFFIXES[i];
			info.city = option.city;
			info.address = option.city + option.keyword + "路" + (i + 1) + "号";
			info.location = new LatLng(CENTER.latitude + 0.002 * i, CENTER.longitude + 0.002 * i);
			list.add(info);
		}
		result.allPoi = list;
		result.error = SearchResult.ERRORNO.NO_ERROR;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onGetPoiResult(result);
			}
		});
		return true;
	}
}
