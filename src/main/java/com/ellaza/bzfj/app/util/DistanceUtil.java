/*
 * Computes the great-circle distance between a "longitude,latitude" string and the city
 * coordinates saved in preferences, and returns it as text in km or m. getInstance must run before
 * getDistance, because it sets the static state that getDistance reads.
 */
package com.ellaza.bzfj.app.util;

import android.content.Context;

import com.ellaza.bzfj.app.bean.CityBean;

public class DistanceUtil {
	private static String mLongAlt;
	private static DistanceUtil DistanceUtil;
	private static CityBean.CityLocationBean bean;

	/**
	 * Each call overwrites the static coordinate string and rereads the saved city, even when the
	 * single instance already exists.
	 */
	public static DistanceUtil getInstance(String LongAlt, Context mContext) {
		mLongAlt = LongAlt;
		bean = SharedPreferencesUtil.getCity(mContext);
		if (DistanceUtil == null) {
			DistanceUtil = new DistanceUtil();
		}
		return DistanceUtil;
	}

	private DistanceUtil() {

	}

	public String getDistance() {
		String s = "获取失败";
		// The first comma-separated part is read as longitude and the second as latitude.
		String[] Dis = mLongAlt.split(",");
		double long1 = Double.parseDouble(Dis[0]);
		double lat1 = Double.parseDouble(Dis[1]);
		double long2 = bean.getLongitude();
		double lat2 = bean.getLatitude();
		// getCity reads unset coordinates as -1, so an unsaved city yields the failure text.
		if (!(long2 > 0 && lat2 > 0)) {
			return s;
		}
		double R = 6378137; // 地球赤道半径

		lat1 = lat1 * Math.PI / 180.0;
		lat2 = lat2 * Math.PI / 180.0;

		double a = lat1 - lat2;
		double b = (long1 - long2) * Math.PI / 180.0;

		double sa2 = Math.sin(a / 2.0);
		double sb2 = Math.sin(b / 2.0);

		// Haversine formula, with R in metres, so d is in metres.
		double d = 2
				* R
				* Math.asin(Math.sqrt(sa2 * sa2
						+ Math.cos(lat1) * Math.cos(lat2) * sb2 * sb2));
		String dis = TextUtil.fomat(Float.valueOf((float) (d / 1000)));
		// For example, 1234.5 m gives "1.23" and then "1.23km", and 850 m gives "850m". Exactly 1
		// km is not above 1, so it gives "1000m".
		if (Float.valueOf(dis).floatValue() > 1) {
			s = TextUtil.fomat(Float.valueOf(dis)) + "km";
		} else {
			s = String.valueOf((int) (Float.valueOf(dis).floatValue() * 1000))
					+ "m";
		}
		return s;
	}
}
