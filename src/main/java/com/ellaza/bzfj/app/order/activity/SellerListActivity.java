package com.ellaza.bzfj.app.order.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.ellaza.bzfj.app.R;
import com.ellaza.bzfj.app.activity.BaseActivity;
import com.ellaza.bzfj.app.bean.CityBean;
import com.ellaza.bzfj.app.bean.EatSellerBean;
import com.ellaza.bzfj.app.constants.AppIntent;
import com.ellaza.bzfj.app.net.AsyncHttpClientUtil;
import com.ellaza.bzfj.app.net.DefaultAsyncCallback;
import com.ellaza.bzfj.app.order.adapter.SellerListAdapter;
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
 * 外卖--商家列表
 */
public class SellerListActivity extends BaseActivity {

	public static final String TID_KEY = "TID_KEY";
	private XListView xlistview;
	private List<EatSellerBean> mData;
	private SellerListAdapter mAdapter;
	private int pgnm;
	private int state;
	private int tid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_seller_list);
		initNav("外卖");
		initNavHeader();
		initViews();
		initDatas();
	}

	@Override
	protected void initViews() {
		xlistview = (XListView) findViewById(R.id.xlistview);
		mData = new ArrayList<EatSellerBean>();
		mAdapter = new SellerListAdapter(mContext, mData);
		xlistview.setAdapter(mAdapter);
		xlistview.setPullLoadEnable(false);
		xlistview.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {
				// 1:下拉刷新 2:加载更多
				pgnm = 0;
				state = 1;
				loadData(pgnm);
			}

			@Override
			public void onLoadMore() {
				state = 2;
				loadData(pgnm + 1);
			}
		});

		mAdapter.setOnSellerListListener(new SellerListAdapter.OnSellerListListener() {

			@Override
			public void onItem(EatSellerBean seller) {
				Intent intent = AppIntent.getProductListActivity(mContext);
				intent.putExtra(ProductListActivity.KEY_SID, seller.getSid());
				startActivity(intent);
			}
		});
	}

	@Override
	protected void initDatas() {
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
		CityBean.CityLocationBean bean = SharedPreferencesUtil.getCity(mContext);
		AsyncHttpClientUtil.getInstance(mContext).loadEatSeller(tid,
				new StringBuilder(String.valueOf(bean.getLongitude())).append(",")
						.append(bean.getLatitude()).toString(), bean.getCid(), page,
				new DefaultAsyncCallback(mContext) {
					@Override
					public void onSuccess(String s) {
						super.onSuccess(s);
						doRes(s);
					}

					@Override
					public void onFail(int code, String msg) {
						super.onFail(code, msg);
						AnimationUtil.toggleEmptyView(findViewById(R.id.contanierEmpty), mData.size() == 0);
						onComplete(xlistview, state);
					}

					@Override
					public void sendStartMessage() {
						super.sendStartMessage();
						// 首次加载,状态为0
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
			JSONObject response = new JSONObject(s);
			if (response.getInt("code") == 200) {
				JSONObject data = response.getJSONObject("data");
				int pagesize = data.getInt("pageSize");
				Type typeOfT = new TypeToken<List<EatSellerBean>>() {
				}.getType();
				List<EatSellerBean> temp = new Gson().fromJson(data.getString("items"), typeOfT);
				// 下拉刷新和首次加载替换列表，加载更多追加并翻页
				if (state != 2) {
					mData.clear();
				} else {
					pgnm++;
				}
				mData.addAll(temp);
				mAdapter.notifyDataSetChanged();
				xlistview.setPullLoadEnable(temp.size() >= pagesize);
			} else {
				Toast.makeText(mContext, response.getString("msg"), Toast.LENGTH_SHORT).show();
			}
		} catch (JSONException e) {
		} finally {
			onComplete(xlistview, state);
			AnimationUtil.toggleEmptyView(findViewById(R.id.contanierEmpty), mData.size() == 0);
		}
	}
}
