/*
 * Tests group buying end to end under Robolectric against the local ShopApiServer, which each test
 * starts in setUp and stops in tearDown. A test opens a screen with its AppIntent intent, waits
 * via Screens.idleUntil until the server's texts show, taps a row or button and then reads the
 * started intent or builds the next screen with Screens.follow. Tests that need a user call logIn,
 * which writes the user to preferences and sets the static MyApp.uid and MyApp.u. tearDown clears
 * those two statics. Some tests replace one endpoint's answer with ShopApiServer.answer to reach
 * an error branch.
 */
package com.ellaza.bzfj.app.buy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.TextView;

import com.ellaza.bzfj.app.MyApp;
import com.ellaza.bzfj.app.R;
import com.ellaza.bzfj.app.Screens;
import com.ellaza.bzfj.app.activity.BoutiqueActivity;
import com.ellaza.bzfj.app.bean.CateBean;
import com.ellaza.bzfj.app.bean.TypeTwoBean;
import com.ellaza.bzfj.app.bean.UserBean;
import com.ellaza.bzfj.app.constants.AppIntent;
import com.ellaza.bzfj.app.integrate.activity.IProductDetailActivity;
import com.ellaza.bzfj.app.integrate.activity.IProductListActivity;
import com.ellaza.bzfj.app.integrate.activity.ISellerDetailActivity;
import com.ellaza.bzfj.app.integrate.activity.IntegrateActivity;
import com.ellaza.bzfj.app.integrate.pay.BinDingActivity;
import com.ellaza.bzfj.app.integrate.pay.IntegratePayActivity;
import com.ellaza.bzfj.app.order.pay.PaySuccActivity;
import com.ellaza.bzfj.app.util.SharedPreferencesUtil;
import com.ellaza.bzfj.shopapi.ShopApiServer;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/**
 * Group buying: a category's tiles, the shops of one, a shop, a product, its order and payment.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupBuyTest {

	/**
	 * The Application context is used to build every intent through AppIntent.
	 */
	private Application app;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		ShopApiServer.start();
	}

	@After
	public void tearDown() throws Exception {
		// The login lives in static fields, so it is cleared after each test, otherwise logIn's
		// values would carry into a later test in the same JVM.
		MyApp.uid = null;
		MyApp.u = null;
		Screens.finishRequests();
		ShopApiServer.stop();
	}

	/** A tapped tile opens the shop list of that sub-category, and a shop there opens its detail. */
	@Test
	public void categoryTileOpensItsShopsAndAShop() throws Exception {
		// The category, tid 3, reaches IntegrateActivity as a Serializable or Parcelable extra
		// under KEY_DATA.
		CateBean cate = new CateBean();
		cate.setTid(3);
		cate.setTitle("团购");
		Activity home = Robolectric.buildActivity(IntegrateActivity.class,
				AppIntent.getIntegrateActivity(app).putExtra(IntegrateActivity.KEY_DATA, cate)).setup().get();
		assertTrue(Screens.idleUntil(500, 5000, () -> shows(home, "生鲜果蔬")));
		// Position 1 is the tile showing 生鲜果蔬, which the list's title and category label repeat
		// below.
		click((AbsListView) home.findViewById(R.id.gradeView), 1);

		Activity list = Screens.follow(home);
		assertTrue(list instanceof IProductListActivity);
		assertEquals("生鲜果蔬", text(list, R.id.Nav_title));
		assertEquals("生鲜果蔬", text(list, R.id.TextView_cate));
		assertTrue(Screens.idleUntil(500, 5000, () -> shows(list, "关公故里摄影工作室")));
		click((AbsListView) list.findViewById(R.id.xlistview), 1);
		Intent next = shadowOf(list).peekNextStartedActivity();
		// The shop's id is checked on the pending intent with peek, which leaves the intent for
		// Screens.follow to build.
		assertEquals(21, next.getIntExtra(ISellerDetailActivity.SID_KEY, -1));

		Activity seller = Screens.follow(list);
		assertTrue(Screens.idleUntil(500, 5000, () -> shows(seller, "证件照拍摄") && shows(seller, "3人评价")));
		assertEquals("关公故里摄影工作室", text(seller, R.id.Nav_title));
		// The text view itself has no click listener, so rowOf climbs to the clickable row around
		// it.
		rowOf(seller.getWindow().getDecorView(), "证件照拍摄").performClick();
		// getNextStartedActivity removes the intent from the queue, unlike
		// peekNextStartedActivity.
		Intent product = shadowOf(seller).getNextStartedActivity();
		assertEquals(IProductDetailActivity.class.getName(), product.getComponent().getClassName());
		assertEquals(302, product.getIntExtra(IProductDetailActivity.PID_KEY, -1));
	}

	/** 查看更多团购 shows all products of the shop it belongs to, for each shop in turn. */
	@Test
	@Config(qualifiers = "w360dp-h1600dp")
	public void moreShowsAllProductsOfEachShop() throws Exception {
		// Both shops get the same four products, so the count check can use one number per shop.
		// The tall-screen qualifier lets both shop rows be laid out as list children.
		String plist = "[{\"pid\":1,\"title\":\"a\"},{\"pid\":2,\"title\":\"b\"},{\"pid\":3,\"title\":\"c\"},{\"pid\":4,\"title\":\"d\"}]";
		ShopApiServer.answer("buySeller_list", "{\"code\":200,\"data\":{\"pageSize\":10,\"items\":["
				+ "{\"sid\":21,\"sname\":\"关公故里摄影工作室\",\"longAlt\":\"111.005,35.018\",\"plist\":" + plist + "},"
				+ "{\"sid\":22,\"sname\":\"盐池温泉会馆\",\"longAlt\":\"111.021,35.012\",\"plist\":" + plist + "}]}}");
		ArrayList<TypeTwoBean> cates = new Gson().fromJson("[{\"tid\":31,\"title\":\"摄影写真\"},{\"tid\":32,\"title\":\"休闲娱乐\"}]",
				new TypeToken<ArrayList<TypeTwoBean>>() {
				}.getType());
		Activity list = Robolectric.buildActivity(IProductListActivity.class, AppIntent.getIProductListActivity(app)
				.putExtra(IProductListActivity.DATA_KEY, cates).putExtra(IProductListActivity.POSITION_KEY, 1)).setup().get();
		assertEquals("休闲娱乐", text(list, R.id.Nav_title));
		AbsListView shops = (AbsListView) list.findViewById(R.id.xlistview);
		assertTrue(Screens.idleUntil(500, 5000, () -> shows(list, "盐池温泉会馆")));
		for (int shop = 1; shop <= 2; shop++) {
			// getChildAt indexes only laid-out rows, so the adapter position is shifted by the
			// first visible position.
			View row = shops.getChildAt(shop - shops.getFirstVisiblePosition());
			ViewGroup products = (ViewGroup) ((ViewGroup) row.findViewById(R.id.itemView)).getChildAt(0);
			assertEquals(3, products.getChildCount());
			row.findViewById(R.id.moreView).performClick();
			// The product container is looked up again after the tap rather than reusing the
			// earlier reference, and it must now hold 4 views.
			products = (ViewGroup) ((ViewGroup) row.findViewById(R.id.itemView)).getChildAt(0);
			assertEquals("shop " + shop, 4, products.getChildCount());
		}
	}

	/** 精品团: a product of the list opens the group product's detail. */
	@Test
	public void boutiqueProductOpensItsDetail() throws Exception {
		Activity boutique = Robolectric.buildActivity(BoutiqueActivity.class, AppIntent.getBoutiqueActivity(app)).setup().get();
		assertTrue(Screens.idleUntil(500, 5000, () -> shows(boutique, "双人泡汤券")));
		// Position 2 of the boutique list is the product with pid 303.
		click((AbsListView) boutique.findViewById(R.id.xlistview), 2);
		Intent next = shadowOf(boutique).getNextStartedActivity();
		assertEquals(IProductDetailActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(303, next.getIntExtra(IProductDetailActivity.PID_KEY, -1));
	}

	/** 立即抢购 on a product, logged in, leads to the order; Alipay answers unpaid: 支付失败. */
	@Test
	public void ordersAGroupProductAndIsToldItIsUnpaid() throws Exception {
		logIn();
		Activity detail = openProduct();
		detail.findViewById(R.id.submitBtn).performClick();
		Activity pay = Screens.follow(detail);
		assertTrue(pay instanceof IntegratePayActivity);
		assertEquals("关公故里摄影工作室", text(pay, R.id.SnameTxt));
		assertEquals("138****0001", text(pay, R.id.PhoneTxt));
		// Six taps on AddView try to reach 6, but the quantity stops at 5, the per-order limit
		// shown on the product.
		for (int i = 0; i < 6; i++) {
			pay.findViewById(R.id.AddView).performClick();
		}
		// 每单限购5份
		assertEquals("5", text(pay, R.id.NumTxt));
		// 840.0 for 5 pieces gives a unit price of 168. One tap on MinuView leaves 4 × 168 =
		// 672.0.
		assertEquals("￥840.0", text(pay, R.id.TotalPriceTxt));
		pay.findViewById(R.id.MinuView).performClick();
		assertEquals("￥672.0", text(pay, R.id.TotalPriceTxt));

		pay.findViewById(R.id.submitBtn).performClick();
		Activity result = Screens.follow(pay);
		assertTrue(result instanceof PaySuccActivity);
		// After Alipay answers unpaid, the result screen reports 下单失败.
		assertEquals("下单失败", text(result, R.id.PayStatu_Txt));
	}

	/** Paying from the balance (200.00) is refused when the total is more; a server refusal shows its msg. */
	@Test
	public void balancePayRefusedWhenShort() throws Exception {
		logIn();
		Activity detail = openProduct();
		detail.findViewById(R.id.submitBtn).performClick();
		Activity pay = Screens.follow(detail);
		pay.findViewById(R.id.YE_pay).performClick();
		// The balance arrives asynchronously after choosing balance pay, so the test waits until
		// moneyTxt ends with 元.
		assertTrue(Screens.idleUntil(0, 10000, () -> text(pay, R.id.moneyTxt).endsWith("元")));
		// Two pieces cost 2 × 168 = 336, which is over the 200.00 balance. The refusal is a 余额不足
		// toast, and no screen is started.
		pay.findViewById(R.id.AddView).performClick();
		pay.findViewById(R.id.submitBtn).performClick();
		assertEquals("余额不足", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(pay).peekNextStartedActivity());

		// Back at one piece (168, within the balance), the submit reaches the server, whose answer
		// here is code 500. Its msg becomes the toast, and again no screen is started.
		pay.findViewById(R.id.MinuView).performClick();
		ShopApiServer.answer("buyOrder_submit", "{\"code\":500,\"msg\":\"商品已抢光\"}");
		pay.findViewById(R.id.submitBtn).performClick();
		assertTrue(Screens.idleUntil(500, 5000, () -> "商品已抢光".equals(ShadowToast.getTextOfLatestToast())));
		assertNull(shadowOf(pay).peekNextStartedActivity());
	}

	/** 更换手机号 on the order: the bound phone comes back and shows masked. */
	@Test
	public void changesThePhoneOfTheOrder() throws Exception {
		logIn();
		Activity detail = openProduct();
		detail.findViewById(R.id.submitBtn).performClick();
		Activity pay = Screens.follow(detail);
		pay.findViewById(R.id.NewPhoneTxt).performClick();
		// The phone change is started for a result with the BINDING request code, which
		// receiveResult later hands back.
		ShadowActivity.IntentForResult started = shadowOf(pay).getNextStartedActivityForResult();
		assertEquals(IntegratePayActivity.BINDING, started.requestCode);

		// The binding screen is built from the very intent the pay screen started.
		Activity binding = Robolectric.buildActivity(BinDingActivity.class, started.intent).setup().get();
		((EditText) binding.findViewById(R.id.EditText_phone)).setText("13912345678");
		((EditText) binding.findViewById(R.id.EditText_acode)).setText("12");
		binding.findViewById(R.id.submitBtn).performClick();
		// A two-digit code is refused with a toast, and the screen stays open.
		assertEquals("请输入正确的验证码！", ShadowToast.getTextOfLatestToast());
		((EditText) binding.findViewById(R.id.EditText_acode)).setText("123456");
		binding.findViewById(R.id.submitBtn).performClick();
		// With six digits, the screen finishes once the server accepts.
		assertTrue(Screens.idleUntil(500, 5000, () -> binding.isFinishing()));
		// The two built activities are not linked, so the binding screen's result code and data
		// are handed to the pay screen by hand.
		shadowOf(pay).receiveResult(started.intent, shadowOf(binding).getResultCode(), shadowOf(binding).getResultIntent());
		// The new number shows with its middle four digits masked.
		assertEquals("139****5678", text(pay, R.id.PhoneTxt));
	}

	/** The product detail as a shop's product opens it, loaded. */
	private Activity openProduct() throws Exception {
		Activity detail = Robolectric.buildActivity(IProductDetailActivity.class,
				AppIntent.getIProductDetailActivity(app).putExtra(IProductDetailActivity.PID_KEY, 301)).setup().get();
		// The detail counts as loaded only when both the purchase limit and the review count show.
		assertTrue(Screens.idleUntil(500, 5000, () -> shows(detail, "每单限购5份") && shows(detail, "3人评价")));
		return detail;
	}

	/** The sample user as a login leaves it. */
	private void logIn() {
		// The u value is used only as given. The user goes to preferences through writeUser and to
		// the statics that the screens read.
		UserBean user = new UserBean();
		user.setUid("1");
		user.setU("5f3c8a1e9b2d4c70a6e1f0b7d2c94a18");
		user.setUserName("张晓明");
		user.setCellPhone("13835900001");
		SharedPreferencesUtil.writeUser(app, user);
		MyApp.uid = user.getUid();
		MyApp.u = user.getU();
	}

	private static void click(AbsListView list, int position) {
		// The row's child index is its adapter position minus the first visible position. A
		// position that is not laid out yields null.
		View child = list.getChildAt(position - list.getFirstVisiblePosition());
		// performItemClick calls the list's item click listener as a tap would, with the child,
		// position and id.
		list.performItemClick(child, position, list.getItemIdAtPosition(position));
	}

	private static boolean shows(Activity screen, String text) {
		return Screens.texts(screen.getWindow().getDecorView()).contains(text);
	}

	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/** The clickable row that shows the text. */
	private static View rowOf(View view, String text) {
		// Climbs parents from the matching text view until it reaches a view with a click
		// listener.
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
			View row = view;
			while (!row.hasOnClickListeners()) {
				row = (View) row.getParent();
			}
			return row;
		}
		// Searches depth first in child order and returns the first match. It returns null when no
		// text view matches.
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View row = rowOf(((ViewGroup) view).getChildAt(i), text);
				if (row != null) {
					return row;
				}
			}
		}
		return null;
	}
}
