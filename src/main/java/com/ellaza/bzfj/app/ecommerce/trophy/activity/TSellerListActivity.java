/*
 * Shows a paged, pull-to-refresh list of sellers with an ad row, filtered by the tid extra and by
 * the city location saved in shared preferences. state records what started a request: 0 for the
 * first load, 1 for refresh and 2 for load-more. doRes uses it to decide whether to replace the
 * list or append to it. Tapping a seller or an ad opens TSellerHotActivity with that seller's id
 * as a String.
 */
package com.ellaza.bzfj.app.ecommerce.trophy.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.ellaza.bzfj.app.R;
import com.ellaza.bzfj.app.activity.BaseActivity;
import com.ellaza.bzfj.app.bean.AdBean;
import com.ellaza.bzfj.app.bean.CityBean;
import com.ellaza.bzfj.app.bean.EatSellerBean;
import com.ellaza.bzfj.app.constants.AppIntent;
import com.ellaza.bzfj.app.ecommerce.trophy.adapter.TSellerListAdapter;
import com.ellaza.bzfj.app.net.AsyncHttpClientUtil;
import com.ellaza.bzfj.app.net.DefaultAsyncCallback;
import com.ellaza.bzfj.app.util.AnimationUtil;
import com.ellaza.bzfj.app.util.SharedPreferencesUtil;
import com.ellaza.bzfj.app.widget.xlistview.XListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 电商--商家列表
 */
public class TSellerListActivity extends BaseActivity {
	public static final String TID_KEY = "TID_KEY";
	private XListView xlistview;
	private List<EatSellerBean> mData;
	/**
	 * Index of the last page applied; refresh and the first load reset it to 0.
	 */
	private int pgnm;
	private int state;
	private int tid;
	private TSellerListAdapter mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_seller_list);
		initNav("商家列表");
		initNavHeader();
		initViews();
		initDatas();
	}

	@Override
	protected void initViews() {
		xlistview = (XListView) findViewById(R.id.xlistview);
		mData = new ArrayList<EatSellerBean>();
		mAdapter = new TSellerListAdapter(mContext, mData);
		xlistview.setAdapter(mAdapter);
		xlistview.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {
				pgnm = 0;
				state = 1;
				loadData(pgnm);
			}

			@Override
			public void onLoadMore() {
				state = 2;
				// Asks for the next page without advancing pgnm; doRes increments it only after a
				// successful load-more, so a failed request retries the same page.
				loadData(pgnm + 1);
			}
		});

		mAdapter.setonTSellerListListener(new TSellerListAdapter.TSellerListListener() {

			@Override
			public void onFocusAd(AdBean bean) {
				Intent intent = AppIntent.getTSellerHotActivity(mContext);
				intent.putExtra(
						TSellerHotActivity.SID_KEY, String.valueOf(bean
								.getSid()));
				startActivity(intent);
			}

			@Override
			public void onItem(EatSellerBean d) {
				Intent intent = AppIntent.getTSellerHotActivity(mContext);
				intent.putExtra(
						TSellerHotActivity.SID_KEY, String.valueOf(d
								.getSid()));
				startActivity(intent);
			}
		});

	}

	@Override
	protected void initDatas() {
		// -1 is sent as the tid when the intent carries no TID_KEY extra.
		tid = getIntent().getIntExtra(TID_KEY, -1);
		firstLoad();
	}

	private void firstLoad() {
		pgnm = 0;
		state = 0;
		xlistview.fisrtRefresh();
		loadData(pgnm);
	}

	private void loadData(int page) {
		CityBean.CityLocationBean bean = SharedPreferencesUtil
				.getCity(mContext);
		AsyncHttpClientUtil.getInstance(mContext)
				.loadMarcketSellerList(
						tid,
						new StringBuilder(String.valueOf(bean.getLongitude()))
								.append(",").append(bean.getLatitude())
								.toString(),
						bean.getCid(),
						page,
						new DefaultAsyncCallback(mContext) {
							@Override
							public void onSuccess(String t) {
								doRes(t);
							}

							@Override
							public void sendStartMessage() {
								super.sendStartMessage();
								try {
									// Blocks for one second via Thread.sleep on whatever thread
									// calls sendStartMessage, after the default start handling.
									Thread.sleep(1000);
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
							}

							// On failure the list data is left as is; only the empty view and the
							// XListView's refresh or load-more state are updated.
							@Override
							public void onFail(int code, String msg) {
								AnimationUtil.toggleEmptyView(
										findViewById(R.id.contanierEmpty),
										mData.size() == 0);
								onComplete(xlistview, state);
							}
						});
	}

	private void doRes(String json) {
		try {
			JSONObject response = new JSONObject(json);
			if (response.getInt("code") == 200) {
				System.out.println("京东到家电商商家列表数据：" + json);
				// 所有数据
				JSONObject data = new JSONObject(response.getString("data"));
				int pagesize = data.getInt("pageSize");
				// 商家
				String items = data.getString("items");

				// 轮播img
				String advList = data.getString("advList");

				Type typeOfT = new TypeToken<List<EatSellerBean>>() {
				}.getType();
				List<EatSellerBean> temp = new Gson().fromJson(items, typeOfT);

				Type AdTypeOfT = new TypeToken<List<AdBean>>() {
				}.getType();
				List<AdBean> mAdData = new Gson().fromJson(advList,
						AdTypeOfT);
				// The ad row is replaced on every successful response, including load-more pages.
				mAdapter.setImgRow(mAdData);

				// Replaces the list for the first load and for refresh, and appends only for
				// load-more.
				if (state != 2) {
					mData.clear();
				} else {
					pgnm++;
				}

				mData.addAll(temp);

				mAdapter.notifyDataSetChanged();

				// A full page, with as many items as pageSize or more, implies more may follow, so
				// load-more is enabled; a short page turns it off.
				if (temp.size() >= pagesize) {
					xlistview.setPullLoadEnable(true);
				} else {
					xlistview.setPullLoadEnable(false);
				}
			} else {
				Toast.makeText(mContext, response.getString("msg"),
						Toast.LENGTH_SHORT).show();
			}
		} catch (JSONException e) {
		} finally {
			// Runs for success, error codes and JSON parse failures alike, so the pull indicator
			// always stops and the empty view reflects the current list.
			onComplete(xlistview, state);
			AnimationUtil.toggleEmptyView(findViewById(R.id.contanierEmpty),
					mData.size() == 0);
		}
	}
}
