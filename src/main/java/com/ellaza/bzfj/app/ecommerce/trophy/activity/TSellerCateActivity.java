/*
 * Shows one seller's products, filterable by category (lid) and sort index, with an in-store
 * keyword search and a bottom cart bar that tracks this seller's items in the local cart database.
 * Intent extras set the seller id, seller object, starting category and whether the search panel
 * opens at start. onResume calls firstLoad, which resets paging and sends either the plain list
 * request or the search request. Each reply fills mData, which the list adapter shares;
 * onDataBaseOption then copies stored quantities onto the products and recomputes the count and
 * total. Plus and minus taps write the cart row through onCartOption and shift the totals through
 * RefreshStatus, and the submit button turns the cart rows into a pre-order request that opens the
 * payment screen.
 */
package com.ellaza.bzfj.app.ecommerce.trophy.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ellaza.bzfj.app.MyApp;
import com.ellaza.bzfj.app.R;
import com.ellaza.bzfj.app.activity.BaseActivity;
import com.ellaza.bzfj.app.adapter.SearchHistoryAdapter;
import com.ellaza.bzfj.app.bean.CartItemBean;
import com.ellaza.bzfj.app.bean.EcomCartBean;
import com.ellaza.bzfj.app.bean.HotCateBean;
import com.ellaza.bzfj.app.bean.TSellerHotBean;
import com.ellaza.bzfj.app.constants.AppCode;
import com.ellaza.bzfj.app.constants.AppConfig;
import com.ellaza.bzfj.app.constants.AppIntent;
import com.ellaza.bzfj.app.database.CartHandler;
import com.ellaza.bzfj.app.database.DBManager;
import com.ellaza.bzfj.app.database.SSearchHandler;
import com.ellaza.bzfj.app.dialog.LoadingDialog;
import com.ellaza.bzfj.app.ecommerce.trophy.adapter.HotItemAdapter;
import com.ellaza.bzfj.app.ecommerce.trophy.adapter.TCSAdapter;
import com.ellaza.bzfj.app.ecommerce.trophy.adapter.TSellerCateHotAdapter;
import com.ellaza.bzfj.app.net.AsyncHttpClientUtil;
import com.ellaza.bzfj.app.net.DefaultAsyncCallback;
import com.ellaza.bzfj.app.util.AnimationUtil;
import com.ellaza.bzfj.app.util.ScreenUtil;
import com.ellaza.bzfj.app.util.TextUtil;
import com.ellaza.bzfj.app.widget.xlistview.XListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TSellerCateActivity extends BaseActivity {
	/**
	 * Seller id sent with every request; onCartOption parses it with Integer.valueOf, so it must
	 * hold an integer.
	 */
	private String sid;
	private TextView CartCount, TextView_sum;
	private ImageView cartImg;
	/**
	 * page is zero-based. state is 0 for a first load, 1 for pull-to-refresh and 2 for load-more.
	 * The load callbacks use state to decide whether to append or replace, and whether to roll
	 * page back.
	 */
	private int lid, sort, Count, page, state;
	/**
	 * Running cart total for this seller. onDataBaseOption recomputes it from the database, and
	 * RefreshStatus shifts it by one unit price per tap.
	 */
	private float TotalPrice;
	private TCSAdapter mCateAdapter, mSortAdapter;
	private List<HotCateBean> mCateData;
	/**
	 * ShowSearch tracks whether the search panel is shown. ShowSearchResult records whether the
	 * last firstLoad chose the search request.
	 */
	private boolean ShowCate, ShowSort, ShowSearch, ShowSearchResult;
	private XListView xlistview;
	private List<TSellerHotBean.ListBean> mData;
	private HotItemAdapter mAdapter;
	private CartHandler mCartHandler;
	private TSellerHotBean.ObjBean ObjBean;
	private float SendPrice;
	private SSearchHandler mSearchHandler;
	private SearchHistoryAdapter mSearchHiAdapter;
	private LoadingDialog mLoadingDialog;
	private View mSearchView;
	private String keywords;
	private TextView Btn_submit;

	public static final String SID_KEY = "SID_KEY";
	public static final String OBJ_KEY = "OBJ_KEY";
	public static final String LID_KEY = "LID_KEY";
	public static final String LID_NAME_KEY = "LID_NAME_KEY";
	public static final String SHOWSEARCH_KEY = "SHOWSEARCH_KEY";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ecom_hot_cate_tseller);
		initDatas();
		initViews();
	}

	@Override
	protected void initViews() {
		int w = ScreenUtil.getScreenWidth(mContext);

		View BtnCate = findViewById(R.id.Btn_cate);
		View BtnSort = findViewById(R.id.Btn_sort);
		View ContanierCate = findViewById(R.id.contanierCate);
		View ContanierSort = findViewById(R.id.contanierSort);

		ListView CateListView = (ListView) findViewById(R.id.ListView_cate);
		ListView SortListView = (ListView) findViewById(R.id.ListView_sort);
		// Both dropdown lists are screen width wide and half as tall, e.g. 1080 by 540 on a
		// 1080-pixel-wide screen.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(w, w / 2);
		CateListView.setLayoutParams(lp);
		SortListView.setLayoutParams(lp);

		mCateData = new ArrayList<HotCateBean>();
		mCateAdapter = new TCSAdapter(mCateData, null, mContext);
		CateListView.setAdapter(mCateAdapter);

		mSortAdapter = new TCSAdapter(null, AppConfig.SORTDATAHOT, mContext);
		SortListView.setAdapter(mSortAdapter);

		cartImg = (ImageView) findViewById(R.id.cartImg);
		CartCount = (TextView) findViewById(R.id.TextView_cart_count);
		TextView_sum = (TextView) findViewById(R.id.TextView_sum);

		Btn_submit = (TextView) findViewById(R.id.Btn_submit);

		xlistview = (XListView) findViewById(R.id.xlistview);

		mData = new ArrayList<TSellerHotBean.ListBean>();
		TSellerCateHotAdapter mCateHotAdapter = new TSellerCateHotAdapter(mContext, mData);
		xlistview.setAdapter(mCateHotAdapter);
		// The quantity callbacks and notifyDataSetChanged go through this inner adapter, not the
		// outer one set on xlistview.
		mAdapter = mCateHotAdapter.getHotItemAdapter();

		mLoadingDialog = new LoadingDialog(mContext);

		mSearchHandler = DBManager.getInstance(mContext).getSSearchHandler();
		mSearchHiAdapter = new SearchHistoryAdapter(mSearchHandler, mContext);
		ListView HistoryList = (ListView) findViewById(R.id.HistoryList);
		HistoryList.setAdapter(mSearchHiAdapter);
		mSearchHiAdapter.notifyDataSetChanged();

		// mCartHandler is assigned only inside onDataBaseOption, so this call must come before any
		// plus, minus or submit tap uses it. With mData still empty, it only fills the cart count,
		// total and button state.
		onDataBaseOption();

		BtnCate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (ShowCate) {
					BtnCate.setSelected(false);
					ShowCate = false;
				} else {
					BtnSort.setSelected(false);
					BtnCate.setSelected(true);
					// ShowCate is false in this branch, so closeAllView only collapses an open
					// sort panel before the category panel opens.
					closeAllView(ContanierCate, ContanierSort);
					ShowCate = true;
				}
				AnimationUtil.toggleView(ContanierCate, ShowCate);
			}
		});

		BtnSort.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (ShowSort) {
					BtnSort.setSelected(false);
					ShowSort = false;
				} else {
					BtnCate.setSelected(false);
					BtnSort.setSelected(true);
					closeAllView(ContanierCate, ContanierSort);
					ShowSort = true;
				}
				AnimationUtil.toggleView(ContanierSort, ShowSort);
			}
		});

		// A click on the panel container itself collapses it and clears the button's selected
		// state.
		ContanierCate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ShowCate = false;
				BtnCate.setSelected(false);
				AnimationUtil.toggleView(ContanierCate, ShowCate);
			}
		});

		ContanierSort.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ShowSort = false;
				BtnSort.setSelected(false);
				AnimationUtil.toggleView(ContanierSort, ShowSort);
			}
		});

		CateListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (position >= 0) {
					HotCateBean bean = mCateData.get(position);
					lid = bean.getLid();
					ShowCate = false;
					// Clearing ShowSearch makes firstLoad pick the plain category request even if
					// keywords are set.
					ShowSearch = false;
					BtnCate.setSelected(false);
					AnimationUtil.toggleView(ContanierCate, ShowCate);
					setCateTxt(bean.getTitle());
					mCateAdapter.setSelectPosition(position);

					firstLoad();
				}
			}
		});

		SortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (position >= 0) {
					// The row position is both the sort parameter sent to the server and the row
					// index into AppConfig.SORTDATAHOT, whose column 1 supplies the label.
					sort = position;
					ShowSort = false;
					BtnSort.setSelected(false);
					AnimationUtil.toggleView(ContanierSort, ShowSort);
					setSortTxt(AppConfig.SORTDATAHOT[position][1]);
					mSortAdapter.setSelectPosition(position);

					// ShowSearch is left unchanged here, so with the search panel open and
					// keywords present this reloads search results rather than the category list.
					firstLoad();
				}
			}
		});

		final EditText keyEdit = (EditText) findViewById(R.id.keyEdit);
		keyEdit.setHint("本店内搜索");

		findViewById(R.id.keyEdit).setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				ShowSearch = true;
				AnimationUtil.toggleView(mSearchView, ShowSearch);
				// Returning false lets the EditText still take the touch, so it gains focus and
				// the keyboard as usual.
				return false;
			}
		});

		findViewById(R.id.submitBtn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// An empty entry still overwrites keywords, so a later firstLoad falls back to the
				// plain list. firstLoad only searches while ShowSearch is set, as it is once the
				// field has been touched.
				keywords = keyEdit.getText().toString().trim();
				keyEdit.setText(null);
				if (!TextUtil.isEmpty(keywords)) {
					mLoadingDialog.show();
					firstLoad();
					mSearchHandler.AddSearchHistory(keywords);
					mSearchHiAdapter.notifyDataSetChanged();
				}
			}
		});

		findViewById(R.id.clearBtn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mSearchHandler.DelAll();
				mSearchHiAdapter.notifyDataSetChanged();
			}
		});

		mSearchHiAdapter.setOnSearchHistoryListener(new SearchHistoryAdapter.SearchHistoryListener() {
			@Override
			public void onClick(String info) {
				// A history entry is used untrimmed and re-added to the history, which the adapter
				// then redraws.
				keywords = info;
				mLoadingDialog.show();
				firstLoad();
				mSearchHandler.AddSearchHistory(keywords);
				mSearchHiAdapter.notifyDataSetChanged();
			}
		});

		findViewById(R.id.Nav_left).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (ShowSearch) {
					ShowSearch = false;
					AnimationUtil.toggleView(mSearchView, false);
					// ShowSearch is now false, so firstLoad resets ShowSearchResult and reloads
					// the plain category list.
					firstLoad();
					collapseSoftInputMethod(keyEdit);
				} else
					finish();
			}
		});

		xlistview.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				page = 0;
				state = 1;
				loadSData();
			}

			@Override
			public void onLoadMore() {
				state = 2;
				// page is advanced before the request. The load callbacks subtract one again on
				// failure, so the next load-more asks for the same page.
				page += 1;
				loadSData();
			}
		});

		mAdapter.setOntHotItemListener(new HotItemAdapter.HotItemListener() {
			@Override
			public void onMinus(TSellerHotBean.ListBean bean) {
				// onCartOption stores whatever quantity the bean holds at this moment, then
				// RefreshStatus takes one unit price off the total.
				onCartOption(bean);
				RefreshStatus(bean, 1);
			}

			@Override
			public void onAdd(TSellerHotBean.ListBean bean, View v) {
				onCartOption(bean);
				RefreshStatus(bean, 0);

				ImageView TrakView = new ImageView(mContext);
				TrakView.setImageResource(R.drawable.red_round);
				// A red dot is animated from the tapped view toward the cart icon.
				AnimationUtil.setDisplacementAnim((Activity) mContext, v, cartImg, TrakView, 400, AnimationUtil.DisplacementDirection.lEFT);
			}

			@Override
			public void onItem(TSellerHotBean.ListBean bean) {
				Intent intent = AppIntent.getEcomProDetailActivity(mContext);
				intent.putExtra("PID_KEY", bean.getPid());
				startActivity(intent);
			}
		});

		cartImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(AppIntent.getCartActivity(mContext));
			}
		});

		Btn_submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only a non-empty MyApp.uid counts as logged in. Otherwise the login screen opens
				// and nothing is sent.
				if (!TextUtils.isEmpty(MyApp.uid)) {
					JSONArray array = new JSONArray();
					// Cart rows for this seller become entries such as
					// [{"pid":5,"num":2},{"pid":9,"num":1}]. A row whose put throws is left out.
					List<CartItemBean> mData = mCartHandler.getCartItemSeller(sid);
					for (CartItemBean bean : mData) {
						JSONObject object = new JSONObject();
						try {
							object.put("pid", bean.getId());
							object.put("num", bean.getNum());
							array.put(object);
						} catch (JSONException e) {
						}
					}

					if (array.length() == 0) {
						Toast.makeText(mContext, "请选择商品", Toast.LENGTH_SHORT).show();
						return;
					}

					loadOrderCart(array);
				} else {
					Intent intent = AppIntent.getLoginActivity(mContext);
					startActivity(intent);
				}
			}
		});

	}

	@Override
	protected void initDatas() {
		sid = getIntent().getStringExtra(SID_KEY);
		ObjBean = (TSellerHotBean.ObjBean) getIntent().getSerializableExtra(OBJ_KEY);
		// OBJ_KEY is null when the store page's answer had no seller object; SendPrice then stays 0.
		if (ObjBean != null)
			SendPrice = ObjBean.getSendUpPrices();
		// lid defaults to 0 when the extra is absent.
		lid = getIntent().getIntExtra(LID_KEY, 0);
		String LidName = getIntent().getStringExtra(LID_NAME_KEY);
		if (TextUtil.isEmpty(LidName))
			LidName = "全部";
		setCateTxt(LidName);
		setSortTxt("默认");

		mSearchView = findViewById(R.id.Searchv);
		// The search panel's starting visibility comes from the caller. loadCateData then fills
		// the category dropdown independently of the product list.
		ShowSearch = getIntent().getBooleanExtra(SHOWSEARCH_KEY, false);
		AnimationUtil.toggleView(mSearchView, ShowSearch);

		loadCateData();
	}

	private void firstLoad() {
		page = 0;
		state = 0;
		xlistview.fisrtRefresh();
		// Searches only when the panel is open and keywords are non-empty. For example, ShowSearch
		// true with keywords "tea" searches, while a null or empty keywords loads the category
		// list.
		ShowSearchResult = ShowSearch && !TextUtil.isEmpty(keywords);
		if (ShowSearchResult)
			loadSearchData();
		else
			loadData();
	}

	private void loadSData() {
		// Unlike firstLoad, this also searches while the panel is merely open, even before any
		// keywords are entered.
		if (ShowSearch || ShowSearchResult)
			loadSearchData();
		else
			loadData();
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Runs on every return to this screen, for example from the cart or a product page, so a
		// successful reply re-syncs the shown quantities with the database.
		firstLoad();
	}

	private void loadCateData() {
		AsyncHttpClientUtil.getInstance(mContext).LoadCateHotData(sid, new DefaultAsyncCallback(mContext) {
			@Override
			public void onSuccess(String s) {
				super.onSuccess(s);
				try {
					JSONObject object = new JSONObject(s);
					if (object.getInt("code") == 200) {
						String items = object.getJSONObject("data").getString("items");
						Type typeOfT = new TypeToken<List<HotCateBean>>() {
						}.getType();
						List<HotCateBean> temp = new Gson().fromJson(items, typeOfT);
						// The list is replaced in place because mCateAdapter holds this same list
						// object. A reply without code 200 only shows the server message.
						mCateData.clear();
						mCateData.addAll(temp);
						mCateAdapter.notifyDataSetChanged();
					} else
						Toast.makeText(mContext, object.getString("msg"), Toast.LENGTH_SHORT).show();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	private void loadData() {
		AsyncHttpClientUtil.getInstance(mContext).loadStoreHot2(sid, lid, sort, page, new DefaultAsyncCallback(mContext) {
			@Override
			public void onSuccess(String s) {
				super.onSuccess(s);
				try {
					JSONObject object = new JSONObject(s);
					int code = object.getInt("code");
					// For a load-more that fails, e.g. page raised from 2 to 3, page goes back to
					// 2 before the reply is otherwise handled.
					if (state == 2 && code != 200)
						page -= 1;
					if (code == 200) {
						JSONObject data = object.getJSONObject("data");
						int pagesize = data.getInt("total");
						String items = data.getString("items");
						Type typeOfT = new TypeToken<List<TSellerHotBean.ListBean>>() {
						}.getType();
						List<TSellerHotBean.ListBean> temp = new Gson().fromJson(items, typeOfT);
						// First loads and refreshes replace the list, and load-more appends to it.
						if (state != 2)
							mData.clear();
						mData.addAll(temp);
						// Load-more stays enabled while data.total is at least the number of items
						// just received.
						xlistview.setPullLoadEnable(pagesize >= temp.size());
						// Newly received products start with the quantities stored in the cart
						// database.
						onDataBaseOption();
					} else if (code == AppCode.CODE_ERROR) {
						Toast.makeText(mContext, object.getString("msg"), Toast.LENGTH_SHORT).show();
					} else if (code == AppCode.CODE_NOTFOUND) {
						// A not-found reply on the first page empties the list so the empty view
						// shows. On later pages it only shows the message, and page has already
						// been rolled back.
						if (page == 0) {
							mData.clear();
							mAdapter.notifyDataSetChanged();
						} else {
							Toast.makeText(mContext, object.getString("msg"), Toast.LENGTH_SHORT).show();
						}
					}

				} catch (JSONException e) {
					e.printStackTrace();
				} finally {
					// The finally block also runs after a JSON error, so the empty view and the
					// list's loading state are settled on every reply.
					AnimationUtil.toggleEmptyView(findViewById(R.id.contanierEmpty), mData.size() == 0 ? true : false);
					onComplete(xlistview, state);
				}
			}

			@Override
			public void sendStartMessage() {
				super.sendStartMessage();
				try {
					// Sleeps one second after the start notice before the request continues.
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFail(int code, String s) {
				// A failed load-more rolls page back like a failed reply does, and the empty view
				// and list state are updated the same way.
				if (state == 2)
					page -= 1;
				AnimationUtil.toggleEmptyView(findViewById(R.id.contanierEmpty), mData.size() == 0 ? true : false);
				onComplete(xlistview, state);
			}
		});
	}

	private void loadSearchData() {
		// Unlike loadData, this callback receives the loading dialog, and it never toggles the
		// empty view or clears the list on a non-200 reply.
		AsyncHttpClientUtil.getInstance(mContext).loadSellerSerach(sid, keywords, page, new DefaultAsyncCallback(mContext, mLoadingDialog) {
			@Override
			public void onSuccess(String s) {
				super.onSuccess(s);
				try {
					JSONObject object = new JSONObject(s);
					// Same page rollback as in loadData: a failed load-more leaves page where it
					// was before the tap.
					if (state == 2 && object.getInt("code") != 200)
						page -= 1;
					if (object.getInt("code") == 200) {
						JSONObject data = object.getJSONObject("data");
						String items = data.getString("items");
						int pagesize = data.getInt("total");
						Type typeOfT = new TypeToken<List<TSellerHotBean.ListBean>>() {
						}.getType();
						List<TSellerHotBean.ListBean> temp = new Gson().fromJson(items, typeOfT);
						if (state != 2)
							mData.clear();
						mData.addAll(temp);
						xlistview.setPullLoadEnable(pagesize >= temp.size() ? true : false);
						onDataBaseOption();
						AnimationUtil.toggleView(mSearchView, false);
						// A successful search closes the search panel. Later refreshes and
						// load-more still page the search through ShowSearchResult.
						ShowSearch = false;
					} else
						Toast.makeText(mContext, object.getString("msg"), Toast.LENGTH_SHORT).show();
				} catch (JSONException e) {
					e.printStackTrace();
				} finally {
					onComplete(xlistview, state);
				}
			}

			@Override
			public void sendStartMessage() {
				super.sendStartMessage();
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFail(int code, String s) {
				if (state == 2)
					page -= 1;
				onComplete(xlistview, state);
			}
		});
	}

	/**
	 * Cart rows here belong to this seller only, found through sid.
	 */
	private void onDataBaseOption() {
		mCartHandler = DBManager.getInstance(mContext).getCartHandler();
		List<CartItemBean> mCartData = mCartHandler.getCartItemSeller(sid);
		Count = 0;
		TotalPrice = 0;
		for (CartItemBean bean : mCartData) {
			int num = bean.getNum();
			// Prices are parsed from strings. Rows priced "2.5" ×2 and "1" ×3 give TotalPrice 8.0
			// and Count 5.
			TotalPrice += Float.valueOf(bean.getPrice()) * num;
			Count += num;
		}
		// Each shown product takes the quantity of the cart row with the same pid. Products
		// without a row keep their old quantity, unless the seller's cart is empty, in which case
		// every product is set to 0.
		for (TSellerHotBean.ListBean mListBean : mData) {
			for (CartItemBean bean : mCartData) {
				if (mListBean.getPid() == (bean.getId())) {
					mListBean.setNum(bean.getNum());
				}
			}
			if (mCartData.size() == 0)
				mListBean.setNum(0);
		}
		mAdapter.notifyDataSetChanged();
		// Action 2 changes no totals and only redraws the button and cart labels from the values
		// computed above.
		RefreshStatus(null, 2);
	}

	private void closeAllView(View cateView, View sortView) {
		// Only panels marked open are animated closed, so an already hidden panel is not toggled
		// again.
		if (ShowCate) {
			ShowCate = false;
			AnimationUtil.toggleView(cateView, false);
		}

		if (ShowSort) {
			ShowSort = false;
			AnimationUtil.toggleView(sortView, false);
		}
	}

	private void setCateTxt(String txt) {
		TextView tv = (TextView) findViewById(R.id.TextView_cate);
		tv.setText(txt);
	}

	private void setSortTxt(String txt) {
		TextView tv = (TextView) findViewById(R.id.TextView_sort);
		tv.setText(txt);
	}

	private void onCartOption(TSellerHotBean.ListBean mLbean) {
		CartItemBean bean = new CartItemBean();
		bean.setId(mLbean.getPid());
		bean.setImg(mLbean.getImg());
		bean.setNum(mLbean.getNum());
		bean.setTitle(mLbean.getTitle());
		bean.setPrice(mLbean.getPrice());
		// SendPrice is stored as text, e.g. 20.0 becomes "20.0". The seller name is added only
		// when the seller object was passed in.
		bean.setSellerId(Integer.valueOf(sid));
		bean.setSendUpPrices(String.valueOf(SendPrice));
		if (ObjBean != null)
			bean.setSellerName(ObjBean.getSname());
		// The row is updated if the pid already exists and inserted otherwise.
		if (mCartHandler.isExist(mLbean.getPid())) {
			int rows = mCartHandler.updateCartItem(bean);
			Log.d("tag", "updateCart == " + rows);
		} else {
			long rowId = mCartHandler.addCartItem(bean);
			Log.d("tag", "addCart == " + rowId);
		}
		// A quantity of 0 is first written and then deleted, so this delete must stay after the
		// upsert above.
		if (mLbean.getNum() == 0) {
			boolean deleted = mCartHandler.delCartItem(mLbean.getPid());
			Log.d("tag", "delCart == " + deleted);
		}
	}

	// action: 0 = one added, 1 = one removed, anything else = only refresh the views
	private void RefreshStatus(TSellerHotBean.ListBean mLbean, int action) {
		if (action == 0) {
			Count++;
			TotalPrice += Float.valueOf(mLbean.getPrice());
		} else if (action == 1) {
			Count--;
			TotalPrice -= Float.valueOf(mLbean.getPrice());
		}
		// The total is passed through TextUtil.fomat's text and parsed back, so the comparisons
		// below use the formatted value.
		TotalPrice = Float.valueOf(TextUtil.fomat(TotalPrice));
		// With SendPrice 20: a total of 0 shows the minimum-order label, 15 shows a shortfall of 5
		// and disables the button, and 20 or more enables it in the highlight colour instead of
		// grey.
		if (TotalPrice == 0)
			Btn_submit.setText(TextUtil.fomat(SendPrice) + "元起送");
		else
			Btn_submit.setText(TotalPrice >= SendPrice ? "选好了" : "还差 ￥" + TextUtil.fomat(SendPrice - TotalPrice) + "起");
		Btn_submit.setBackgroundColor(TotalPrice >= SendPrice ? Color.parseColor("#D3112F") : Color.parseColor("#8D8B8C"));
		Btn_submit.setEnabled(TotalPrice >= SendPrice ? true : false);
		// Checked last so that a seller whose isOpen is 0 is always disabled and greyed, whatever
		// the total.
		if (ObjBean != null && ObjBean.getIsOpen() == 0) {
			Btn_submit.setText("不在营业时间");
			Btn_submit.setEnabled(false);
			Btn_submit.setBackgroundColor(Color.parseColor("#8D8B8C"));
		}
		CartCount.setText(String.valueOf(Count));
		TextView_sum.setText(TotalPrice > 0 ? "合计￥" + TotalPrice + "元" : "购物车是空的");
		// The badge is hidden when the count is zero or below.
		CartCount.setVisibility(Count > 0 ? View.VISIBLE : View.GONE);
	}

	private void loadOrderCart(JSONArray pitems) {
		mLoadingDialog.show();
		// The reply's data is turned into an EcomCartBean and passed to the payment screen under
		// CART_DATA_KEY. This screen then finishes, and a non-200 reply only shows the message.
		AsyncHttpClientUtil.getInstance(mContext).preSubmitEcoOrder(pitems, 1, new DefaultAsyncCallback(mContext, mLoadingDialog) {
			@Override
			public void onSuccess(String s) {
				super.onSuccess(s);
				try {
					JSONObject object = new JSONObject(s);
					if (object.getInt("code") == 200) {
						String data = object.getString("data");
						EcomCartBean bean = new Gson().fromJson(data, EcomCartBean.class);
						Intent intent = AppIntent.getEcomPayActivity(mContext);
						intent.putExtra("CART_DATA_KEY", bean);
						startActivity(intent);
						finish();
					} else
						Toast.makeText(mContext, object.getString("msg"), Toast.LENGTH_SHORT).show();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			// Back first closes an open search panel and consumes the key without reloading,
			// unlike the Nav_left button. Otherwise the default handling applies.
			if (ShowSearch) {
				ShowSearch = false;
				AnimationUtil.toggleView(mSearchView, false);
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

}
