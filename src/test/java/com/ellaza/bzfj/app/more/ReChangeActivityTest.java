/*
 * Tests the recharge screen, ReChangeActivity, with its three fragment tabs against ShopApiServer:
 * choosing an amount and paying, the state of each tab when its request fails, and paging the
 * recharge records. Each test builds the screen from AppIntent.getReChangeActivity. Tests that
 * make requests fail call Screens.failRequests for each request name and stop recording in a
 * finally block, so the failures end with the test even when an assertion throws. tearDown lets
 * pending requests finish before the server stops.
 */
package com.ellaza.bzfj.app.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.TextView;

import com.ellaza.bzfj.app.R;
import com.ellaza.bzfj.app.Screens;
import com.ellaza.bzfj.app.activity.user.ReChangeActivity;
import com.ellaza.bzfj.app.constants.AppIntent;
import com.ellaza.bzfj.app.fragment.rechange.RechangeInfoFragment;
import com.ellaza.bzfj.app.widget.xlistview.XListView;
import com.ellaza.bzfj.shopapi.ShopApiServer;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Recharge: pick an amount and pay with Alipay (the stand-in answers unpaid).
 */
@RunWith(RobolectricTestRunner.class)
public class ReChangeActivityTest {

	/**
	 * No login is stored here, unlike the user-tab tests, so the screen runs without MyApp's user
	 * fields.
	 */
	@Before
	public void setUp() throws Exception {
		ShopApiServer.start();
	}

	@After
	public void tearDown() throws Exception {
		// Pending requests are finished before the server stops, so none is left waiting on a
		// stopped server.
		Screens.finishRequests();
		ShopApiServer.stop();
	}

	@Test
	public void rechargesAnAmountAndIsToldItIsUnpaid() throws Exception {
		// Two amounts are offered, 50 and 100, with empty tips.
		ShopApiServer.answer("recharge_list", "{\"code\":200,\"data\":{\"tips\":\"\",\"items\":["
				+ "{\"rid\":\"1\",\"price\":\"50\"},{\"rid\":\"2\",\"price\":\"100\"}]}}");
		Activity screen = Robolectric.buildActivity(ReChangeActivity.class,
				AppIntent.getReChangeActivity(RuntimeEnvironment.getApplication())).setup().get();
		// The grid may not exist yet, and it fills only after recharge_list is answered, so the
		// check covers both null and the child count. More than one child is needed because the
		// test clicks the second.
		assertTrue(Screens.idleUntil(500, 10000, () -> {
			GridView amounts = (GridView) screen.findViewById(R.id.gradeView);
			return amounts != null && amounts.getChildCount() > 1;
		}));
		GridView amounts = (GridView) screen.findViewById(R.id.gradeView);
		// The second amount has a price of "100", which the sale field shows as ￥100.
		amounts.getChildAt(1).performClick();
		assertEquals("￥100", ((TextView) screen.findViewById(R.id.sale)).getText().toString());
		screen.findViewById(R.id.Btn_rechange).performClick();
		// The unpaid payment answer ends with the 支付失败 toast.
		assertTrue(Screens.idleUntil(500, 10000, () -> "支付失败".equals(ShadowToast.getTextOfLatestToast())));
	}

	/** Without a connection each of the three tabs stops showing its list as loading. */
	@Test
	public void tabsStopLoadingWhenTheRequestsFail() throws Exception {
		// One request name for each tab's list. The test counts three lists below.
		Screens.failRequests(RuntimeEnvironment.getApplication(), "recharge_list");
		Screens.failRequests(RuntimeEnvironment.getApplication(), "baseData_money");
		Screens.failRequests(RuntimeEnvironment.getApplication(), "recharge_detail");
		try {
			FragmentActivity screen = Robolectric.buildActivity(ReChangeActivity.class,
					AppIntent.getReChangeActivity(RuntimeEnvironment.getApplication())).setup().get();
			List<XListView> lists = new ArrayList<XListView>();
			// Each fragment held by the support fragment manager is one tab, and each one's view
			// holds an xlistview.
			for (Fragment tab : screen.getSupportFragmentManager().getFragments()) {
				lists.add((XListView) tab.getView().findViewById(R.id.xlistview));
			}
			assertEquals(3, lists.size());
			// Every one of the three lists must leave its loading state after its request fails.
			assertTrue(Screens.idleUntil(1500, 10000, () -> lists.stream().noneMatch(Screens::loading)));
		} finally {
			Screens.stopRecordingRequests();
		}
	}

	/** With no amounts loaded, a tap on 充值 asks the server and is told of the failure. */
	@Test
	public void rechargeWithoutAmountsReportsTheFailure() throws Exception {
		Screens.failRequests(RuntimeEnvironment.getApplication(), "recharge_list");
		Screens.failRequests(RuntimeEnvironment.getApplication(), "recharge_submit");
		try {
			Activity screen = Robolectric.buildActivity(ReChangeActivity.class,
					AppIntent.getReChangeActivity(RuntimeEnvironment.getApplication())).setup().get();
			// The first toast comes from the failed recharge_list request as the screen opens.
			// Resetting the toasts lets the next wait see only the one caused by the tap.
			assertTrue(Screens.idleUntil(500, 10000, () -> "网络异常，请稍后重试".equals(ShadowToast.getTextOfLatestToast())));
			ShadowToast.reset();
			screen.findViewById(R.id.Btn_rechange).performClick();
			assertTrue(Screens.idleUntil(500, 10000, () -> "网络异常，请稍后重试".equals(ShadowToast.getTextOfLatestToast())));
		} finally {
			Screens.stopRecordingRequests();
		}
	}

	/** 充值记录: after a page fails to load, the next load-more asks for that page again. */
	@Test
	public void recordsAskAgainForAPageThatFailed() throws Exception {
		// One record with a pageSize of 1 fills the first page, which leaves a second page to ask
		// for.
		ShopApiServer.answer("recharge_detail", "{\"code\":200,\"data\":{\"pageSize\":1,\"items\":["
				+ "{\"orderNum\":\"R202406180611\",\"price\":\"100.00\",\"payAlias\":\"支付宝\",\"createDate\":\"2024-06-18 09:12:40\"}]}}");
		FragmentActivity screen = Robolectric.buildActivity(ReChangeActivity.class,
				AppIntent.getReChangeActivity(RuntimeEnvironment.getApplication())).setup().get();
		// The third fragment, index 2, is the records tab, as the instanceof check confirms.
		Fragment records = screen.getSupportFragmentManager().getFragments().get(2);
		assertTrue(records instanceof RechangeInfoFragment);
		XListView list = (XListView) records.getView().findViewById(R.id.xlistview);
		HeaderViewListAdapter adapter = (HeaderViewListAdapter) list.getAdapter();
		assertTrue(Screens.idleUntil(500, 10000, () -> adapter.getWrappedAdapter().getCount() == 1));

		// Here the activity is passed to failRequests, where other tests pass the application.
		Screens.failRequests(screen, "recharge_detail");
		try {
			// Clicking the footer view at the last adapter position starts a load-more, which
			// fails.
			adapter.getView(adapter.getCount() - 1, null, list).performClick();
			assertTrue(Screens.idleUntil(500, 10000, () -> !Screens.loading(list)));
		} finally {
			Screens.stopRecordingRequests();
		}
		// Restarting recording is relied on to end the failure, so the next load-more is answered.
		Screens.recordRequests(screen);
		try {
			adapter.getView(adapter.getCount() - 1, null, list).performClick();
			assertTrue(Screens.idleUntil(500, 10000, () -> adapter.getWrappedAdapter().getCount() == 2));
			// pageIndex=1 shows that the failed page is asked for again rather than skipped.
			assertTrue(Screens.sent("recharge_detail").contains("pageIndex=1"));
		} finally {
			Screens.stopRecordingRequests();
		}
	}
}
