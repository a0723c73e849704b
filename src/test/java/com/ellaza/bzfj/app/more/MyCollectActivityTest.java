/*
 * Drives MyCollectActivity under Robolectric against ShopApiServer, which is started before each
 * test and stopped after it, once Screens.finishRequests has run. Each test registers a
 * collect_list answer, builds the screen, waits for the seller rows, then taps the list's last
 * adapter entry to load another page. The first test checks that the next page is added under the
 * first. The second checks that a tap on the sellers tab requests pageIndex=0 and leaves that page
 * alone in the list. rows counts data rows only, so header and footer views don't change the
 * numbers.
 */
package com.ellaza.bzfj.app.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListAdapter;
import android.widget.ListView;

import com.ellaza.bzfj.app.R;
import com.ellaza.bzfj.app.Screens;
import com.ellaza.bzfj.app.activity.user.MyCollectActivity;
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
 * My collections: the collected sellers, page by page.
 */
@RunWith(RobolectricTestRunner.class)
public class MyCollectActivityTest {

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
	public void loadMoreKeepsTheRowsShown() throws Exception {
		// a full page of 2 collected sellers, so there may be more
		ShopApiServer.answer("collect_list", "{\"code\":200,\"data\":{\"pageSize\":2,\"items\":["
				+ "{\"collectId\":1,\"sid\":1,\"type\":1,\"sname\":\"盐湖便利超市\",\"evalStar\":\"4.8\",\"longAlt\":\"111.007,35.026\"},"
				+ "{\"collectId\":2,\"sid\":11,\"type\":2,\"sname\":\"老城羊肉泡馍馆\",\"evalStar\":\"4.6\",\"longAlt\":\"111.003,35.022\"}]}}");
		// Two sellers in a page of size 2 fill the page, which is why a further page may exist.
		MyCollectActivity screen = Robolectric.buildActivity(MyCollectActivity.class,
				AppIntent.getCollectActivity(RuntimeEnvironment.getApplication())).setup().get();
		ListView list = (ListView) screen.findViewById(R.id.xlistview);
		assertTrue(Screens.idleUntil(1000, 10000, () -> rows(list) == 2));

		// the person taps "load more" under the list: the second page comes under the first
		ListAdapter adapter = list.getAdapter();
		// The last adapter position belongs to the footer, so clicking the view returned for it
		// acts as the tap under the list.
		adapter.getView(adapter.getCount() - 1, null, list).performClick();
		// The same collect_list answer serves every request, so the second page also holds 2
		// sellers. Rows reach 4 only if they are appended; a page that replaced the first would
		// leave 2.
		assertTrue(Screens.idleUntil(500, 10000, () -> rows(list) == 4));
	}

	@Test
	public void tabTapShowsItsFirstPageAgain() throws Exception {
		// One seller in a page of size 1 is a full page, so the footer can load a second one.
		ShopApiServer.answer("collect_list", "{\"code\":200,\"data\":{\"pageSize\":1,\"items\":["
				+ "{\"collectId\":1,\"sid\":1,\"type\":1,\"sname\":\"盐湖便利超市\",\"evalStar\":\"4.8\",\"longAlt\":\"111.007,35.026\"}]}}");
		MyCollectActivity screen = Robolectric.buildActivity(MyCollectActivity.class,
				AppIntent.getCollectActivity(RuntimeEnvironment.getApplication())).setup().get();
		ListView list = (ListView) screen.findViewById(R.id.xlistview);
		assertTrue(Screens.idleUntil(1000, 10000, () -> rows(list) == 1));
		ListAdapter adapter = list.getAdapter();
		adapter.getView(adapter.getCount() - 1, null, list).performClick();
		assertTrue(Screens.idleUntil(500, 10000, () -> rows(list) == 2));

		// after loading more, a tap on the sellers tab asks for page 0 and shows it alone
		Screens.recordRequests(screen);
		try {
			screen.findViewById(R.id.tv_seller).performClick();
			// Waiting until the count leaves 2 shows the reload has happened before the exact
			// count of 1 is checked.
			assertTrue(Screens.idleUntil(1000, 10000, () -> rows(list) != 2));
			assertTrue(Screens.sent("collect_list").contains("pageIndex=0"));
			assertEquals(1, rows(list));
		} finally {
			// Recording stops in finally, so a failed assertion does not leave it running into
			// later tests.
			Screens.stopRecordingRequests();
		}
	}

	private static int rows(ListView list) {
		// Header and footer views are part of the adapter's count. Example: 4 adapter entries
		// around 1 header and 1 footer give 2 rows.
		return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}
}
