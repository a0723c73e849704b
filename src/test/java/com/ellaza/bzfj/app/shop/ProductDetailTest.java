/*
 * Drives the product detail screen for product 101 against ShopApiServer and checks the cart
 * database and the bottom bar after each tap. setUp empties the cart, opens the screen and waits
 * until the recommended grid shows a known item, so each test starts with the grid loaded and
 * nothing in the cart. tearDown empties the cart again. The cell and find helpers walk the live
 * view tree to reach a grid cell by the title it shows, not by its adapter position.
 */
package com.ellaza.bzfj.app.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.ellaza.bzfj.app.R;
import com.ellaza.bzfj.app.Screens;
import com.ellaza.bzfj.app.bean.CartItemBean;
import com.ellaza.bzfj.app.constants.AppIntent;
import com.ellaza.bzfj.app.database.CartHandler;
import com.ellaza.bzfj.app.database.DBManager;
import com.ellaza.bzfj.app.ecommerce.activity.EcomProDetailActivity;
import com.ellaza.bzfj.shopapi.ShopApiServer;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * The product detail screen: the product and its seller's recommended items go into the cart,
 * and the bottom bar shows the seller's count and total against the minimum order.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1200dp")
public class ProductDetailTest {

	/**
	 * Cart table of the app database; it is cleared before and after each test, so every count and
	 * total starts from zero.
	 */
	private CartHandler cart;
	private Activity screen;
	/**
	 * Kept so a test can pause and resume the screen, which makes it load its data again.
	 */
	private ActivityController<EcomProDetailActivity> controller;

	@Before
	public void setUp() throws Exception {
		ShopApiServer.start();
		cart = DBManager.getInstance(RuntimeEnvironment.getApplication()).getCartHandler();
		cart.clearCart();
		Intent intent = AppIntent.getEcomProDetailActivity(RuntimeEnvironment.getApplication());
		intent.putExtra(EcomProDetailActivity.PID_KEY, 101);
		controller = Robolectric.buildActivity(EcomProDetailActivity.class, intent).setup();
		screen = controller.get();
		// A shown recommended cell proves the detail request finished; the assertion fails the
		// test if the grid has not loaded within the ten-second limit.
		assertTrue(Screens.idleUntil(500, 10000, () -> cell("鲁花花生油5L") != null));
	}

	@After
	public void tearDown() {
		cart.clearCart();
		ShopApiServer.stop();
	}

	@Test
	public void addsProductToCart() throws Exception {
		assertEquals("请选择商品", text(R.id.Btn_submit));
		screen.findViewById(R.id.cartBtn).performClick();
		// Gives the click's queued work time to run before the cart row is read.
		Screens.idleUntil(100, 0, () -> true);

		CartItemBean row = cart.getCartItem(101);
		assertEquals("金龙鱼东北大米5kg", row.getTitle());
		assertEquals(1, row.getNum());
		assertEquals("盐湖便利超市", row.getSellerName());
		assertEquals("1", text(R.id.TextView_cart_count));
		assertEquals("合计￥39.9元", text(R.id.TextView_sum));
		assertEquals("选好了", text(R.id.Btn_submit));
	}

	@Test
	public void recommendedItemKeepsItsOwnTitle() throws Exception {
		cell("鲁花花生油5L").findViewById(R.id.item_add).performClick();
		Screens.idleUntil(100, 0, () -> true);

		CartItemBean row = cart.getCartItem(102);
		assertEquals("鲁花花生油5L", row.getTitle());
		assertEquals(1, row.getNum());
		// The cart was emptied in setUp, so this total covers item 102 alone and not product 101.
		assertEquals("合计￥129.0元", text(R.id.TextView_sum));
	}

	@Test
	public void recommendedItemsShowAgainInCellsThatWereBlank() throws Exception {
		String all = new String(Files.readAllBytes(Paths.get("stubs/shop-api/data/storeProduct_view.json")), "UTF-8");
		// one recommended item first: the other two cells of the row are blank fillers
		ShopApiServer.answer("storeProduct_view", all.replaceAll(",\\s*\\{\"pid\": 10[34][^}]*\\}", ""));
		controller.pause().resume();
		Screens.finishRequests();
		Screens.idleUntil(500, 0, () -> true);
		// With the full reply restored, resuming reloads the grid, and the milk item must then
		// appear in a cell that had been blank and hidden.
		ShopApiServer.answer("storeProduct_view", all);
		controller.pause().resume();
		assertTrue(Screens.idleUntil(500, 10000, () -> cell("蒙牛纯牛奶250ml×12盒") != null));
	}

	private String text(int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/** The shown cell of the recommended grid with the given title, or null. */
	private View cell(String title) {
		return find(screen.getWindow().getDecorView(), title);
	}

	private static View find(View view, String title) {
		// Grid cells are direct children of the GridView; isShown skips hidden blank filler cells,
		// so a title left in a hidden cell does not count as a match.
		if (view.getParent() instanceof GridView && view.isShown()) {
			TextView name = (TextView) view.findViewById(R.id.item_sname);
			if (name != null && title.equals(name.getText().toString())) {
				return view;
			}
		}
		// Searches depth first over every child, so the first matching cell in tree order wins;
		// null comes back when no shown cell carries the title.
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = find(((ViewGroup) view).getChildAt(i), title);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
