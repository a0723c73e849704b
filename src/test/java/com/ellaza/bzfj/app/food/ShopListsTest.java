/*
 * Robolectric tests that walk the shop screens against ShopApiServer, on a tall screen so more
 * rows are laid out at once. Each test builds a screen from its AppIntent, waits with
 * Screens.idleUntil for text from the answers, then clicks and uses Screens.follow to build the
 * next screen. Lists that page are driven by clicking their footer view. The cart's database table
 * is emptied before and after each test, so cart counts start from nothing; failing requests are
 * set up through Screens and removed in finally blocks.
 */
package com.ellaza.bzfj.app.food;

import static com.ellaza.bzfj.app.food.TakeawayTest.data;
import static com.ellaza.bzfj.app.food.TakeawayTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ellaza.bzfj.app.R;
import com.ellaza.bzfj.app.Screens;
import com.ellaza.bzfj.app.activity.StoreInSearchActivity;
import com.ellaza.bzfj.app.bean.CartItemBean;
import com.ellaza.bzfj.app.bean.CateBean;
import com.ellaza.bzfj.app.bean.TSellerHotBean;
import com.ellaza.bzfj.app.constants.AppIntent;
import com.ellaza.bzfj.app.database.CartHandler;
import com.ellaza.bzfj.app.database.DBManager;
import com.ellaza.bzfj.app.ecommerce.activity.AllianceActivity;
import com.ellaza.bzfj.app.ecommerce.activity.EcomProListActivity;
import com.ellaza.bzfj.app.ecommerce.activity.EcommerceItemActivity;
import com.ellaza.bzfj.app.ecommerce.activity.EcommerceListActivity;
import com.ellaza.bzfj.app.ecommerce.trophy.activity.TSellerCateActivity;
import com.ellaza.bzfj.app.ecommerce.trophy.activity.TSellerHotActivity;
import com.ellaza.bzfj.app.ecommerce.trophy.activity.TSellerListActivity;
import com.ellaza.bzfj.app.order.activity.EvaluateDetailActivity;
import com.ellaza.bzfj.app.widget.xlistview.XListView;
import com.ellaza.bzfj.shopapi.ShopApiServer;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * The supermarkets and specialty shops that the home page's categories open: the entries of a
 * category, the seller lists, a seller's products, its page with reviews, the search inside a shop,
 * and a specialty shop's hot products and categories with the cart.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1200dp")
public class ShopListsTest {

	/**
	 * The app's cart, reached through the same DBManager instance the screens use.
	 */
	private CartHandler cart;

	@Before
	public void setUp() throws Exception {
		ShopApiServer.start();
		cart = DBManager.getInstance(RuntimeEnvironment.getApplication()).getCartHandler();
		cart.clearCart();
	}

	@After
	public void tearDown() throws Exception {
		Screens.finishRequests();
		ShopApiServer.stop();
		// Cleared after the server stops, so rows a test added do not reach the next test.
		cart.clearCart();
	}

	/** A category shown as entries (isShow 1, template 1): an entry opens the seller list of its tid. */
	@Test
	public void categoryEntryOpensSellerList() throws Exception {
		// The category is built from JSON, the same way an answer's category would be parsed.
		CateBean cate = new Gson().fromJson("{\"tid\":1,\"title\":\"超市便利\",\"type\":\"1\",\"isShow\":\"1\",\"template\":\"1\"}", CateBean.class);
		Intent intent = AppIntent.getAllianceActivity(RuntimeEnvironment.getApplication());
		intent.putExtra(AllianceActivity.KEY_DATA, cate);
		intent.putExtra(AllianceActivity.TEMPLATE_KEY, cate.getTemplate());
		Activity entries = Robolectric.buildActivity(AllianceActivity.class, intent).setup().get();
		assertTrue(Screens.idleUntil(500, 10000, () -> row(entries, "生鲜果蔬") != null));
		// The entry's view sits in a GridView, and the item click goes through the grid so its
		// listener runs, with 1 as both position and id.
		GridView grid = (GridView) row(entries, "生鲜果蔬").getParent();
		grid.performItemClick(row(entries, "生鲜果蔬"), 1, 1);

		// getNextStartedActivity consumes the started intent; null means the click opened nothing.
		Intent next = shadowOf(entries).getNextStartedActivity();
		assertNotNull("the entry opened nothing", next);
		assertEquals(EcommerceListActivity.class.getName(), next.getComponent().getClassName());
		// 32 is the tid the entry passes on, not the category's tid 1; 0 is what a missing extra
		// gives.
		assertEquals(32, next.getIntExtra(EcommerceListActivity.TID_KEY, 0));
	}

	/** 超市便利: a seller opens its products; 分享 opens its page, whose reviews open 评价详情. */
	@Test
	public void sellerListOpensProductsPageAndReviews() throws Exception {
		Activity products = openSellerProducts();
		assertEquals("闪送超市(盐湖便利超市)", ((TextView) products.findViewById(R.id.Nav_title)).getText().toString());
		assertNotNull(row(products, "鲁花花生油5L"));

		products.findViewById(R.id.Nav_Share).performClick();
		Activity page = Screens.follow(products);
		assertTrue(page instanceof EcommerceItemActivity);
		// Both the address and a review must show, so both the seller's details and its reviews
		// have loaded.
		assertTrue(Screens.idleUntil(500, 10000, () -> shows(page, "运城市盐湖区解放南路88号") && shows(page, "价格实惠，包装完好。")));

		page.findViewById(R.id.CommView).performClick();
		Activity reviews = Screens.follow(page);
		assertTrue(reviews instanceof EvaluateDetailActivity);
		assertTrue(Screens.idleUntil(500, 10000, () -> shows(reviews, "3人评价") && shows(reviews, "4.5分")));
	}

	/** 搜索 in a seller's products searches that shop; a new keyword after loading more starts at the first page. */
	@Test
	public void shopSearchNewKeywordReplacesResults() throws Exception {
		// a full page (pageSize 2) lets the list load more
		ShopApiServer.answer("storeProduct_serach", data("storeProduct_serach").replace("\"pageSize\": 10", "\"pageSize\": 2"));
		// The answer changed above makes the first search page full at 2 results, which lets the
		// list load more.
		Activity products = openSellerProducts();
		products.findViewById(R.id.Nav_search).performClick();
		Activity search = Screens.follow(products);
		assertTrue(search instanceof StoreInSearchActivity);
		ListView list = (ListView) search.findViewById(R.id.xlistview);
		HeaderViewListAdapter adapter = (HeaderViewListAdapter) list.getAdapter();
		assertTrue(Screens.idleUntil(500, 10000, () -> adapter.getWrappedAdapter().getCount() == 2));

		// the footer: load more
		adapter.getView(adapter.getCount() - 1, null, list).performClick();
		// Only 100 ms of clock here, then real-time polling until the second page brings the count
		// to 4.
		assertTrue(Screens.idleUntil(100, 10000, () -> adapter.getWrappedAdapter().getCount() == 4));

		((EditText) search.findViewById(R.id.keyEdit)).setText("油");
		search.findViewById(R.id.submitBtn).performClick();
		// Waits the full time, since the check below needs every answer in.
		Screens.idleUntil(1500, 3000, () -> false);
		// The new keyword replaced the results: appending to the four shown would have given 4 + 2
		// = 6.
		assertEquals(2, adapter.getWrappedAdapter().getCount());
	}

	/** 特产名店: a shop opens its hot products; + puts one in the cart, 全部商品 shows it counted. */
	@Test
	public void specialtyShopAddsToCartAndListsAll() throws Exception {
		Intent intent = AppIntent.getTSellerListActivity(RuntimeEnvironment.getApplication());
		intent.putExtra(TSellerListActivity.TID_KEY, 2);
		Activity sellers = Robolectric.buildActivity(TSellerListActivity.class, intent).setup().get();
		assertTrue(Screens.idleUntil(500, 10000, () -> row(sellers, "河东特产名店") != null));
		row(sellers, "河东特产名店").performClick();
		Activity hot = Screens.follow(sellers);
		assertTrue(hot instanceof TSellerHotActivity);
		assertTrue(Screens.idleUntil(500, 10000, () -> shows(hot, "热销推荐")));

		// Adds the hot product that the cart stores under id 104.
		hot.findViewById(R.id.addIcon).performClick();
		CartItemBean item = cart.getCartItem(104);
		assertEquals(1, item.getNum());
		// The cart item takes its seller id and name from the shop that was opened.
		assertEquals(2, item.getSellerId());
		assertEquals("河东特产名店", item.getSellerName());
		assertEquals("还差 ￥5起", ((TextView) hot.findViewById(R.id.Btn_submit)).getText().toString());

		hot.findViewById(R.id.MoreBtn).performClick();
		Activity all = Screens.follow(hot);
		assertTrue(all instanceof TSellerCateActivity);
		assertTrue(Screens.idleUntil(500, 10000, () -> shows(all, "稷山板枣500g")));
		// The product added on the hot page shows 1 in the full list, read back from the cart.
		assertEquals("1", ((TextView) row(all, "运城红富士苹果5斤装").findViewById(R.id.numTxt)).getText().toString());
		assertEquals("合计￥25.0元", ((TextView) all.findViewById(R.id.TextView_sum)).getText().toString());
	}

	/** 全部商品 of a specialty shop: after a search, 加载更多 pages the search, not the shop's whole list. */
	@Test
	public void shopCateSearchLoadsMoreOfTheSearch() throws Exception {
		Intent intent = AppIntent.getTSellerCateActivity(RuntimeEnvironment.getApplication());
		intent.putExtra(TSellerCateActivity.SID_KEY, "2");
		intent.putExtra(TSellerCateActivity.SHOWSEARCH_KEY, true);
		intent.putExtra(TSellerCateActivity.OBJ_KEY, new Gson().fromJson("{\"sname\":\"河东特产名店\",\"sendUpPrices\":30.0,\"isOpen\":1}", TSellerHotBean.ObjBean.class));
		// The screen is opened directly with the shop's id, the search box shown and the shop
		// object parsed from JSON.
		Activity all = Robolectric.buildActivity(TSellerCateActivity.class, intent).setup().get();
		assertTrue(Screens.idleUntil(500, 10000, () -> shows(all, "稷山板枣500g")));
		((EditText) all.findViewById(R.id.keyEdit)).setText("米");
		all.findViewById(R.id.submitBtn).performClick();
		// Both conditions together mean the search results replaced the shop's full list.
		assertTrue(Screens.idleUntil(500, 10000, () -> shows(all, "金龙鱼东北大米5kg") && !shows(all, "稷山板枣500g")));

		// the footer: load more
		ListView list = (ListView) all.findViewById(R.id.xlistview);
		// The last position of the wrapping adapter is the footer; clicking it loads more.
		list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).performClick();
		// A fixed wait, because the check below is for something that must not appear.
		Screens.idleUntil(1500, 3000, () -> false);
		// Had load more paged the shop's whole list instead of the search, this product would be
		// back.
		assertFalse(shows(all, "稷山板枣500g"));
	}

	/** A hot product removed in the cart page, while the shop has others there, counts from 0 again on return. */
	@Test
	public void specialtyShopRecountsItemRemovedInCart() throws Exception {
		CartItemBean other = new CartItemBean();
		other.setId(105);
		other.setNum(1);
		other.setPrice("58.00");
		other.setSellerId(2);
		// Another product of seller 2 stays in the cart, so the shop still has items there after
		// 104 is removed.
		cart.addCartItem(other);
		Intent intent = AppIntent.getTSellerHotActivity(RuntimeEnvironment.getApplication());
		intent.putExtra(TSellerHotActivity.SID_KEY, "2");
		// The controller is kept so the screen can be paused and resumed.
		ActivityController<TSellerHotActivity> hot = Robolectric.buildActivity(TSellerHotActivity.class, intent).setup();
		assertTrue(Screens.idleUntil(500, 10000, () -> shows(hot.get(), "热销推荐")));
		hot.get().findViewById(R.id.addIcon).performClick();

		// Removed straight from the database, as the cart page would remove it.
		cart.delCartItem(104);
		// Leaving for the cart page and coming back; the screen must read the cart again on
		// resume.
		hot.pause().resume();
		hot.get().findViewById(R.id.addIcon).performClick();
		// 1 rather than 2: the count started from 0 after the removal.
		assertEquals(1, cart.getCartItem(104).getNum());
	}

	/** A shop's products and its page stop loading when a request fails. */
	@Test
	public void shopPagesStopLoadingWhenARequestFails() throws Exception {
		Screens.failRequests(RuntimeEnvironment.getApplication(), "storeProduct_type4list");
		// Both screens' requests fail as lost connections, so neither list gets an answer.
		Screens.failRequests(RuntimeEnvironment.getApplication(), "storeSeller_comm");
		try {
			Activity products = Robolectric.buildActivity(EcomProListActivity.class, AppIntent.getEcomProListActivity(
					RuntimeEnvironment.getApplication()).putExtra(EcomProListActivity.KEY_SID, 1)).setup().get();
			Activity page = Robolectric.buildActivity(EcommerceItemActivity.class, AppIntent.getMarcketItemActivity(
					RuntimeEnvironment.getApplication()).putExtra(EcommerceItemActivity.KEY_SID, 1)).setup().get();
			XListView productList = (XListView) products.findViewById(R.id.xlistview);
			XListView pageList = (XListView) page.findViewById(R.id.xlistview);
			// Screens.loading reads each list's refreshing and loading flags; both must clear, so
			// each screen ended its header and footer after the failure.
			assertTrue(Screens.idleUntil(500, 10000, () -> !Screens.loading(productList) && !Screens.loading(pageList)));
		} finally {
			Screens.stopRecordingRequests();
		}
	}

	/** The products of the first seller of 超市便利, as the seller list opens them. */
	private static Activity openSellerProducts() throws Exception {
		// The seller list for tid 1, from which one seller's products are opened.
		Intent intent = AppIntent.getMarcketListActivity(RuntimeEnvironment.getApplication());
		intent.putExtra(EcommerceListActivity.TID_KEY, 1);
		Activity sellers = Robolectric.buildActivity(EcommerceListActivity.class, intent).setup().get();
		assertTrue(Screens.idleUntil(500, 10000, () -> row(sellers, "盐湖便利超市") != null));
		row(sellers, "盐湖便利超市").performClick();
		Activity products = Screens.follow(sellers);
		assertTrue(products instanceof EcomProListActivity);
		// Waits for a product, so callers get a loaded list.
		assertTrue(Screens.idleUntil(500, 10000, () -> row(products, "金龙鱼东北大米5kg") != null));
		return products;
	}

	/**
	 * Matches a visible text view of the window whose trimmed text equals this text exactly.
	 */
	private static boolean shows(Activity screen, String text) {
		return Screens.texts(screen.getWindow().getDecorView()).contains(text);
	}
}
