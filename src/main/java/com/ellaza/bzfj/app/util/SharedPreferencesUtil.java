/*
 * Stores and reads app settings as key-value pairs in one private SharedPreferences file. It saves
 * the user profile, the selected city with its coordinates, and a version string. Typed write
 * helpers commit synchronously and do nothing when the context is null. Read helpers call the
 * context directly, so a null context throws NullPointerException. The user and city methods
 * repeat the same key literals, so renaming a key in one of them requires the same change in the
 * others.
 */
package com.ellaza.bzfj.app.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.ellaza.bzfj.app.bean.CityBean;
import com.ellaza.bzfj.app.bean.CityBean.CityLocationBean;
import com.ellaza.bzfj.app.bean.UserBean;

import java.util.Iterator;
import java.util.Map;

/**
 * 存储相关帮助类
 * 
 */
public class SharedPreferencesUtil {
	/**
	 * Every method in this class reads and writes this single file name.
	 */
	private static final String INFO_NAME = "bz100.cfg";

	/**
	 * All pairs are written through one editor and saved in a single commit.
	 */
	public static void write(Context context, Map<String, String> params) {
		if (context != null) {
			SharedPreferences sp = context.getSharedPreferences(INFO_NAME,
					Context.MODE_PRIVATE);
			Editor editor = sp.edit();
			Iterator<String> iterator = params.keySet().iterator();
			while (iterator.hasNext()) {
				String key = iterator.next();
				editor.putString(key, params.get(key));
			}
			editor.commit();
		}
	}

	/**
	 * Each field goes through write separately, which means ten separate commits.
	 */
	public static void writeUser(Context context, UserBean d) {
		String UID_KEY = "UID";
		String USER_NAME_KEY = "USER_NAME";
		String LOGIN_NAME_KEY = "LOGIN_NAME";
		String PASSWORD_KEY = "PASSWORD";
		String CELL_PHONE_KEY = "CELL_PHONE";
		String HEAD_ICON_KEY = "HEAD_ICON";
		String EMAIL_KEY = "EMAIL";
		String U_KEY = "U";
		String TELEPHONE_KEY = "TELEPHONE";
		String INVITECODE_KEY = "INVITECODE";
		write(context, UID_KEY, d.getUid());
		write(context, USER_NAME_KEY, d.getUserName());
		write(context, LOGIN_NAME_KEY, d.getLoginName());
		write(context, PASSWORD_KEY, d.getPassword());
		write(context, CELL_PHONE_KEY, d.getCellPhone());
		write(context, HEAD_ICON_KEY, d.getLogo());
		write(context, EMAIL_KEY, d.getEmail());
		write(context, U_KEY, d.getU());
		write(context, TELEPHONE_KEY, d.getTelephone());
		write(context, INVITECODE_KEY, d.getInviteCode());
	}

	/**
	 * Fields that were never written come back null.
	 */
	public static UserBean getUser(Context context) {
		String UID_KEY = "UID";
		String USER_NAME_KEY = "USER_NAME";
		String LOGIN_NAME_KEY = "LOGIN_NAME";
		String PASSWORD_KEY = "PASSWORD";
		String CELL_PHONE_KEY = "CELL_PHONE";
		String HEAD_ICON_KEY = "HEAD_ICON";
		String EMAIL_KEY = "EMAIL";
		String U_KEY = "U";
		String TELEPHONE_KEY = "TELEPHONE";
		String INVITECODE_KEY = "INVITECODE";
		UserBean d = new UserBean();
		d.setUid(read(context, UID_KEY));
		d.setUserName(read(context, USER_NAME_KEY));
		d.setLoginName(read(context, LOGIN_NAME_KEY));
		d.setPassword(read(context, PASSWORD_KEY));
		d.setCellPhone(read(context, CELL_PHONE_KEY));
		d.setLogo(read(context, HEAD_ICON_KEY));
		d.setEmail(read(context, EMAIL_KEY));
		d.setU(read(context, U_KEY));
		d.setInviteCode(read(context, INVITECODE_KEY));
		d.setTelephone(read(context, TELEPHONE_KEY));
		return d;
	}

	/**
	 * The cid is stored as an int, and the coordinates go through writeDouble, which narrows them
	 * to float.
	 */
	public static void writeCity(Context mContext, CityLocationBean cityBean) {
		String TITLE_KEY = "TITLE_KEY";
		String CODE_KEY = "CODE_KEY";
		String CID_KEY = "CID_KEY";
		String BUILDING_KEY = "BUILDING_KEY";
		String LONGITUDE_KEY = "LONGITUDE_KEY";
		String LATITUDE_KEY = "LATITUDE_KEY";

		write(mContext, TITLE_KEY, cityBean.getTitle());
		write(mContext, CODE_KEY, cityBean.getCode());
		writeInt(mContext, CID_KEY, cityBean.getCid());
		write(mContext, BUILDING_KEY, cityBean.getBuilding());
		writeDouble(mContext, LONGITUDE_KEY, cityBean.getLongitude());
		writeDouble(mContext, LATITUDE_KEY, cityBean.getLatitude());
	}

	/**
	 * An unset cid reads as -1, and so do unset coordinates. DistanceUtil treats coordinates that
	 * are not positive as missing.
	 */
	public static CityLocationBean getCity(Context mContext) {
		String TITLE_KEY = "TITLE_KEY";
		String CODE_KEY = "CODE_KEY";
		String CID_KEY = "CID_KEY";
		String BUILDING_KEY = "BUILDING_KEY";
		String LONGITUDE_KEY = "LONGITUDE_KEY";
		String LATITUDE_KEY = "LATITUDE_KEY";
		CityLocationBean bean = new CityBean().new CityLocationBean();
		bean.setTitle(read(mContext, TITLE_KEY));
		bean.setCode(read(mContext, CODE_KEY));
		bean.setCid(readInt(mContext, CID_KEY, -1));
		bean.setBuilding(read(mContext, BUILDING_KEY));
		// The default is passed as a float, because readDouble takes its default as a float.
		bean.setLongitude(readDouble(mContext, LONGITUDE_KEY, -1));
		bean.setLatitude(readDouble(mContext, LATITUDE_KEY, -1));
		return bean;
	}
	
	public static void writeVersionNum(Context mContext,String versionNum){
		String VERSION_NUM_KEY = "VERSION_NUM";
		write(mContext, VERSION_NUM_KEY, versionNum);
	}
	
	public static String getVersionNum(Context mContext){
		String VERSION_NUM_KEY = "VERSION_NUM";
		return read(mContext, VERSION_NUM_KEY);
	}

	/**
	 * The result of commit is ignored, so a failed write goes unreported.
	 */
	public static void write(Context context, String key, String value) {
		if (context != null) {
			SharedPreferences sp = context.getSharedPreferences(INFO_NAME,
					Context.MODE_PRIVATE);
			Editor editor = sp.edit();
			editor.putString(key, value);
			editor.commit();
		}
	}

	public static void writeBoolean(Context context, String key, boolean value) {
		if (context != null) {
			SharedPreferences sp = context.getSharedPreferences(INFO_NAME,
					Context.MODE_PRIVATE);
			Editor editor = sp.edit();
			editor.putBoolean(key, value);
			editor.commit();
		}
	}

	public static void writeInt(Context context, String key, int value) {
		if (context != null) {
			SharedPreferences sp = context.getSharedPreferences(INFO_NAME,
					Context.MODE_PRIVATE);
			Editor editor = sp.edit();
			editor.putInt(key, value);
			editor.commit();
		}
	}

	public static void writeLong(Context context, String key, long value) {
		if (context != null) {
			SharedPreferences sp = context.getSharedPreferences(INFO_NAME,
					Context.MODE_PRIVATE);
			Editor editor = sp.edit();
			editor.putLong(key, value);
			editor.commit();
		}
	}

	/**
	 * The value is stored as a 32-bit float, so what readDouble returns has only float precision.
	 */
	public static void writeDouble(Context context, String key, double value) {
		if (context != null) {
			SharedPreferences sp = context.getSharedPreferences(INFO_NAME,
					Context.MODE_PRIVATE);
			Editor editor = sp.edit();
			editor.putFloat(key, (float) value);
			editor.commit();
		}
	}

	/**
	 * Returns null when the key is absent.
	 */
	public static String read(Context context, String key) {
		SharedPreferences sp = context.getSharedPreferences(INFO_NAME,
				Context.MODE_PRIVATE);
		return sp.getString(key, null);
	}

	public static boolean readBoolean(Context context, String key) {
		return readBoolean(context, key, false);
	}

	public static boolean readBoolean(Context context, String key, boolean def) {
		SharedPreferences sp = context.getSharedPreferences(INFO_NAME,
				Context.MODE_PRIVATE);
		return sp.getBoolean(key, def);
	}

	public static int readInt(Context context, String key, int defValue) {
		SharedPreferences sp = context.getSharedPreferences(INFO_NAME,
				Context.MODE_PRIVATE);
		return sp.getInt(key, defValue);
	}

	/**
	 * Widens the stored float back to double.
	 */
	public static double readDouble(Context context, String key, float defValue) {
		SharedPreferences sp = context.getSharedPreferences(INFO_NAME,
				Context.MODE_PRIVATE);
		return sp.getFloat(key, defValue);
	}

	public static long readLong(Context context, String key, long defValue) {
		SharedPreferences sp = context.getSharedPreferences(INFO_NAME,
				Context.MODE_PRIVATE);
		return sp.getLong(key, defValue);
	}

	/**
	 * Sets these keys to null, so read returns null for them afterwards. The list of keys differs
	 * from the one used by writeUser.
	 */
	public static void clearUser(Context context) {
		String UID_KEY = "UID";
		String USER_NAME_KEY = "USER_NAME";
		String LOGIN_NAME_KEY = "LOGIN_NAME";
		String PASSWORD_KEY = "PASSWORD";
		String CELL_PHONE_KEY = "CELL_PHONE";
		String HEAD_ICON_KEY = "HEAD_ICON";
		String EMAIL_KEY = "EMAIL";
		String U_KEY = "U";
		String INVITECODE_KEY = "INVITECODE";
		write(context, UID_KEY, null);
		write(context, U_KEY, null);
		write(context, INVITECODE_KEY, null);
		write(context, USER_NAME_KEY, null);
		write(context, LOGIN_NAME_KEY, null);
		write(context, PASSWORD_KEY, null);
		write(context, CELL_PHONE_KEY, null);
		write(context, HEAD_ICON_KEY, null);
		write(context, EMAIL_KEY, null);
		write(context, HEAD_ICON_KEY, null);
	}
}
