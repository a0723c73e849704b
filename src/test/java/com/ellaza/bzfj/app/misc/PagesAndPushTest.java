/*
 * Checks pages whose URLs come from the local shop API server or from intent extras, a seller's
 * address opening the map, and what push broadcasts start. The push tests send broadcasts whose
 * actions begin with PUSH and then read the application's queue of started activities, newest
 * first, until it is empty. External storage is reported mounted before each test. tearDown clears
 * the login fields that some tests set.
 */
package com.ellaza.bzfj.app.misc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.webkit.WebView;
import android.widget.TextView;

import com.ellaza.bzfj.app.MyApp;
import com.ellaza.bzfj.app.R;
import com.ellaza.bzfj.app.Screens;
import com.ellaza.bzfj.app.activity.InnerWebActivity;
import com.ellaza.bzfj.app.activity.MainActivity;
import com.ellaza.bzfj.app.activity.NewSActivity;
import com.ellaza.bzfj.app.activity.order.OrderFoodDetailActivity;
import com.ellaza.bzfj.app.activity.user.LoginActivity;
import com.ellaza.bzfj.app.activity.user.MoreActivity;
import com.ellaza.bzfj.app.activity.user.OpenStoreActivity;
import com.ellaza.bzfj.app.bean.CityBean;
import com.ellaza.bzfj.app.constants.AppIntent;
import com.ellaza.bzfj.app.dialog.ExitDialog;
import com.ellaza.bzfj.app.map.BZMap;
import com.ellaza.bzfj.app.order.activity.SellerDetailActivity;
import com.ellaza.bzfj.app.push.BZPush;
import com.ellaza.bzfj.app.util.SharedPreferencesUtil;
import com.ellaza.bzfj.shopapi.ShopApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * The web pages (about, help, agreement, opening a store, in-app pages and news), a seller's place
 * on the map, and what a push notification does.
 */
@RunWith(RobolectricTestRunner.class)
public class PagesAndPushTest {

	/**
	 * Action prefix of the push broadcasts; the tests append notification.CLICK or
	 * notification.ARRIVED to it.
	 */
	private static final String PUSH = "com.baidu.android.pushservice.action.";

	private Application app;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		// Storage is reported mounted for every test, so code that checks the storage state sees
		// it available.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ShopApiServer.start();
	}

	@After
	public void tearDown() throws Exception {
		Screens.finishRequests();
		ShopApiServer.stop();
		// Several tests log in through these static fields; clearing both keeps that state from
		// reaching the next test.
		MyApp.uid = null;
		MyApp.u = null;
	}

	/** 关于我们, 问题帮助, 用户协议 from the More screen and 申请开店 show the page the server names. */
	@Test
	public void serverNamedPagesAreShown() throws Exception {
		MoreActivity more = Robolectric.buildActivity(MoreActivity.class, AppIntent.getMoreActivity(app)).setup().get();
		// Each row opens a screen under its own title, and pageOf returns the URL its web view
		// loaded.
		assertEquals("http://shop.example/about", pageOf(more, R.id.Row_aboutUs, "关于我们"));
		assertEquals("http://shop.example/help", pageOf(more, R.id.Row_question, "问题帮助"));
		assertEquals("http://shop.example/protocol", pageOf(more, R.id.Row_agreement, "用户协议"));

		Activity store = Robolectric.buildActivity(OpenStoreActivity.class, AppIntent.getOpenStoreActivity(app)).setup().get();
		WebView page = (WebView) store.findViewById(R.id.WebView);
		// The store page loads without a click; the test waits until its web view has loaded the
		// applyShop URL.
		assertTrue(Screens.idleUntil(0, 10000, () -> "http://shop.example/applyShop".equals(shadowOf(page).getLastLoadedUrl())));
	}

	/** An in-app page gets the user and the place filled in; news opens under its title. */
	@Test
	public void innerPageAndNews() throws Exception {
		MyApp.u = "5f3c8a1e9b2d4c70a6e1f0b7d2c94a18";
		// CityLocationBean is an inner class, so it is built from a CityBean instance.
		CityBean.CityLocationBean city = new CityBean().new CityLocationBean();
		city.setTitle("运城市");
		city.setLongitude(111.0);
		city.setLatitude(35.0);
		// The stored city is what supplies the place for the in-app page below.
		SharedPreferencesUtil.writeCity(app, city);
		Intent intent = AppIntent.getInnerWebActivity(app).putExtra("KEY_URL", "shop.example/sign?u=&longAlt=");
		Activity inner = Robolectric.buildActivity(InnerWebActivity.class, intent).setup().get();
		assertEquals("http://shop.example/sign?u=5f3c8a1e9b2d4c70a6e1f0b7d2c94a18&longAlt=111.0,35.0",
				shadowOf((WebView) inner.findViewById(R.id.webview)).getLastLoadedUrl());

		intent = AppIntent.getNewSActivity(app).putExtra("KEY_TITLE", "新闻").putExtra("KEY_URL", "http://shop.example/news/12");
		Activity news = Robolectric.buildActivity(NewSActivity.class, intent).setup().get();
		assertEquals("新闻", ((TextView) news.findViewById(R.id.Nav_title)).getText().toString());
		assertEquals("http://shop.example/news/12", shadowOf((WebView) news.findViewById(R.id.webview)).getLastLoadedUrl());
	}

	/** A seller's address opens the map with its name and place. */
	@Test
	public void sellerAddressOpensTheMap() throws Exception {
		// Seller 21 is loaded from the server when the screen is built.
		Intent intent = AppIntent.getSellerDetailActivity(app).putExtra(SellerDetailActivity.SID_KEY, 21);
		Activity seller = Robolectric.buildActivity(SellerDetailActivity.class, intent).setup().get();
		TextView name = (TextView) seller.findViewById(R.id.Seller_title);
		// The seller's name arrives after loading; the map is checked against this same text.
		assertTrue(Screens.idleUntil(500, 10000, () -> name.length() > 0));
		seller.findViewById(R.id.ll_address).performClick();
		Activity map = Screens.follow(seller);
		assertTrue(map instanceof BZMap);
		assertEquals(name.getText().toString(), ((TextView) map.findViewById(R.id.titleTxt)).getText().toString());
		// The map view is read as a TextView, and its text has to begin with the longitude label
		// 经度：.
		assertTrue(((TextView) map.findViewById(R.id.map)).getText().toString().startsWith("经度：1"));
	}

	/** A tapped notification opens the main screen and its page; an order one asks a logged-out user to log in. */
	@Test
	public void tappedNotificationOpensItsScreen() throws Exception {
		// Type 2 carries a URL that should open as an in-app page.
		app.sendBroadcast(new Intent(PUSH + "notification.CLICK").putExtra("title", "活动")
				.putExtra("custom_content", "{\"type\":2,\"url\":\"http://shop.example/act/3\"}"));
		// The condition is true at once; the call only lets the broadcast be handled before the
		// started activities are read.
		Screens.idleUntil(0, 0, () -> true);
		// the newest start first: the page over the main screen
		Intent page = shadowOf(app).getNextStartedActivity();
		assertEquals(InnerWebActivity.class.getName(), page.getComponent().getClassName());
		assertEquals("http://shop.example/act/3", page.getStringExtra(InnerWebActivity.KEY_URL));
		// The main screen is the next entry, so it was started before the page.
		assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

		// No user is logged in here, so the order notification of type 5 must lead to the login
		// screen.
		app.sendBroadcast(new Intent(PUSH + "notification.CLICK").putExtra("custom_content", "{\"type\":5,\"id\":88,\"module\":1}"));
		Screens.idleUntil(0, 0, () -> true);
		assertEquals(LoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		// Login is the only start: no order screen was opened for the logged-out user.
		assertNull(shadowOf(app).getNextStartedActivity());

		// logged in, a food order's notification opens that order
		MyApp.u = "5f3c8a1e9b2d4c70a6e1f0b7d2c94a18";
		// With u set, the same type 5 now opens the order, and id 88 becomes the KEY_OID extra.
		app.sendBroadcast(new Intent(PUSH + "notification.CLICK").putExtra("custom_content", "{\"type\":5,\"id\":88,\"module\":2}"));
		Screens.idleUntil(0, 0, () -> true);
		Intent order = shadowOf(app).getNextStartedActivity();
		assertEquals(OrderFoodDetailActivity.class.getName(), order.getComponent().getClassName());
		assertEquals(88, order.getIntExtra(OrderFoodDetailActivity.KEY_OID, 0));
	}

	/** A forced-logout notification shows the notice; its button logs the user out. */
	@Test
	public void forcedLogoutNotification() throws Exception {
		MyApp.uid = "1";
		MyApp.u = "5f3c8a1e9b2d4c70a6e1f0b7d2c94a18";
		// The UID is stored as well as held in MyApp, so the check below sees both cleared by the
		// logout.
		SharedPreferencesUtil.write(app, "UID", "1");
		// ARRIVED is sent straight to BZPush by setClass; type 9 and the description drive the
		// notice that is shown.
		app.sendBroadcast(new Intent(PUSH + "notification.ARRIVED").setClass(app, BZPush.class)
				.putExtra("description", "您的账号已在其他设备登录").putExtra("custom_content", "{\"type\":9}"));
		Screens.idleUntil(0, 0, () -> true);
		Dialog notice = ShadowDialog.getLatestDialog();
		assertTrue(notice instanceof ExitDialog && notice.isShowing());
		assertEquals("您的账号已在其他设备登录", ((TextView) notice.findViewById(R.id.MessageTxt)).getText().toString());
		// The notice's button logs out: the static uid and the stored UID are cleared, and the
		// main screen is started.
		notice.findViewById(R.id.ExitBtn).performClick();
		assertNull(MyApp.uid);
		assertNull(SharedPreferencesUtil.read(app, "UID"));
		assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
	}

	/**
	 * Taps a row of the More screen, follows to the screen it starts, checks its title and returns
	 * the URL its web view loaded; the wait's result is not checked, so a page that never loads
	 * returns null and fails the caller's assertEquals.
	 */
	private static String pageOf(MoreActivity more, int row, String title) throws Exception {
		more.findViewById(row).performClick();
		Activity screen = Screens.follow(more);
		assertEquals(title, ((TextView) screen.findViewById(R.id.Nav_title)).getText().toString());
		WebView page = (WebView) screen.findViewById(R.id.WebView);
		Screens.idleUntil(0, 10000, () -> shadowOf(page).getLastLoadedUrl() != null);
		return shadowOf(page).getLastLoadedUrl();
	}
}
