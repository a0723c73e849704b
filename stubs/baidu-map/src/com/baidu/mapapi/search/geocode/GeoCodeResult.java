/*
 * Stand-in for the Baidu map SDK (com.baidu.mapapi), not the real SDK: only the members the app uses.
 */
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

/** 地理编码结果（地址 -> 坐标） */
public class GeoCodeResult extends SearchResult {
	LatLng location;

	public LatLng getLocation() {
		return location;
	}
}
