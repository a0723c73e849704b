/*
 * Drives the life pay house screens against the local shop API server as user 1 with a fixed
 * token, recording requests so the tests can check the parameters sent. One test picks a house
 * from the list and hands the activity result back to the life pay screen by hand. The other adds
 * a house, checking the toast for each missing field, then edits one house and deletes another,
 * reading the recorded housingInfor_save, housingInfor_edit and housingInfor_del requests. setUp
 * and tearDown are paired: tearDown stops recording and sets MyApp.uid and MyApp.u back to null,
 * so later tests start logged out.
 */
package com.ellaza.bzfj.app.misc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ellaza.bzfj.app.MyApp;
import com.ellaza.bzfj.app.R;
import com.ellaza.bzfj.app.Screens;
import com.ellaza.bzfj.app.activity.user.lifepay.AddPayAddressActivity;
import com.ellaza.bzfj.app.activity.user.lifepay.EditPayAddressActivity;
import com.ellaza.bzfj.app.activity.user.lifepay.LifePayActivity;
import com.ellaza.bzfj.app.activity.user.lifepay.MyLifePayAddressActivity;
import com.ellaza.bzfj.app.constants.AppIntent;
import com.ellaza.bzfj.shopapi.ShopApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * 生活缴费 的房产地址: picking the house the fees are for, adding, editing and deleting one.
 */
@RunWith(RobolectricTestRunner.class)
public class LifePayAddressTest {

	/**
	 * Application context, set anew in each setUp and used to build the intents.
	 */
	private Application app;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		ShopApiServer.start();
		// Recording starts before any screen is built, so Screens.sent can later find each
		// housingInfor request of the test.
		Screens.recordRequests(app);
		// The screens take the login from these static fields; tearDown clears them again.
		MyApp.uid = "1";
		MyApp.u = "5f3c8a1e9b2d4c70a6e1f0b7d2c94a18";
	}

	@After
	public void tearDown() throws Exception {
		Screens.stopRecordingRequests();
		Screens.finishRequests();
		ShopApiServer.stop();
		MyApp.uid = null;
		MyApp.u = null;
	}

	/** The house picked from the list becomes the one the life pay screen shows. */
	@Test
	public void pickedHouseGoesBackToLifePay() throws Exception {
		Activity home = Robolectric.buildActivity(LifePayActivity.class,
				AppIntent.getLifePayActivity(app).putExtra(LifePayActivity.KEY_TITLE, "生活缴费")).setup().get();
		TextView address = (TextView) home.findViewById(R.id.tv_address);
		// The default house 凤凰城小区 has to be loaded before the row is tapped, otherwise there is
		// nothing to replace.
		assertTrue(Screens.idleUntil(500, 10000, () -> "凤凰城小区".equals(address.getText().toString())));
		home.findViewById(R.id.ll_info).performClick();
		// The started request is only peeked, so Screens.follow can still start the house list
		// from it, and pick.intent is kept to deliver the result later.
		ShadowActivity.IntentForResult pick = shadowOf(home).peekNextStartedActivityForResult();
		Activity houses = Screens.follow(home);
		assertTrue(houses instanceof MyLifePayAddressActivity);
		ListView rows = (ListView) houses.findViewById(R.id.xlistview);
		// The list adapter wraps the data for its header and footer rows, so the houses are
		// counted on the wrapped adapter: two of them.
		assertTrue(Screens.idleUntil(1500, 10000, () -> ((HeaderViewListAdapter) rows.getAdapter()).getWrappedAdapter().getCount() == 2));
		// Position 0 is the header row, so position 2 is the second house, whose 学苑小区 and room are
		// checked below.
		rows.performItemClick(null, 2, 0);
		assertTrue(houses.isFinishing());

		// The finished list's result code and intent are fed to the life pay screen by hand, as
		// the test runner does not pass them between the two activities.
		shadowOf(home).receiveResult(pick.intent, shadowOf(houses).getResultCode(), shadowOf(houses).getResultIntent());
		assertEquals("学苑小区", address.getText().toString());
		assertEquals("3号楼1单元301室", ((TextView) home.findViewById(R.id.tv_address_detail)).getText().toString());
	}

	/** A new house needs every field; an edited one is saved under its own id; a deleted one leaves the list. */
	@Test
	public void housesAddedEditedAndDeleted() throws Exception {
		Activity houses = Robolectric.buildActivity(MyLifePayAddressActivity.class, AppIntent.getMyLifePayAddressActivity(app)).setup().get();
		ListView rows = (ListView) houses.findViewById(R.id.xlistview);
		HeaderViewListAdapter adapter = (HeaderViewListAdapter) rows.getAdapter();
		assertTrue(Screens.idleUntil(1500, 10000, () -> adapter.getWrappedAdapter().getCount() == 2));

		// The right button of the house list opens the form for a new house.
		houses.findViewById(R.id.ll_rightBtn).performClick();
		Activity add = Screens.follow(houses);
		assertTrue(add instanceof AddPayAddressActivity);
		// An empty form is refused first for the community name; once name, building and unit are
		// filled, the house number is the next field reported.
		add.findViewById(R.id.ll_rightBtn).performClick();
		assertEquals("请输入小区名称", ShadowToast.getTextOfLatestToast());
		type(add, R.id.et_community_name, "盐湖花园");
		type(add, R.id.et_building, "5号楼");
		type(add, R.id.et_cell, "1单元");
		add.findViewById(R.id.ll_rightBtn).performClick();
		assertEquals("请输入门牌号", ShadowToast.getTextOfLatestToast());
		type(add, R.id.et_house_number, "1202室");
		add.findViewById(R.id.ll_rightBtn).performClick();
		assertTrue(Screens.idleUntil(0, 10000, () -> add.isFinishing()));
		// The save of a new house carries no housingId, which is what sets it apart from the save
		// of an edited house below.
		String request = Screens.sent("housingInfor_save");
		assertTrue(request, request.contains("ccArea=盐湖花园") && request.contains("room=1202室"));
		assertFalse(request, request.contains("housingId"));

		// getView builds a fresh row for position 1, the first house (id 801), only to reach its
		// edit button; position 0 is the header.
		adapter.getView(1, null, rows).findViewById(R.id.Edit_Btn).performClick();
		Activity edit = Screens.follow(houses);
		assertTrue(edit instanceof EditPayAddressActivity);
		EditText room = (EditText) edit.findViewById(R.id.et_house_number);
		// The edit screen loads the house through housingInfor_edit and shows 602室 once that
		// answer arrives.
		assertTrue(Screens.idleUntil(0, 10000, () -> "602室".equals(room.getText().toString())));
		assertTrue(Screens.sent("housingInfor_edit").contains("housingId=801"));
		room.setText("603室");
		edit.findViewById(R.id.ll_rightBtn).performClick();
		assertTrue(Screens.idleUntil(0, 10000, () -> edit.isFinishing()));
		request = Screens.sent("housingInfor_save");
		// The edited room goes out with the same housingId 801, so the server updates that house
		// rather than adding one.
		assertTrue(request, request.contains("room=603室") && request.contains("housingId=801"));

		adapter.getView(2, null, rows).findViewById(R.id.delete_Btn).performClick();
		// The list answer is replaced before the delete is confirmed, so the reload after deleting
		// returns only house 801 and the count drops from 2 to 1.
		ShopApiServer.answer("housingInfor_list", "{\"code\":200,\"data\":{\"items\":[{\"housingId\":\"801\",\"ccArea\":\"凤凰城小区\","
				+ "\"block\":\"8号楼\",\"unit\":\"2单元\",\"room\":\"602室\"}]}}");
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertTrue(Screens.idleUntil(1500, 10000, () -> adapter.getWrappedAdapter().getCount() == 1));
		// Row 2 is the second house, so the delete request names id 802.
		assertTrue(Screens.sent("housingInfor_del").contains("housingId=802"));
	}

	/**
	 * Fills the EditText with the given id on the given screen.
	 */
	private static void type(Activity screen, int id, String text) {
		((EditText) screen.findViewById(id)).setText(text);
	}
}
