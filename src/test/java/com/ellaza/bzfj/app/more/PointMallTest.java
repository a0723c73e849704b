/*
 * Walks the points-mall flow from PointMallActivity's grid to PointMallDetailActivity and then
 * NowExchangeActivity, each reached with Screens.follow from the screen before it. The test sets
 * only the pointOrder_submit answer, not the grid, detail or address data. The exchange is
 * confirmed in one dialog and the server's message is shown in a second. Dismissing the second
 * dialog starts ExchangeListActivity.
 */
package com.ellaza.bzfj.app.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.widget.GridView;
import android.widget.TextView;

import com.ellaza.bzfj.app.R;
import com.ellaza.bzfj.app.Screens;
import com.ellaza.bzfj.app.activity.ExchangeListActivity;
import com.ellaza.bzfj.app.activity.NowExchangeActivity;
import com.ellaza.bzfj.app.activity.PointMallActivity;
import com.ellaza.bzfj.app.activity.PointMallDetailActivity;
import com.ellaza.bzfj.app.constants.AppIntent;
import com.ellaza.bzfj.shopapi.ShopApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The points mall: pick a product, see its detail, exchange it for points.
 */
@RunWith(RobolectricTestRunner.class)
public class PointMallTest {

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
	public void exchangesAProductForPoints() throws Exception {
		ShopApiServer.answer("pointOrder_submit", "{\"code\":200,\"msg\":\"兑换成功\"}");
		Activity mall = Robolectric.buildActivity(PointMallActivity.class,
				AppIntent.getPointMallActivity(RuntimeEnvironment.getApplication())).setup().get();
		assertTrue(Screens.idleUntil(1000, 10000, () -> {
			GridView grid = (GridView) mall.findViewById(R.id.gridView);
			// The grid may be absent or empty until the product list arrives, so both cases are
			// checked before the first child is used.
			return grid != null && grid.getChildCount() > 0;
		}));
		GridView grid = (GridView) mall.findViewById(R.id.gridView);
		// Tapping the child at position 0 opens that product's detail screen.
		grid.performItemClick(grid.getChildAt(0), 0, 0);

		Activity detail = Screens.follow(mall);
		assertTrue(detail instanceof PointMallDetailActivity);
		TextView title = (TextView) detail.findViewById(R.id.tv_title);
		// The title is filled once the detail has loaded, and its text is later compared with the
		// exchange screen's title.
		assertTrue(Screens.idleUntil(500, 10000, () -> title.length() > 0));
		detail.findViewById(R.id.tv_now_exchange).performClick();

		Activity exchange = Screens.follow(detail);
		assertTrue(exchange instanceof NowExchangeActivity);
		assertEquals(title.getText().toString(), ((TextView) exchange.findViewById(R.id.tv_shop_title)).getText().toString());
		TextView user = (TextView) exchange.findViewById(R.id.userNameTxt);
		// the first address of the list is the one the goods go to
		assertTrue(Screens.idleUntil(500, 10000, () -> user.getText().toString().startsWith("送至：")));
		exchange.findViewById(R.id.tv_now_exchange).performClick();
		Dialog confirm = ShadowDialog.getLatestDialog();
		// tv_true is the confirming button of the latest dialog, which is the one the exchange
		// button opened.
		confirm.findViewById(R.id.tv_true).performClick();
		// Once a dialog other than confirm is the latest, the submit answer has been handled.
		assertTrue(Screens.idleUntil(500, 10000, () -> ShadowDialog.getLatestDialog() != confirm));
		Dialog done = ShadowDialog.getLatestDialog();
		// The message shown is the msg of the pointOrder_submit answer.
		assertEquals("兑换成功", ((TextView) done.findViewById(R.id.tv_msg)).getText().toString());
		done.findViewById(R.id.tv_ok).performClick();
		// getNextStartedActivity reads the intent that exchange started most recently, here the
		// one launched by the done dialog's tv_ok.
		assertEquals(ExchangeListActivity.class.getName(),
				shadowOf(exchange).getNextStartedActivity().getComponent().getClassName());
	}
}
