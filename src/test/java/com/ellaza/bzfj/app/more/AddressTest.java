/*
 * Drives the delivery address screens against the local shop API server. Two tests go through
 * editNameAndSave, which answers address_edit with an address in the given city, changes only the
 * name, and returns the recorded address_save request so each test can check the city and cid
 * sent. The other tests fill the add form: the first picks a city from the wheel and a place from
 * the nearby list, passing the pick result back by hand; the second checks that the place field
 * asks for a city when none is set.
 */
package com.ellaza.bzfj.app.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ellaza.bzfj.app.R;
import com.ellaza.bzfj.app.Screens;
import com.ellaza.bzfj.app.activity.address.AddAddressActivity;
import com.ellaza.bzfj.app.activity.address.EditAddressActivity;
import com.ellaza.bzfj.app.activity.location.AddressListActivity;
import com.ellaza.bzfj.app.activity.user.AddressActivity;
import com.ellaza.bzfj.app.constants.AppIntent;
import com.ellaza.bzfj.app.dialog.ChooseCityDialog;
import com.ellaza.bzfj.shopapi.ShopApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

/**
 * The delivery addresses: the list, editing one, adding one picked from the places nearby.
 */
@RunWith(RobolectricTestRunner.class)
public class AddressTest {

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
	public void editedAddressKeepsItsCity() throws Exception {
		// the stored city is not one of the wheel's cities, so nothing picks it again
		String save = editNameAndSave("芮城县");
		// The answer names 芮城县 with cid 1, and the save still sends 芮城县 unchanged.
		assertTrue(save, save.contains("city=芮城县"));
	}

	@Test
	public void unchangedCityIsSentWithItsCid() throws Exception {
		// the address answers after the city list would have; 临汾市 of the list is still matched
		Screens.delayRequests(RuntimeEnvironment.getApplication(), "address_edit", 1000);
		// the server's check of the stored place names the same city
		ShopApiServer.answer("baseData_location", "{\"code\":200,\"data\":{\"cid\":2,\"cityName\":\"临汾市\"}}");
		// The answer has cid 1 for 临汾市, so a cid=2 in the save can only come from the city matched
		// in the list.
		String save = editNameAndSave("临汾市");
		assertTrue(save, save.contains("cid=2") && save.contains("city=临汾市"));
	}

	/** 我的地址 → 编辑 on an address in the city given; the person changes only the name and saves. */
	private static String editNameAndSave(String city) throws Exception {
		// The city is spliced into both answers' city field; everything else, cid "1" included,
		// stays the same for every caller.
		ShopApiServer.answer("address_edit", "{\"code\":200,\"data\":{\"obj\":{\"aid\":701,\"cid\":\"1\","
				+ "\"userName\":\"王磊\",\"cellPhone\":\"13903590001\",\"isDef\":1,\"city\":\"" + city + "\",\"district\":\"古魏镇\","
				+ "\"block\":\"永乐花园\",\"detail\":\"3号楼2单元501\",\"address\":\"芮城县古魏镇永乐花园\",\"longAlt\":\"110.694,34.693\"}}}");
		ShopApiServer.answer("address_save", "{\"code\":200,\"msg\":\"保存成功\"}");
		Activity addresses = Robolectric.buildActivity(AddressActivity.class,
				AppIntent.getAddressActivity(RuntimeEnvironment.getApplication())).setup().get();
		ListView list = (ListView) addresses.findViewById(R.id.xlistview);
		// Waits until a row has been drawn whose edit button the depth-first find can reach.
		assertTrue(Screens.idleUntil(1000, 10000, () -> find(list, R.id.Edit_Btn) != null));
		// Only the data rows are counted: the adapter total minus header and footer views gives
		// two addresses.
		assertEquals(2, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
		find(list, R.id.Edit_Btn).performClick();

		Activity edit = Screens.follow(addresses);
		assertTrue(edit instanceof EditAddressActivity);
		EditText name = (EditText) edit.findViewById(R.id.EditText_name);
		assertTrue(Screens.idleUntil(500, 10000, () -> name.getText().toString().equals("王磊")));
		// Waits until the latest dialog is no longer showing before the name is changed.
		assertTrue(Screens.idleUntil(500, 10000, () -> !ShadowDialog.getLatestDialog().isShowing()));
		name.setText("王小磊");
		// Recording starts on the edit screen just before saving and is stopped in finally, even
		// when an assertion fails.
		Screens.recordRequests(edit);
		try {
			edit.findViewById(R.id.Btn_save).performClick();
			assertTrue(Screens.idleUntil(500, 10000, edit::isFinishing));
			assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
			return Screens.sent("address_save");
		} finally {
			Screens.stopRecordingRequests();
		}
	}

	@Test
	public void addsAnAddressPickedNearby() throws Exception {
		ShopApiServer.answer("address_save", "{\"code\":200,\"msg\":\"保存成功\"}");
		AddAddressActivity add = Robolectric.buildActivity(AddAddressActivity.class,
				AppIntent.getAddAddressActivity(RuntimeEnvironment.getApplication())).setup().get();
		// without a place the form is refused
		((EditText) add.findViewById(R.id.EditText_name)).setText("王磊");
		((EditText) add.findViewById(R.id.EditText_phone)).setText("13903590001");
		// With name and phone filled but no place chosen, the save is refused with 请选择地址.
		add.findViewById(R.id.Btn_save).performClick();
		assertEquals("请选择地址", ShadowToast.getTextOfLatestToast());

		// the city from the wheel, then a place from the list of places nearby
		assertTrue(Screens.idleUntil(500, 10000, () -> !ShadowDialog.getLatestDialog().isShowing()));
		add.findViewById(R.id.location_Btn).performClick();
		// Submitting the wheel as it stands gives 临汾市, shown with the 定位到： prefix.
		ShadowDialog.getLatestDialog().findViewById(R.id.Submitbtn).performClick();
		assertEquals("定位到：临汾市", ((TextView) add.findViewById(R.id.city_txt)).getText().toString());
		add.findViewById(R.id.locationBtn).performClick();
		// The request is taken off the queue, and its intent is used both to build the nearby list
		// and to deliver the result.
		IntentForResult pick = shadowOf(add).getNextStartedActivityForResult();
		Activity places = Robolectric.buildActivity(AddressListActivity.class, pick.intent).setup().get();
		ListView list = (ListView) places.findViewById(R.id.listview);
		assertTrue(Screens.idleUntil(500, 5000, () -> list.getChildCount() > 0));
		// The first nearby place is picked, and the list finishes with it as its result.
		list.performItemClick(list.getChildAt(0), 0, 0);
		assertTrue(places.isFinishing());
		Intent picked = shadowOf(places).getResultIntent();
		// The result is passed to the add screen by hand, as the test runner does not pass it
		// between the two activities.
		shadowOf(add).receiveResult(pick.intent, shadowOf(places).getResultCode(), picked);

		TextView block = (TextView) add.findViewById(R.id.Text_blockTxt);
		// The picked place fills the block field with 东苑小区, after which a detail is enough to
		// save.
		assertTrue(Screens.idleUntil(500, 10000, () -> block.getText().toString().equals("东苑小区")));
		((EditText) add.findViewById(R.id.remaEdit)).setText("3号楼2单元501");
		add.findViewById(R.id.Btn_save).performClick();
		assertTrue(Screens.idleUntil(500, 10000, add::isFinishing));
		assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void addressFieldAsksForTheCityFirst() throws Exception {
		AddAddressActivity add = Robolectric.buildActivity(AddAddressActivity.class,
				AppIntent.getAddAddressActivity(RuntimeEnvironment.getApplication())).setup().get();
		// Waits until the latest dialog is closed, so that the dialog checked below is the one the
		// tap opens.
		assertTrue(Screens.idleUntil(500, 10000, () -> !ShadowDialog.getLatestDialog().isShowing()));
		// no city is stored, so none is chosen yet: the city wheel comes up instead of the search
		add.findViewById(R.id.Text_blockTxt).performClick();
		assertTrue(ShadowDialog.getLatestDialog() instanceof ChooseCityDialog && ShadowDialog.getLatestDialog().isShowing());
	}

	/**
	 * Depth-first search: the view itself is checked before its children, the first match is
	 * returned, and null is returned when no view has the id.
	 */
	private static View find(View view, int id) {
		if (view.getId() == id) {
			return view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = find(((ViewGroup) view).getChildAt(i), id);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
