/*
 * Answers giftCard_list with two cards, opens the card list and taps the first submit button
 * found, then checks the order screen. The order screen is checked for the first card's title, a
 * delivery line, the quantity raised to 2 and its total. Submitting payment ends in the 支付失败 toast
 * with the order screen still open. The local shop API server runs for the test, and requests are
 * finished before it stops.
 */
package com.ellaza.bzfj.app.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ellaza.bzfj.app.R;
import com.ellaza.bzfj.app.Screens;
import com.ellaza.bzfj.app.activity.GiftCardActivity;
import com.ellaza.bzfj.app.activity.GiftOrderActivity;
import com.ellaza.bzfj.app.constants.AppIntent;
import com.ellaza.bzfj.shopapi.ShopApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Gift cards: pick a card, order two, pay with Alipay (the stand-in answers unpaid).
 */
@RunWith(RobolectricTestRunner.class)
public class GiftCardTest {

	@Before
	public void setUp() throws Exception {
		ShopApiServer.start();
	}

	@After
	public void tearDown() throws Exception {
		Screens.finishRequests();
		ShopApiServer.stop();
	}

	@Test
	public void ordersCardsAndIsToldTheyAreUnpaid() throws Exception {
		ShopApiServer.answer("giftCard_list", "{\"code\":200,\"data\":{\"items\":["
				+ "{\"gid\":\"501\",\"img\":\"http://shop-api.example/img/g501.png\",\"title\":\"超市购物卡 100元\",\"price\":\"100.00\"},"
				+ "{\"gid\":\"502\",\"img\":\"http://shop-api.example/img/g502.png\",\"title\":\"超市购物卡 200元\",\"price\":\"200.00\"}]}}");
		Activity cards = Robolectric.buildActivity(GiftCardActivity.class,
				AppIntent.getGiftCardActivity(RuntimeEnvironment.getApplication())).setup().get();
		View root = cards.getWindow().getDecorView();
		// The second card's title among the window's texts shows that both rows have been drawn.
		assertTrue(Screens.idleUntil(1000, 10000, () -> Screens.texts(root).contains("超市购物卡 200元")));
		// The depth-first find returns the first submitBtn, which belongs to card 501, the 100元
		// card checked next.
		find(root, R.id.submitBtn).performClick();

		Activity order = Screens.follow(cards);
		assertTrue(order instanceof GiftOrderActivity);
		assertEquals("超市购物卡 100元", text(order, R.id.SnameTxt));
		// The delivery line is filled after loading and begins with 送至 ：.
		assertTrue(Screens.idleUntil(500, 10000, () -> text(order, R.id.userNameTxt).startsWith("送至 ：")));
		order.findViewById(R.id.AddView).performClick();
		// AddView raises the count from 1 to 2, so the total is 2 × 100.00, shown as ￥200.0.
		assertEquals("2", text(order, R.id.NumTxt));
		assertEquals("￥200.0", text(order, R.id.payPrice_total));
		order.findViewById(R.id.submitBtn).performClick();
		// The payment answer is not a success, so the toast reads 支付失败.
		assertTrue(Screens.idleUntil(500, 10000, () -> "支付失败".equals(ShadowToast.getTextOfLatestToast())));
		assertTrue(!order.isFinishing());
	}

	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/**
	 * Depth-first search: the view itself is checked first, the first match is returned, and null
	 * is returned when no view has the id.
	 */
	private static View find(View view, int id) {
		if (view.getId() == id) {
			return view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = find(((ViewGroup) view).getChildAt(i), id);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
