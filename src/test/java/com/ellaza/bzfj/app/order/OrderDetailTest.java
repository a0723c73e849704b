/*
 * Drives the food, seller and group order-detail screens and the evaluate screen they open,
 * against ShopApiServer. To show that a screen uses its own endpoint, tests register error answers
 * on the other order kinds' close or comment endpoints. A request sent to the wrong endpoint then
 * gets an error instead of success. Some answers are JSON read by data from stubs/shop-api/data
 * and edited with a string replace before being registered. openFoodOrder opens order 603 and
 * returns only once its number is shown.
 */
package com.ellaza.bzfj.app.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.ellaza.bzfj.app.R;
import com.ellaza.bzfj.app.Screens;
import com.ellaza.bzfj.app.activity.order.OrderFoodDetailActivity;
import com.ellaza.bzfj.app.activity.order.OrderGroupDetailActivity;
import com.ellaza.bzfj.app.activity.order.OrderSellerDetailActivity;
import com.ellaza.bzfj.app.activity.user.EvaluateActivity;
import com.ellaza.bzfj.app.constants.AppIntent;
import com.ellaza.bzfj.shopapi.ShopApiServer;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * An order's detail: cancelling a food order, evaluating food and group orders.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderDetailTest {

	@Before
	public void setUp() throws Exception {
		ShopApiServer.start();
	}

	@After
	public void tearDown() throws Exception {
		Screens.finishRequests();
		ShopApiServer.stop();
	}

	/** A food order is cancelled through eatOrder_close (not the seller orders' storeOrder_close), then shown again. */
	@Test
	public void cancelsAFoodOrder() throws Exception {
		// With this endpoint answering an error, the cancel can succeed only through
		// eatOrder_close.
		ShopApiServer.answer("storeOrder_close", "{\"code\":500,\"msg\":\"商家订单不存在\"}");
		Activity screen = openFoodOrder();
		View orderView = screen.findViewById(R.id.OrderView);
		// The order view is visible before cancelling and is expected to be GONE afterwards.
		assertEquals(View.VISIBLE, orderView.getVisibility());

		// the server answers the order closed once it was cancelled
		ShopApiServer.answer("eatOrder_view", data("eatOrder_view").replace("\"status\": 1", "\"status\": 6"));
		// The status-6 answer is registered after the first load, so only the reload after
		// cancelling sees it. The replace matches the literal text with one space after the colon;
		// if the stub's spacing differs, nothing is changed.
		screen.findViewById(R.id.cancel_Btn).performClick();
		// The positive button of the confirmation dialog carries out the cancel.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertTrue(Screens.idleUntil(500, 5000, () -> orderView.getVisibility() == View.GONE));
		// Status 6 from the reload is expected to show as 关闭.
		assertEquals("订单状态： 关闭", ((TextView) screen.findViewById(R.id.orderStatu_txt)).getText().toString());
	}

	/** 评价 a food order: refused without a score or a text, then sent through eatOrder_comm. */
	@Test
	public void evaluatesAFoodOrder() throws Exception {
		// The served food order has isComment changed from 0 to 1 before the detail opens, and the
		// comment button is used afterwards.
		ShopApiServer.answer("eatOrder_view", data("eatOrder_view").replace("\"isComment\": 0", "\"isComment\": 1"));
		ShopApiServer.answer("storeOrder_comm", "{\"code\":500,\"msg\":\"商家订单不存在\"}");
		ShopApiServer.answer("buyOrder_comm", "{\"code\":500,\"msg\":\"团购订单不存在\"}");
		Activity detail = openFoodOrder();
		detail.findViewById(R.id.comment_Btn).performClick();
		Activity screen = Screens.follow(detail);
		// The evaluate screen shows the name of the seller from the food order.
		assertEquals("老城羊肉泡馍馆", ((TextView) screen.findViewById(R.id.SnameTxt)).getText().toString());

		screen.findViewById(R.id.Btn_evaluate).performClick();
		// With no text entered, the content check fires first.
		assertEquals("请输入评价内容", ShadowToast.getTextOfLatestToast());
		((EditText) screen.findViewById(R.id.EditText_content)).setText("味道很好，送餐很快");
		((RatingBar) screen.findViewById(R.id.ratingBar)).setRating(0);
		screen.findViewById(R.id.Btn_evaluate).performClick();
		// With text present but a rating of 0, the score check fires, so content is checked before
		// score.
		assertEquals("请选择评分", ShadowToast.getTextOfLatestToast());

		((RatingBar) screen.findViewById(R.id.ratingBar)).setRating(4);
		screen.findViewById(R.id.Btn_evaluate).performClick();
		// Finishing after the send shows eatOrder_comm answered success, since the other two
		// comment endpoints answer errors.
		assertTrue(Screens.idleUntil(500, 5000, screen::isFinishing));
		assertEquals("评价成功", ShadowToast.getTextOfLatestToast());
	}

	/** 评价 a store order: sent through storeOrder_comm, not the food orders' eatOrder_comm. */
	@Test
	public void evaluatesAStoreOrder() throws Exception {
		// The seller order gets the same isComment edit, while the food orders' comment endpoint
		// answers an error.
		ShopApiServer.answer("storeOrder_view", data("storeOrder_view").replace("\"isComment\": 0", "\"isComment\": 1"));
		ShopApiServer.answer("eatOrder_comm", "{\"code\":500,\"msg\":\"餐饮订单不存在\"}");
		Intent intent = AppIntent.getOrderSellerDetailActivity(RuntimeEnvironment.getApplication());
		intent.putExtra(OrderSellerDetailActivity.KEY_OID, 601);
		Activity detail = Robolectric.buildActivity(OrderSellerDetailActivity.class, intent).setup().get();
		View comment = detail.findViewById(R.id.commentView);
		// Waiting for the comment area to become visible lets the detail load before its button is
		// tapped.
		assertTrue(Screens.idleUntil(500, 5000, () -> comment.getVisibility() == View.VISIBLE));
		detail.findViewById(R.id.comment_Btn).performClick();
		Activity screen = Screens.follow(detail);
		((EditText) screen.findViewById(R.id.EditText_content)).setText("送货及时");
		((RatingBar) screen.findViewById(R.id.ratingBar)).setRating(5);
		screen.findViewById(R.id.Btn_evaluate).performClick();
		assertTrue(Screens.idleUntil(500, 5000, screen::isFinishing));
		assertEquals("评价成功", ShadowToast.getTextOfLatestToast());
	}

	/** A group order is evaluated through buyOrder_comm; the server's refusal is shown and the screen stays. */
	@Test
	public void groupOrderEvaluationRefusedByServer() throws Exception {
		ShopApiServer.answer("buyOrder_comm", "{\"code\":500,\"msg\":\"该订单已评价\"}");
		Intent intent = AppIntent.getOrderGroupDetailActivity(RuntimeEnvironment.getApplication());
		intent.putExtra(OrderGroupDetailActivity.KEY_OID, 606);
		Activity detail = Robolectric.buildActivity(OrderGroupDetailActivity.class, intent).setup().get();
		View root = detail.getWindow().getDecorView();
		// The group code appearing shows the detail has loaded, and 已消费 is the status it shows.
		assertTrue(Screens.idleUntil(500, 5000, () -> Screens.texts(root).contains("6606 1188 2203")));
		assertTrue(Screens.texts(root).contains("已消费"));

		// On the group screen the entry to evaluation is CommView, not comment_Btn.
		detail.findViewById(R.id.CommView).performClick();
		Activity screen = Screens.follow(detail);
		assertTrue(screen instanceof EvaluateActivity);
		((EditText) screen.findViewById(R.id.EditText_content)).setText("环境不错");
		// No rating is set here, so the test expects the request to go out anyway and the server's
		// refusal to come back.
		screen.findViewById(R.id.Btn_evaluate).performClick();
		// The toast text is the msg from the buyOrder_comm answer.
		assertTrue(Screens.idleUntil(500, 5000, () -> "该订单已评价".equals(ShadowToast.getTextOfLatestToast())));
		// After a refusal the evaluate screen is expected to stay open.
		assertFalse(screen.isFinishing());
	}

	private static Activity openFoodOrder() throws Exception {
		Intent intent = AppIntent.getOrderFoodDetailActivity(RuntimeEnvironment.getApplication());
		intent.putExtra(OrderFoodDetailActivity.KEY_OID, 603);
		Activity screen = Robolectric.buildActivity(OrderFoodDetailActivity.class, intent).setup().get();
		TextView orderNum = (TextView) screen.findViewById(R.id.orderNum_txt);
		// The order number appearing shows that the eatOrder_view answer has been applied.
		assertTrue(Screens.idleUntil(500, 5000, () -> orderNum.getText().toString().contains("20240512120603")));
		return screen;
	}

	private static String data(String name) throws Exception {
		// The path is relative to the working directory of the test run, and the bytes are decoded
		// as UTF-8 so the Chinese text is kept intact.
		return new String(Files.readAllBytes(Paths.get("stubs/shop-api/data/" + name + ".json")), StandardCharsets.UTF_8);
	}
}
