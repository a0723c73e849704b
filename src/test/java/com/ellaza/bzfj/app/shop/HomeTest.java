/*
 * Checks the home page, the first tab of MainActivity, as it fills from ShopApiServer: its
 * categories and sellers, the focus-ad banner, an empty news answer, and category paging. setUp
 * builds the main screen at once. Tests that replace an answer rebuild main after doing so,
 * because the first screen was built before the change. The tall screen qualifier leaves room for
 * more of the list to be laid out. texts() collects every text in the window, and banner() finds
 * the shown ImgRollNewHomeView and its pager.
 */
package com.ellaza.bzfj.app.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;

import com.ellaza.bzfj.app.R;
import com.ellaza.bzfj.app.Screens;
import com.ellaza.bzfj.app.activity.MainActivity;
import com.ellaza.bzfj.app.ecommerce.activity.EcomProDetailActivity;
import com.ellaza.bzfj.app.widget.imgrollview.ImgRollNewHomeView;
import com.ellaza.bzfj.shopapi.ShopApiServer;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The home page, the first tab of the main screen: the categories and sellers of the server, and
 * the banner of focus ads.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1200dp")
public class HomeTest {

	/**
	 * Reassigned by the tests that rebuild the screen, so texts() and banner() always look at the
	 * latest one.
	 */
	private Activity main;

	@Before
	public void setUp() throws Exception {
		ShopApiServer.start();
		// MainActivity is built with no intent, and it opens on the home tab.
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	@After
	public void tearDown() {
		ShopApiServer.stop();
	}

	@Test
	public void showsCategoriesAndSellers() throws Exception {
		assertTrue(Screens.idleUntil(500, 10000, () -> texts().contains("物业缴费")));
		assertTrue(texts().contains("超市便利"));
		// the sellers follow below: scroll down to them
		ListView list = (ListView) main.findViewById(R.id.xlistview);
		// header, seven rows of the page, the two sellers, footer
		assertTrue(Screens.idleUntil(100, 10000, () -> list.getCount() == 11));
		// Position 0 is the header and positions 1 to 7 are the page rows, so position 8 is the
		// first seller.
		list.setSelection(8);
		// The condition is true at once, so this only lets the list lay out after the selection
		// changes.
		Screens.idleUntil(100, 0, () -> true);
		List<String> shown = texts();
		assertTrue(shown.toString(), shown.contains("盐湖便利超市") && shown.contains("河东特产名店"));
	}

	@Test
	public void productAdOpensProductDetail() throws Exception {
		// The banner may not be found yet, so null is checked before the adapter's four ads are
		// counted.
		assertTrue(Screens.idleUntil(500, 10000, () -> banner() != null && banner().getAdapter().getCount() == 4));
		// the fourth ad is a product (type 3, pid 101)
		ViewPager pager = banner();
		pager.setCurrentItem(3, false);
		Screens.idleUntil(100, 0, () -> true);
		for (int i = 0; i < pager.getChildCount(); i++) {
			// Pages off screen are children too. Only the child whose left edge equals the pager's
			// scroll is the one shown.
			if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
				pager.getChildAt(i).performClick();
			}
		}
		Intent next = shadowOf(main).getNextStartedActivity();
		// Clicking the ad must start an activity.
		assertNotNull("the ad opened nothing", next);
		assertEquals(EcomProDetailActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(101, next.getIntExtra(EcomProDetailActivity.PID_KEY, 0));
	}

	/** With no news the home page still comes up, its ticker empty. */
	@Test
	public void showsWithoutNews() throws Exception {
		// An empty items list for the news ticker.
		ShopApiServer.answer("notice_top", "{\"code\":200,\"data\":{\"items\":[]}}");
		// Rebuilt so the new screen's request gets the empty news answer.
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertTrue(Screens.idleUntil(500, 10000, () -> texts().contains("物业缴费")));
	}

	/** With 25 categories the third page shows the last five, and a tap opens the one tapped. */
	@Test
	public void thirdCategoryPageShowsAndOpensItsOwn() throws Exception {
		StringBuilder cates = new StringBuilder();
		// Builds 25 categories with tids 1 to 25, putting a comma before each one except the
		// first.
		for (int tid = 1; tid <= 25; tid++) {
			cates.append(tid > 1 ? "," : "").append("{\"tid\":").append(tid).append(",\"title\":\"分类").append(tid)
					.append("\",\"img\":\"\",\"type\":\"2\",\"isShow\":\"0\",\"template\":\"0\",\"link\":\"\"}");
		}
		ShopApiServer.answer("baseData_columnv2", "{\"code\":200,\"data\":{\"columnList\":[" + cates + "],\"actList\":[]}}");
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertTrue(Screens.idleUntil(500, 10000, () -> texts().contains("分类1")));
		ViewPager pages = (ViewPager) main.findViewById(R.id.viewpager_cate);
		// Index 2 is the third page. Since it holds categories 21 to 25, the first two pages hold
		// ten each: 10 + 10 + 5 = 25.
		pages.setCurrentItem(2, false);
		Screens.idleUntil(100, 0, () -> true);
		GridView third = null;
		for (int i = 0; i < pages.getChildCount(); i++) {
			// Picks the page that is on screen, the same way as the banner test.
			if (pages.getChildAt(i).getLeft() == pages.getScrollX()) {
				third = (GridView) pages.getChildAt(i);
			}
		}
		assertEquals("[分类21, 分类22, 分类23, 分类24, 分类25]", Screens.texts(third).toString());
		third.performItemClick(third.getChildAt(0), 0, third.getItemIdAtPosition(0));
		// The first item of the third page must open tid 21.
		assertEquals(21, shadowOf(main).getNextStartedActivity().getIntExtra("TID_KEY", 0));
	}

	private List<String> texts() {
		return Screens.texts(main.getWindow().getDecorView());
	}

	private ViewPager banner() {
		View roll = find(main.getWindow().getDecorView());
		return roll == null ? null : (ViewPager) roll.findViewById(R.id.viewpager);
	}

	/**
	 * Searches the view tree depth first and returns the first ImgRollNewHomeView that is shown.
	 * Hidden ones are passed over, and the result is null when none is found.
	 */
	private static View find(View view) {
		if (view instanceof ImgRollNewHomeView && view.isShown()) {
			return view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = find(((ViewGroup) view).getChildAt(i));
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
