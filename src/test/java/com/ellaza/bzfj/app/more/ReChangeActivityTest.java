package com.ellaza.bzfj.app.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.GridView;
import android.widget.TextView;

import com.ellaza.bzfj.app.R;
import com.ellaza.bzfj.app.Screens;
import com.ellaza.bzfj.app.activity.user.ReChangeActivity;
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
 * Recharge: pick an amount and pay with Alipay (the stand-in answers unpaid).
 */
@RunWith(RobolectricTestRunner.class)
public class ReChangeActivityTest {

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
	public void rechargesAnAmountAndIsToldItIsUnpaid() throws Exception {
		ShopApiServer.answer("recharge_list", "{\"code\":200,\"data\":{\"tips\":\"\",\"items\":["
				+ "{\"rid\":\"1\",\"price\":\"50\"},{\"rid\":\"2\",\"price\":\"100\"}]}}");
		Activity screen = Robolectric.buildActivity(ReChangeActivity.class,
				AppIntent.getReChangeActivity(RuntimeEnvironment.getApplication())).setup().get();
		// More than one child is needed because the second amount is tapped below.
		assertTrue(Screens.idleUntil(500, 10000, () -> {
			GridView amounts = (GridView) screen.findViewById(R.id.gradeView);
			return amounts != null && amounts.getChildCount() > 1;
		}));
		GridView amounts = (GridView) screen.findViewById(R.id.gradeView);
		// The second amount has price "100", so the total below reads "￥100".
		amounts.getChildAt(1).performClick();
		assertEquals("￥100", ((TextView) screen.findViewById(R.id.sale)).getText().toString());
		screen.findViewById(R.id.Btn_rechange).performClick();
		// The payment answer arrives after the tap; 支付失败 is the toast for an unpaid recharge.
		assertTrue(Screens.idleUntil(500, 10000, () -> "支付失败".equals(ShadowToast.getTextOfLatestToast())));
	}
}
