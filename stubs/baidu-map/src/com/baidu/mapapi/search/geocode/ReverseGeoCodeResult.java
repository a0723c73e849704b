/*
 * Stand-in for the Baidu map SDK (com.baidu.mapapi), not the real SDK: only the members the app uses.
 */
package com.baidu.mapapi.search.geocode;

import java.util.List;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

/** 反地理编码结果（坐标 -> 地址与附近地点） */
public class ReverseGeoCodeResult extends SearchResult {
	AddressComponent addressDetail;
	List<PoiInfo> poiList;

	public AddressComponent getAddressDetail() {
		return addressDetail;
	}

	public List<PoiInfo> getPoiList() {
		return poiList;
	}

	/** 地址的组成部分 */
	public static class AddressComponent {
		public String city;
		public String district;
	}
}
