/*
 * Pays a supermarket order on EcomPayActivity by each pay type, and pays again on
 * EPayAgainActivity, checking the PaySuccActivity that follows. PayTask.setTestResult and
 * WXAPIFactory.setTestErrCode set what the Alipay and WeChat hooks answer, and tearDown puts them
 * back to null and -2, the values these tests treat as unpaid. WXPayEntryActivity is removed from
 * ActivityManager both before and after each test. openPay builds the pay screen from the cart in
 * the storeOrder_submitCart data file, and assertResult checks the title and status of the result
 * screen.
 */
package com.ellaza.bzfj.app.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.ellaza.bzfj.app.R;
import com.ellaza.bzfj.app.Screens;
import com.ellaza.bzfj.app.activity.order.EPayAgainActivity;
import com.ellaza.bzfj.app.bean.EcomCartBean;
import com.ellaza.bzfj.app.bean.OrderFoodDetailBean;
import com.ellaza.bzfj.app.constants.AppIntent;
import com.ellaza.bzfj.app.ecommerce.activity.EcomPayActivity;
import com.ellaza.bzfj.app.manager.ActivityManager;
import com.ellaza.bzfj.app.order.pay.PaySuccActivity;
import com.ellaza.bzfj.app.wxapi.WXPayEntryActivity;
import com.ellaza.bzfj.shopapi.ShopApiServer;
import com.google.gson.Gson;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.unionpay.uppay.PayActivity;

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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Paying a supermarket order on 订单支付 with each pay type; the payment stand-ins answer unpaid
 * unless a test sets otherwise.
 */
@RunWith(RobolectricTestRunner.class)
public class EcomPayTest {

	@Before
	public void setUp() throws Exception {
		ShopApiServer.start();
		// Removes any WXPayEntryActivity still registered with ActivityManager from an earlier
		// test.
		ActivityManager.getInstance().deleteActivity(WXPayEntryActivity.class);
	}

	@After
	public void tearDown() throws Exception {
		// Resets both payment hooks so the next test starts from the unpaid answers.
		PayTask.setTestResult(null);
		WXAPIFactory.setTestErrCode(-2);
		ActivityManager.getInstance().deleteActivity(WXPayEntryActivity.class);
		Screens.finishRequests();
		ShopApiServer.stop();
	}

	/** Alipay answers 6001: the order is reported unpaid and 支付失败 shows; a refused submit only shows the server's msg. */
	@Test
	public void alipayCancelledShowsFailure() throws Exception {
		Activity screen = openPay().get();
		// The refused answer is set after the screen opens, so only the submit gets it.
		ShopApiServer.answer("storeOrder_submit", "{\"code\":500,\"msg\":\"库存不足\"}");
		screen.findViewById(R.id.submitBtn).performClick();
		assertTrue(Screens.idleUntil(500, 5000, () -> "库存不足".equals(ShadowToast.getTextOfLatestToast())));
		// After a refused submit no screen is started, and the only visible result is the server's
		// msg as a toast.
		assertNull(shadowOf(screen).peekNextStartedActivity());

		// The answer from the data file is restored, so the second submit goes on to Alipay.
		ShopApiServer.answer("storeOrder_submit", data("storeOrder_submit"));
		screen.findViewById(R.id.submitBtn).performClick();
		// PayTask has no result set here, so the order is reported as unpaid.
		assertResult(Screens.follow(screen), "支付失败", "下单失败");
	}

	/** A paid Alipay answer (9000) reaches 下单完成. */
	@Test
	public void alipayPaidShowsSuccess() throws Exception {
		PayTask.setTestResult("9000");
		Activity screen = openPay().get();
		screen.findViewById(R.id.submitBtn).performClick();
		assertResult(Screens.follow(screen), "支付完成", "下单完成");
	}

	/**
	 * WeChat answers through WXPayEntryActivity; the pay screen reads it when it resumes, once: the
	 * next order's screen, back from the address picker with WeChat chosen, reports only its own result.
	 */
	@Test
	public void wechatResultReadOnceOnResume() throws Exception {
		// The failing answer comes first and the paying one second, so the second pass shows that
		// the first pass's result is not read again.
		int[] answers = { -2, 0 };
		for (int answer : answers) {
			WXAPIFactory.setTestErrCode(answer);
			ActivityController<EcomPayActivity> controller = openPay();
			Activity screen = controller.get();
			screen.findViewById(R.id.pay_btn_wx).performClick();
			// Opening the address picker and pausing and resuming the screen makes a resume with
			// no payment in progress.
			screen.findViewById(R.id.addressView).performClick();
			// Consumes the start of the address picker, so the check below sees only what the
			// resume starts.
			shadowOf(screen).getNextStartedActivity();
			controller.pause().resume();
			// The condition is never true, so this only lets time pass up to the limit. Its result
			// is ignored.
			Screens.idleUntil(500, 1000, () -> false);
			// A resume with no WeChat answer waiting must start no result screen.
			assertNull(shadowOf(screen).peekNextStartedActivity());

			screen.findViewById(R.id.submitBtn).performClick();
			Activity entry = Screens.follow(screen);
			assertTrue(entry instanceof WXPayEntryActivity);
			// The entry activity finishes itself once it has passed on the answer.
			assertTrue(entry.isFinishing());
			// The pay screen reads the WeChat answer when it resumes, so the result screen appears
			// only after this resume.
			controller.pause().resume();
			if (answer == 0) {
				assertResult(Screens.follow(screen), "支付完成", "下单完成");
			} else {
				assertResult(Screens.follow(screen), "支付失败", "下单失败");
			}
		}
	}

	/** UnionPay answers "cancel" to onActivityResult. */
	@Test
	public void unionPayCancelledInActivityResult() throws Exception {
		Activity screen = openPay().get();
		screen.findViewById(R.id.pay_btn_yl).performClick();
		screen.findViewById(R.id.submitBtn).performClick();
		// The start for a result happens only after the submit is answered, so the test waits for
		// it.
		assertTrue(Screens.idleUntil(500, 5000, () -> shadowOf(screen).peekNextStartedActivityForResult() != null));
		ShadowActivity.IntentForResult started = shadowOf(screen).getNextStartedActivityForResult();
		assertEquals(EcomPayActivity.UNPAYRESULT, started.requestCode);
		shadowOf(screen).getNextStartedActivity(); // the same start, in the list of all starts
		// The UnionPay activity is built from the intent the screen started. Its result code and
		// result intent are then fed back through receiveResult.
		Activity unionPay = Robolectric.buildActivity(PayActivity.class, started.intent).setup().get();
		shadowOf(screen).receiveResult(started.intent, shadowOf(unionPay).getResultCode(), shadowOf(unionPay).getResultIntent());
		assertResult(Screens.follow(screen), "支付失败", "下单失败");
	}

	/** Paying an order again whose detail came without its obj part: the screen opens and shows the balance. */
	@Test
	public void payAgainWithoutOrderPartShowsBalance() throws Exception {
		// An order parsed from only an empty items array has none of its other parts set.
		OrderFoodDetailBean order = new Gson().fromJson("{\"items\":[]}", OrderFoodDetailBean.class);
		Activity screen = Robolectric.buildActivity(EPayAgainActivity.class, AppIntent.getEPayAgainActivity(RuntimeEnvironment.getApplication())
				.putExtra(EPayAgainActivity.DATA_KEY, order)).setup().get();
		// The HD_pay option must be disabled for such an order.
		assertFalse(screen.findViewById(R.id.HD_pay).isEnabled());
		screen.findViewById(R.id.YE_pay).performClick();
		TextView money = (TextView) screen.findViewById(R.id.moneyTxt);
		// The balance appears after its request is answered, so the test waits for the text.
		assertTrue(Screens.idleUntil(500, 5000, () -> money.getText().length() > 0));
	}

	/** Paying an order again without a connection: the loading dialog closes, so the screen can be used again. */
	@Test
	public void payAgainFailedSubmitClosesItsDialog() throws Exception {
		OrderFoodDetailBean order = new Gson().fromJson("{\"items\":[]}", OrderFoodDetailBean.class);
		Activity screen = Robolectric.buildActivity(EPayAgainActivity.class, AppIntent.getEPayAgainActivity(RuntimeEnvironment.getApplication())
				.putExtra(EPayAgainActivity.DATA_KEY, order)).setup().get();
		screen.findViewById(R.id.YE_pay).performClick();
		// Failures start after the YE_pay tap, so only the submit's request fails.
		Screens.failRequests(screen, "storeOrder_againPay");
		try {
			screen.findViewById(R.id.submitBtn).performClick();
			// The latest dialog right after the click is the one the submit shows while it waits.
			Dialog loading = ShadowDialog.getLatestDialog();
			assertTrue(loading.isShowing());
			assertTrue(Screens.idleUntil(500, 5000, () -> "网络异常，请稍后重试".equals(ShadowToast.getTextOfLatestToast())));
			// The dialog must already be closed by the time the failure toast has been shown.
			assertFalse(loading.isShowing());
		} finally {
			Screens.stopRecordingRequests();
		}
	}

	/** 订单支付 as the cart opens it: with the cart the server answered to storeOrder_submitCart. */
	private static ActivityController<EcomPayActivity> openPay() throws Exception {
		// The cart is the "data" member of the data file, which Gson parses into an EcomCartBean.
		String cart = new JSONObject(data("storeOrder_submitCart")).getString("data");
		return Robolectric.buildActivity(EcomPayActivity.class, AppIntent.getEcomPayActivity(RuntimeEnvironment.getApplication())
				.putExtra(EcomPayActivity.CART_DATA_KEY, new Gson().fromJson(cart, EcomCartBean.class))).setup();
	}

	private static void assertResult(Activity result, String title, String status) {
		assertTrue(result instanceof PaySuccActivity);
		assertEquals(title, ((TextView) result.findViewById(R.id.Nav_title)).getText().toString());
		assertEquals(status, ((TextView) result.findViewById(R.id.PayStatu_Txt)).getText().toString());
	}

	/**
	 * Reads a data file by a path relative to the working directory and decodes it as UTF-8.
	 */
	private static String data(String name) throws Exception {
		return new String(Files.readAllBytes(Paths.get("stubs/shop-api/data/" + name + ".json")), StandardCharsets.UTF_8);
	}
}
