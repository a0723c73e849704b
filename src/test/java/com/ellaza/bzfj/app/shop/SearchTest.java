/*
 * Drives the search screens against ShopApiServer: the keyword screen with its saved history, the
 * shop list a keyword leads to, and the search result list. setUp and tearDown empty the search
 * history table, so each test sees only its own keywords. One test records the page each shop
 * search requests by adding an interceptor to the app's shared HTTP client, which it reads by
 * reflection, and removes the interceptor afterwards. Row clicks go through click, which maps an
 * adapter position to the child view on screen and then lets the click's work run.
 */
package com.ellaza.bzfj.app.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.ellaza.bzfj.app.R;
import com.ellaza.bzfj.app.Screens;
import com.ellaza.bzfj.app.activity.SearchActivity;
import com.ellaza.bzfj.app.activity.SearchResultActivity;
import com.ellaza.bzfj.app.activity.StoreOutSearchActivity;
import com.ellaza.bzfj.app.constants.AppIntent;
import com.ellaza.bzfj.app.database.DBManager;
import com.ellaza.bzfj.app.database.SSearchHandler;
import com.ellaza.bzfj.app.ecommerce.activity.EcomProListActivity;
import com.ellaza.bzfj.app.net.AsyncHttpClientUtil;
import com.ellaza.bzfj.shopapi.ShopApiServer;
import com.loopj.android.http.AsyncHttpClient;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.apache.http.HttpRequest;
import org.apache.http.HttpRequestInterceptor;
import org.apache.http.impl.client.AbstractHttpClient;
import org.apache.http.protocol.HttpContext;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Searching: the search screen with hot keywords and history, the shops found for a keyword, and
 * the result list of the search result screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1200dp")
public class SearchTest {

	/**
	 * Search history table; getSearchHistory lists the keywords that submits have saved.
	 */
	private SSearchHandler history;

	@Before
	public void setUp() throws Exception {
		ShopApiServer.start();
		history = DBManager.getInstance(RuntimeEnvironment.getApplication()).getSSearchHandler();
		history.DelAll();
	}

	@After
	public void tearDown() {
		history.DelAll();
		ShopApiServer.stop();
	}

	@Test
	public void searchFindsShopsAndKeepsHistory() throws Exception {
		Activity search = Robolectric.buildActivity(SearchActivity.class, AppIntent.getSearchActivity(RuntimeEnvironment.getApplication())).setup().get();
		// Waits for a known text to appear, which shows that the screen's first load has finished.
		assertTrue(Screens.idleUntil(500, 10000, () -> shows(search, "稷山板枣")));

		((EditText) search.findViewById(R.id.keyEdit)).setText("牛奶");
		search.findViewById(R.id.submitBtn).performClick();
		Screens.idleUntil(100, 0, () -> true);
		// The submit saves exactly the one keyword, and the screen shows it back.
		assertEquals(Arrays.asList("牛奶"), history.getSearchHistory());
		assertTrue(shows(search, "牛奶"));

		// The activity that the submit started; it must be the shop search screen, with the
		// keyword passed on in its intent.
		Activity shops = Screens.follow(search);
		assertTrue(shops instanceof StoreOutSearchActivity);
		assertEquals("牛奶", shops.getIntent().getStringExtra(StoreOutSearchActivity.KEYWORDS));
		assertTrue(Screens.idleUntil(500, 10000, () -> shows(shops, "河东特产名店")));
		// Position 1 is clicked as the first shop row; the click must open that shop's product
		// list with sid 1.
		click((ListView) shops.findViewById(R.id.xlistview), 1);
		Intent seller = shadowOf(shops).getNextStartedActivity();
		assertEquals(EcomProListActivity.class.getName(), seller.getComponent().getClassName());
		assertEquals(1, seller.getIntExtra("KEY_SID", 0));
	}

	@Test
	public void firstSearchResultOpens() throws Exception {
		Intent intent = AppIntent.getSearchResultActivity(RuntimeEnvironment.getApplication());
		intent.putExtra(SearchResultActivity.KEYWORDS, "超市");
		Activity results = Robolectric.buildActivity(SearchResultActivity.class, intent).setup().get();
		assertTrue(Screens.idleUntil(500, 10000, () -> shows(results, "盐湖便利超市")));

		click((ListView) results.findViewById(R.id.xlistview), 1);
		Intent seller = shadowOf(results).getNextStartedActivity();
		assertNotNull("the first result opened nothing", seller);
		assertEquals(EcomProListActivity.class.getName(), seller.getComponent().getClassName());
		assertEquals(1, seller.getIntExtra("KEY_SID", 0));
	}

	@Test
	public void newKeywordSearchStartsAtFirstPage() throws Exception {
		// a full page (pageSize 2) lets the list load more
		String found = new String(Files.readAllBytes(Paths.get("stubs/shop-api/data/baseData_search3.json")), "UTF-8");
		// Changing pageSize from 10 to 2 makes the first reply count as a full page, so the list
		// offers to load more.
		ShopApiServer.answer("baseData_search3", found.replace("\"pageSize\": 10", "\"pageSize\": 2"));
		Intent intent = AppIntent.getStoreOutSearchActivity(RuntimeEnvironment.getApplication());
		intent.putExtra(StoreOutSearchActivity.KEYWORDS, "牛奶");
		Activity shops = Robolectric.buildActivity(StoreOutSearchActivity.class, intent).setup().get();
		ListView list = (ListView) shops.findViewById(R.id.xlistview);
		// A count above three, with the header and footer included, means the first page is in.
		assertTrue(Screens.idleUntil(500, 10000, () -> list.getCount() > 3));
		AbstractHttpClient http = (AbstractHttpClient) client().getHttpClient();
		Pages pages = new Pages();
		// The interceptor is added only after the first page has loaded, so the first page it
		// records is the load-more request.
		http.addRequestInterceptor(pages);
		try {
			// the footer: load more
			HeaderViewListAdapter adapter = (HeaderViewListAdapter) list.getAdapter();
			// The footer is the adapter's last position, and clicking its view asks for the next
			// page.
			adapter.getView(adapter.getCount() - 1, null, list).performClick();
			assertTrue(Screens.idleUntil(100, 10000, () -> pages.asked.size() == 1 && list.getCount() > 5));
			// After the first page, load more must ask for page 1.
			assertEquals("1", pages.asked.get(0));

			((EditText) shops.findViewById(R.id.keyEdit)).setText("苹果");
			shops.findViewById(R.id.submitBtn).performClick();
			assertTrue(Screens.idleUntil(100, 10000, () -> pages.asked.size() == 2));
			// A new keyword must start again at page 0 and not carry on from page 1.
			assertEquals("0", pages.asked.get(1));
		} finally {
			// The client is a static field used by the whole app, so the interceptor is removed
			// even when an assertion fails, which keeps it out of later tests.
			http.removeRequestInterceptorByClass(Pages.class);
		}
	}

	/** Records the page that each shop search asks for. */
	private static class Pages implements HttpRequestInterceptor {
		/**
		 * Interceptors run on the client's request threads while the test thread polls this list,
		 * so the list is thread-safe.
		 */
		final List<String> asked = new CopyOnWriteArrayList<String>();

		@Override
		public void process(HttpRequest request, HttpContext context) {
			String uri = request.getRequestLine().getUri();
			if (uri.contains("/api/baseData_search3")) {
				// Keeps only the pageIndex value: a query ending in &pageIndex=1 is recorded as
				// "1". A URI without pageIndex does not match the pattern and is recorded whole.
				asked.add(uri.replaceAll(".*[?&]pageIndex=([^&]*).*", "$1"));
			}
		}
	}

	private static AsyncHttpClient client() throws Exception {
		// Reads the private static client field of AsyncHttpClientUtil, so the test watches the
		// same client the screens send through.
		Field field = AsyncHttpClientUtil.class.getDeclaredField("client");
		field.setAccessible(true);
		return (AsyncHttpClient) field.get(null);
	}

	private static void click(ListView list, int position) throws Exception {
		// getChildAt takes an index among the visible children, so the first visible position is
		// subtracted; the item id comes from the adapter at the same position.
		list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position, list.getItemIdAtPosition(position));
		Screens.idleUntil(100, 0, () -> true);
	}

	private static boolean shows(Activity activity, String text) {
		return Screens.texts(activity.getWindow().getDecorView()).contains(text);
	}
}
