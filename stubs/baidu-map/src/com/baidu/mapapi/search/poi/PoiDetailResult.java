/*
 * Stand-in for the Baidu map SDK (com.baidu.mapapi), not the real SDK: only the members the app uses.
 */
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

/** POI 详情结果 */
public class PoiDetailResult extends SearchResult {
}
