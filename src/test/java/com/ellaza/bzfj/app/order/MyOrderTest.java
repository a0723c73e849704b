/*
 * Opens MyOrderActivity and checks that both the seller and the group order lists show known
 * entries and that the group tab moves the ViewPager to page 1. It then checks that tapping a
 * seller order opens OrderSellerDetailActivity with its goods and order number. rowOf finds the
 * clickable row holding a given text, so the tap lands on the view that handles it.
 */
package com.ellaza.bzfj.app.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ellaza.bzfj.app.R;
import com.ellaza.bzfj.app.Screens;
import com.ellaza.bzfj.app.activity.order.OrderSellerDetailActivity;
import com.ellaza.bzfj.app.activity.user.MyOrderActivity;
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
 * 我的订单: the seller and group order lists, and a seller order's detail.
 */
@RunWith(RobolectricTestRunner.class)
public class MyOrderTest {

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
	public void listsSellerAndGroupOrdersAndOpensADetail() throws Exception {
		Activity screen = Robolectric.buildActivity(MyOrderActivity.class,
				AppIntent.getMyOrderActivity(RuntimeEnvironment.getApplication())).setup().get();
		View root = screen.getWindow().getDecorView();
		// Both names must appear together, so the group list has loaded alongside the seller list
		// before the tabs are used.
		assertTrue(Screens.idleUntil(500, 5000, () -> Screens.texts(root).contains("河东特产名店")
				&& Screens.texts(root).contains("盐池温泉会馆 双人泡汤券")));

		screen.findViewById(R.id.tv_order_group).performClick();
		// The group tab selects page 1. The seller tab is tapped again before the seller row is
		// searched for.
		assertEquals(1, ((ViewPager) screen.findViewById(R.id.viewpager)).getCurrentItem());
		screen.findViewById(R.id.tv_order_seller).performClick();

		rowOf(root, "盐湖便利超市").performClick();
		Activity detail = Screens.follow(screen);
		assertTrue(detail instanceof OrderSellerDetailActivity);
		View detailRoot = detail.getWindow().getDecorView();
		assertTrue(Screens.idleUntil(500, 5000, () -> Screens.texts(detailRoot).contains("金龙鱼东北大米5kg")));
		// The order-number label is matched exactly, including its full-width colon and the space
		// after it.
		assertTrue(Screens.texts(detailRoot).contains("订单号码： 20240512100601"));
	}

	/** The clickable row that shows the text. */
	private static View rowOf(View view, String text) {
		// The search is depth-first in child order, and the first TextView whose whole text equals
		// the given text wins.
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
			View row = view;
			// Climbs from the text to the nearest view with a click listener, starting with the
			// TextView itself. The text must sit under such a view, because climbing past the view
			// tree ends in a failing cast.
			while (!row.hasOnClickListeners()) {
				row = (View) row.getParent();
			}
			return row;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View row = rowOf(((ViewGroup) view).getChildAt(i), text);
				if (row != null) {
					return row;
				}
			}
		}
		// A null here sends the caller's loop on to the next child. A null at the top means the
		// text is not on screen.
		return null;
	}
}
