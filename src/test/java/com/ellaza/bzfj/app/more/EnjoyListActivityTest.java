/*
 * Opens the games list and, for each of its two game buttons, taps it, follows to the screen it
 * starts and checks that the screen's title equals the button's text. No server is started here.
 */
package com.ellaza.bzfj.app.more;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.TextView;

import com.ellaza.bzfj.app.R;
import com.ellaza.bzfj.app.Screens;
import com.ellaza.bzfj.app.activity.user.EnjoyListActivity;
import com.ellaza.bzfj.app.constants.AppIntent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The games: each button opens the plate it names.
 */
@RunWith(RobolectricTestRunner.class)
public class EnjoyListActivityTest {

	@Test
	public void eachButtonOpensItsOwnGame() throws Exception {
		Activity list = Robolectric.buildActivity(EnjoyListActivity.class,
				AppIntent.getEnjoyListActivity(RuntimeEnvironment.getApplication())).setup().get();
		// The list screen stays the one followed, so each tap's started screen is read in turn.
		for (int id : new int[] { R.id.Btn_enjoySqk, R.id.Btn_enjoySgh }) {
			TextView button = (TextView) list.findViewById(id);
			button.performClick();
			Activity game = Screens.follow(list);
			assertEquals(button.getText().toString(), ((TextView) game.findViewById(R.id.Nav_title)).getText().toString());
		}
	}
}
