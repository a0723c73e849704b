/*
 * Opens the pay screen on a cart read from a stub JSON file, taps the delivery-time row, turns
 * both wheels of the date dialog one step, and checks the text the pay screen then shows. The
 * local shop API server is started before the test. After the test, requests are finished and then
 * the server is stopped.
 */
package com.ellaza.bzfj.app.misc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import com.ellaza.bzfj.app.R;
import com.ellaza.bzfj.app.Screens;
import com.ellaza.bzfj.app.bean.EcomCartBean;
import com.ellaza.bzfj.app.constants.AppIntent;
import com.ellaza.bzfj.app.dialog.ChooseDateDialog;
import com.ellaza.bzfj.app.ecommerce.activity.EcomPayActivity;
import com.ellaza.bzfj.app.wheelview.WheelView;
import com.ellaza.bzfj.shopapi.ShopApiServer;
import com.google.gson.Gson;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * 选择配送时间 on 订单支付: the times offered follow the day picked.
 */
@RunWith(RobolectricTestRunner.class)
public class DeliveryTimeTest {

	@Before
	public void setUp() throws Exception {
		ShopApiServer.start();
	}

	@After
	public void tearDown() throws Exception {
		// Requests are finished before the server is stopped, the same teardown order every test
		// class here keeps.
		Screens.finishRequests();
		ShopApiServer.stop();
	}

	@Test
	public void pickedDayAndTimeAreShown() throws Exception {
		// getString gives the stub's data member as JSON text, which Gson maps onto EcomCartBean;
		// the bean reaches the pay screen as the CART_DATA_KEY extra.
		String cart = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/shop-api/data/storeOrder_submitCart.json")),
				StandardCharsets.UTF_8)).getString("data");
		Activity pay = Robolectric.buildActivity(EcomPayActivity.class, AppIntent.getEcomPayActivity(RuntimeEnvironment.getApplication())
				.putExtra(EcomPayActivity.CART_DATA_KEY, new Gson().fromJson(cart, EcomCartBean.class))).setup().get();
		pay.findViewById(R.id.TimeView).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		// The dialog must be the date dialog and be showing, because its wheels are looked up
		// inside it next.
		assertTrue(dialog instanceof ChooseDateDialog && dialog.isShowing());

		// the day wheel turned to 明天, the time wheel one step on
		((WheelView) dialog.findViewById(R.id.dateView)).setCurrentItem(1);
		((WheelView) dialog.findViewById(R.id.TimeView)).setCurrentItem(1);
		dialog.findViewById(R.id.submitBtn).performClick();
		assertFalse(dialog.isShowing());
		// Item 1 on both wheels gives 明天 and the 10:00-11:00 slot, which the pay screen joins with
		// two spaces.
		assertEquals("明天  10:00-11:00", ((TextView) pay.findViewById(R.id.TimeTxt)).getText().toString());
	}
}
