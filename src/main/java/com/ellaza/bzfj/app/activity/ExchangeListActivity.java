/*
 * Lists the user's exchange orders page by page and opens ExchangeDetailActivity with the tapped
 * order's oid. pgnm and state are shared between the listener, loadData, the callbacks and doRes.
 * State 0 is the first load, 1 a pull-to-refresh and 2 a load-more. Each request shows the loading
 * dialog. On success the result is merged, the list animation is ended, and the empty view is
 * toggled according to whether mData is empty.
 */
package com.ellaza.bzfj.app.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.ellaza.bzfj.app.R;
import com.ellaza.bzfj.app.adapter.ExchangeListAdapter;
import com.ellaza.bzfj.app.bean.ExchangeListItemBean;
import com.ellaza.bzfj.app.constants.AppIntent;
import com.ellaza.bzfj.app.dialog.LoadingDialog;
import com.ellaza.bzfj.app.net.AsyncHttpClientUtil;
import com.ellaza.bzfj.app.net.DefaultAsyncCallback;
import com.ellaza.bzfj.app.util.AnimationUtil;
import com.ellaza.bzfj.app.widget.xlistview.XListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ExchangeListActivity extends BaseActivity {
	private XListView xListView;
	private List<ExchangeListItemBean> mData;
	private ExchangeListAdapter mAdapter;
	private LoadingDialog loadingDialog;
	private int pgnm;
	private int state;

	@Override
	@SuppressLint("ResourceAsColor")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_exchange_list);
		initNav("兑换列表");
		initViews();
		initDatas();
	}

	@Override
	protected void initViews() {
		loadingDialog = new LoadingDialog(mContext);
		xListView = (XListView) findViewById(R.id.xlistview);
		mData = new ArrayList<ExchangeListItemBean>();
		mAdapter = new ExchangeListAdapter(mContext, mData);
		xListView.setAdapter(mAdapter);
		xListView.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {
				pgnm = 0;
				state = 1;
				loadData();

			}

			@Override
			public void onLoadMore() {
				pgnm++;
				state =2;
				loadData();
			}
		});
		xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = AppIntent.getExchangeDetailActivity(mContext);
				// Subtracts one from position to skip the list header row, which takes no taps.
				intent.putExtra(ExchangeDetailActivity.SHOP_DETAIL_OID, mData.get(position-1).getOid());
				startActivity(intent);

			}
		});
	}

	private void firstLoad() {
		pgnm = 0;
		state = 0;
		// The list is emptied and the adapter told before the first request, so no old rows show
		// while it loads.
		mData.clear();
		mAdapter.notifyDataSetChanged();
		xListView.fisrtRefresh();
		loadData();
	}

	@Override
	protected void initDatas() {
		firstLoad();
	}

	private void loadData() {
		loadingDialog.show();
		AsyncHttpClientUtil.getInstance(mContext).LoadExchangeListInfo(pgnm,
				new DefaultAsyncCallback(mContext, loadingDialog) {
					@Override
					public void onSuccess(String t) {
						super.onSuccess(t);
						doRes(t);
						onComplete(xListView, state);
						// This runs after doRes, so the empty view reflects the merged list. A
						// failed request leaves the empty view as it was.
						AnimationUtil.toggleEmptyView(findViewById(R.id.contanierEmpty), mData.isEmpty());
					}

					@Override
					public void onFail(int errorCode, String strMsg) {
						super.onFail(errorCode, strMsg);
						// Rolling back a failed load-more keeps pgnm on the last page loaded, so
						// the next load-more asks for the same page again.
						if (state == 2) {
							pgnm--;
						}
						onComplete(xListView, state);
					}

					@Override
					public void sendStartMessage() {
						super.sendStartMessage();
						// The one-second pause applies only to the first load, not to refreshes or
						// load-mores.
						if (state == 0) {
							try {
								Thread.sleep(1000);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						}
					}
				});
	}

	private void doRes(String t) {
		try {
			JSONObject json = new JSONObject(t);
			if (json.getInt("code") == 200) {
				JSONObject data = json.getJSONObject("data");
				String items = data.getString("items");
				int pagesize=data.getInt("pageSize");
				Type type = new TypeToken<List<ExchangeListItemBean>>() {
				}.getType();
				List<ExchangeListItemBean> temp = new Gson().fromJson(items,
						type);
				// Refresh and first load replace the list, while load-more appends to it. With
				// pageSize 20, a page of 20 keeps load-more on, and a page of 12 turns it off.
				if (state != 2) {
					mData.clear();
				}
				mData.addAll(temp);
				if (temp.size()>=pagesize) {
					xListView.setPullLoadEnable(true);
				}else {
					xListView.setPullLoadEnable(false);
				}
				mAdapter.notifyDataSetChanged();
			} else if (state == 2) {
				pgnm--;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
