/*
 * Exercises the life-payment screens: LifePayActivity's house address and fee rows, the
 * property-fee confirmation and result screens, and LifePayRecordActivity's paged history.
 * Requests are recorded from setUp onward, so tests can ask Screens.anySent which endpoints were
 * called. Tests that need a signed-in user set the static MyApp.uid and MyApp.u. Teardown nulls
 * both, stops recording and stops ShopApiServer, so nothing carries into the next test. page
 * builds estate_list answers, and title reads a record back out of the list adapter.
 */
package com.ellaza.bzfj.app.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ellaza.bzfj.app.MyApp;
import com.ellaza.bzfj.app.R;
import com.ellaza.bzfj.app.Screens;
import com.ellaza.bzfj.app.activity.user.lifepay.ConfirmPayActivityForWuye;
import com.ellaza.bzfj.app.activity.user.lifepay.LifePayActivity;
import com.ellaza.bzfj.app.activity.user.lifepay.LifePayRecordActivity;
import com.ellaza.bzfj.app.activity.user.lifepay.LifePaySuccActivity;
import com.ellaza.bzfj.app.activity.user.lifepay.bean.LifePayRecordBean;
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
 * 生活缴费: paying the property fee and the list of past payments. The requests the screens send are
 * read off the app's HTTP client on their way to the shop's server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class LifePayTest {

	/**
	 * Set in setUp and used both for building intents and for recording requests.
	 */
	private Application app;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		ShopApiServer.start();
		// Recording starts before any screen is built, so requests made while a screen is created
		// are captured.
		Screens.recordRequests(app);
	}

	@After
	public void tearDown() throws Exception {
		Screens.stopRecordingRequests();
		Screens.finishRequests();
		ShopApiServer.stop();
		// These statics outlive the test, so clearing them leaves the next test signed out unless
		// it sets them itself.
		MyApp.uid = null;
		MyApp.u = null;
	}

	/** 物业费 paid with Alipay, answered 6001: the result goes to estate_pay and 操作失败 shows. */
	@Test
	public void propertyFeeUnpaidIsReportedToEstatePay() throws Exception {
		MyApp.uid = "1001";
		MyApp.u = "u1001";
		Activity home = Robolectric.buildActivity(LifePayActivity.class,
				AppIntent.getLifePayActivity(app).putExtra(LifePayActivity.KEY_TITLE, "生活缴费")).setup().get();
		TextView address = (TextView) home.findViewById(R.id.tv_address);
		// The address appears once the estate information has loaded, and the property row is
		// tapped only after that.
		assertTrue(Screens.idleUntil(500, 5000, () -> "凤凰城小区".equals(address.getText().toString())));
		home.findViewById(R.id.Row_pay_property).performClick();
		Activity confirm = Screens.follow(home);
		assertTrue(confirm instanceof ConfirmPayActivityForWuye);
		assertEquals("张晓明", ((TextView) confirm.findViewById(R.id.tv_owner)).getText().toString());

		confirm.findViewById(R.id.tv_confirm_pay).performClick();
		Activity result = Screens.follow(confirm);
		assertTrue(result instanceof LifePaySuccActivity);
		// The result screen opens even though the payment did not go through, and this is the text
		// it shows for that outcome.
		assertEquals("操作失败，请稍后再试！", ((TextView) result.findViewById(R.id.PayStatu_Txt)).getText().toString());
		// The payment result must go to estate_pay and never to storeOrder_pay.
		assertTrue(Screens.anySent("estate_pay"));
		assertFalse(Screens.anySent("storeOrder_pay"));
	}

	/** Fees can't be paid before a house is known; the ones not offered yet say so. */
	@Test
	public void refusesFeesWithoutAHouse() throws Exception {
		MyApp.uid = "1001";
		MyApp.u = "u1001";
		// A 404 with an empty msg leaves the screen without a house.
		ShopApiServer.answer("estate_estateInfo", "{\"code\":404,\"msg\":\"\"}");
		Activity home = Robolectric.buildActivity(LifePayActivity.class,
				AppIntent.getLifePayActivity(app).putExtra(LifePayActivity.KEY_TITLE, "生活缴费")).setup().get();
		// The rows are tapped only after the estate_estateInfo request has gone out.
		assertTrue(Screens.idleUntil(500, 5000, () -> Screens.anySent("estate_estateInfo")));
		home.findViewById(R.id.Row_pay_property).performClick();
		assertEquals("请先选择房产信息", ShadowToast.getTextOfLatestToast());
		home.findViewById(R.id.Row_pay_water).performClick();
		// The water row answers with its own toast, whatever the house state.
		assertEquals("敬请期待", ShadowToast.getTextOfLatestToast());
	}

	/** 缴费记录: loading more keeps the first page's rows and adds the next page's. */
	@Test
	public void recordsLoadMoreKeepsEarlierPages() throws Exception {
		// Three records in a page of size 3 fill the page, so the footer offers more.
		ShopApiServer.answer("estate_list", page(3, "物业费", "停车费", "采暖费"));
		Activity screen = Robolectric.buildActivity(LifePayRecordActivity.class, AppIntent.getLifePayRecordActivity(app))
				.setup().get();
		ListView list = (ListView) screen.findViewById(R.id.xlistview);
		HeaderViewListAdapter adapter = (HeaderViewListAdapter) list.getAdapter();
		assertTrue(Screens.idleUntil(500, 5000, () -> adapter.getWrappedAdapter().getCount() == 3));

		// Two records under pageSize 3 make a short page.
		ShopApiServer.answer("estate_list", page(3, "水费", "电费"));
		// the footer, shown while a page was full, loads the next page when tapped
		adapter.getView(adapter.getCount() - 1, null, list).performClick();
		// The wrapped adapter holds only records, so header and footer are not counted.
		assertTrue(Screens.idleUntil(500, 5000, () -> adapter.getWrappedAdapter().getCount() > 3));
		// The 3 records kept plus the 2 added give 5. The first entry is still 物业费, and the last
		// is the second page's last record, 电费.
		assertEquals(5, adapter.getWrappedAdapter().getCount());
		assertEquals("物业费", title(adapter, 0));
		assertEquals("电费", title(adapter, 4));
	}

	private static String page(int pageSize, String... titles) {
		StringBuilder items = new StringBuilder();
		for (String title : titles) {
			// A comma goes before every item but the first. For example, page(3, "水费", "电费")
			// yields two items with pageSize 3. Every item gets the same address, price, pay alias
			// and date.
			items.append(items.length() > 0 ? "," : "").append("{\"title\":\"").append(title)
					.append("\",\"address\":\"凤凰城小区8号楼2单元602室\",\"totalPrice\":\"100.00\",\"payAlias\":\"支付宝\",\"createDate\":\"2024-01-05 10:22:31\"}");
		}
		return "{\"code\":200,\"data\":{\"pageSize\":" + pageSize + ",\"items\":[" + items + "]}}";
	}

	private static String title(HeaderViewListAdapter adapter, int position) {
		// Positions index the wrapped adapter, so 0 is the first record and not a header.
		return ((LifePayRecordBean) adapter.getWrappedAdapter().getItem(position)).getTitle();
	}
}
