/*
 * Robolectric tests of the shake screen: accelerometer readings are sent to the listeners
 * ShakeActivity registers with the shadow SensorManager. The tests check that gravity alone shows
 * nothing, that a shake shows the prize dialog, and that a failed request still lets a later shake
 * work. setUp adds an accelerometer before any screen is built, and tearDown resets the sensor
 * manager, waits for requests and stops the server.
 */
package com.ellaza.bzfj.app.buy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.widget.TextView;

import com.ellaza.bzfj.app.R;
import com.ellaza.bzfj.app.Screens;
import com.ellaza.bzfj.app.activity.ShakeActivity;
import com.ellaza.bzfj.app.constants.AppIntent;
import com.ellaza.bzfj.shopapi.ShopApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;
import org.robolectric.shadows.ShadowToast;

/**
 * 摇一摇: a shake of the phone (accelerometer data) asks the server for a prize and shows its message.
 */
@RunWith(RobolectricTestRunner.class)
public class ShakeTest {

	/**
	 * Shared by setUp, the tests and shake, so every reading goes to the same manager and sensor.
	 */
	private SensorManager sensors;
	private Sensor accelerometer;

	@Before
	public void setUp() throws Exception {
		ShopApiServer.start();
		sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
		accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		// Added before each test builds its screen, so the sensor is present when the screen looks
		// for it.
		shadowOf(sensors).addSensor(accelerometer);
	}

	@After
	public void tearDown() throws Exception {
		// Resets the shadow sensor manager's state before the next test.
		ShadowSensorManager.reset();
		Screens.finishRequests();
		ShopApiServer.stop();
	}

	@Test
	public void shakeShowsThePrize() throws Exception {
		Robolectric.buildActivity(ShakeActivity.class, AppIntent.getShakeActivity(RuntimeEnvironment.getApplication())).setup();
		// lying still: gravity only, no shake
		shake(0f, 0f, SensorManager.GRAVITY_EARTH);
		// With realMillis 0 the polling loop runs 0 / 50 = 0 times: only the clock moves 1.5 s,
		// and the false result is ignored.
		Screens.idleUntil(1500, 0, () -> false);
		assertTrue(ShadowDialog.getShownDialogs().isEmpty());

		// Adding x = 30 and y = 5 to the gravity reading makes the shake.
		shake(30f, 5f, SensorManager.GRAVITY_EARTH);
		assertTrue(Screens.idleUntil(1500, 5000, () -> ShadowDialog.getLatestDialog() != null));
		Dialog prize = ShadowDialog.getLatestDialog();
		assertTrue(prize.isShowing());
		assertEquals("恭喜您摇中5积分，已存入您的账户！", ((TextView) prize.findViewById(R.id.msgTxt)).getText().toString());
		prize.findViewById(R.id.subBtn).performClick();
		assertFalse(prize.isShowing());
	}

	@Test
	public void shakeWorksAgainAfterAFailedRequest() throws Exception {
		ShakeActivity screen = Robolectric.buildActivity(ShakeActivity.class,
				AppIntent.getShakeActivity(RuntimeEnvironment.getApplication())).setup().get();
		// Each request to shake_lucky now fails as a lost connection, until stopRecordingRequests.
		Screens.failRequests(screen, "shake_lucky");
		try {
			shake(30f, 5f, SensorManager.GRAVITY_EARTH);
			assertTrue(Screens.idleUntil(1500, 5000, () -> "网络异常，请稍后重试".equals(ShadowToast.getTextOfLatestToast())));
		} finally {
			// Removed before the second shake so that one reaches the server.
			Screens.stopRecordingRequests();
		}
		// a second later the phone is shaken again
		Screens.idleUntil(1000, 1100, () -> false);
		// The wait above moves the clock 1000 ms and, with nothing ending it, polls 1100 / 50 = 22
		// times; this shake must still open the dialog, so the failure left the screen ready.
		shake(30f, 5f, SensorManager.GRAVITY_EARTH);
		assertTrue(Screens.idleUntil(1500, 5000, () -> ShadowDialog.getLatestDialog() != null));
	}

	/**
	 * Delivers one reading of the given x, y and z to every listener registered for the
	 * accelerometer.
	 */
	private void shake(float x, float y, float z) {
		shadowOf(sensors).sendSensorEventToListeners(
				SensorEventBuilder.newBuilder().setSensor(accelerometer).setValues(new float[] { x, y, z }).build());
	}
}
