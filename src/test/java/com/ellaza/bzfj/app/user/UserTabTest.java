/*
 * Drives the main screen's user tab, the account screen's logout, the login notice in the start
 * configuration reply, and the More screen's version check and image cache clearing. setUp marks
 * external storage as mounted and starts ShopApiServer; a test can override the storage state or
 * an endpoint's reply before it builds its screen. Dialogs are found by class through
 * Robolectric's record of shown dialogs. Login state is checked in MyApp's static fields and in
 * the shared preferences, and tearDown resets the static fields.
 */
package com.ellaza.bzfj.app.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ellaza.bzfj.app.MyApp;
import com.ellaza.bzfj.app.R;
import com.ellaza.bzfj.app.Screens;
import com.ellaza.bzfj.app.activity.MainActivity;
import com.ellaza.bzfj.app.activity.user.AccountActivity;
import com.ellaza.bzfj.app.activity.user.LoginActivity;
import com.ellaza.bzfj.app.activity.user.MoreActivity;
import com.ellaza.bzfj.app.bean.UserBean;
import com.ellaza.bzfj.app.constants.AppIntent;
import com.ellaza.bzfj.app.dialog.ExitDialog;
import com.ellaza.bzfj.app.dialog.UpdateDialog;
import com.ellaza.bzfj.app.util.SharedPreferencesUtil;
import com.ellaza.bzfj.shopapi.ShopApiServer;

import java.io.File;
import java.io.RandomAccessFile;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The user tab of the main screen, logging out, the "logged in elsewhere" notice of the start
 * configuration, and the version check and cache clearing of the More screen, on a phone with its
 * storage card in and without.
 */
@RunWith(RobolectricTestRunner.class)
public class UserTabTest {

	private Application app;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		// Mounted by default, so screens that read the cache size find storage; the no-card test
		// overrides this.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ShopApiServer.start();
	}

	@After
	public void tearDown() throws Exception {
		// Lets pending requests end before the server stops.
		Screens.finishRequests();
		ShopApiServer.stop();
		MyApp.uid = null;
		MyApp.u = null;
	}

	@Test
	public void userTabAsksToLogInThenShowsName() throws Exception {
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, AppIntent.getMainActivity(app)).setup();
		main.get().findViewById(R.id.Btn_tab_user).performClick();
		// The wait ends once the head name view exists, limited to one second.
		Screens.idleUntil(0, 1000, () -> main.get().findViewById(R.id.headName) != null);
		TextView name = (TextView) main.get().findViewById(R.id.headName);
		assertEquals("点击登录", name.getText().toString());

		name.performClick();
		Activity login = Screens.follow(main.get());
		assertTrue(login instanceof LoginActivity);
		((EditText) login.findViewById(R.id.EditText_phone)).setText("13835900001");
		((EditText) login.findViewById(R.id.EditText_pwd)).setText("123456");
		login.findViewById(R.id.Btn_login).performClick();
		assertTrue(Screens.idleUntil(0, 10000, () -> login.isFinishing()));

		// Pausing and resuming refreshes the tab from the stored login, and the same TextView then
		// shows the user's name.
		main.pause().resume();
		assertEquals("张晓明", name.getText().toString());
		name.performClick();
		// Once the user is logged in, tapping the name opens the account screen instead of login.
		assertEquals(AccountActivity.class.getName(), shadowOf(main.get()).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void logoutForgetsUserAndReturnsToMain() throws Exception {
		logIn();
		AccountActivity account = Robolectric.buildActivity(AccountActivity.class, AppIntent.getAccountActivity(app)).setup().get();
		account.findViewById(R.id.Btn_logout).performClick();
		assertTrue(Screens.idleUntil(0, 10000, () -> account.isFinishing()));

		assertNull(MyApp.uid);
		assertNull(MyApp.u);
		assertNull(SharedPreferencesUtil.read(app, "UID"));
		assertNull(SharedPreferencesUtil.read(app, "USER_NAME"));
		Intent next = shadowOf(account).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		// Logout returns to the main screen with KEY_ACTION set to 3 in the intent.
		assertEquals(3, next.getIntExtra(MainActivity.KEY_ACTION, 0));
	}

	@Test
	public void loggedInElsewhereIsToldAndLoggedOut() throws Exception {
		logIn();
		// The configuration reply read at start-up: in userObj, loginCode 201 and its loginMsg are
		// expected to bring up the notice with that text.
		ShopApiServer.answer("baseData_loadConfig", "{\"code\":200,\"data\":{"
				+ "\"verObj\":{\"code\":201,\"data\":{\"content\":\"当前已是最新版本\",\"link\":\"\",\"flag\":0}},"
				+ "\"userObj\":{\"code\":200,\"data\":{\"loginCode\":201,\"loginMsg\":\"您的账号已在其他设备登录\"}},"
				+ "\"telephone\":\"0359-2028888\"}}");
		Robolectric.buildActivity(MainActivity.class, AppIntent.getMainActivity(app)).setup();
		assertTrue("the notice is shown", Screens.idleUntil(0, 10000, () -> shown(ExitDialog.class) != null));

		Dialog notice = shown(ExitDialog.class);
		assertEquals("您的账号已在其他设备登录", ((TextView) notice.findViewById(R.id.MessageTxt)).getText().toString());
		// Tapping the exit button both closes the notice and clears the login from MyApp and the
		// preferences.
		notice.findViewById(R.id.ExitBtn).performClick();
		assertFalse(notice.isShowing());
		assertNull(MyApp.uid);
		assertNull(MyApp.u);
		assertNull(SharedPreferencesUtil.read(app, "UID"));
	}

	@Test
	public void moreScreenChecksVersion() throws Exception {
		MoreActivity more = Robolectric.buildActivity(MoreActivity.class, AppIntent.getMoreActivity(app)).setup().get();
		// the stand-in's answer: already the newest version, nothing to offer
		more.findViewById(R.id.Row_version).performClick();
		// The condition is never true, so this waits the full three seconds for a dialog that must
		// not appear.
		Screens.idleUntil(0, 3000, () -> false);
		assertNull(shown(UpdateDialog.class));

		// With verObj code 200 and flag 1, the update dialog shows the content text and hides its
		// Later button.
		ShopApiServer.answer("baseData_loadConfig", "{\"code\":200,\"data\":{"
				+ "\"verObj\":{\"code\":200,\"data\":{\"content\":\"发现新版本 1.2\",\"link\":\"http://shop.example/download/app.apk\",\"flag\":1}},"
				+ "\"userObj\":{\"code\":200,\"data\":{\"loginCode\":200,\"loginMsg\":\"\"}},\"telephone\":\"\"}}");
		more.findViewById(R.id.Row_version).performClick();
		assertTrue(Screens.idleUntil(0, 10000, () -> shown(UpdateDialog.class) != null));
		Dialog update = shown(UpdateDialog.class);
		assertEquals("发现新版本 1.2", ((TextView) update.findViewById(R.id.MessageTxt)).getText().toString());
		assertFalse("a forced update has no Later button", update.findViewById(R.id.LaterBtn).isShown());
	}

	/** 更多 shows the size of the files in the image cache; 清除缓存 deletes them and shows the new size. */
	@Test
	public void moreScreenClearsCache() throws Exception {
		// Three files of 1 MiB each give 3 × 1,048,576 bytes, shown as 3.0MB; once they are
		// deleted, the size shows as 小于1MB.
		File cache = new File(Environment.getExternalStorageDirectory(), "com/ellaza/bz/img/cache");
		cache.mkdirs();
		for (int i = 0; i < 3; i++) {
			try (RandomAccessFile image = new RandomAccessFile(new File(cache, "image" + i), "rw")) {
				// setLength gives the file its size without writing any data.
				image.setLength(1024 * 1024);
			}
		}
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, AppIntent.getMainActivity(app)).setup();
		main.get().findViewById(R.id.Btn_tab_user).performClick();
		Screens.idleUntil(0, 1000, () -> main.get().findViewById(R.id.Row_more) != null);
		main.get().findViewById(R.id.Row_more).performClick();
		// The More screen reads the cache size when it opens, so the files must exist before it is
		// started.
		Activity more = Screens.follow(main.get());
		View row = more.findViewById(R.id.Row_cleanCache);
		assertEquals("3.0MB", ((TextView) row.findViewById(R.id.TextView_row_value)).getText().toString());

		row.performClick();
		assertEquals("清除缓存成功", ShadowToast.getTextOfLatestToast());
		// The files are deleted but the directory is kept, so list returns an empty array.
		assertEquals(0, cache.list().length);
		assertEquals("小于1MB", ((TextView) row.findViewById(R.id.TextView_row_value)).getText().toString());
	}

	/** Without a storage card 更多 says so, and 清除缓存 finds nothing to clear. */
	@Test
	public void moreScreenWithoutStorageCard() throws Exception {
		// Overrides setUp's mounted state before the screen reads it; the screen shows its toast
		// when it is created.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		MoreActivity more = Robolectric.buildActivity(MoreActivity.class, AppIntent.getMoreActivity(app)).setup().get();
		assertEquals("内存卡不存在", ShadowToast.getTextOfLatestToast());
		// Clicking clean cache with no card must not throw.
		more.findViewById(R.id.Row_cleanCache).performClick();
	}

	private static Dialog shown(Class<? extends Dialog> type) {
		// getShownDialogs also keeps dialogs that have been dismissed, so isShowing filters out
		// the closed ones; the first open match is returned, or null if there is none.
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			if (type.isInstance(dialog) && dialog.isShowing()) {
				return dialog;
			}
		}
		return null;
	}

	/** The sample user as a login leaves it: in the preferences and in MyApp. */
	private void logIn() {
		UserBean user = new UserBean();
		user.setUid("1");
		user.setU("5f3c8a1e9b2d4c70a6e1f0b7d2c94a18");
		user.setUserName("张晓明");
		user.setLoginName("13835900001");
		// The stored password hash is the same value that AccountTest checks as MD5_123456.
		user.setPassword("e14fcd72fc01736928c70c08a0328de5");
		SharedPreferencesUtil.writeUser(app, user);
		MyApp.uid = user.getUid();
		MyApp.u = user.getU();
	}
}
