/*
 * Lists points-mall items in an XListView with pull-to-refresh and load-more, and shows the user's
 * points balance. Paging state lives in pgnm, a zero-based page index, and state: 0 for the first
 * load, 1 for refresh, 2 for load more. The listeners set both fields before calling loadData, and
 * the callbacks read state to decide whether to replace or append rows and whether to roll back
 * the page index. firstLoad runs once, after initViews, because it uses the adapter and list
 * created there. Tapping an item opens the detail screen with that item's pid.
 */
package com.ellaza.bzfj.app.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ellaza.bzfj.app.R;
import com.ellaza.bzfj.app.adapter.ListViewGridviewAdapter;
import com.ellaza.bzfj.app.bean.PointMallBean;
import com.ellaza.bzfj.app.constants.AppIntent;
import com.ellaza.bzfj.app.dialog.LoadingDialog;
import com.ellaza.bzfj.app.net.AsyncHttpClientUtil;
import com.ellaza.bzfj.app.net.DefaultAsyncCallback;
import com.ellaza.bzfj.app.util.AnimationUtil;
import com.ellaza.bzfj.app.util.TextUtil;
import com.ellaza.bzfj.app.widget.xlistview.XListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 积分商城
 * 
 */
public class PointMallActivity extends BaseActivity {

	private ListViewGridviewAdapter mAdapter;
	/**
	 * Backing list shared with the adapter. It is changed in place and followed by
	 * notifyDataSetChanged, so it must never be reassigned.
	 */
	private List<PointMallBean> mData;

	private TextView tv_point;
	private float points;

	/**
	 * Refresh resets it to 0; load more increments it before the request and decrements it again
	 * on failure.
	 */
	private int pgnm;
	private int state;
	private XListView xListView;
	private LoadingDialog loadingDialog;

	@SuppressLint("ResourceAsColor")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_point_mall);

		initViews();
		initDatas();
		firstLoad();
	}

	@Override
	protected void initViews() {
		loadingDialog = new LoadingDialog(mContext);
		tv_point = (TextView) findViewById(R.id.rightBtn);
		xListView = (XListView) findViewById(R.id.xlistview);
		// 设置适配器
		mData = new ArrayList<PointMallBean>();
		mAdapter = new ListViewGridviewAdapter(mData, mContext);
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
				// The increment comes before the request so loadData asks for the next page. For
				// example, after page 0, load more requests page 1, and a failure sets it back to
				// 0.
				pgnm += 1;
				state = 2;
				loadData();
			}
		});
		// 积分商城详情
		mAdapter.setOnPointMallDetailListener(new ListViewGridviewAdapter.PointMallDetailListener() {

			@Override
			public void onPointMallDetail(int position) {
				Intent intent = AppIntent.getPointMallDetailActivity(mContext);
				intent.putExtra(PointMallDetailActivity.KEY_PID, mData.get(position).getPid());
				startActivity(intent);
			}
		});

		findViewById(R.id.Nav_left).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
	}

	private void firstLoad() {

		pgnm = 0;
		state = 0;
		mData.clear();
		mAdapter.notifyDataSetChanged();
		xListView.fisrtRefresh();
		loadData();
		// The balance request runs alongside the first page request and does not depend on it.
		loadMoney();
	}

	@Override
	protected void initDatas() {
	}

	private void loadData() {
		loadingDialog.show();
		AsyncHttpClientUtil.getInstance(mContext).LoadPointMallData(pgnm,
				new DefaultAsyncCallback(mContext, loadingDialog) {
					@Override
					public void onSuccess(String s) {
						super.onSuccess(s);

						doRes(s);
						PointMallActivity.this.onComplete(xListView, state);
						// Runs after doRes so the empty view reflects the list once the new rows
						// are merged in.
						AnimationUtil.toggleEmptyView(findViewById(R.id.contanierEmpty), mData.isEmpty());
					}

					@Override
					public void onFail(int code, String s) {
						super.onFail(code, s);
						// Only load more advanced pgnm, so only load more rolls it back.
						if (state == 2) {
							pgnm -= 1;
						}
						PointMallActivity.this.onComplete(xListView, state);
					}

					@Override
					public void sendStartMessage() {
						super.sendStartMessage();
						// Only the first load waits one second here; refresh and load more start
						// at once.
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
			JSONObject json = new JSONObject(s);
			if (json.getInt("code") == 200) {
				JSONObject data = json.getJSONObject("data");
				String items = data.getString("items");
				int pagesize = data.getInt("pageSize");
				Type typeOfT = new TypeToken<List<PointMallBean>>() {
				}.getType();
				List<PointMallBean> temp = new Gson().fromJson(items, typeOfT);
				// First load and refresh replace the rows, while load more appends to them.
				if (state != 2) {
					mData.clear();
				}
				mData.addAll(temp);
				// A full page suggests more rows may follow. With pageSize 10, 10 rows keep
				// load-more enabled and 7 rows disable it.
				if (temp.size() >= pagesize) {
					xListView.setPullLoadEnable(true);
				} else {
					xListView.setPullLoadEnable(false);
				}
				mAdapter.notifyDataSetChanged();
			} else if (state == 2) {
				pgnm -= 1;
			}

		} catch (JSONException e) {
			// On a parse error the rows and paging state stay unchanged.
			e.printStackTrace();
		}

	}

	private void loadMoney() {
		AsyncHttpClientUtil.getInstance(mContext).loadDatManey(new DefaultAsyncCallback(mContext) {
			@Override
			public void onSuccess(String s) {
				super.onSuccess(s);
				try {
					JSONObject object = new JSONObject(s);
					JSONObject data = object.getJSONObject("data");
					// The balance is read as a double, narrowed to float and formatted by
					// TextUtil.fomat for the right-hand nav button.
					points = (float) data.getDouble("points");
					tv_point.setText(TextUtil.fomat(Float.valueOf(points)));

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

}
