/*
 * Robolectric tests of the gift card order screen against ShopApiServer: the list shows its
 * orders, a row opens the detail screen with that order's oid, the footer asks for the next page,
 * and a tap on the loading header opens nothing. Each test starts the server first and, on
 * teardown, waits for the app's requests to finish before stopping it.
 */
package com.ellaza.bzfj.app.buy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ellaza.bzfj.app.R;
import com.ellaza.bzfj.app.Screens;
import com.ellaza.bzfj.app.activity.user.GiftCardDetailActivity;
import com.ellaza.bzfj.app.activity.user.MyGiftActivity;
import com.ellaza.bzfj.app.constants.AppIntent;
import com.ellaza.bzfj.shopapi.ShopApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * 我的礼品卡: the gift card orders and the detail of one.
 */
@RunWith(RobolectricTestRunner.class)
public class MyGiftTest {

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
	public void listsCardOrdersAndOpensOne() throws Exception {
		Activity cards = Robolectric.buildActivity(MyGiftActivity.class,
				AppIntent.getMyGiftCardActivity(RuntimeEnvironment.getApplication())).setup().get();
		ListView list = (ListView) cards.findViewById(R.id.xlistview);
		// Advances the clock 500 ms, then polls for up to 5 s of real time, since the answer comes
		// back on an HTTP thread.
		assertTrue(Screens.idleUntil(500, 5000, () -> Screens.texts(list).contains("G202405200622")));
		assertTrue(Screens.texts(list).contains("数量：2"));
		assertTrue(Screens.texts(list).contains("已完成"));
		// Adapter position of the second order: the headers come first, so with the list's one
		// header it is 2.
		int row = list.getHeaderViewsCount() + 1;
		// getChildAt takes an index among the views on screen, so the first visible position is
		// subtracted from the adapter position.
		list.performItemClick(list.getChildAt(row - list.getFirstVisiblePosition()), row, list.getItemIdAtPosition(row));
		// peek leaves the intent queued for follow, which then consumes it.
		assertEquals("622", shadowOf(cards).peekNextStartedActivity().getStringExtra(GiftCardDetailActivity.KEY_OID));

		Activity detail = Screens.follow(cards);
		assertTrue(detail instanceof GiftCardDetailActivity);
		assertTrue(Screens.idleUntil(500, 5000, () -> "订单号：G202406180621".equals(text(detail, R.id.order_id))));
		assertEquals("已付款", text(detail, R.id.TextView_item_stutas));
		assertEquals("x1", text(detail, R.id.snum));
		assertEquals("总金额：￥100.00", text(detail, R.id.order_price));
	}

	@Test
	public void loadMoreAsksForTheNextPage() throws Exception {
		// a full page of 2 cards, so there may be more
		ShopApiServer.answer("giftCard_myList", "{\"code\":200,\"data\":{\"pageSize\":2,\"items\":["
				+ "{\"oid\":\"621\",\"orderNum\":\"G202406180621\",\"title\":\"超市购物卡 100元\",\"num\":1,\"totalPrice\":\"100.00\",\"status\":2},"
				+ "{\"oid\":\"622\",\"orderNum\":\"G202405200622\",\"title\":\"超市购物卡 200元\",\"num\":2,\"totalPrice\":\"400.00\",\"status\":5}]}}");
		Activity cards = Robolectric.buildActivity(MyGiftActivity.class,
				AppIntent.getMyGiftCardActivity(RuntimeEnvironment.getApplication())).setup().get();
		ListView list = (ListView) cards.findViewById(R.id.xlistview);
		HeaderViewListAdapter adapter = (HeaderViewListAdapter) list.getAdapter();
		// The wrapped adapter counts only the cards, not the list's header and footer.
		assertTrue(Screens.idleUntil(500, 5000, () -> adapter.getWrappedAdapter().getCount() == 2));
		// Started after the first page, so the recorded requests are the ones the tap causes.
		Screens.recordRequests(cards);
		try {
			// The last position of the wrapping adapter is the footer, whose click listener loads
			// more; the footer view is clicked directly rather than through a touch.
			adapter.getView(adapter.getCount() - 1, null, list).performClick();
			// Two cards became four: the next page was appended, not swapped in.
			assertTrue(Screens.idleUntil(500, 5000, () -> adapter.getWrappedAdapter().getCount() == 4));
			assertTrue(Screens.sent("giftCard_myList").contains("pageIndex=1"));
		} finally {
			// In finally, so a failed assertion does not leave the recorder on the app's one
			// client.
			Screens.stopRecordingRequests();
		}
	}

	/** A tap on the list's loading header, while the cards load, opens nothing. */
	@Test
	public void tapOnTheLoadingHeaderOpensNothing() throws Exception {
		Activity cards = Robolectric.buildActivity(MyGiftActivity.class,
				AppIntent.getMyGiftCardActivity(RuntimeEnvironment.getApplication())).setup().get();
		ListView list = (ListView) cards.findViewById(R.id.xlistview);
		// Child 0 is the list's header while the list sits at the top.
		View header = list.getChildAt(0);
		// The header must be open, else the touch below would land on a row.
		assertTrue(header.getHeight() > 0);
		long now = SystemClock.uptimeMillis();
		// Down and up at the header's middle, 50 ms apart, make a tap; the up event goes through
		// onTouchEvent's release branch.
		list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 20, header.getHeight() / 2, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 20, header.getHeight() / 2, 0));
		assertTrue(Screens.idleUntil(500, 5000, () -> Screens.texts(list).contains("G202405200622")));
		// The header was added as not selectable, so the tap started no activity.
		assertNull(shadowOf(cards).getNextStartedActivity());
	}

	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}
}
