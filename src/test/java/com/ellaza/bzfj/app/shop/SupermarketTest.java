/*
 * Robolectric tests that open the market tab of MainActivity against ShopApiServer and check the
 * cart database and the tab bar's count badge. Each test starts the server and empties the cart
 * first, then empties the cart and stops the server afterwards, so cart rows never carry over
 * between tests. The tests find the product row by its title text in the view tree, click its add
 * or minus buttons, let the screen settle, and then compare cart rows, counts and the badge. The
 * third test fails the product list request and expects the list to stop loading.
 */
package com.ellaza.bzfj.app.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.ellaza.bzfj.app.R;
import com.ellaza.bzfj.app.Screens;
import com.ellaza.bzfj.app.activity.MainActivity;
import com.ellaza.bzfj.app.bean.CartItemBean;
import com.ellaza.bzfj.app.database.CartHandler;
import com.ellaza.bzfj.app.database.DBManager;
import com.ellaza.bzfj.app.fragment.ShopSupermarketFragment;
import com.ellaza.bzfj.app.widget.xlistview.XListView;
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
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * The supermarket tab of the main screen: categories and products from the server, and the row's
 * add and minus buttons that fill the cart and the cart count on the tab bar.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1200dp")
public class SupermarketTest {

	/**
	 * Title used to locate the product row; the tests expect its cart entry under product id 101.
	 */
	private static final String RICE = "金龙鱼东北大米5kg";

	/**
	 * Shared handler from the DBManager singleton, so it is cleared on both sides of every test.
	 */
	private CartHandler cart;
	/**
	 * Set by openSupermarket; badge and row read from it, so they only work after that call.
	 */
	private Activity main;

	@Before
	public void setUp() throws Exception {
		// Started before the cart is touched and before any screen is built in a test.
		ShopApiServer.start();
		cart = DBManager.getInstance(RuntimeEnvironment.getApplication()).getCartHandler();
		cart.clearCart();
	}

	@After
	public void tearDown() {
		cart.clearCart();
		ShopApiServer.stop();
	}

	@Test
	public void addsProductToCartAndTakesItOut() throws Exception {
		openSupermarket();
		String shown = String.join("|", Screens.texts(main.getWindow().getDecorView()));
		// The joined texts are the failure message, so a miss shows what was actually on screen.
		assertTrue(shown, shown.contains("粮油副食") && shown.contains("本地特产") && shown.contains("鲁花花生油5L"));

		tap(R.id.ImageView_item_add);
		CartItemBean row = cart.getCartItem(101);
		assertEquals(RICE, row.getTitle());
		assertEquals(1, row.getNum());
		assertEquals(1, row.getSellerId());
		assertEquals("盐湖便利超市", row.getSellerName());
		assertEquals("1", badge().getText().toString());
		assertEquals("1", ((TextView) row(RICE).findViewById(R.id.TextView_item_num)).getText().toString());

		tap(R.id.ImageView_item_minus);
		// Removing the only piece deletes the cart row instead of leaving a zero count.
		assertNull(cart.getCartItem(101));
		assertEquals(View.GONE, badge().getVisibility());
	}

	@Test
	public void refusedAddDoesNotCountLater() throws Exception {
		// the rice has one piece in stock
		String list = new String(Files.readAllBytes(Paths.get("stubs/shop-api/data/storeProduct_type4list.json")), "UTF-8");
		// This only takes effect if the stub file contains exactly this text; otherwise the second
		// add succeeds and the toast check fails.
		ShopApiServer.answer("storeProduct_type4list", list.replace("\"inventory\": 120", "\"inventory\": 1"));
		openSupermarket();

		tap(R.id.ImageView_item_add);
		tap(R.id.ImageView_item_add);
		assertEquals("库存不足", ShadowToast.getTextOfLatestToast());
		assertEquals(1, cart.getProCount(101));
		// Minus followed by add must land back on exactly one, with the badge agreeing.
		tap(R.id.ImageView_item_minus);
		tap(R.id.ImageView_item_add);
		assertEquals(1, cart.getProCount(101));
		assertEquals("1", badge().getText().toString());
	}

	@Test
	public void stopsLoadingWhenItsRequestFails() throws Exception {
		// Set up before the activity is built, so the very first list request fails; the finally
		// block undoes it.
		Screens.failRequests(RuntimeEnvironment.getApplication(), "storeProduct_type4list");
		try {
			MainActivity screen = Robolectric.buildActivity(MainActivity.class).setup().get();
			screen.findViewById(R.id.Btn_tab_market).performClick();
			Screens.idleUntil(100, 0, () -> true);
			XListView list = null;
			// If several fragments match, the last one wins.
			for (Fragment tab : screen.getSupportFragmentManager().getFragments()) {
				if (tab instanceof ShopSupermarketFragment) {
					list = (XListView) tab.getView().findViewById(R.id.xlistview);
				}
			}
			// The lambda below needs an effectively final variable, and list is reassigned in the
			// loop.
			XListView products = list;
			assertTrue(Screens.idleUntil(1500, 10000, () -> !Screens.loading(products)));
		} finally {
			Screens.stopRecordingRequests();
		}
	}

	private void openSupermarket() throws Exception {
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.Btn_tab_market).performClick();
		// Fails the test if the row never appears before the wait gives up.
		assertTrue(Screens.idleUntil(500, 10000, () -> row(RICE) != null));
	}

	private void tap(int button) throws Exception {
		row(RICE).findViewById(button).performClick();
		// Lets the click's effects finish before the caller checks the cart or the badge.
		Screens.idleUntil(100, 0, () -> true);
	}

	private TextView badge() {
		return (TextView) main.findViewById(R.id.TextView_cart_count);
	}

	/** The shown list row whose title is the given one, or null. */
	private View row(String title) {
		return find(main.getWindow().getDecorView(), title);
	}

	/**
	 * Depth-first search that returns the first match or null. In a ListView only the currently
	 * attached, shown rows are compared; the recursion below then walks into those rows too.
	 */
	private static View find(View view, String title) {
		if (view instanceof ListView) {
			ListView list = (ListView) view;
			for (int i = 0; i < list.getChildCount(); i++) {
				TextView t = (TextView) list.getChildAt(i).findViewById(R.id.TextView_item_title);
				// The null check skips children that lack a title view.
				if (t != null && list.getChildAt(i).isShown() && title.equals(t.getText().toString())) {
					return list.getChildAt(i);
				}
			}
		}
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
