/*
 * Drives the screens of the user tab under Robolectric against ShopApiServer, checking what each
 * screen shows and what each request carries. setUp starts the server, starts request recording
 * through Screens and stores a logged-in user in the preferences and in MyApp, and tearDown undoes
 * these steps in reverse. Most tests open MainActivity through userTab, tap a row and take the
 * screen it started with Screens.follow. The others build a screen directly from its AppIntent. A
 * test can replace the server's answer to a request with ShopApiServer.answer before the screen
 * asks, and reads what was sent with Screens.sent.
 */
package com.ellaza.bzfj.app.misc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ellaza.bzfj.app.MyApp;
import com.ellaza.bzfj.app.R;
import com.ellaza.bzfj.app.Screens;
import com.ellaza.bzfj.app.activity.ExchangeDetailActivity;
import com.ellaza.bzfj.app.activity.ExchangeListActivity;
import com.ellaza.bzfj.app.activity.MainActivity;
import com.ellaza.bzfj.app.activity.user.AddVipActivity;
import com.ellaza.bzfj.app.activity.user.BalanceDetailActivity;
import com.ellaza.bzfj.app.activity.user.MyCodeActivity;
import com.ellaza.bzfj.app.activity.user.MyLeaguerActivity;
import com.ellaza.bzfj.app.activity.user.MyPrivilegeActivity;
import com.ellaza.bzfj.app.activity.user.ShareActivity;
import com.ellaza.bzfj.app.activity.user.UpdateAccountActivity;
import com.ellaza.bzfj.app.activity.user.UserVipActivity;
import com.ellaza.bzfj.app.bean.UserBean;
import com.ellaza.bzfj.app.constants.AppIntent;
import com.ellaza.bzfj.app.util.SharedPreferencesUtil;
import com.ellaza.bzfj.app.widget.xlistview.XListView;
import com.ellaza.bzfj.shopapi.ShopApiServer;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/**
 * The services of the user tab: exchanges, friends, coupons, the member card, the QR code and
 * invitation, the balance detail and the account's basic information.
 */
@RunWith(RobolectricTestRunner.class)
public class UserServicesTest {

	/**
	 * The Robolectric application, set in setUp before logIn, which writes the preferences through
	 * it.
	 */
	private Application app;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		// The server starts before recording and before any screen is built, so every request a
		// test makes has something to answer it.
		ShopApiServer.start();
		Screens.recordRequests(app);
		// logIn runs last because it needs app to be set.
		logIn();
	}

	@After
	public void tearDown() throws Exception {
		// Recording stops before the server does. Some tests restart recording part way through,
		// so the recording still running at the end is stopped here.
		Screens.stopRecordingRequests();
		Screens.finishRequests();
		ShopApiServer.stop();
		// These MyApp fields are static and outlive a test, so clearing them keeps one test's
		// login from carrying into the next. MyApp.user is cleared as well, although logIn never
		// sets it.
		MyApp.uid = null;
		MyApp.u = null;
		MyApp.user = null;
	}

	/** 我的兑换: the list of point orders, a tapped row opens its detail. */
	@Test
	public void exchangeListOpensTheTappedOrder() throws Exception {
		// userTab has already switched to the user tab and waited until its rows exist, so the row
		// can be clicked at once.
		Activity main = userTab().get();
		main.findViewById(R.id.Row_myExchange).performClick();
		Activity list = Screens.follow(main);
		assertTrue(list instanceof ExchangeListActivity);
		ListView rows = (ListView) list.findViewById(R.id.xlistview);
		// ListView.getAdapter counts header and footer views along with the rows, so a count above
		// three does not mean more than three orders.
		assertTrue(Screens.idleUntil(1500, 10000, () -> rows.getAdapter().getCount() > 3));
		List<String> texts = Screens.texts(rows);
		assertTrue(texts.toString(), texts.contains("待发货") && texts.contains("已完成"));
		// Position 2 includes any header rows. The request check below pins which order this is:
		// the one with oid 632.
		rows.performItemClick(null, 2, 0);

		Activity detail = Screens.follow(list);
		assertTrue(detail instanceof ExchangeDetailActivity);
		assertTrue(Screens.sent("pointOrder_view").contains("oid=632"));
		TextView status = (TextView) detail.findViewById(R.id.shop_status);
		// The status is filled in only after pointOrder_view is answered, so the test waits for
		// it. The order number is read afterwards with no wait of its own.
		assertTrue(Screens.idleUntil(500, 10000, () -> "待发货".equals(status.getText().toString())));
		assertEquals("订单号：P202406160631", ((TextView) detail.findViewById(R.id.shop_order_num)).getText().toString());
	}

	/** 二级好友名单: the friends of that level with their totals. */
	@Test
	public void friendsOfALevel() throws Exception {
		Activity main = userTab().get();
		main.findViewById(R.id.Row_leaguer2).performClick();
		Activity friends = Screens.follow(main);
		assertTrue(friends instanceof MyLeaguerActivity);
		TextView total = (TextView) friends.findViewById(R.id.total_leaguers);
		// The total is set once the member list is answered. The score below is read with no wait,
		// so it must be set no later than the total.
		assertTrue(Screens.idleUntil(500, 10000, () -> "2".equals(total.getText().toString())));
		// levelType=2 ties the Row_leaguer2 row to the second level of friends.
		assertTrue(Screens.sent("user_memberList").contains("levelType=2"));
		assertEquals("260", ((TextView) friends.findViewById(R.id.totalscore_leaguers)).getText().toString());
		List<String> texts = Screens.texts(friends.getWindow().getDecorView());
		assertTrue(texts.toString(), texts.contains("二级好友名单") && texts.contains("昵称：张小燕") && texts.contains("昵称：赵强"));
	}

	/** 优惠券: the usable coupons first, then the used ones from their tab. */
	@Test
	public void couponsByTab() throws Exception {
		Activity main = userTab().get();
		main.findViewById(R.id.couponBtn).performClick();
		Activity coupons = Screens.follow(main);
		assertTrue(coupons instanceof MyPrivilegeActivity);
		ListView rows = (ListView) coupons.findViewById(R.id.xlistview);
		// The cast holds because the list wraps its adapter for the header and footer.
		// getWrappedAdapter counts only the coupon rows.
		HeaderViewListAdapter adapter = (HeaderViewListAdapter) rows.getAdapter();
		assertTrue(Screens.idleUntil(1500, 10000, () -> adapter.getWrappedAdapter().getCount() == 3));
		assertTrue(Screens.sent("coupons_mylist").contains("type=1"));

		// The answer is replaced before the tab is tapped, so only the used tab's request gets
		// this single coupon. The first request, with type=1, was served the default answer.
		ShopApiServer.answer("coupons_mylist", "{\"code\":200,\"data\":{\"pageSize\":10,\"items\":[{\"id\":9,\"type\":1,"
				+ "\"sname\":\"已用券\",\"sum\":\"3\",\"lastSum\":\"20\",\"template\":\"4\",\"dateText\":\"2024.05.01-2024.05.31\"}]}}");
		coupons.findViewById(R.id.tv_used).performClick();
		// The count falls from 3 to 1, which shows that switching tabs replaces the rows rather
		// than adding to them.
		assertTrue(Screens.idleUntil(1500, 10000, () -> adapter.getWrappedAdapter().getCount() == 1));
		assertTrue(Screens.sent("coupons_mylist").contains("type=2"));
		// The condition text comes from the answer's lastSum of "20", which is shown as 满20元可用.
		assertTrue(Screens.texts(rows).contains("满20元可用"));
	}

	/** 绑定会员卡: a bound card shows its number and balance; binding another needs both fields. */
	@Test
	public void memberCardShownAndRebound() throws Exception {
		Activity main = userTab().get();
		main.findViewById(R.id.Row_vip).performClick();
		Activity card = Screens.follow(main);
		assertTrue(card instanceof UserVipActivity);
		// The card number and balance are read without a wait, so they must already be shown by
		// the time follow returns the screen.
		assertEquals("8800012345", ((TextView) card.findViewById(R.id.code_txt)).getText().toString());
		assertEquals("268.50", ((TextView) card.findViewById(R.id.balance_txt)).getText().toString());

		card.findViewById(R.id.ChangeBtn).performClick();
		Activity add = Screens.follow(card);
		assertTrue(add instanceof AddVipActivity);
		// With both fields empty, only the card number is reported. Once it is filled, the next
		// submit reports the password, so the checks run in that order.
		add.findViewById(R.id.submitBtn).performClick();
		assertEquals("请输入卡号", ShadowToast.getTextOfLatestToast());
		type(add, R.id.vipCardNum_Edit, "8800067890");
		add.findViewById(R.id.submitBtn).performClick();
		assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
		type(add, R.id.vipCardPwd_Edit, "246810");
		add.findViewById(R.id.submitBtn).performClick();
		// Finishing the screen is the sign that the bind succeeded. The request must carry both
		// fields, in this order.
		assertTrue(Screens.idleUntil(0, 10000, () -> add.isFinishing()));
		assertTrue(Screens.sent("user_bindingVip").contains("vipCardNum=8800067890&vipCardPwd=246810"));
	}

	/** Without a bound card the user is sent to bind one; a refused card number stays on the form with the reason. */
	@Test
	public void unboundCardAsksToBind() throws Exception {
		// Both answers are set before the main screen is built, so the first user_getVip request
		// already gets code 201.
		ShopApiServer.answer("user_getVip", "{\"code\":201,\"msg\":\"未绑定会员卡\"}");
		ShopApiServer.answer("user_bindingVip", "{\"code\":201,\"msg\":\"卡号或密码错误\"}");
		Activity main = userTab().get();
		main.findViewById(R.id.Row_vip).performClick();
		// With no card bound, Row_vip leads straight to AddVipActivity instead of UserVipActivity.
		Activity add = Screens.follow(main);
		assertTrue(add instanceof AddVipActivity);
		type(add, R.id.vipCardNum_Edit, "8800067890");
		type(add, R.id.vipCardPwd_Edit, "000000");
		add.findViewById(R.id.submitBtn).performClick();
		// The msg of the refused answer appears as the toast, and the form stays open.
		assertTrue(Screens.idleUntil(0, 10000, () -> "卡号或密码错误".equals(ShadowToast.getTextOfLatestToast())));
		assertFalse(add.isFinishing());
	}

	/** 推荐好友: the QR code page is shown and shared; the invitation's text can be edited and shared. */
	@Test
	public void qrCodeAndInvitationAreShared() throws Exception {
		Activity main = userTab().get();
		main.findViewById(R.id.Row_Code).performClick();
		Activity code = Screens.follow(main);
		assertTrue(code instanceof MyCodeActivity);
		// The URL loaded in the web view carries the uid of "1" that logIn stored.
		assertEquals("http://shop.example/invite?uid=1", shadowOf((android.webkit.WebView) code.findViewById(R.id.webview)).getLastLoadedUrl());
		code.findViewById(R.id.Nav_Share).performClick();
		// shared() reads the last message logged under the OnekeyShare tag.
		assertTrue(shared().contains("title=邀请好友一起逛超市"));

		// The share screen is built directly from its AppIntent, not reached by a tap.
		Activity share = Robolectric.buildActivity(ShareActivity.class, AppIntent.getShareActivity(app)).setup().get();
		EditText text = (EditText) share.findViewById(R.id.EditText_con);
		// The invitation text is filled in after the screen has been set up, so the test waits for
		// it.
		assertTrue(Screens.idleUntil(0, 10000, () -> text.getText().toString().startsWith("我在用")));
		// A text made only of spaces counts as empty and gets the 请输入要分享的内容 toast.
		text.setText("  ");
		share.findViewById(R.id.submitBtn).performClick();
		assertEquals("请输入要分享的内容", ShadowToast.getTextOfLatestToast());
		text.setText("一起来逛");
		share.findViewById(R.id.submitBtn).performClick();
		// The logged line joins the edited text with an invitation URL that carries a code.
		// Passing shared() as the message shows the actual line if the check fails.
		assertTrue(shared(), shared().contains("text=一起来逛 url=http://shop.example/invite?code=YC8801"));
	}

	/** 余额明细 from the recharge screen's link. */
	@Test
	public void balanceDetailLists() throws Exception {
		// The screen is built from its AppIntent, with no recharge screen before it.
		Activity detail = Robolectric.buildActivity(BalanceDetailActivity.class, AppIntent.getBalanceDetailActivity(app)).setup().get();
		ListView rows = (ListView) detail.findViewById(R.id.xlistview);
		HeaderViewListAdapter adapter = (HeaderViewListAdapter) rows.getAdapter();
		assertTrue(Screens.idleUntil(500, 10000, () -> adapter.getWrappedAdapter().getCount() == 3));
		List<String> texts = Screens.texts(rows);
		// Amounts are shown with the ￥ sign and a minus sign for spending, as in ￥-36.80.
		assertTrue(texts.toString(), texts.contains("超市订单消费") && texts.contains("￥-36.80"));
	}

	/** 余额明细: after a page fails to load, the next load-more asks for that page again. */
	@Test
	public void balanceDetailAsksAgainForAPageThatFailed() throws Exception {
		// A pageSize of 1 with one item makes the first page full, which leaves a next page to ask
		// for.
		ShopApiServer.answer("balance_list", "{\"code\":200,\"data\":{\"pageSize\":1,\"items\":["
				+ "{\"title\":\"在线充值\",\"money\":\"100.00\",\"createDate\":\"2024-06-18 09:12:40\"}]}}");
		Activity detail = Robolectric.buildActivity(BalanceDetailActivity.class, AppIntent.getBalanceDetailActivity(app)).setup().get();
		XListView rows = (XListView) detail.findViewById(R.id.xlistview);
		HeaderViewListAdapter adapter = (HeaderViewListAdapter) rows.getAdapter();
		assertTrue(Screens.idleUntil(500, 10000, () -> adapter.getWrappedAdapter().getCount() == 1));

		// From here on, balance_list requests fail.
		Screens.failRequests(app, "balance_list");
		// The last adapter position is the footer. Clicking its view starts a load-more.
		adapter.getView(adapter.getCount() - 1, null, rows).performClick();
		// The wait ends once the list no longer shows the footer as loading, after the failure.
		assertTrue(Screens.idleUntil(500, 10000, () -> !Screens.loading(rows)));
		// Restarting recording is relied on to end the failure of balance_list, so that the next
		// load-more reaches the server.
		Screens.stopRecordingRequests();
		Screens.recordRequests(app);
		adapter.getView(adapter.getCount() - 1, null, rows).performClick();
		assertTrue(Screens.idleUntil(500, 10000, () -> adapter.getWrappedAdapter().getCount() == 2));
		// pageIndex=1 means the failed page was asked for again. Had the failure moved the index
		// on, the request would carry pageIndex=2.
		assertTrue(Screens.sent("balance_list").contains("pageIndex=1"));
	}

	/** 基本信息: a new head picture is uploaded and kept, the changed name is saved. */
	@Test
	public void accountEditedAndSaved() throws Exception {
		// The controller is kept because the activity's result is delivered through its shadow.
		ActivityController<UpdateAccountActivity> controller = Robolectric.buildActivity(UpdateAccountActivity.class,
				AppIntent.getUpdateAccountActivity(app)).setup();
		UpdateAccountActivity edit = controller.get();
		EditText name = (EditText) edit.findViewById(R.id.EditText_userName);
		assertEquals("张晓明", name.getText().toString());

		// Only the action of this intent is used: startedFor compares it with the intent the
		// screen actually started.
		Intent camera = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
		// The result carries a 64×64 bitmap under "data", the extra that a camera capture without
		// an output file returns.
		Intent photo = new Intent().putExtra("data", Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888));
		shadowOf(edit).receiveResult(startedFor(edit, camera), Activity.RESULT_OK, photo);
		// The uploaded picture's URL from the answer is stored under HEAD_ICON.
		assertTrue(Screens.idleUntil(0, 10000, () -> "http://shop-api.example/img/user_head.png".equals(SharedPreferencesUtil.read(app, "HEAD_ICON"))));

		name.setText("张晓明明");
		edit.findViewById(R.id.Btn_update).performClick();
		assertTrue(Screens.idleUntil(0, 10000, () -> edit.isFinishing()));
		String request = Screens.sent("user_save");
		// The save request carries both the edited name and the logo URL returned by the upload.
		assertTrue(request, request.contains("userName=张晓明明") && request.contains("logo=http://shop-api.example/img/user_head.png"));
		// logIn set no email, so this one comes from the server's answer to user_save.
		assertEquals("zhangxm@shop.example", SharedPreferencesUtil.getUser(app).getEmail());
	}

	/**
	 * Taps the head-icon button, picks the first item of the dialog it opens and returns the
	 * intent that was started for a result. The assertion requires that first item to start the
	 * camera.
	 */
	private Intent startedFor(Activity screen, Intent expected) {
		screen.findViewById(R.id.Btn_update_headIcon).performClick();
		android.app.AlertDialog choose = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
		shadowOf(choose).clickOnItem(0);
		Intent started = shadowOf(screen).getNextStartedActivityForResult().intent;
		assertEquals(expected.getAction(), started.getAction());
		return started;
	}

	/** The user tab of the main screen, logged in. */
	private ActivityController<MainActivity> userTab() throws Exception {
		// MainActivity is built from its AppIntent and fully set up before its user tab is
		// clicked.
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, AppIntent.getMainActivity(app)).setup();
		main.get().findViewById(R.id.Btn_tab_user).performClick();
		// Row_myExchange exists only once the user tab has been laid out, so the wait guards every
		// later click.
		assertTrue(Screens.idleUntil(0, 3000, () -> main.get().findViewById(R.id.Row_myExchange) != null));
		return main;
	}

	/**
	 * Returns the latest OnekeyShare log message, or "" when there is none, so the contains checks
	 * fail instead of throwing.
	 */
	private static String shared() {
		List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("OnekeyShare");
		return logs.isEmpty() ? "" : logs.get(logs.size() - 1).msg;
	}

	/** The sample user as a login leaves it: in the preferences and in MyApp. */
	private void logIn() {
		// Only uid and u are copied into MyApp, while the preferences get the whole bean with its
		// name and phone.
		UserBean user = new UserBean();
		user.setUid("1");
		user.setU("5f3c8a1e9b2d4c70a6e1f0b7d2c94a18");
		user.setUserName("张晓明");
		user.setLoginName("13835900001");
		user.setCellPhone("13835900001");
		SharedPreferencesUtil.writeUser(app, user);
		MyApp.uid = user.getUid();
		MyApp.u = user.getU();
	}

	/**
	 * Sets the text directly, without focus or key events, which is enough for the submit checks
	 * to read it.
	 */
	private static void type(Activity screen, int id, String text) {
		((EditText) screen.findViewById(id)).setText(text);
	}
}
