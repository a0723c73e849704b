/*
 * Wraps the system LocationManager in a single shared instance that forwards position updates to
 * one registered callback. getLocation subscribes both the network and GPS providers to a private
 * listener. That listener hands each new Location to the callback set through
 * setOnLocationChangeListener, and stopLocation unsubscribes it again.
 */
package com.ellaza.bzfj.app.util;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

public class LocationUtil {
	private LocationManager locationManager;
	private Context mContext;
	private static LocationUtil instance;

	/**
	 * Reports only whether the GPS provider is enabled, not whether a fix is available.
	 */
	public static boolean isGpsOpen(Context context) {
		LocationManager locationManager = ((LocationManager) context
				.getSystemService(Context.LOCATION_SERVICE));
		return locationManager
				.isProviderEnabled(LocationManager.GPS_PROVIDER);
	}

	/**
	 * The instance keeps the Context from the first call, and contexts passed later are ignored.
	 */
	public static LocationUtil getInstance(Context context) {
		if (instance == null) {
			instance = new LocationUtil(context);
		}
		return instance;
	}

	private LocationUtil(Context context) {
		mContext = context;
		locationManager = (LocationManager) mContext
				.getSystemService(Context.LOCATION_SERVICE);
	}

	public void getLocation() {
		if (locationManager == null) {
			locationManager = (LocationManager) mContext
					.getSystemService(Context.LOCATION_SERVICE);
		}
		// A minimum time and distance of 0 ask for every update. Without location permission the
		// platform throws SecurityException.
		locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER,
				0, 0, locationListener);
		locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0,
				locationListener);
	}

	/**
	 * The manager is nulled here, so getLocation fetches it again on the next call.
	 */
	public void stopLocation() {
		if (locationManager != null) {
			locationManager.removeUpdates(locationListener);
			locationManager = null;
		}
	}

	private LocationListener locationListener = new LocationListener() {

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {

		}

		@Override
		public void onProviderEnabled(String provider) {
			System.out.println(provider);
		}

		@Override
		public void onProviderDisabled(String provider) {
			System.out.println(provider);
		}

		@Override
		public void onLocationChanged(Location location) {
			// Updates that arrive before a callback is set are dropped.
			if (mListener != null) {
				mListener.onLocation(location);
			}

		}
	};

	private OnLocationChangeListener mListener;

	public void setOnLocationChangeListener(OnLocationChangeListener listener) {
		mListener = listener;
	}

	public interface OnLocationChangeListener {
		void onLocation(Location mLocation);
	}

}
