/*
 * Covers choosing a place: a search by name whose picked result is stored as the current city and
 * opens the main screen, and the city list grouped by letter, whose pick is stored and returned as
 * RESULT_OK. The last test fills the city list with three groups of 20 cities and checks that
 * touching the middle of the letter bar scrolls to the T group. The local shop API server runs for
 * each test, and requests are finished before it stops.
 */
package com.ellaza.bzfj.app.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.ellaza.bzfj.app.MyApp;
import com.ellaza.bzfj.app.R;
import com.ellaza.bzfj.app.Screens;
import com.ellaza.bzfj.app.activity.MainActivity;
import com.ellaza.bzfj.app.activity.location.LocationActivity;
import com.ellaza.bzfj.app.activity.location.LocationListActivity;
import com.ellaza.bzfj.app.bean.CityBean;
import com.ellaza.bzfj.app.constants.AppIntent;
import com.ellaza.bzfj.app.util.SharedPreferencesUtil;
import com.ellaza.bzfj.shopapi.ShopApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Choosing where one is: a place found by name, or a city from the list.
 */
@RunWith(RobolectricTestRunner.class)
public class LocationTest {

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
	public void placeFoundByNameBecomesTheCurrentPlace() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		Activity screen = Robolectric.buildActivity(LocationActivity.class, AppIntent.getLocationActivity(app)).setup().get();
		EditText search = (EditText) screen.findViewById(R.id.EditTxt);
		// A touch-down reaches the search field before the text is set, as a user's tap would come
		// first.
		long now = SystemClock.uptimeMillis();
		search.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
		search.setText("禹都");
		ListView places = (ListView) screen.findViewById(R.id.PoiListView);
		// The search for 禹都 is done once the place list is shown with four rows.
		assertTrue(Screens.idleUntil(500, 5000, () -> places.isShown() && places.getChildCount() == 4));

		// The second place, position 1, is picked; it is stored with the building 禹都小区.
		places.performItemClick(places.getChildAt(1), 1, 1);
		assertEquals(MainActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
		CityBean.CityLocationBean city = SharedPreferencesUtil.getCity(app);
		assertEquals("运城市", city.getTitle());
		assertEquals("禹都小区", city.getBuilding());
		// MyApp.cid is set after the pick, so the test waits until it becomes 1, the cid of 运城市.
		assertTrue(Screens.idleUntil(500, 10000, () -> MyApp.cid == 1));
	}

	@Test
	public void cityPickedFromTheList() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		// The items are grouped by letter, each group with its own list of cities, each city with
		// its cid.
		ShopApiServer.answer("baseData_city", "{\"code\":200,\"data\":{\"items\":["
				+ "{\"key\":\"T\",\"list\":[{\"cid\":3,\"title\":\"太原市\",\"code\":\"140100\"}]},"
				+ "{\"key\":\"Y\",\"list\":[{\"cid\":1,\"title\":\"运城市\",\"code\":\"140800\"},"
				+ "{\"cid\":4,\"title\":\"永济市\",\"code\":\"140881\"}]}]}}");
		Activity screen = Robolectric.buildActivity(LocationListActivity.class, AppIntent.getLocationListActivity(app)).setup().get();
		ListView list = (ListView) screen.findViewById(R.id.ListView_proList);
		assertTrue(Screens.idleUntil(500, 10000, () -> Screens.texts(list).contains("太原市")));
		// T 太原市 Y 运城市 永济市: the second city under Y
		View row = null;
		// Every row is checked, and the last one whose texts contain 永济市 is kept.
		for (int i = 0; i < list.getChildCount(); i++) {
			if (Screens.texts(list.getChildAt(i)).contains("永济市")) {
				row = list.getChildAt(i);
			}
		}
		// The list position is taken from the row itself, because header rows shift the positions
		// of the cities.
		int position = list.getPositionForView(row);
		list.performItemClick(row, position, position);
		assertTrue(screen.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
		assertEquals("永济市", SharedPreferencesUtil.getCity(app).getTitle());
		// cid 4 is the one the answer gives 永济市.
		assertEquals(4, MyApp.cid);
	}

	@Test
	public void letterBarScrollsToItsGroup() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		StringBuilder items = new StringBuilder();
		// Three groups of 20 cities, named like L0市 to L19市, with cids 0 to 19 in each group.
		for (String key : new String[] { "L", "T", "Y" }) {
			items.append(items.length() == 0 ? "" : ",").append("{\"key\":\"" + key + "\",\"list\":[");
			for (int i = 0; i < 20; i++) {
				items.append(i == 0 ? "" : ",").append("{\"cid\":" + i + ",\"title\":\"" + key + i + "市\"}");
			}
			items.append("]}");
		}
		ShopApiServer.answer("baseData_city", "{\"code\":200,\"data\":{\"items\":[" + items + "]}}");
		Activity screen = Robolectric.buildActivity(LocationListActivity.class, AppIntent.getLocationListActivity(app)).setup().get();
		ListView list = (ListView) screen.findViewById(R.id.ListView_proList);
		assertTrue(Screens.idleUntil(500, 10000, () -> Screens.texts(list).contains("L0市")));
		// the middle of the bar L T Y is T; its header row follows L and its 20 cities
		View letters = screen.findViewById(R.id.LetterListView);
		long now = SystemClock.uptimeMillis();
		// A touch-down at half the bar's height lands on the middle letter.
		letters.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, letters.getHeight() / 2, 0));
		// The L header is at 0 and its 20 cities take 1 to 20, so the T header is at 21.
		assertTrue(Screens.idleUntil(500, 5000, () -> list.getFirstVisiblePosition() == 21));
	}
}
