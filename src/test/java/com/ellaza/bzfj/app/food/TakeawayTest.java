/*
 * Tests the 美食外卖 flow under Robolectric, with ShopApiServer started and MyApp.uid set to 1001 for
 * every test. openDishes builds the seller list for tid 3, waits for a seller and follows its tap
 * to that seller's dish list. Rows are found by their shown text through row, which returns the
 * list row holding a text. The cart is held in ProductListActivity.itemData, and the dish detail
 * adds to the same cart. The payment test instead builds OrderPayActivity straight from the cart
 * JSON in the stub data, and drives the time and coupon pickers with pick.
 */
package com.ellaza.bzfj.app.food;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.ellaza.bzfj.app.MyApp;
import com.ellaza.bzfj.app.R;
import com.ellaza.bzfj.app.Screens;
import com.ellaza.bzfj.app.bean.OrderCartBean;
import com.ellaza.bzfj.app.constants.AppIntent;
import com.ellaza.bzfj.app.order.activity.EvaluateDetailActivity;
import com.ellaza.bzfj.app.order.activity.ProductDetailActivity;
import com.ellaza.bzfj.app.order.activity.ProductListActivity;
import com.ellaza.bzfj.app.order.activity.SellerDetailActivity;
import com.ellaza.bzfj.app.order.activity.SellerListActivity;
import com.ellaza.bzfj.app.order.pay.OrderCommActivity;
import com.ellaza.bzfj.app.order.pay.OrderPayActivity;
import com.ellaza.bzfj.app.order.pay.OrderTimeActivity;
import com.ellaza.bzfj.app.order.pay.PaySuccActivity;
import com.ellaza.bzfj.shopapi.ShopApiServer;
import com.google.gson.Gson;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/**
 * 美食外卖 from the home page: the sellers, a seller's dishes with the cart kept on the dish list,
 * the dish detail sharing that cart, the seller's page with its reviews, and paying the order.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1200dp")
public class TakeawayTest {

	@Before
	public void setUp() throws Exception {
		ShopApiServer.start();
		MyApp.uid = "1001";
	}

	@After
	public void tearDown() throws Exception {
		Screens.finishRequests();
		ShopApiServer.stop();
		MyApp.uid = null;
	}

	/** A seller of the list opens its dishes; + fills the cart bar, and the detail adds to the same cart. */
	@Test
	public void addsDishesFromListAndDetail() throws Exception {
		Activity dishes = openDishes();
		// One 羊肉泡馍（大碗） at 28.00 makes the cart bar show 1 item and 合计￥28.00, and the button reads
		// 选好了.
		row(dishes, "羊肉泡馍（大碗）").findViewById(R.id.ImageView_item_add).performClick();
		assertEquals("1", text(dishes, R.id.TextView_cart_count));
		assertEquals("合计￥28.00", text(dishes, R.id.TextView_sum));
		assertEquals("选好了", text(dishes, R.id.Btn_submit));

		// the server's detail is the same dish (pid 201)
		row(dishes, "腊汁肉夹馍").performClick();
		Activity detail = Screens.follow(dishes);
		assertTrue(detail instanceof ProductDetailActivity);
		assertTrue(Screens.idleUntil(500, 10000, () -> row(detail, "羊肉泡馍（大碗）") != null));
		// cartBtn adds one more of the same dish: 2 items and 2 × 28.00 = 56.00.
		detail.findViewById(R.id.cartBtn).performClick();
		assertEquals("2", text(detail, R.id.TextView_cart_count));
		assertEquals("合计￥56.00", text(detail, R.id.TextView_sum));
		// The cart has one entry, not two, so the second add raised that entry's quantity.
		List<?> cart = ((ProductListActivity) dishes).itemData;
		assertEquals(1, cart.size());
		// The condition is true at once, so this call only idles so the dish list can redraw its
		// row with the new count.
		Screens.idleUntil(100, 0, () -> true);
		assertEquals("2", text(row(dishes, "羊肉泡馍（大碗）"), R.id.TextView_item_num));
	}

	/** The cart the server refuses stays on the dish list with the server's message. */
	@Test
	public void refusedCartStaysWithMessage() throws Exception {
		Activity dishes = openDishes();
		// With an empty cart, the submit is refused with 请选择商品 before any order is made.
		dishes.findViewById(R.id.Btn_submit).performClick();
		assertEquals("请选择商品", ShadowToast.getTextOfLatestToast());

		// The submit-cart endpoint is set to answer code 500, and its msg must be the toast.
		ShopApiServer.answer("eatOrder_submitCart", "{\"code\":500,\"msg\":\"商家已打烊\"}");
		row(dishes, "凉拌黄瓜").findViewById(R.id.ImageView_item_add).performClick();
		row(dishes, "羊肉泡馍（大碗）").findViewById(R.id.ImageView_item_add).performClick();
		dishes.findViewById(R.id.Btn_submit).performClick();
		assertTrue(Screens.idleUntil(500, 10000, () -> "商家已打烊".equals(ShadowToast.getTextOfLatestToast())));
		// No screen was started, so the dish list stays open.
		assertNull(shadowOf(dishes).peekNextStartedActivity());
	}

	/** 商家 opens the seller's page; its reviews open 评价详情 with the takeaway reviews. */
	@Test
	public void sellerPageOpensReviews() throws Exception {
		Activity dishes = openDishes();
		dishes.findViewById(R.id.rightBtn).performClick();
		Activity seller = Screens.follow(dishes);
		assertTrue(seller instanceof SellerDetailActivity);
		assertTrue(Screens.idleUntil(500, 10000, () -> "老城羊肉泡馍馆".equals(text(seller, R.id.Seller_title))));
		assertEquals("4.6分", text(seller, R.id.Seller_score));
		// Seller_notrans_con is hidden for this seller.
		assertEquals(View.GONE, seller.findViewById(R.id.Seller_notrans_con).getVisibility());

		seller.findViewById(R.id.CommView).performClick();
		Activity reviews = Screens.follow(seller);
		assertTrue(reviews instanceof EvaluateDetailActivity);
		assertTrue(Screens.idleUntil(500, 10000, () -> "3人评价".equals(text(reviews, R.id.total))));
		assertEquals("4.6分", text(reviews, R.id.score));
		assertTrue(Screens.texts(reviews.getWindow().getDecorView()).contains("价格实惠，包装完好。"));
	}

	/** 订单支付: a delivery time and a coupon are picked, Alipay answers unpaid, 支付失败 shows. */
	@Test
	public void paysOrderUnpaid() throws Exception {
		// The cart comes from the same JSON file that ShopApiServer serves for
		// eatOrder_submitCart, read through data.
		String cart = new JSONObject(data("eatOrder_submitCart")).getString("data");
		Intent intent = AppIntent.getOrderPayActivity(RuntimeEnvironment.getApplication())
				.putExtra(OrderPayActivity.CART_DATA_KEY, new Gson().fromJson(cart, OrderCartBean.class));
		Activity pay = Robolectric.buildActivity(OrderPayActivity.class, intent).setup().get();
		// The cart totals 43.0. The chosen coupon later brings it to 38.0, a saving of 5.0.
		assertEquals("￥43.0", text(pay, R.id.payPriceTxt));

		pay.findViewById(R.id.TimeView).performClick();
		// Row 2 of OrderTimeActivity is the 12:30-13:00 slot.
		pick(pay, OrderTimeActivity.class, 2);
		assertEquals("12:30-13:00", text(pay, R.id.TimeTxt));

		// Coupons load asynchronously, so the test waits for 1张可用 before opening the coupon list.
		assertTrue(Screens.idleUntil(500, 10000, () -> "1张可用".equals(text(pay, R.id.ucNumTxt))));
		pay.findViewById(R.id.CoommView).performClick();
		pick(pay, OrderCommActivity.class, 0);
		assertEquals("全场商品可用", text(pay, R.id.ChooseCnTxt));
		assertEquals("￥38.0", text(pay, R.id.payPriceTxt));

		pay.findViewById(R.id.submitBtn).performClick();
		Activity result = Screens.follow(pay);
		assertTrue(result instanceof PaySuccActivity);
		assertEquals("支付失败", text(result, R.id.Nav_title));
		assertEquals("下单失败", text(result, R.id.PayStatu_Txt));
	}

	/** The dish list of the first seller, as the seller list opens it from 美食外卖. */
	private static Activity openDishes() throws Exception {
		Intent intent = AppIntent.getSellerListActivity(RuntimeEnvironment.getApplication());
		intent.putExtra(SellerListActivity.TID_KEY, 3);
		Activity sellers = Robolectric.buildActivity(SellerListActivity.class, intent).setup().get();
		assertTrue(Screens.idleUntil(500, 10000, () -> row(sellers, "老城羊肉泡馍馆") != null));
		row(sellers, "老城羊肉泡馍馆").performClick();
		Activity dishes = Screens.follow(sellers);
		assertTrue(dishes instanceof ProductListActivity);
		assertTrue(Screens.idleUntil(500, 10000, () -> row(dishes, "羊肉泡馍（大碗）") != null));
		return dishes;
	}

	/** Taps row index of the list on the screen that the pay screen started for a result, and hands the result back. */
	private static void pick(Activity pay, Class<? extends Activity> type, int index) throws Exception {
		// The pay screen must have started the expected screen for a result.
		ShadowActivity.IntentForResult started = shadowOf(pay).getNextStartedActivityForResult();
		assertEquals(type.getName(), started.intent.getComponent().getClassName());
		// Robolectric records a start for result in this queue too. Removing it keeps later peeks
		// and follows from seeing the picker again.
		shadowOf(pay).getNextStartedActivity(); // the same start, in the list of all starts
		Activity list = Robolectric.buildActivity(type, started.intent).setup().get();
		ListView view = (ListView) list.findViewById(R.id.listview);
		view.performItemClick(view.getChildAt(index), index, view.getItemIdAtPosition(index));
		// Picking a row finishes the picker, whose result code and data are then handed back to
		// the pay screen.
		assertTrue(list.isFinishing());
		shadowOf(pay).receiveResult(started.intent, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
	}

	private static String text(Activity screen, int id) {
		return text(screen.getWindow().getDecorView(), id);
	}

	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	/** The shown list row that holds the given text, or null. */
	static View row(Activity screen, String text) {
		return row(screen.getWindow().getDecorView(), text);
	}

	private static View row(View view, String text) {
		// Only a shown text view with exactly this text matches. From it, the code climbs until
		// the parent is an AdapterView, so the result is that list's row.
		if (view instanceof TextView && view.isShown() && text.equals(((TextView) view).getText().toString())) {
			while (view.getParent() instanceof View && !(view.getParent() instanceof AdapterView)) {
				view = (View) view.getParent();
			}
			// A match outside any AdapterView, such as a title, returns null, and the search does
			// not continue into later children.
			return view.getParent() instanceof AdapterView ? view : null;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = row(((ViewGroup) view).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	static String data(String name) throws Exception {
		// The path is relative to the working directory in which the tests run.
		return new String(Files.readAllBytes(Paths.get("stubs/shop-api/data/" + name + ".json")), StandardCharsets.UTF_8);
	}
}
