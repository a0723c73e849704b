/*
 * Stand-in for the Baidu map SDK (com.baidu.mapapi), not the real SDK: only the members the app uses.
 */
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

/** 一个地点（POI） */
public class PoiInfo {
	public String name;
	public String address;
	public String city;
	public LatLng location;
}
