/*
 * Drives the home screen: a pull-to-refresh list fed by two ad slots, categories with activities,
 * news and a paged hot-seller feed, all pushed into one shared HomeAdapter. initViews must run
 * first, because it builds the lists, adapter and listeners that initDatas and every load callback
 * use. Each reply is parsed with Gson into a field list, and the adapter is told to refresh. The
 * header fades between a search bar and a location bar as the list scrolls, and swaps to a
 * fallback header with an empty view when location fails or the city has no service.
 */
package com.ellaza.bzfj.app.fragment;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

import com.ellaza.bzfj.app.MyApp;
import com.ellaza.bzfj.app.R;
import com.ellaza.bzfj.app.adapter.HomeAdapter;
import com.ellaza.bzfj.app.bean.ActBean;
import com.ellaza.bzfj.app.bean.AdBean;
import com.ellaza.bzfj.app.bean.CateBean;
import com.ellaza.bzfj.app.bean.CityBean.CityLocationBean;
import com.ellaza.bzfj.app.bean.ClassifyBean;
import com.ellaza.bzfj.app.bean.HomeShopImageBean;
import com.ellaza.bzfj.app.bean.HotSellerBean;
import com.ellaza.bzfj.app.bean.HotSellerBean.SellerItemBean;
import com.ellaza.bzfj.app.bean.NewsBean;
import com.ellaza.bzfj.app.constants.AppCode;
import com.ellaza.bzfj.app.constants.AppIntent;
import com.ellaza.bzfj.app.dialog.LoadingDialog;
import com.ellaza.bzfj.app.home.constants.OnHomeListener;
import com.ellaza.bzfj.app.manager.TimerManger;
import com.ellaza.bzfj.app.net.AsyncHttpClientUtil;
import com.ellaza.bzfj.app.net.DefaultAsyncCallback;
import com.ellaza.bzfj.app.util.AnimationUtil;
import com.ellaza.bzfj.app.util.ScreenUtil;
import com.ellaza.bzfj.app.util.SharedPreferencesUtil;
import com.ellaza.bzfj.app.util.SystemBarTintManager;
import com.ellaza.bzfj.app.widget.xlistview.XListView;
import com.ellaza.bzfj.app.widget.xlistview.XListView.IXListViewListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class HomeFragment extends BaseFragment {
	private LinearLayout ll_search;
	private LinearLayout ll_choose_address;
	private RelativeLayout rl_red_location_address;
	private LinearLayout ll_search_bg;
	private XListView xlistview;
	private TextView searchBtn;
	private TextView tv_home_header_address;
	private ImageView barcodeBtn, home_header_right_seach_btn;
	private RelativeLayout rl_normal_header;
	private LinearLayout ll_not_city_service_header;
	private List<CateBean> mCateData;
	private List<ActBean> mActBean;
	private List<NewsBean> mNewsBean;
	public List<HotSellerBean> mData;
	private List<AdBean> mFocusAdData;
	private List<HomeShopImageBean> mShopImageData;
	private HomeAdapter mAdapter;
	/**
	 * Index of the last seller page merged into mData. It is reset to 0 on full loads and only
	 * grows after a successful load-more reply.
	 */
	private int pgnm;// 当前当前页面
	/**
	 * 0 for the first load, 1 for pull-to-refresh, 2 for load-more. doSellerListRes reads it to
	 * choose between replacing and appending, and passes it to onComplete.
	 */
	private int state;
	/**
	 * Read once in initViews. Four times this height is the scroll distance over which the header
	 * fades.
	 */
	private int lphaviewHeight;
	private LoadingDialog loadingDialog;
	private SystemBarTintManager tintManager;
	private int statusHight;
	private LayoutParams lp_header;
	private LayoutParams lp_not_city_header;
	private Handler handler = new Handler();
	/**
	 * Never started as a thread: it is only posted to handler, so run executes on the thread that
	 * owns the handler. After the delay it copies the saved building into the header and refreshes
	 * the adapter's address.
	 */
	final Thread thread = new Thread(new Runnable() {
		@Override
		public void run() {
			CityLocationBean bean_building = SharedPreferencesUtil.getCity(mContext);
			tv_home_header_address.setText(bean_building.getBuilding());
			mAdapter.updateLocationAddress();
		}
	});

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Passing a null root means the inflater does not apply the layout_ attributes of the
		// layout's root view.
		return inflater.inflate(R.layout.fragment_home, null);
	}

	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Order matters: initDatas uses loadingDialog, mData and mAdapter, which only exist after
		// initViews.
		initViews();
		initDatas();
	};

	@Override
	public void initDatas() {
		// Resets paging and clears the seller list, so the list shows empty until the seller reply
		// arrives.
		pgnm = 0;
		mData.clear();
		state = 0;
		loadingDialog.show();
		loadLocation();
		mAdapter.notifyDataSetChanged();
		// Both ad slots use the same request; the reply is routed by adType (1 for focus ads, 2
		// for shop images).
		loadFocusAd(1);
		loadFocusAd(2);
		loadCate();
		loadNews();
		loadSeller(pgnm);
		// The location reply never sets the header text; this delayed runnable is what refreshes
		// it from preferences.
		handler.postDelayed(thread, 1500);
		// Checks MyApp.locType at once, so the header is chosen before any reply arrives.
		LocationFail();
	}

	@Override
	protected void initViews() {
		loadingDialog = new LoadingDialog(mContext);
		ll_not_city_service_header = (LinearLayout) findViewById(R.id.navHome);
		rl_normal_header = (RelativeLayout) findViewById(R.id.rl_search);
		ll_search_bg = (LinearLayout) findViewById(R.id.ll_search_bg);
		tintManager = new SystemBarTintManager(getActivity());
		// These casts need both headers to sit inside a RelativeLayout, or a ClassCastException is
		// thrown.
		lp_header = (LayoutParams) rl_normal_header.getLayoutParams();
		lp_not_city_header = (LayoutParams) ll_not_city_service_header.getLayoutParams();
		statusHight = ScreenUtil.getStatusBarHeight(mContext);
		// On KitKat and later the status bar is made translucent and content draws under it. The
		// header is pushed down by the status bar height, and the tint starts fully transparent.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			setTranslucentStatus(true);
			tintManager.setStatusBarTintEnabled(true);
			tintManager.setStatusBarAlpha(0f);
			lp_header.setMargins(0, statusHight, 0, 0); // 通过自定义控件画图实现
			rl_normal_header.setLayoutParams(lp_header);
		} else {
			lp_header.setMargins(0, 0, 0, statusHight); // 不通过自定义控件画图实现
			rl_normal_header.setLayoutParams(lp_header);
		}
		mShopImageData = new ArrayList<HomeShopImageBean>();
		mFocusAdData = new ArrayList<AdBean>();
		mCateData = new ArrayList<CateBean>();
		mActBean = new ArrayList<ActBean>();
		mNewsBean = new ArrayList<NewsBean>();
		mData = new ArrayList<HotSellerBean>();
		// The adapter keeps this same mData list. Sellers reach the screen through clear/addAll on
		// it plus notifyDataSetChanged, so the field must not be reassigned to a new list.
		mAdapter = new HomeAdapter(mContext, mData);

		ll_search = (LinearLayout) findViewById(R.id.ll_search);
		ll_choose_address = (LinearLayout) findViewById(R.id.ll_choose_address);
		rl_red_location_address = (RelativeLayout) findViewById(R.id.rl_red_location_address);
		xlistview = (XListView) findViewById(R.id.xlistview);
		xlistview.setAdapter(mAdapter);
		// Stays off until a seller reply returns a full page.
		xlistview.setPullLoadEnable(false);
		xlistview.setXListViewListener(new IXListViewListener() {
			@Override
			public void onRefresh() {
				// Refresh restarts paging at page 0 and reloads everything except location. State
				// 1 makes the seller reply replace the list.
				pgnm = 0;
				state = 1;
				loadFocusAd(1);
				loadFocusAd(2);
				loadCate();
				loadNews();
				loadSeller(pgnm);

			}

			@Override
			public void onLoadMore() {
				// Asks for the next page without touching pgnm. pgnm only advances in
				// doSellerListRes on success, so a failed load-more retries the same page.
				state = 2;
				loadSeller(pgnm + 1);
			}
		});

		lphaviewHeight = ll_search_bg.getLayoutParams().height;
		ll_search_bg.setAlpha(0);
		ll_search.setAlpha(1);
		rl_red_location_address.setVisibility(View.GONE);
		xlistview.setOnScrollListener(new OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// Past item 1 the header is solid with the location bar shown. At the top it is
				// transparent with the search bar shown. While item 1 is first, both fade with its
				// offset.
				if (firstVisibleItem > 1) {
					ll_search_bg.setAlpha(1);
					rl_red_location_address.setVisibility(View.VISIBLE);
					rl_red_location_address.setAlpha(1);
					ll_search.setVisibility(View.GONE);
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
						setTranslucentStatus(true);
						tintManager.setStatusBarTintEnabled(true);
						tintManager.setStatusBarTintResource(R.color.background_navcolor);// 通知栏所需颜色
						tintManager.setStatusBarAlpha(1);
					}
				} else if (firstVisibleItem == 0) {
					ll_search.setVisibility(View.VISIBLE);
					ll_search_bg.setAlpha(0);
					ll_search.setAlpha(1);
					rl_red_location_address.setVisibility(View.GONE);
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
						setTranslucentStatus(true);
						tintManager.setStatusBarTintEnabled(true);
						tintManager.setStatusBarAlpha(0f);
					}
				} else if (firstVisibleItem == 1) {
					// Example: lphaviewHeight 50 gives a divisor of 200. A child top of 120 gives
					// scale 0.6, background alpha 0.4, and search bar alpha 0.2. A top of 40 gives
					// scale 0.2, background alpha 0.8, and location bar alpha 0.6.
					View itemView = view.getChildAt(1);
					int h = itemView.getTop();
					float scale = h / (lphaviewHeight * 4f);
					ll_search_bg.setAlpha(1 - scale);
					// At exactly 0.4 neither branch runs, so visibility stays as the previous
					// scroll event left it.
					if (scale > 0.4) {
						ll_search.setVisibility(View.VISIBLE);
						rl_red_location_address.setVisibility(View.GONE);
						ll_search.setAlpha((float) (scale - 0.4));
					} else if (scale < 0.4) {
						rl_red_location_address.setVisibility(View.VISIBLE);
						ll_search.setVisibility(View.GONE);
						ll_search.setClickable(false);
						rl_red_location_address.setAlpha(1 - scale * 2);
					}
					setTranslucentStatus(true);
					tintManager.setStatusBarTintEnabled(true);
					tintManager.setStatusBarTintResource(R.color.background_navcolor);// 通知栏所需颜色
					tintManager.setStatusBarAlpha(1 - scale);
				}
			}
		});
		searchBtn = (TextView) findViewById(R.id.searchBtn);
		tv_home_header_address = (TextView) findViewById(R.id.tv_home_header_address);
		barcodeBtn = (ImageView) findViewById(R.id.barcodeBtn);
		home_header_right_seach_btn = (ImageView) findViewById(R.id.home_header_right_seach_btn);
		home_header_right_seach_btn.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View view) {
				startActivity(AppIntent.getSearchActivity(mContext));
			}
		});
		ll_choose_address.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = AppIntent.getLocationActivity(mContext);
				startActivity(intent);
			}
		});
		searchBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(AppIntent.getSearchActivity(mContext));
			}
		});
		barcodeBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(AppIntent.getMipcaActivityCapture(mContext));
			}
		});
		// The adapter reports taps here; each handler turns bean type codes into an intent and its
		// extras.
		mAdapter.setOnHomeListener(new OnHomeListener() {
			@Override
			public void onFocusAd(AdBean d) {
				// type 1 opens a section chosen by column type, type 2 opens a web link, and type
				// 3 opens the product detail. Unknown column types leave intent null and
				// nothing starts.
				if (d.getType() == 1) {
					Intent intent = null;
					switch (d.getColumnType()) {
					case 1:
						intent = AppIntent.getEcomProListActivity(mContext);
						intent.putExtra("KEY_SID", d.getSid());
						break;
					case 2:
						intent = AppIntent.getProductListActivity(mContext);
						intent.putExtra("KEY_SID", d.getSid());
						break;
					case 3:
						// This case uses the extra key SID_KEY, unlike KEY_SID in cases 1 and 2.
						// Each key must match what its target screen reads.
						intent = AppIntent.getISellerDetailActivity(mContext);
						intent.putExtra("SID_KEY", d.getSid());
						break;
					}
					if (intent != null)
						startActivity(intent);
				}

				else if (d.getType() == 2) {
					Intent intent = AppIntent.getInnerWebActivity(mContext);
					intent.putExtra("KEY_URL", d.getLink());
					startActivity(intent);
				}

				else if (d.getType() == 3) {
					// 到商品详情页面
					Intent intent = AppIntent.getEcomProDetailActivity(mContext);
					intent.putExtra("PID_KEY", d.getPid());
					startActivity(intent);
				}
			}

			@Override
			public void onCate(CateBean d) {
				// Type codes are compared as strings. Codes 4 and 5, or any unlisted code, leave
				// intent null, so the tap does nothing. Within type 1, isShow "1" takes precedence
				// over template.
				Intent intent = null;
				if (d.getType().equals("1")) {
					if (d.getIsShow().equals("1")) {
						intent = AppIntent.getAllianceActivity(mContext);
						intent.putExtra("KEY_DATA", d);
						intent.putExtra("TEMPLATE_KEY", d.getTemplate());
					} else if (d.getTemplate().equals("1")) {
						intent = AppIntent.getMarcketListActivity(mContext);
						intent.putExtra("TID_KEY", d.getTid());
					} else {
						intent = AppIntent.getTSellerListActivity(mContext);
						intent.putExtra("TID_KEY", d.getTid());
					}
				} else if (d.getType().equals("2")) {
					intent = AppIntent.getSellerListActivity(mContext);
					intent.putExtra("TID_KEY", d.getTid());
				} else if (d.getType().equals("3")) {
					intent = AppIntent.getAllianceActivity(mContext);
					intent.putExtra("KEY_DATA", d);
					intent.putExtra("TEMPLATE_KEY", "3");
				} else if (d.getType().equals("6")) {
					intent = AppIntent.getBoutiqueActivity(mContext);
				} else if (d.getType().equals("7")) {
					intent = AppIntent.getSaleActivity(mContext);
				} else if (d.getType().equals("8")) {
					intent = AppIntent.getGiftCardActivity(mContext);
				} else if (d.getType().equals("9")) {
					intent = AppIntent.getShakeActivity(mContext);
				} else if (d.getType().equals("10")) {
					intent = AppIntent.getInnerWebActivity(mContext);
					intent.putExtra("KEY_URL", d.getLink());
				} else if (d.getType().equals("11")) {
					intent = AppIntent.getPointMallActivity(mContext);
				} else if (d.getType().equals("12")) {
					intent = AppIntent.getLifePayActivity(mContext);
					intent.putExtra("KEY_TITLE", d.getTitle());
				}
				if (intent != null) {
					startActivity(intent);
				}
			}

			@Override
			public void onShake() {
				Intent intent = AppIntent.getShakeActivity(mContext);
				startActivity(intent);
			}

			@Override
			public void onClif(ClassifyBean bean) {
				// Only type 1 navigates: template 1 opens the market list, and any other template
				// opens the seller list.
				if (bean.getType() == 1) {
					Intent intent;
					if (bean.getTemplate() == 1) {
						intent = AppIntent.getMarcketListActivity(mContext);
						intent.putExtra("TID_KEY", bean.getTid());
					} else {
						intent = AppIntent.getTSellerListActivity(mContext);
						intent.putExtra("TID_KEY", bean.getTid());
					}
					startActivity(intent);
				}
			}

			@Override
			public void onNewsBtn() {
				Intent intent = AppIntent.getInnerWebActivity(mContext);
				intent.putExtra("KEY_URL", "http://shop.example/bbs");
				startActivity(intent);
			}

			@Override
			public void onNews(String link) {
				Intent intent = AppIntent.getNewSActivity(mContext);
				intent.putExtra("KEY_TITLE", "新闻");
				intent.putExtra("KEY_URL", link);
				startActivity(intent);
			}

			@Override
			public void onInCar(ActBean actBean) {
				// Only activity types 6, 7 and 8 lead anywhere; other types are ignored.
				Intent intent = null;
				int type = actBean.getType();
				switch (type) {
				case 6:
					intent = AppIntent.getBoutiqueActivity(mContext);
					break;
				case 7:
					intent = AppIntent.getSaleActivity(mContext);
					break;
				case 8:
					intent = AppIntent.getGiftCardActivity(mContext);
					break;
				}
				if (intent != null)
					startActivity(intent);
			}

			@Override
			public void onAdd(SellerItemBean bean, ImageView img) {
			}

			@Override
			public void onItem(HotSellerBean bean, SellerItemBean sellerItemBean) {
				Intent intent = AppIntent.getEcomProDetailActivity(mContext);
				intent.putExtra("PID_KEY", sellerItemBean.getPid());
				startActivity(intent);
			}

			@Override
			public void onSeller(HotSellerBean bean) {
				// 到商家详情
				Intent intent;
				// Template 1 passes the sid as is under KEY_SID. Other templates pass it as a
				// String under SID_KEY.
				if (bean.getTemplate() == 1) {
					intent = AppIntent.getEcomProListActivity(mContext);
					intent.putExtra("KEY_SID", bean.getSid());
				} else {
					intent = AppIntent.getTSellerHotActivity(mContext);
					intent.putExtra("SID_KEY", String.valueOf(bean.getSid()));
				}
				startActivity(intent);
			}

			@Override
			public void onShopImageDetail(int i) {
				// i indexes mShopImageData, which holds the last type-2 ad reply, so the adapter's
				// positions must match that list. Column types other than 1 or 2 do nothing.
				if (mShopImageData.get(i).getType().equals("1")) { // 进入专属馆市集采购
					if (mShopImageData.get(i).getColumnType().equals("1")) { // 专属馆
						Intent intent = AppIntent.getEcomProListActivity(mContext);
						intent.putExtra("KEY_SID", mShopImageData.get(i).getSid());
						startActivity(intent);
					} else if (mShopImageData.get(i).getColumnType().equals("2")) { // 市集商铺
						Intent intent = AppIntent.getProductListActivity(mContext);
						intent.putExtra("KEY_SID", mShopImageData.get(i).getSid());
						startActivity(intent);
					}
				} else if (mShopImageData.get(i).getType().equals("2")) { // 链接
					Intent intent = AppIntent.getInnerWebActivity(mContext);
					intent.putExtra("KEY_URL", mShopImageData.get(i).getLink());
					startActivity(intent);
				} else if (mShopImageData.get(i).getType().equals("3")) { // 指定商品
					Intent intent = AppIntent.getEcomProDetailActivity(mContext);
					intent.putExtra("PID_KEY", mShopImageData.get(i).getPid());
					startActivity(intent);
				}
			}

			@Override
			public void onChooseAddress() {
				Intent intent = AppIntent.getLocationActivity(mContext);
				startActivity(intent);
			}

		});
	}

	public void onResume() {
		super.onResume();
		TextView titleTxt = (TextView) findViewById(R.id.tv_home_header_address_not);
		String building_name = SharedPreferencesUtil.getCity(mContext).getBuilding();
		// Reloads only when the saved building differs from both the normal and the fallback
		// header text, for example after a new address is picked on the location screen. The
		// non-short-circuit & evaluates both sides but gives the same result as && here.
		if (!tv_home_header_address.getText().toString().equals(building_name) & !titleTxt.getText().toString().equals(building_name))
			initDatas();

	};

	private void loadFocusAd(final int adType) {
		// MyApp.cid is read when the request is made. A loadLocation reply in the same initDatas
		// may change it later, so these ads can use the previous cid.
		AsyncHttpClientUtil.getInstance(mContext).loadAds(adType, 0, MyApp.cid, new DefaultAsyncCallback(getActivity(), loadingDialog) {
			@Override
			public void onSuccess(String s) {
				super.onSuccess(s);
				doFocusAdRes(s, adType);
			}
		});
	}

	private void doFocusAdRes(String s, final int adType) {
		try {
			JSONObject response = new JSONObject(s);
			// Only code 200 replaces the slot's data. Other codes clear the slot by passing an
			// empty list. A JSON parse error leaves the old data in place.
			if (response.getInt("code") == 200) {
				JSONObject res = new JSONObject(response.getString("data"));
				String items = res.getString("items");
				if (adType == 1) {
					Type typeOfT = new TypeToken<List<AdBean>>() {
					}.getType();
					List<AdBean> temp = new Gson().fromJson(items, typeOfT);
					// Refilled in place so the adapter keeps working with the same list object.
					mFocusAdData.clear();
					mFocusAdData.addAll(temp);
					mAdapter.updateFocusAds(mFocusAdData);
				} else if (adType == 2) {
					Type typeOfTShopImage = new TypeToken<List<HomeShopImageBean>>() {
					}.getType();
					List<HomeShopImageBean> tempShopImage = new Gson().fromJson(items, typeOfTShopImage);
					mShopImageData.clear();
					mShopImageData.addAll(tempShopImage);
					mAdapter.updateShopImageList(mShopImageData);
				}
			} else {
				// Any adType other than 1 counts as the shop-image slot here.
				if (adType == 1) {
					mAdapter.updateFocusAds(new ArrayList<AdBean>());
				} else {
					mAdapter.updateShopImageList(new ArrayList<HomeShopImageBean>());
				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	private void loadCate() {
		// Categories and activities come in one reply, under columnList and actList.
		AsyncHttpClientUtil.getInstance(mContext).loadCates(new DefaultAsyncCallback(mContext, loadingDialog) {
			@Override
			public void onSuccess(String t) {
				try {
					JSONObject response = new JSONObject(t);
					if (response.getInt("code") == 200) {
						JSONObject res = new JSONObject(response.getString("data"));
						Type typeOfTCate = new TypeToken<List<CateBean>>() {
						}.getType();
						Type typeOfTAct = new TypeToken<List<ActBean>>() {
						}.getType();
						// A missing key throws before either list is cleared, so both old lists
						// stay.
						List<CateBean> tempCate = new Gson().fromJson(res.getString("columnList"), typeOfTCate);
						List<ActBean> tempAct = new Gson().fromJson(res.getString("actList"), typeOfTAct);
						mCateData.clear();
						mActBean.clear();
						mCateData.addAll(tempCate);
						mActBean.addAll(tempAct);
						mAdapter.updateCate(mCateData);
						mAdapter.updateAct(mActBean);
					}
				} catch (JSONException e) {
				}
			}
		});
	}

	private void loadNews() {
		// No loading dialog is passed here, unlike the other loads.
		AsyncHttpClientUtil.getInstance(mContext).loadNews(new DefaultAsyncCallback(mContext) {
			@Override
			public void onSuccess(String s) {
				super.onSuccess(s);
				try {
					JSONObject response = new JSONObject(s);
					if (response.getInt("code") == 200) {
						JSONObject res = new JSONObject(response.getString("data"));
						String items = res.getString("items");
						mNewsBean.clear();
						Type typeOf = new TypeToken<List<NewsBean>>() {
						}.getType();
						List<NewsBean> temp = new Gson().fromJson(items, typeOf);
						mNewsBean.addAll(temp);
						mAdapter.updateNew(mNewsBean);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	private void loadSeller(int page) {
		AsyncHttpClientUtil.getInstance(mContext).loadSellers(page, new DefaultAsyncCallback(mContext, loadingDialog) {
			@Override
			public void onSuccess(String t) {
				doSellerListRes(t);
			}

			@Override
			public void sendStartMessage() {
				super.sendStartMessage();
				try {
					Thread.sleep(500);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFail(int code, String s) {
				// A failure still ends the refresh or load-more spinner for the current state.
				onComplete(xlistview, state);
			}
		});
	}

	private void doSellerListRes(String json) {
		try {
			JSONObject response = new JSONObject(json);
			if (response.getInt("code") == 200) {
				JSONObject data = new JSONObject(response.getString("data"));
				// The pageSize in the reply decides below whether load-more stays enabled.
				int pagesize = data.getInt("pageSize");
				String items = data.getString("items");
				System.out.println("热卖商品数据：" + json);
				Type typeOfT = new TypeToken<List<HotSellerBean>>() {
				}.getType();
				List<HotSellerBean> temp = new Gson().fromJson(items, typeOfT);
				// Refresh and the first load replace the list. Load-more appends and advances pgnm
				// only now that the page has arrived.
				if (state != 2) {
					mData.clear();
				} else {
					pgnm += 1;
				}
				mData.addAll(temp);
				mAdapter.notifyDataSetChanged();
				// Example: pageSize 10 with 10 items keeps load-more on; 7 items means the last
				// page was reached, so it is turned off.
				if (temp.size() >= pagesize)
					xlistview.setPullLoadEnable(true);
				else
					xlistview.setPullLoadEnable(false);
			}
		} catch (JSONException e) {
		} finally {
			// In finally so the spinner stops even on a non-200 code or a parse error.
			onComplete(xlistview, state);
		}
	}

	// 定位
	private void loadLocation() {
		// The saved location is sent as "longitude,latitude" together with its title.
		CityLocationBean bean = SharedPreferencesUtil.getCity(mContext);
		AsyncHttpClientUtil.getInstance(mContext).loadlocation(bean.getLongitude() + "," + bean.getLatitude(), bean.getTitle(),
				new DefaultAsyncCallback(mContext, loadingDialog) {
					@Override
					public void onSuccess(String s) {
						super.onSuccess(s);
						try {
							JSONObject object = new JSONObject(s);
							int code = object.getInt("code");
							if (code == 200) {
								// The cid is stored in preferences, in MyApp.cityLocationBean and
								// in MyApp.cid. loadFocusAd reads the last of these.
								int cid = object.getJSONObject("data").getInt("cid");
								SharedPreferencesUtil.writeInt(mContext, "CID_KEY", cid);
								MyApp.cityLocationBean.setCid(cid);
								MyApp.cid = cid;
							} else if (code == AppCode.CODE_LOCATION_NO_SETVICE) {
								CityLocationBean bean = SharedPreferencesUtil.getCity(mContext);
								initNavLocationFailOrNoService(bean.getBuilding(), "切换地址", "当前城市未开通服务");
								LinearLayout layout_not_city_service = (LinearLayout) findViewById(R.id.layout_not_city_service);
								AnimationUtil.toggleEmptyView(layout_not_city_service, true);
								xlistview.setVisibility(View.GONE);
								FrameLayout.LayoutParams lp_layout_not_city_service = (FrameLayout.LayoutParams) layout_not_city_service.getLayoutParams();
								ll_not_city_service_header.setVisibility(View.VISIBLE);
								if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
									lp_not_city_header.setMargins(0, statusHight, 0, 0);
									// Only on KitKat and later is the empty view moved down, using
									// a margin derived from the status bar height.
									lp_layout_not_city_service.setMargins(0, 3 * statusHight - 20, 0, 0);
									layout_not_city_service.setLayoutParams(lp_layout_not_city_service);
								} else {
									lp_not_city_header.setMargins(0, 0, 0, statusHight); // 不通过自定义控件画图实现
								}
								ll_not_city_service_header.setLayoutParams(lp_not_city_header);
								rl_normal_header.setVisibility(View.GONE);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}

	@TargetApi(Build.VERSION_CODES.KITKAT)
	private void setTranslucentStatus(boolean on) {
		// The flag is window-wide, so it affects the whole host activity, not just this fragment.
		// Every call here passes true.
		Window win = getActivity().getWindow();
		WindowManager.LayoutParams winParams = win.getAttributes();
		final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
		if (on) {
			winParams.flags |= bits;
		} else {
			winParams.flags &= ~bits;
		}
		win.setAttributes(winParams);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Stops the TimerManger timers when the fragment is destroyed.
		TimerManger.getInstance().stopAllTimer();
	}

	public void LocationFail() {

		// locType -1 selects the location-failed fallback: the header gets failure texts, the list
		// is hidden, and a toast is shown.
		if (MyApp.locType == -1) {
			initNavLocationFailOrNoService("定位失败", "手动选择地址", "定位失败");
			AnimationUtil.toggleEmptyView(findViewById(R.id.layout_not_city_service), true);
			xlistview.setVisibility(View.GONE);
			ll_not_city_service_header.setVisibility(View.VISIBLE);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
				lp_not_city_header.setMargins(0, statusHight, 0, 0);
			} else {
				lp_not_city_header.setMargins(0, 0, 0, statusHight); // 不通过自定义控件画图实现
			}
			ll_not_city_service_header.setLayoutParams(lp_not_city_header);
			rl_normal_header.setVisibility(View.GONE);
			Toast.makeText(mContext, "请前往设置中开启定位功能", Toast.LENGTH_SHORT).show();
		} else {
			// Any other locType restores the normal header and list, undoing an earlier fallback
			// from a previous initDatas.
			ll_not_city_service_header.setVisibility(View.GONE);
			AnimationUtil.toggleEmptyView(findViewById(R.id.layout_not_city_service), false);
			xlistview.setVisibility(View.VISIBLE);
			rl_normal_header.setVisibility(View.VISIBLE);
		}

	}

}
