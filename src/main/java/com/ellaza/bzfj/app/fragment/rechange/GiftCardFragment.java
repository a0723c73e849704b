/*
 * Shows the account balance in a pull-to-refresh list and lets the user redeem a gift card by its
 * password. Each time the fragment resumes, it rebuilds the list and adapter, attaches listeners,
 * and requests the balance again. Pull-to-refresh and load-more set the `state` and `pgnm` fields
 * before refetching, and `state` is handed to `onComplete` when each response ends. A successful
 * redemption moves the host `ReChangeActivity` pager to item 2.
 */
package com.ellaza.bzfj.app.fragment.rechange;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.ellaza.bzfj.app.R;
import com.ellaza.bzfj.app.activity.user.ReChangeActivity;
import com.ellaza.bzfj.app.bean.MoneyBean;
import com.ellaza.bzfj.app.constants.AppIntent;
import com.ellaza.bzfj.app.fragment.BaseFragment;
import com.ellaza.bzfj.app.fragment.adapter.GiftRechangeAdapter;
import com.ellaza.bzfj.app.net.AsyncHttpClientUtil;
import com.ellaza.bzfj.app.net.DefaultAsyncCallback;
import com.ellaza.bzfj.app.widget.xlistview.XListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

import org.json.JSONException;
import org.json.JSONObject;

public class GiftCardFragment extends BaseFragment {

	private XListView xListView;

	private GiftRechangeAdapter mAdapter;

	private MoneyBean mData;

	/**
	 * Page counter: reset to 0 on refresh and first load, and incremented on load-more; the
	 * balance request here does not send it.
	 */
	private int pgnm;

	/**
	 * Request kind passed to `onComplete`: 0 for the first load, 1 for pull-to-refresh, 2 for
	 * load-more.
	 */
	private int state;
	
	private RechangeInfoFragment rechangeInfoFragment;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Uses the same layout as `OnlineFragment`.
		View view = inflater
				.inflate(R.layout.fragment_online_rechange, null);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle view) {
		super.onActivityCreated(view);
	}

	@Override
	public void onResume() {
		super.onResume();
		// `initDatas` must come first, because `initViews` sets listeners on the `xListView` and
		// `mAdapter` it creates; `firstLoad` then needs both.
		initDatas();
		initViews();
		firstLoad();
	}

	@Override
	protected void initViews() {
		xListView.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {
				state = 1;
				pgnm = 0;
				loadBalance();
			}

			@Override
			public void onLoadMore() {
				state = 2;
				pgnm++;
				loadBalance();
			}
		});

		mAdapter.setOnGiftRechangeListener(new GiftRechangeAdapter.GiftRechangeListener() {

			@Override
			public void onRechange(String password) {
				// A null or empty password gets a toast and sends no request.
				if (TextUtils.isEmpty(password)) {
					Toast.makeText(mContext, "请输入正确礼品卡密码", Toast.LENGTH_SHORT).show();
				} else {
					loadRechangeGift(password);
				}
			}

			@Override
			public void loadBalanceDetail() {
				Intent intent = AppIntent.getBalanceDetailActivity(mContext);
				startActivity(intent);
			}
			
		});
	}

	protected void loadRechangeGift(String password) {
		AsyncHttpClientUtil.getInstance(mContext).loadRechangeGift(password,
				new DefaultAsyncCallback(mContext) {

					@Override
					public void onSuccess(String response) {
						super.onSuccess(response);
						try {
							JSONObject json = new JSONObject(response);
							int code = json.getInt("code");
							// Only code 200 switches the host pager; any other code just shows the
							// server's "msg". The cast requires the host activity to be a
							// `ReChangeActivity`.
							if (code == 200) {
								Toast.makeText(mContext,json.getString("msg"), Toast.LENGTH_SHORT).show();
								ReChangeActivity reChange = (ReChangeActivity) getActivity();
								reChange.mViewPager.setCurrentItem(2);
								// Notifies the host's pager adapter after the page switch so its
								// pages can reflect the new balance.
								reChange.adapter.notifyDataSetChanged();
							} else {
								Toast.makeText(mContext,json.getString("msg"), Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}

	@Override
	protected void initDatas() {
		xListView = (XListView) findViewById(R.id.xlistview);
		mData = new MoneyBean();
		mAdapter = new GiftRechangeAdapter(mContext);
		xListView.setAdapter(mAdapter);
	}

	private void firstLoad() {
		pgnm = 0;
		state = 0;
		mAdapter.notifyDataSetChanged();
		xListView.fisrtRefresh();
		// First load turns load-more off, so only pull-to-refresh reaches `onRefresh` afterwards.
		xListView.setPullLoadEnable(false);
		loadBalance();
	}

	private void loadBalance() {
		AsyncHttpClientUtil.getInstance(mContext).loadBalance(new DefaultAsyncCallback(mContext) {

					@Override
					public void onSuccess(String response) {
						super.onSuccess(response);
						try {
							JSONObject json = new JSONObject(response);
							int code = json.getInt("code");
							if (code == 200) {
								// `getString` on an object field returns its JSON text, which Gson
								// then parses into a `MoneyBean`.
								String bean = json.getString("data");
								Type type = new TypeToken<MoneyBean>() {
								}.getType();
								MoneyBean temp = new Gson().fromJson(bean, type);
								mAdapter.loadBalance(temp);
								mAdapter.notifyDataSetChanged();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						} finally {
							// Runs after a 200 reply, a non-200 code and a JSON error alike, so
							// the list always leaves its refreshing state; `onFail` covers failed
							// requests.
							onComplete(xListView, state);
						}
					}

					@Override
					public void onFail(int code, String s) {
						super.onFail(code, s);
						onComplete(xListView, state);
					}
				});
	}
}
