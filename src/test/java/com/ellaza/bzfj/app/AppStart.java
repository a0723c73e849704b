package com.ellaza.bzfj.app;

import android.app.Activity;
import android.os.Environment;
import android.support.v4.view.ViewPager;

import com.ellaza.bzfj.app.activity.MainActivity;
import com.ellaza.bzfj.app.activity.SplashActivity;
import com.ellaza.bzfj.shopapi.ShopApiServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * The app's start, as the host does it, on a phone with its storage card in: the shop's server
 * stand-in up, then SplashActivity through MyApp, the slides of a first run, and the main screen with
 * each of its five tabs. Prints what each screen shows and draws it to target/screens/. Run by name:
 * mvn -q test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class AppStart {

	private static final int[] TABS = { R.id.Btn_tab_home, R.id.Btn_tab_market, R.id.Btn_tab_point_mall, R.id.Btn_tab_cart,
			R.id.Btn_tab_user };

	@Test
	public void start() throws Exception {
		// Reports the storage card as mounted, so code that needs external storage takes its
		// normal path.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Started before the splash so the first requests find it. It is stopped in finally even
		// if a step throws.
		ShopApiServer.start();
		try {
			Activity screen = Robolectric.buildActivity(SplashActivity.class).setup().get();
			show(screen, "splash");
			// Follows each screen in turn until the main screen appears. A null screen ends the
			// walk.
			while (screen != null && !(screen instanceof MainActivity)) {
				ViewPager slides = (ViewPager) screen.findViewById(R.id.viewpager);
				if (slides != null) {
					// a person swipes to the last slide and taps it
					slides.setCurrentItem(slides.getAdapter().getCount() - 1);
					for (int i = 0; i < slides.getChildCount(); i++) {
						slides.getChildAt(i).performClick();
					}
				}
				screen = Screens.follow(screen);
				if (screen != null) {
					show(screen, screen.getClass().getSimpleName());
				}
			}
			// Clicks the five tabs in order, drawn as main-tab0 to main-tab4. It does nothing if
			// no main screen was reached.
			for (int i = 0; screen != null && i < TABS.length; i++) {
				screen.findViewById(TABS[i]).performClick();
				Screens.idleUntil(1000, 1500, () -> false);
				show(screen, "main-tab" + i);
			}
		} finally {
			ShopApiServer.stop();
		}
	}

	private static void show(Activity screen, String name) throws Exception {
		Screens.idleUntil(500, 1500, () -> false);
		System.out.println("== " + name + " (" + screen.getClass().getName() + ")");
		System.out.println(String.join(" | ", Screens.texts(screen.getWindow().getDecorView())));
		System.out.println("   drawn to " + Screens.draw(screen, name));
	}
}
