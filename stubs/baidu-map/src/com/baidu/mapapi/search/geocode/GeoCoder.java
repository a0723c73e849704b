/*
 * Stand-in for the Baidu map SDK (com.baidu.mapapi), not the real SDK: only the members the app uses.
 */
package com.baidu.mapapi.search.geocode;

import java.util.ArrayList;
import java.util.List;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

/**
 * 地理编码检索。This stand-in has no map data: a reverse lookup answers, on the main thread, with
 * the city CITY / DISTRICT and four places about 300 m around the point asked about.
 */
public class GeoCoder {
	private static final String CITY = "运城市";
	private static final String DISTRICT = "盐湖区";
	private static final String[] NAMES = { "东苑小区", "西苑小区", "南苑小区", "北苑小区" };
	private static final double[][] OFFSETS = { { 0, 0.003 }, { 0, -0.003 }, { -0.003, 0 }, { 0.003, 0 } };

	private OnGetGeoCoderResultListener mListener;

	public static GeoCoder newInstance() {
		return new GeoCoder();
	}

	public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
		mListener = listener;
	}

	/** 发起反地理编码；没有监听或没有点时返回 false */
	public boolean reverseGeoCode(ReverseGeoCodeOption option) {
		if (mListener == null || option == null || option.location == null) {
			return false;
		}
		final OnGetGeoCoderResultListener listener = mListener;
		final ReverseGeoCodeResult result = new ReverseGeoCodeResult();
		LatLng point = option.location;
		result.addressDetail = new ReverseGeoCodeResult.AddressComponent();
		result.addressDetail.city = CITY;
		result.addressDetail.district = DISTRICT;
		List<PoiInfo> list = new ArrayList<PoiInfo>();
		for (int i = 0; i < NAMES.length; i++) {
			PoiInfo info = new PoiInfo();
			info.name = NAMES[i];
			info.city = CITY;
			info.address = CITY + DISTRICT + NAMES[i];
			info.location = new LatLng(point.latitude + OFFSETS[i][0], point.longitude + OFFSETS[i][1]);
			list.add(info);
		}
		result.poiList = list;
		result.error = SearchResult.ERRORNO.NO_ERROR;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onGetReverseGeoCodeResult(result);
			}
		});
		return true;
	}
}
