/*
 * Detects shakes with the default accelerometer. The constructor registers the listener right
 * away, and each reading is turned into a total acceleration measured in multiples of gravity. A
 * reading above the threshold fires onShake at most once per SHAKE_INTERVAL. The owner calls
 * stop() to unregister and can call start() again later; on a device with no accelerometer,
 * start() registers nothing.
 */
package com.ellaza.bzfj.app.util;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * 摇一摇检测：创建后即开始监听加速度传感器，摇动时回调 onShake
 */
public class ShakeUtil implements SensorEventListener {

	/**
	 * 加速度超过重力的倍数视为摇动
	 */
	private static final float SHAKE_THRESHOLD = 2.2f;
	/**
	 * 两次摇动的最小间隔（毫秒）
	 */
	private static final long SHAKE_INTERVAL = 1000;

	private SensorManager mSensorManager;
	private Sensor mSensor;
	private OnShakeListener mListener;
	/**
	 * Wall-clock time of the last shake that passed the threshold; it is 0 until the first shake.
	 */
	private long lastShakeTime;

	public ShakeUtil(Context context) {
		mSensorManager = (SensorManager) context
				.getSystemService(Context.SENSOR_SERVICE);
		mSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		// Listening starts at once. Shakes that occur before a listener is set still update
		// lastShakeTime but are not reported.
		start();
	}

	public void setOnShakeListener(OnShakeListener listener) {
		mListener = listener;
	}

	/**
	 * 开始监听
	 */
	public void start() {
		if (mSensor != null) {
			mSensorManager.registerListener(this, mSensor,
					SensorManager.SENSOR_DELAY_GAME);
		}
	}

	/**
	 * 停止监听
	 */
	public void stop() {
		mSensorManager.unregisterListener(this);
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		float gX = event.values[0] / SensorManager.GRAVITY_EARTH;
		float gY = event.values[1] / SensorManager.GRAVITY_EARTH;
		float gZ = event.values[2] / SensorManager.GRAVITY_EARTH;
		// At rest the vector length is about 1 g; e.g. readings of roughly (19.6, 9.8, 9.8) m/s²
		// give about 2.45 g, which is above the 2.2 threshold.
		double gForce = Math.sqrt(gX * gX + gY * gY + gZ * gZ);
		if (gForce > SHAKE_THRESHOLD) {
			long now = System.currentTimeMillis();
			// Shakes closer together than the interval are dropped and do not move lastShakeTime.
			if (now - lastShakeTime > SHAKE_INTERVAL) {
				lastShakeTime = now;
				if (mListener != null) {
					mListener.onShake();
				}
			}
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	public interface OnShakeListener {
		void onShake();
	}
}
