/*
 * Shows paged search results for the keyword passed in the "KEYWORDS" extra, in a pull-to-refresh
 * list. Before each loadData call, state records why the request runs and pgnm holds the
 * zero-based page. The callbacks read both fields to decide whether to replace or append rows and
 * to roll the page back on failure. Tapping a row opens a screen chosen by its type, and the
 * search button reopens the search screen with the current keyword.
 */
package com.ellaza.bzfj.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.ellaza.bzfj.app.R;
import com.ellaza.bzfj.app.adapter.SearchAdapter;
import com.ellaza.bzfj.app.bean.SearchBean;
import com.ellaza.bzfj.app.constants.AppIntent;
import com.ellaza.bzfj.app.net.AsyncHttpClientUtil;
import com.ellaza.bzfj.app.net.DefaultAsyncCallback;
import com.ellaza.bzfj.app.util.TextUtil;
import com.ellaza.bzfj.app.widget.xlistview.XListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SearchResultActivity extends BaseActivity{
	public static final String KEYWORDS = "KEYWORDS";

	private XListView xListView;
	private List<SearchBean> mData;
	private SearchAdapter mAdapter;
	/**
	 * Zero-based page index; only a pull refresh resets it to 0.
	 */
	private int pgnm;
	/**
	 * Request reason: 0 is the first load, 1 a pull refresh and 2 a load-more.
	 */
	private int state;
	private String keywords;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_searchresult);
		initNavHeader();
		initViews();
		initDatas();
	}


	@Override
	protected void initViews() {
		xListView = (XListView) findViewById(R.id.xlistview);
		mData = new ArrayList<SearchBean>();
		mAdapter = new SearchAdapter(mData,mContext);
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
				// The page is advanced before the request, and every failure path for load-more
				// decrements it. For example, pgnm goes from 2 to 3, and a server error brings it
				// back to 2, so the same page is asked for again.
				pgnm++;
				state = 2;
				loadData();
			}
		});
		xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The adapter id is used as the list index; header and footer rows have a negative
				// id and are skipped.
				if ((int)id >= 0) {
					SearchBean bean = mData.get((int)id);
					Intent intent = null;
					// Types 1 and 2 pass the sid under KEY_SID to two different list screens, and
					// type 3 passes it under SID_KEY. Any other type leaves intent null, so
					// nothing opens.
					switch (bean.getType()) {
					/** 电商 */
					case 1:
						intent = AppIntent.getEcomProListActivity(mContext);
						intent.putExtra("KEY_SID", bean.getSid());
						break;
					/** 商品 */
					case 2:
						intent = AppIntent.getProductListActivity(mContext);
						intent.putExtra("KEY_SID", bean.getSid());
						break;
					/** 服务商 */
					case 3:
						intent = AppIntent.getISellerDetailActivity(mContext);
						intent.putExtra("SID_KEY",bean.getSid());
						break;
					}
					if (intent!=null) {
						startActivity(intent);
					}
				}
			}
		});

		findViewById(R.id.Nav_left).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.SearchBtn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = AppIntent.getSearchActivity(mContext);
				intent.putExtra(KEYWORDS, keywords);
				startActivity(intent);
			}
		});

	}

	/**
	 * 第一次加载数据
	 */
	private void firstLoad() {
		mData.clear();
		state = 0;
		xListView.fisrtRefresh();
		boolean canLoad = false;
		// Without a keyword no request is sent and both pull gestures stay disabled, which leaves
		// the list empty.
		if (!TextUtil.isEmpty(keywords)) {
			canLoad = true;
			loadData();
		}
		xListView.setPullRefreshEnable(canLoad);
		xListView.setPullLoadEnable(canLoad);
	}


	@Override
	protected void initDatas() {
		keywords = getIntent().getStringExtra(KEYWORDS);
		TextView TitTxt = (TextView) findViewById(R.id.infoTxt);
		TitTxt.setText(keywords);
		firstLoad();
	}

	private void loadData() {
		AsyncHttpClientUtil.getInstance(mContext).Search(keywords,pgnm, new DefaultAsyncCallback(mContext){
			@Override
			public void onSuccess(String s) {
				super.onSuccess(s);
				doRes(s);
				onComplete(xListView, state);
			}
			@Override
			public void onFail(int code, String s) {
				super.onFail(code, s);
				// Undoes the page advance made in onLoadMore.
				if (state == 2) {
					pgnm--;
				}
				onComplete(xListView, state);
			}
			@Override
			public void sendStartMessage() {
				super.sendStartMessage();
				// Only the first load waits one second before its request starts.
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
			if (code == 200) {
				JSONObject data = json.getJSONObject("data");
				String items = data.getString("items");
				int pagesize = data.getInt("pageSize");

				Type type = new TypeToken<List<SearchBean>>(){}.getType();
				List<SearchBean> temp = new Gson().fromJson(items, type);
				// The first load and a refresh replace the rows, while load-more appends to them.
				if (state != 2) {
					mData.clear();
				}
				mData.addAll(temp);
				// A full page keeps load-more enabled. With pageSize 10, a reply of 10 rows leaves
				// it on, and a reply of 7 rows turns it off.
				if (temp.size() >= pagesize) {
					xListView.setPullLoadEnable(true);
				} else {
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
