/*
 * Tests that the search history kept through DBManager's SSearchHandler holds each term once,
 * lists the newest first and supports deleting one term or all of them.
 */
package com.ellaza.bzfj.app.database;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The search history that the search screens keep in SQLite through DBManager.
 */
@RunWith(RobolectricTestRunner.class)
public class SSearchHandlerTest {

	@Test
	public void keepsEachTermOnceNewestFirst() throws Exception {
		SSearchHandler handler = DBManager.getInstance(RuntimeEnvironment.getApplication()).getSSearchHandler();
		// The database can hold terms from earlier runs, so it is emptied first.
		handler.DelAll();
		handler.AddSearchHistory("milk");
		// The pauses put each add at a later millisecond, so the order of the adds decides the
		// order read back.
		Thread.sleep(2);
		handler.AddSearchHistory("rice");
		Thread.sleep(2);
		handler.AddSearchHistory("milk");
		// Adding milk a second time moves it to the front and does not create a second milk entry.
		assertEquals(Arrays.asList("milk", "rice"), handler.getSearchHistory());

		handler.DelItem("rice");
		assertEquals(Arrays.asList("milk"), handler.getSearchHistory());
		handler.DelAll();
		assertEquals(0, handler.getSearchHistory().size());
	}
}
