/*
 * Opens PointActivity with a points balance passed as an intent extra, then checks the balance
 * text and the paging of the record list, which the points_list answer serves. ShopApiServer is
 * started before each test and stopped after it, once Screens.finishRequests has run.
 */
package com.ellaza.bzfj.app.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ellaza.bzfj.app.R;
import com.ellaza.bzfj.app.Screens;
import com.ellaza.bzfj.app.activity.user.PointActivity;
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
 * My points: the balance and the points record, page by page.
 */
@RunWith(RobolectricTestRunner.class)
public class PointActivityTest {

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
	public void showsBalanceAndLoadsTheNextPage() throws Exception {
		// a full page of 2 records out of 5
		ShopApiServer.answer("points_list", "{\"code\":200,\"data\":{\"total\":5,\"pageSize\":2,\"items\":["
				+ "{\"title\":\"邀请好友注册\",\"point\":\"+100\",\"createDate\":\"2024-06-12 09:30:45\"},"
				+ "{\"title\":\"兑换代金券\",\"point\":\"-50\",\"createDate\":\"2024-06-05 14:02:18\"}]}}");
		Intent intent = AppIntent.getPointActivity(RuntimeEnvironment.getApplication());
		intent.putExtra(PointActivity.POINT_KEY, "120");
		PointActivity screen = Robolectric.buildActivity(PointActivity.class, intent).setup().get();
		// The extra is the string "120", yet "120.0" is expected, so the screen reformats the
		// value as a decimal instead of copying the text.
		assertEquals("120.0", ((TextView) screen.findViewById(R.id.pointTxt)).getText().toString());
		ListView list = (ListView) screen.findViewById(R.id.xlistview);
		// The answer gives total 5 and pageSize 2, and a full page of 2 leaves the footer able to
		// load more.
		assertTrue(Screens.idleUntil(1000, 10000, () -> rows(list) == 2));

		// the person taps "load more" under the list
		ListAdapter adapter = list.getAdapter();
		// The footer is the adapter's last entry; clicking its view loads the next page.
		adapter.getView(adapter.getCount() - 1, null, list).performClick();
		// The same answer serves the next request, so appending gives 2 + 2 = 4 rows.
		assertTrue(Screens.idleUntil(500, 10000, () -> rows(list) == 4));
	}

	private static int rows(ListView list) {
		// Only records are counted: the header and footer views in the adapter are subtracted.
		return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}
}
