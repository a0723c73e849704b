/*
 * Tests the 限时秒杀 screens under Robolectric on a fixed w360dp-h800dp screen, with ShopApiServer
 * started in setUp. openSale builds SaleActivity and waits until a known row shows. Tests then tap
 * a list row or its button, and follow the started intents to the product detail and the
 * SalePayActivity order. Login is only the static MyApp.uid, which tearDown resets. The UnionPay
 * test records requests with Screens.recordRequests, and tearDown stops that recording before
 * finishing requests and stopping the server.
 */
package com.ellaza.bzfj.app.buy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ellaza.bzfj.app.MyApp;
import com.ellaza.bzfj.app.R;
import com.ellaza.bzfj.app.Screens;
import com.ellaza.bzfj.app.activity.MainActivity;
import com.ellaza.bzfj.app.activity.SaleActivity;
import com.ellaza.bzfj.app.activity.SalePayActivity;
import com.ellaza.bzfj.app.activity.SaleProductDetailActivity;
import com.ellaza.bzfj.app.activity.user.LoginActivity;
import com.ellaza.bzfj.app.constants.AppIntent;
import com.ellaza.bzfj.shopapi.ShopApiServer;
import com.unionpay.uppay.PayActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * 限时秒杀: the sessions and their products, a product's detail, the order and its payment.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class SaleTest {

	private Application app;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		ShopApiServer.start();
	}

	@After
	public void tearDown() throws Exception {
		MyApp.uid = null;
		Screens.stopRecordingRequests();
		Screens.finishRequests();
		ShopApiServer.stop();
	}

	/** A product of the second session opens its own detail; its 立即抢购 leads to the order. */
	@Test
	public void productOfASessionOpensItsDetailAndOrder() throws Exception {
		Activity sale = openSale();
		ListView list = (ListView) sale.findViewById(R.id.ListView_proList);
		// rows: 10:00场, two products, 14:00场, two products
		list.performItemClick(list.getChildAt(4), 4, list.getItemIdAtPosition(4));
		Intent next = shadowOf(sale).peekNextStartedActivity();
		assertEquals(105, next.getIntExtra("KEY_PID", 0));

		Activity detail = Screens.follow(sale);
		assertTrue(detail instanceof SaleProductDetailActivity);
		assertTrue(Screens.idleUntil(500, 5000, () -> "鲁花花生油5L 限时秒杀".equals(text(detail, R.id.titleTxt))));
		assertEquals("￥109.00", text(detail, R.id.priceTxt));
		// Btn_submitOut hidden means the product is not sold out, so Btn_submit can be used.
		assertEquals(View.GONE, detail.findViewById(R.id.Btn_submitOut).getVisibility());
		detail.findViewById(R.id.Btn_submit).performClick();
		Activity pay = Screens.follow(detail);
		assertTrue(pay instanceof SalePayActivity);
		assertEquals("金龙鱼东北大米5kg", text(pay, R.id.SnameTxt));
	}

	/** 立即抢购 in the list asks for a login first; logged in, the order is paid with Alipay, which answers unpaid. */
	@Test
	public void rushBuyNeedsLoginThenPaysUnpaid() throws Exception {
		Activity sale = openSale();
		// A sold-out row's button reads 抢光了 and is disabled.
		TextView sold = (TextView) rowOf(sale, "蒙牛纯牛奶250ml×12盒").findViewById(R.id.submitBtn);
		assertEquals("抢光了", sold.getText().toString());
		assertFalse(sold.isEnabled());
		View rush = rowOf(sale, "鲁花花生油5L").findViewById(R.id.submitBtn);
		// With no uid, the tap starts LoginActivity. getNextStartedActivity removes that intent so
		// the later follow sees only the pay screen.
		rush.performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(sale).getNextStartedActivity().getComponent().getClassName());

		// Setting the static uid is all the login the list's button checks here.
		MyApp.uid = "1";
		rush.performClick();
		Activity pay = Screens.follow(sale);
		assertTrue(pay instanceof SalePayActivity);
		assertEquals("送至 ：张晓明", text(pay, R.id.userNameTxt));
		pay.findViewById(R.id.submitBtn).performClick();
		assertTrue(Screens.idleUntil(500, 5000, () -> "支付失败".equals(ShadowToast.getTextOfLatestToast())));
		Intent main = shadowOf(pay).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
		// After 支付失败, the pay screen starts MainActivity with KEY_ACTION 2.
		assertEquals(2, main.getIntExtra("KEY_ACTION", -1));
	}

	/** A UnionPay result is reported to storeOrder_pay with UnionPay's pay type 2, as the order was submitted. */
	@Test
	public void unionPayResultIsReportedAsUnionPay() throws Exception {
		// Recording starts before the sale screen opens so the submit and pay requests are both
		// captured.
		Screens.recordRequests(app);
		MyApp.uid = "1";
		Activity sale = openSale();
		rowOf(sale, "鲁花花生油5L").findViewById(R.id.submitBtn).performClick();
		Activity pay = Screens.follow(sale);
		// pay_btn_yl picks UnionPay, so submit starts UnionPay's PayActivity instead of Alipay.
		pay.findViewById(R.id.pay_btn_yl).performClick();
		pay.findViewById(R.id.submitBtn).performClick();
		Activity unionPay = Screens.follow(pay);
		assertTrue(unionPay instanceof PayActivity);
		// The UnionPay screen's result is handed back by hand, which triggers the report to
		// storeOrder_pay.
		shadowOf(pay).receiveResult(unionPay.getIntent(), shadowOf(unionPay).getResultCode(), shadowOf(unionPay).getResultIntent());
		assertTrue(Screens.idleUntil(500, 5000, () -> Screens.anySent("storeOrder_pay")));
		// The submitted order and the pay report both carry pay type 2.
		assertTrue(Screens.sent("storeOrder_submit").contains("payType=2"));
		assertTrue(Screens.sent("storeOrder_pay").contains("type=2"));
	}

	private Activity openSale() throws Exception {
		Activity sale = Robolectric.buildActivity(SaleActivity.class, AppIntent.getSaleActivity(app)).setup().get();
		// Loading is complete once the 稷山板枣500g row is laid out in the list.
		assertTrue(Screens.idleUntil(500, 5000, () -> rowOf(sale, "稷山板枣500g") != null));
		return sale;
	}

	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/** The list row that shows the text. */
	private static View rowOf(Activity screen, String text) {
		// Only laid-out children are searched, so a row below the fold returns null. The class's
		// screen qualifier sets how many rows fit.
		ListView list = (ListView) screen.findViewById(R.id.ListView_proList);
		for (int i = 0; i < list.getChildCount(); i++) {
			if (Screens.texts(list.getChildAt(i)).contains(text)) {
				return list.getChildAt(i);
			}
		}
		return null;
	}
}
