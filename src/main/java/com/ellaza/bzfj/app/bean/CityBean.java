/*
 * Groups cities under a shared key: each CityBean holds the key String and a list of
 * CityLocationBean entries, each with a cid, title, code, building and a longitude and latitude
 * pair.
 */
package com.ellaza.bzfj.app.bean;

import java.io.Serializable;
import java.util.List;

/**
 * @ClassName: CityBean
 * @Description: 城市列表（按首字母分组）
 */
public class CityBean implements Serializable {
	private String key;
	/**
	 * setList stores the given list itself, not a copy, so later changes to that list show through
	 * getList.
	 */
	private List<CityLocationBean> list;

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public List<CityLocationBean> getList() {
		return list;
	}

	public void setList(List<CityLocationBean> list) {
		this.list = list;
	}

	/** 城市及定位信息 */
	public class CityLocationBean implements Serializable {
		/**
		 * CityLocationBean is a non-static inner class, so each instance keeps a reference to an
		 * enclosing CityBean, must be created through one, and is serialized together with it.
		 */
		private int cid;
		private String title;
		private String code;
		private String building;
		private double longitude;
		private double latitude;

		public int getCid() {
			return cid;
		}

		public void setCid(int cid) {
			this.cid = cid;
		}

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public String getCode() {
			return code;
		}

		public void setCode(String code) {
			this.code = code;
		}

		public String getBuilding() {
			return building;
		}

		public void setBuilding(String building) {
			this.building = building;
		}

		public double getLongitude() {
			return longitude;
		}

		public void setLongitude(double longitude) {
			this.longitude = longitude;
		}

		public double getLatitude() {
			return latitude;
		}

		public void setLatitude(double latitude) {
			this.latitude = latitude;
		}
	}
}
