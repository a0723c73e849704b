/*
 * Shows a paged list of payment records loaded from the server. The pull-to-refresh and load-more
 * callbacks set `state` and `pgnm`, then call `loadData`, which sends `pgnm` as the page index. A
 * successful response goes to `doRes`. It parses the JSON, then either replaces or appends to
 * `mData` depending on `state`, and turns load-more on or off. Both success and failure end by
 * toggling the empty-state view from whether `mData` is empty.
 */
package com.ellaza.bzfj.app.activity.user.lifepay;

import android.annotation.SuppressLint;
import android.os.Bundle;

import com.ellaza.bzfj.app.R;
import com.ellaza.bzfj.app.activity.BaseActivity;
import com.ellaza.bzfj.app.activity.user.lifepay.adapter.LifePayRecordAdapter;
import com.ellaza.bzfj.app.activity.user.lifepay.bean.LifePayRecordBean;
import com.ellaza.bzfj.app.dialog.LoadingDialog;
import com.ellaza.bzfj.app.net.AsyncHttpClientUtil;
import com.ellaza.bzfj.app.net.DefaultAsyncCallback;
import com.ellaza.bzfj.app.widget.xlistview.XListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 缴费记录
 */
public class LifePayRecordActivity extends BaseActivity {
	private LoadingDialog loadingDialog;
	private XListView xListView;
	private LifePayRecordAdapter mAdapter;
	private List<LifePayRecordBean> mData;
	/**
	 * Page index sent with each request. It starts at 0 and goes back to 0 on refresh.
	 */
	private int pgnm;
	// 0: first load, 1: refresh, 2: load more
	private int state;

	/**
	 * Never reassigned in this class, so every request passes it unchanged.
	 */
	private String estateType = "";

	@SuppressLint("ResourceAsColor")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lifepay_record);
		initNav("缴费记录");
		initViews();
		initDatas();
	}

	@Override
	protected void initViews() {
		loadingDialog = new LoadingDialog(mContext);
		xListView = (XListView) findViewById(R.id.xlistview);
		
		mData = new ArrayList<LifePayRecordBean>();
		mAdapter = new LifePayRecordAdapter(mData, mContext);
		xListView.setAdapter(mAdapter);
		xListView.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				// Refresh goes back to the first page, and `doRes` then replaces the list because
				// `state` is not 2.
				pgnm = 0;
				state = 1;
				loadData();
			}

			@Override
			public void onLoadMore() {
				state = 2;
				// Incremented before the request, so the call asks for the next page; a failed
				// load-more steps the index back.
				pgnm++;
				loadData();
			}
		});
		
	}

	@Override
	protected void initDatas() {
		loadData();
	}

	private void loadData() {
		loadingDialog.show();

		AsyncHttpClientUtil.getInstance(mContext).loadLifePayRecord(
				estateType, pgnm, new DefaultAsyncCallback(mContext, loadingDialog) {
					@Override
					public void onSuccess(String s) {
						super.onSuccess(s);

						doRes(s);

						toggleEmptyView(findViewById(R.id.contanierEmpty),
								mData.isEmpty());
					}

					@Override
					public void onFail(int code, String s) {
						super.onFail(code, s);
						// Only load-more advanced `pgnm`, so only it is undone; first load and
						// refresh stay on page 0.
						if (state == 2) {
							pgnm--;
						}
						onComplete(xListView, state);

						toggleEmptyView(findViewById(R.id.contanierEmpty),
								mData.isEmpty());
					}

					@Override
					public void sendStartMessage() {
						super.sendStartMessage();
						// `state` is 0 only until the first pull gesture, so just the initial load
						// gets the one-second delay.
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

	private void doRes(String s) {
		try {
			JSONObject res = new JSONObject(s);
			// Any code other than 200 leaves `mData` as it was and disables load-more.
			if (res.getInt("code") == 200) {
				System.out.println("缴费记录数据："+s);
				JSONObject data = res.getJSONObject("data");
				String items = data.getString("items");
				int pagesize = data.getInt("pageSize");
				
				Type listType = new TypeToken<List<LifePayRecordBean>>() {
				}.getType();
				List<LifePayRecordBean> temp = new Gson().fromJson(items, listType);
				// First load and refresh replace the list; load-more appends, e.g. 10 new rows
				// after 20 give 30.
				if (state != 2) {
					mData.clear();
				}
				mData.addAll(temp);
				// A full page suggests more may follow: with `pageSize` 10, receiving 10 items
				// enables load-more, while 7 disables it.
				if (temp.size() >= pagesize) {
					xListView.setPullLoadEnable(true);
				} else {
					xListView.setPullLoadEnable(false);
				}
				mAdapter.notifyDataSetChanged();
				
			} else {
				xListView.setPullLoadEnable(false);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} finally {
			// Runs even when parsing throws, so the list's refresh/load indicator is always
			// finished.
			onComplete(xListView, state);
		}

	}

}
