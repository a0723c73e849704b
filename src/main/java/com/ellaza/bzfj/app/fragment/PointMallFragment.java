/*
 * Shows a paged list of point-mall items and the user's point total. onActivityCreated builds the
 * views and adapter, then firstLoad resets to page 0 and requests the first page and the points.
 * Pull-to-refresh and load-more on the XListView both go through loadData, which fetches page
 * pgnm. doRes then replaces or appends to mData, the list the adapter was built on. The state
 * field records which kind of load is in flight and is read by the callbacks when the reply
 * arrives.
 */
package com.ellaza.bzfj.app.fragment;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ellaza.bzfj.app.R;
import com.ellaza.bzfj.app.adapter.ListViewGridviewAdapter;
import com.ellaza.bzfj.app.bean.PointMallBean;
import com.ellaza.bzfj.app.constants.AppIntent;
import com.ellaza.bzfj.app.dialog.LoadingDialog;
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

import org.json.JSONException;
import org.json.JSONObject;

public class PointMallFragment extends BaseFragment {

	private XListView xListView;
	private List<PointMallBean> mData;
	private ListViewGridviewAdapter mAdapter;
	/**
	 * Zero-based page index sent with each list request; first load and refresh reset it to 0.
	 */
	private int pgnm;
	/**
	 * Kind of load in progress: 0 first load, 1 pull refresh, 2 load more. It is set before
	 * loadData and decides, when the reply comes, whether results replace or append and whether
	 * pgnm is rolled back.
	 */
	private int state;
	private TextView tv_point;
	/**
	 * Point total from the last successful points reply, read as a double and narrowed to float.
	 */
	private float points;
	private LoadingDialog loadingDialog;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.activity_point_mall, null);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initViews();
		initDatas();
		firstLoad();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	protected void initViews() {
		loadingDialog = new LoadingDialog(mContext);
		// The right-hand nav button doubles as the points label.
		tv_point = (TextView) findViewById(R.id.rightBtn);
		xListView = (XListView) findViewById(R.id.xlistview);
		mData = new ArrayList<>();
		mAdapter = new ListViewGridviewAdapter(mData, mContext);
		xListView.setAdapter(mAdapter);

		LinearLayout linear_bar = (LinearLayout) findViewById(R.id.stateBar);
		// From KitKat on, the spacer is sized to the status-bar height so content starts below it;
		// older versions hide it.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			linear_bar.setVisibility(View.VISIBLE);
			int statusHeight = ScreenUtil.getStatusBarHeight(getActivity());
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) linear_bar.getLayoutParams();
			params.height = statusHeight;
			linear_bar.setLayoutParams(params);
		} else {
			linear_bar.setVisibility(View.GONE);
		}

		xListView.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {
				pgnm = 0;
				state = 1;
				loadData();
			}

			@Override
			public void onLoadMore() {
				// The page index is advanced before the request; a failed load-more steps pgnm back
				// so the next attempt asks for the same page again.
				pgnm++;
				state = 2;
				loadData();
			}
		});
		
		
		mAdapter.setOnPointMallDetailListener(new ListViewGridviewAdapter.PointMallDetailListener() {

			@Override
			public void onPointMallDetail(int position) {
				Intent intent = AppIntent.getPointMallDetailActivity(mContext);
				intent.putExtra("KEY_PID", mData.get(position).getPid());
				startActivity(intent);
			}
		});
		
		findViewById(R.id.Nav_left).setVisibility(View.INVISIBLE);
	}

	private void firstLoad() {
		pgnm = 0;
		state = 0;
		// Clearing and notifying first empties any old rows before the first page arrives.
		mData.clear();
		mAdapter.notifyDataSetChanged();
		xListView.fisrtRefresh();
		loadData();
		loadMoney();
	}

	@Override
	protected void initDatas() {

	}

	// 获取积分商城
	private void loadData() {
		loadingDialog.show();
		AsyncHttpClientUtil.getInstance(mContext).LoadPointMallData(pgnm, new DefaultAsyncCallback(mContext, loadingDialog) {
			@Override
			public void onSuccess(String s) {
				super.onSuccess(s);
				doRes(s);
				onComplete(xListView, state);
				AnimationUtil.toggleEmptyView(findViewById(R.id.contanierEmpty), mData.isEmpty());
			}

			@Override
			public void onFail(int code, String s) {
				super.onFail(code, s);
				// Only load-more advanced pgnm, so only it is stepped back; refresh and first load
				// stay on page 0.
				if (state == 2)
					pgnm--;
				onComplete(xListView, state);
			}

			@Override
			public void sendStartMessage() {
				super.sendStartMessage();
				// Only the first load pauses one second inside the start hook before going on.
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
			int code = json.getInt("code");
			// Only code 200 changes the list. Any other code on a load-more steps pgnm back, while
			// a JSONException is only printed and leaves pgnm advanced.
			if (code == 200) {
				JSONObject data = json.getJSONObject("data");
				String items = data.getString("items");
				int pagesize = data.getInt("pageSize");
				Type typeOfT = new TypeToken<List<PointMallBean>>() {
				}.getType();
				List<PointMallBean> temp = new Gson().fromJson(items, typeOfT);

				// Refresh and first load replace the list; load more appends the new page to it.
				if (state != 2)
					mData.clear();
				mData.addAll(temp);
				// A full page means more may follow. With pageSize 10, a reply of 10 items enables
				// load-more and one of 7 disables it.
				if (temp.size() >= pagesize)
					xListView.setPullLoadEnable(true);
				else
					xListView.setPullLoadEnable(false);
				mAdapter.notifyDataSetChanged();
			} else if (state == 2)
				pgnm--;
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	// 刷新积分
	private void loadMoney() {
		AsyncHttpClientUtil.getInstance(mContext).loadDatManey(new DefaultAsyncCallback(mContext) {
			/***
			 * 请求成功之后
			 * */
			@Override
			public void onSuccess(String s) {
				super.onSuccess(s);
				try {
					JSONObject object = new JSONObject(s);
					JSONObject dataob = object.getJSONObject("data");
					points = (float) dataob.getDouble("points");
					tv_point.setText(TextUtil.fomat(points));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

}
