/*
 * Sets up process-wide state when the app starts and keeps it in public static fields that other
 * screens read. onCreate configures the shared ImageLoader and touches DBManager. It then loads
 * the saved user and the saved city from SharedPreferencesUtil, and only after that starts a
 * location request that ends at the first fix. The location callback overwrites Latitude and
 * Longitude. When the saved city has no coordinates yet, the callback also writes the fix into the
 * city bean and into preferences. locType records the outcome: -1 when no provider is on or the
 * request throws, 0 while waiting, 1 after a fix.
 */
package com.ellaza.bzfj.app;

import android.app.Application;
import android.content.pm.PackageManager.NameNotFoundException;
import android.location.Location;
import android.location.LocationManager;

import com.ellaza.bzfj.app.bean.CityBean.CityLocationBean;
import com.ellaza.bzfj.app.bean.UserBean;
import com.ellaza.bzfj.app.constants.AppConfig;
import com.ellaza.bzfj.app.database.DBManager;
import com.ellaza.bzfj.app.util.LocationUtil;
import com.ellaza.bzfj.app.util.SharedPreferencesUtil;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;

/**
 * 应用入口：保存登录用户、当前城市与定位结果，启动时初始化图片加载、数据库和定位
 */
public class MyApp extends Application {

	public static MyApp instance;

	/**
	 * 登录用户，未登录时 uid、u 为 null
	 */
	public static UserBean user;
	public static String uid;
	public static String u;

	/**
	 * 当前城市（已保存的城市信息）
	 */
	public static CityLocationBean cityLocationBean;
	public static int cid;
	public static String city_name;

	/**
	 * 定位得到的经纬度
	 */
	public static double Latitude;
	public static double Longitude;
	/**
	 * 定位状态：-1 定位失败（定位服务未开启），0 定位中，1 已定位
	 */
	public static int locType;

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		initImageLoader();
		DBManager.getInstance(this);
		initUser();
		// initCity must run before initLocation because onLocated dereferences cityLocationBean.
		// Until the first fix arrives, Latitude and Longitude hold the saved city's coordinates.
		initCity();
		initLocation();
	}

	/**
	 * 版本名，如 1.0
	 */
	public String getVersionCode() throws NameNotFoundException {
		// Returns versionName, not the numeric version code. Flag 0 asks getPackageInfo for the
		// basic package record only.
		return getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
	}

	/**
	 * 图片缓存在存储卡的 com/ellaza/bz/img/cache，更多 → 清除缓存 清的就是它
	 */
	private void initImageLoader() {
		File cacheDir = StorageUtils.getOwnCacheDirectory(this, "com/ellaza/bz/img/cache");
		// Loader threads run at NORM_PRIORITY - 2, which is 3. LIFO makes the most recently
		// requested image load first. Disk files are named by MD5 of the image key, and the null
		// argument means there is no reserve cache directory.
		ImageLoaderConfiguration configuration = new ImageLoaderConfiguration.Builder(this)
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory()
				.diskCache(new UnlimitedDiskCache(cacheDir, null, new Md5FileNameGenerator()))
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				.build();
		ImageLoader.getInstance().init(configuration);
	}

	private void initUser() {
		user = SharedPreferencesUtil.getUser(this);
		uid = user.getUid();
		u = user.getU();
	}

	private void initCity() {
		cityLocationBean = SharedPreferencesUtil.getCity(this);
		cid = cityLocationBean.getCid();
		city_name = cityLocationBean.getTitle();
		Latitude = cityLocationBean.getLatitude();
		Longitude = cityLocationBean.getLongitude();
	}

	/**
	 * 定位服务都未开启时记为定位失败；得到第一个位置后停止定位
	 */
	private void initLocation() {
		LocationManager locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
		if (!LocationUtil.isGpsOpen(this)
				&& !locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
			locType = -1;
			return;
		}
		locType = 0;
		final LocationUtil locationUtil = LocationUtil.getInstance(this);
		locationUtil.setOnLocationChangeListener(new LocationUtil.OnLocationChangeListener() {
			@Override
			public void onLocation(Location mLocation) {
				// Updates are stopped before the fix is handled, so later position updates do not
				// reach onLocated.
				locationUtil.stopLocation();
				onLocated(mLocation);
			}
		});
		try {
			locationUtil.getLocation();
		} catch (SecurityException e) {
			// 没有定位权限
			locType = -1;
		} catch (IllegalArgumentException e) {
			// 设备没有该定位方式
			locType = -1;
		}
	}

	private void onLocated(Location location) {
		locType = 1;
		Latitude = location.getLatitude();
		Longitude = location.getLongitude();
		// 还没有保存过位置时，用定位结果作为当前城市的坐标
		if (cityLocationBean.getLatitude() == -1 || cityLocationBean.getLongitude() == -1) {
			cityLocationBean.setLatitude(Latitude);
			cityLocationBean.setLongitude(Longitude);
			SharedPreferencesUtil.writeDouble(this, AppConfig.LATITUDE_KEY, Latitude);
			SharedPreferencesUtil.writeDouble(this, AppConfig.LONGITUDE_KEY, Longitude);
		}
	}
}
