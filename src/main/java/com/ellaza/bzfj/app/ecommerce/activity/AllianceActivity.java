/*
 * Shows one category's sub-types as a pull-to-refresh list with a row of ads, using the CateBean
 * and template code passed in the launching Intent. onCreate reads both extras, sets up the views
 * and adapter, then runs a first load. loadData asks the server for the category's tid, parses the
 * items and ad lists with Gson, and pushes them into the adapter. Taps on an item or an ad open
 * another screen, and the template code decides which one. The field state records whether a load
 * is the first load (0) or a pull refresh (1), and it is handed to onComplete when the request
 * ends.
 */
package com.ellaza.bzfj.app.ecommerce.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.ellaza.bzfj.app.R;
import com.ellaza.bzfj.app.activity.BaseActivity;
import com.ellaza.bzfj.app.bean.AdBean;
import com.ellaza.bzfj.app.bean.CateBean;
import com.ellaza.bzfj.app.bean.TypeTwoBean;
import com.ellaza.bzfj.app.constants.AppIntent;
import com.ellaza.bzfj.app.ecommerce.adapter.AllianceAdaper;
import com.ellaza.bzfj.app.net.AsyncHttpClientUtil;
import com.ellaza.bzfj.app.net.DefaultAsyncCallback;
import com.ellaza.bzfj.app.util.AnimationUtil;
import com.ellaza.bzfj.app.widget.xlistview.XListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AllianceActivity extends BaseActivity {

	/**
	 * Intent extra key for the CateBean; onCreate casts it, and its title and tid drive the header
	 * and every request.
	 */
	public static final String KEY_DATA = "KEY_DATA";
	private XListView xlistview;
	private AllianceAdaper mAdapter;
	private List<TypeTwoBean> mData;
	private CateBean mCataData;
	/**
	 * 0 for the first load, 1 for a pull refresh; onFail and the success path both pass it to
	 * onComplete.
	 */
	private int state;
	public static final String TEMPLATE_KEY = "TEMPLATE_KEY";
	/**
	 * Template code read from TEMPLATE_KEY; onItem compares it with "1" and "2" to pick the next
	 * screen.
	 */
	private String Template;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_alliance_home);

		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.head_icon)
				.showImageOnLoading(R.drawable.head_icon)
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true)
				.showImageOnFail(R.drawable.head_icon).cacheOnDisk(true)
				.displayer(new RoundedBitmapDisplayer(200, 0)).build();
		Template = getIntent().getStringExtra(TEMPLATE_KEY);
		mCataData = (CateBean) getIntent().getSerializableExtra(KEY_DATA);
		initNav(mCataData.getTitle());
		initNavHeader();
		initViews();
		initDatas();
	}

	@Override
	protected void initViews() {
		xlistview = (XListView) findViewById(R.id.xlistview);
		// Only pull refresh is used; onLoadMore is empty, so all items arrive in one response.
		xlistview.setPullLoadEnable(false);
		mData = new ArrayList<TypeTwoBean>();
		mAdapter = new AllianceAdaper(mContext, mData);
		xlistview.setAdapter(mAdapter);
		xlistview.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {
				state = 1;
				loadData(mCataData.getTid());
			}

			@Override
			public void onLoadMore() {
			}
		});
		mAdapter.setOnAlianceListenerListener(new AllianceAdaper.AlianceListener() {

			@Override
			public void onItem(TypeTwoBean bean, int position) {
				Intent intent;
				// "1" opens the market list and "2" the seller list, each keyed by the tapped
				// item's tid. Any other value opens the product list with the whole list and the
				// tapped index.
				if (Template.equals("1")) {
					intent = AppIntent.getMarcketListActivity(mContext);
					intent.putExtra("TID_KEY", bean.getTid());
				} else if (Template.equals("2")) {
					intent = AppIntent.getTSellerListActivity(mContext);
					intent.putExtra("TID_KEY", bean.getTid());
				} else {
					intent = AppIntent.getIProductListActivity(mContext);
					// mData is the ArrayList built in initViews, so the cast to Serializable
					// holds.
					intent.putExtra("DATA_KEY", (Serializable) mData);
					intent.putExtra("POSITION_KEY", position);
				}
				startActivity(intent);
			}

			@Override
			public void onFocusAd(AdBean bean) {

				// Type 1 ads open a product list by sid; every other type opens the ad's link in
				// the in-app web page.
				if (bean.getType() == 1) {
					Intent intent = AppIntent
							.getEcomProListActivity(mContext);
					intent.putExtra("KEY_SID", bean.getSid());
					startActivity(intent);
				} else {
					Intent intent = AppIntent
							.getInnerWebActivity(mContext);
					intent.putExtra("KEY_URL", bean.getLink());
					startActivity(intent);
				}
			}
		});
	}

	private void firstLoad() {
		state = 0;
		xlistview.fisrtRefresh();
		loadData(mCataData.getTid());
	}

	@Override
	protected void initDatas() {
		firstLoad();
	}

	private void loadData(int tid) {
		AsyncHttpClientUtil.getInstance(mContext).LoadTypeTwo(tid,
				new DefaultAsyncCallback(mContext) {

					@Override
					public void onSuccess(String content) {
						super.onSuccess(content);
						try {
							JSONObject jobj = new JSONObject(content);
							// Only a 200 code replaces the list and ads; otherwise the previous
							// data stays on screen.
							if (jobj.getInt("code") == 200) {
								JSONObject dataJobj = jobj.getJSONObject("data");
								String items = dataJobj.getString("items");
								String advList = dataJobj.getString("adList");

								Type typeOfT = new TypeToken<List<TypeTwoBean>>() {
								}.getType();
								List<TypeTwoBean> temp = new Gson().fromJson(
										items, typeOfT);
								Type AdTypeOfT = new TypeToken<List<AdBean>>() {
								}.getType();

								List<AdBean> mAdData = new Gson().fromJson(
										advList, AdTypeOfT);
								mAdapter.setImgRow(mAdData);
								// Clears and refills mData in place, since it is the same list
								// that was passed to the adapter's constructor.
								mData.clear();
								mData.addAll(temp);
								mAdapter.setGridViewData(mData);
								mAdapter.notifyDataSetChanged();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						} finally {

							// Runs in finally, so the refresh ends and the empty view follows
							// mData even after a JSONException or a non-200 code.
							onComplete(xlistview, state);
							AnimationUtil.toggleEmptyView(
									findViewById(R.id.contanierEmpty),
									mData.isEmpty());
						}
					}

					@Override
					public void sendStartMessage() {
						super.sendStartMessage();
						try {
							// Pauses the calling thread for one second after the start
							// notification.
							Thread.sleep(1000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFail(int statusCode, String error) {
						// On failure only the refresh is ended; the empty view is left as it was.
						onComplete(xlistview, state);
					}
				});
	}
}
