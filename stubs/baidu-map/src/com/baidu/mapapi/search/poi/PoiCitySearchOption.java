/*
 * Stand-in for the Baidu map SDK (com.baidu.mapapi), not the real SDK: only the members the app uses.
 */
package com.baidu.mapapi.search.poi;

/** 城市内检索的请求：城市与关键字 */
public class PoiCitySearchOption {
	String city;
	String keyword;

	public PoiCitySearchOption city(String city) {
		this.city = city;
		return this;
	}

	public PoiCitySearchOption keyword(String keyword) {
		this.keyword = keyword;
		return this;
	}
}
