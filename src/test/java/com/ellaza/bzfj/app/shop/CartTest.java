/*
 * Checks the cart as MainActivity's cart tab and as CartActivity display it. Items are written
 * straight into the local cart database through CartHandler before a screen is built. The database
 * is cleared before and after each test, so rows never carry over. Helpers find a row by its title
 * among the list rows that are shown, then read or tap views inside it. The tall screen
 * configuration lets a list lay out every test row, which matters because find searches only the
 * child views a ListView has created.
 */
package com.ellaza.bzfj.app.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.ellaza.bzfj.app.MyApp;
import com.ellaza.bzfj.app.R;
import com.ellaza.bzfj.app.Screens;
import com.ellaza.bzfj.app.activity.MainActivity;
import com.ellaza.bzfj.app.bean.CartItemBean;
import com.ellaza.bzfj.app.constants.AppIntent;
import com.ellaza.bzfj.app.database.CartHandler;
import com.ellaza.bzfj.app.database.DBManager;
import com.ellaza.bzfj.app.ecommerce.activity.CartActivity;
import com.ellaza.bzfj.app.ecommerce.activity.EcomPayActivity;
import com.ellaza.bzfj.shopapi.ShopApiServer;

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
 * The cart, as the cart tab and the cart screen show it: one section per seller with its total,
 * plus and minus per row within the stock the server reports, clearing, and checkout.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1200dp")
public class CartTest {

	private static final String RICE = "金龙鱼东北大米5kg";
	private static final String MILK = "蒙牛纯牛奶250ml×12盒";
	private static final String APPLES = "运城红富士苹果5斤装";

	/**
	 * Obtained in setUp, it holds the local cart rows that the screens read.
	 */
	private CartHandler cart;
	/**
	 * The activity under test, whose window row and visibleRightBtn search.
	 */
	private Activity screen;

	@Before
	public void setUp() throws Exception {
		ShopApiServer.start();
		cart = DBManager.getInstance(RuntimeEnvironment.getApplication()).getCartHandler();
		// Clearing first keeps rows left by another test or run out of the totals.
		cart.clearCart();
	}

	@After
	public void tearDown() {
		cart.clearCart();
		ShopApiServer.stop();
	}

	@Test
	public void cartTabChangesCountsAndClears() throws Exception {
		put(101, RICE, "39.90", 1, 1, "盐湖便利超市", "20");
		put(103, MILK, "42.50", 2, 1, "盐湖便利超市", "20");
		put(104, APPLES, "25.00", 1, 2, "河东特产名店", "30");
		// Built without an intent, and the cart is reached through its tab button.
		screen = Robolectric.buildActivity(MainActivity.class).setup().get();
		screen.findViewById(R.id.Btn_tab_cart).performClick();
		assertTrue(Screens.idleUntil(500, 10000, () -> row(RICE) != null));
		// Seller 1's total is 39.90 × 1 + 42.50 × 2 = 124.90, shown as ￥124.9. The apples belong
		// to seller 2 and are not in this sum.
		assertEquals("￥124.9", text(MILK, R.id.TotalPrice));
		// The badge counts pieces, not rows: 1 + 2 + 1 = 4.
		assertEquals("4", ((TextView) screen.findViewById(R.id.TextView_cart_count)).getText().toString());

		tap(RICE, R.id.ImageView_item_add);
		assertEquals("2", text(RICE, R.id.TextView_item_num));
		// 2 × 39.90 + 85.00 = 164.80, shown as ￥164.8, and the badge rises to 5.
		assertEquals("￥164.8", text(MILK, R.id.TotalPrice));
		assertEquals("5", ((TextView) screen.findViewById(R.id.TextView_cart_count)).getText().toString());

		tap(APPLES, R.id.ImageView_item_minus);
		// Minus on a row holding 1 removes the item from the database and from the list instead of
		// leaving it at 0.
		assertNull(cart.getCartItem(104));
		assertNull(row(APPLES));
		// Removing the one bag of apples takes the badge from 5 to 4.
		assertEquals("4", ((TextView) screen.findViewById(R.id.TextView_cart_count)).getText().toString());

		visibleRightBtn().performClick();
		Screens.idleUntil(100, 0, () -> true);
		// Clearing empties the database as well as the list; the empty image then shows and the
		// badge is hidden.
		assertEquals(0, cart.getCart().size());
		assertEquals(View.VISIBLE, screen.findViewById(R.id.NoDataImg).getVisibility());
		assertEquals(View.GONE, screen.findViewById(R.id.TextView_cart_count).getVisibility());
	}

	@Test
	public void addAtStockIsRefused() throws Exception {
		// the server reports 60 pieces of the oil in stock
		put(102, "鲁花花生油5L", "129.00", 60, 1, "盐湖便利超市", "20");
		openCartScreen("鲁花花生油5L");

		tap("鲁花花生油5L", R.id.ImageView_item_add);
		// A tap that would go past the 60 in stock is refused with a toast, and neither the
		// database count nor the row changes.
		assertEquals("库存不足", ShadowToast.getTextOfLatestToast());
		assertEquals(60, cart.getProCount(102));
		assertEquals("60", text("鲁花花生油5L", R.id.TextView_item_num));
	}

	@Test
	public void checkoutNeedsTheMinimumThenOpensPayment() throws Exception {
		put(104, APPLES, "25.00", 1, 2, "河东特产名店", "30");
		openCartScreen(APPLES);
		// The static uid is swapped for checkout and restored in finally, so other tests see the
		// old value.
		String uid = MyApp.uid;
		MyApp.uid = "10086";
		try {
			tap(APPLES, R.id.submitBtn);
			// 25.00 is below seller 2's minimum of 30, so no payment screen is started.
			assertEquals("起送价不足 30元", ShadowToast.getTextOfLatestToast());
			assertNull(shadowOf(screen).peekNextStartedActivity());

			tap(APPLES, R.id.ImageView_item_add);
			// After the add, 2 × 25.00 = 50.00 meets the minimum of 30.
			tap(APPLES, R.id.submitBtn);
			// The started activity is waited for rather than read at once.
			assertTrue(Screens.idleUntil(100, 10000, () -> shadowOf(screen).peekNextStartedActivity() != null));
			Intent pay = shadowOf(screen).getNextStartedActivity();
			assertEquals(EcomPayActivity.class.getName(), pay.getComponent().getClassName());
			// The cart data is passed to the payment screen as a serializable extra.
			assertNotNull(pay.getSerializableExtra("CART_DATA_KEY"));
		} finally {
			MyApp.uid = uid;
		}
	}

	private void openCartScreen(String title) throws Exception {
		screen = Robolectric.buildActivity(CartActivity.class, AppIntent.getCartActivity(RuntimeEnvironment.getApplication())).setup().get();
		// Returns only once the row for title is on screen, which shows the cart has loaded.
		assertTrue(Screens.idleUntil(500, 10000, () -> row(title) != null));
	}

	/**
	 * sendUp is the seller's minimum order amount, kept as a string like the price, and num is the
	 * piece count.
	 */
	private void put(int pid, String title, String price, int num, int sellerId, String sellerName, String sendUp) {
		CartItemBean bean = new CartItemBean();
		bean.setId(pid);
		bean.setTitle(title);
		bean.setPrice(price);
		bean.setNum(num);
		bean.setSellerId(sellerId);
		bean.setSellerName(sellerName);
		bean.setSendUpPrices(sendUp);
		cart.addCartItem(bean);
	}

	private void tap(String title, int button) throws Exception {
		// The row is looked up anew on each tap, so a redrawn list is searched as it now stands.
		// The following idleUntil has a condition that is already true, and its result is not
		// checked.
		row(title).findViewById(button).performClick();
		Screens.idleUntil(100, 0, () -> true);
	}

	private String text(String title, int id) {
		return ((TextView) row(title).findViewById(id)).getText().toString();
	}

	/** The cart tab's own 清空 button (other tabs' headers have one too). */
	private View visibleRightBtn() {
		View list = screen.findViewById(R.id.ListView_proList);
		ViewGroup root = (ViewGroup) list.getParent();
		// Climbs from the cart list to the nearest ancestor that contains a rightBtn, which is the
		// cart tab's header rather than another tab's.
		while (root.findViewById(R.id.rightBtn) == null) {
			root = (ViewGroup) root.getParent();
		}
		return root.findViewById(R.id.rightBtn);
	}

	/** The shown list row whose title is the given one, or null. */
	private View row(String title) {
		return find(screen.getWindow().getDecorView(), title);
	}

	private static View find(View view, String title) {
		if (view instanceof ListView) {
			ListView list = (ListView) view;
			for (int i = 0; i < list.getChildCount(); i++) {
				TextView t = (TextView) list.getChildAt(i).findViewById(R.id.TextView_item_title);
				// isShown passes over rows in lists that are hidden, and rows without a title view
				// are skipped.
				if (t != null && list.getChildAt(i).isShown() && title.equals(t.getText().toString())) {
					return list.getChildAt(i);
				}
			}
		}
		// A ListView is also a ViewGroup, so its rows are searched again here, which also finds
		// titles in lists nested inside rows.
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
