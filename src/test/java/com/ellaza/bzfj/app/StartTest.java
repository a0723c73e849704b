/*
 * Tests the app's launch path under Robolectric. Each test builds SplashActivity, then uses
 * Screens.follow to build whichever activity it started. The tests check the first-run slides, the
 * saved city id and the main screen's five tabs. Two tests start ShopApiServer so requests get
 * answers, and the failed-lookup test leaves it off so the city request fails. In tearDown,
 * Screens.finishRequests runs before ShopApiServer.stop.
 */
package com.ellaza.bzfj.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;

import com.ellaza.bzfj.app.activity.MainActivity;
import com.ellaza.bzfj.app.activity.SlideActivity;
import com.ellaza.bzfj.app.activity.SplashActivity;
import com.ellaza.bzfj.app.fragment.CartFragment;
import com.ellaza.bzfj.app.fragment.HomeFragment;
import com.ellaza.bzfj.app.fragment.PointMallFragment;
import com.ellaza.bzfj.app.fragment.ShopSupermarketFragment;
import com.ellaza.bzfj.app.fragment.UserFragment;
import com.ellaza.bzfj.app.util.SharedPreferencesUtil;
import com.ellaza.bzfj.shopapi.ShopApiServer;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's start: splash, the slides of a first run, the main screen and its five tabs.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@After
	public void tearDown() throws Exception {
		Screens.finishRequests();
		ShopApiServer.stop();
	}

	/**
	 * setup() takes SplashActivity through create, start, resume and visible, so the activity it
	 * starts, if any, can be read from its shadow once this returns.
	 */
	private static Activity splash() {
		return Robolectric.buildActivity(SplashActivity.class).setup().get();
	}

	@Test
	public void firstStartShowsTheSlidesThenTheMainScreenWithTheCityFromTheServer() throws Exception {
		ShopApiServer.start();
		Activity slides = Screens.follow(splash());
		assertTrue(slides instanceof SlideActivity);

		ViewPager pager = (ViewPager) slides.findViewById(R.id.viewpager);
		// ViewPager keeps only pages near the current one as children, so the pager moves to the
		// last page and the loop clicks each attached page, which includes the last one.
		pager.setCurrentItem(pager.getAdapter().getCount() - 1);
		for (int i = 0; i < pager.getChildCount(); i++) {
			pager.getChildAt(i).performClick();
		}
		assertTrue(Screens.follow(slides) instanceof MainActivity);
		// The city id 1 has to reach both the preferences under CID_KEY and the static MyApp.cid.
		// The default of 0 makes a missing key fail here.
		assertEquals(1, SharedPreferencesUtil.readInt(slides, "CID_KEY", 0));
		assertEquals(1, MyApp.cid);

		// the slides are shown once: the next start goes to the main screen
		assertTrue(Screens.follow(splash()) instanceof MainActivity);
	}

	@Test
	public void eachTabOpensItsFragmentWithWhatTheServerSent() throws Exception {
		ShopApiServer.start();
		FragmentActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// tabs, fragments and shown are parallel arrays, so index i pairs a tab button with the
		// fragment class it must show and a text from the server's answer.
		int[] tabs = { R.id.Btn_tab_home, R.id.Btn_tab_market, R.id.Btn_tab_point_mall, R.id.Btn_tab_cart, R.id.Btn_tab_user };
		Class<?>[] fragments = { HomeFragment.class, ShopSupermarketFragment.class, PointMallFragment.class, CartFragment.class,
				UserFragment.class };
		// a text of the stand-in's answer that each tab shows
		String[] shown = { "超市便利", "金龙鱼东北大米5kg", "双层不锈钢保温杯 500ml", "购物车还是空的，去逛逛吧", "点击登录" };
		for (int i = 0; i < tabs.length; i++) {
			main.findViewById(tabs[i]).performClick();
			final String text = shown[i];
			// Waits until the window's text shows this tab's text. The assert message names the
			// text that never appeared.
			assertTrue(text, Screens.idleUntil(100, 10000, () -> Screens.texts(main.getWindow().getDecorView()).contains(text)));
			assertTrue(main.findViewById(tabs[i]).isSelected());
			List<Fragment> visible = new ArrayList<Fragment>();
			// The support FragmentManager's list can hold null entries, so nulls are skipped
			// before counting. Exactly one visible fragment, of the tab's class, must remain.
			for (Fragment f : main.getSupportFragmentManager().getFragments()) {
				if (f != null && f.isVisible()) {
					visible.add(f);
				}
			}
			assertEquals(1, visible.size());
			assertEquals(fragments[i], visible.get(0).getClass());
		}
	}

	@Test
	public void aFailedCityLookupStillReachesTheMainScreen() throws Exception {
		// no server: the lookup fails, and SplashActivity's onFail opens the main screen
		Activity slides = Screens.follow(splash());
		assertTrue(slides instanceof SlideActivity);
		Activity first = splash();
		// With no server, the lookup fails asynchronously, so the test waits until the splash has
		// started an activity before it follows it.
		assertTrue(Screens.idleUntil(2000, 30000, () -> shadowOf(first).peekNextStartedActivity() != null));
		assertTrue(Screens.follow(first) instanceof MainActivity);
		// A default of -1 shows that nothing was written under CID_KEY when the lookup failed.
		assertEquals(-1, SharedPreferencesUtil.readInt(first, "CID_KEY", -1));
	}
}
