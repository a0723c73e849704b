/*
 * Shows a paged product list that reloads from page 0 on pull-to-refresh and appends the next page
 * on load-more. A tap opens product detail with the item's pid under PID_KEY. The listener sets
 * the shared fields pgnm (page number) and state (request kind) before calling loadData. The
 * callbacks and doRes read them again to decide whether to clear the list and how to finish the
 * animation.
 */
package com.ellaza.bzfj.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.ellaza.bzfj.app.R;
import com.ellaza.bzfj.app.adapter.BoutiqueAdapter;
import com.ellaza.bzfj.app.bean.BoutiqueBean;
import com.ellaza.bzfj.app.constants.AppIntent;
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

public class BoutiqueActivity extends BaseActivity {
	private XListView xlistview;
	private List<BoutiqueBean> mData;
	private BoutiqueAdapter mAdapter;
	private int pgnm;
	private int state;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_boutique);
		initNav("精品团");
		initNavHeader();
		initViews();
		initDatas();
	}

	@Override
	protected void initViews() {
		mData = new ArrayList<BoutiqueBean>();
		mAdapter = new BoutiqueAdapter(mData, mContext);
		xlistview = (XListView) findViewById(R.id.xlistview);
		xlistview.setAdapter(mAdapter);
		xlistview.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {
				pgnm = 0;
				state = 1;
				loadData();
			}

			@Override
			public void onLoadMore() {
				state = 2;
				pgnm++;
				loadData();
			}
		});
		xlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long id) {
				// The row id is used directly as the index into mData, and only non-negative ids
				// open a detail.
				if ((int) id >= 0) {
					// 跳转页面啦
					Intent intent = AppIntent
							.getIProductDetailActivity(mContext);
					intent.putExtra("PID_KEY",
							mData.get((int) id).getPid());
					startActivity(intent);
				}

			}
		});
	}

	@Override
	protected void initDatas() {
		firstLoad();
	}

	private void firstLoad() {
		pgnm = 0;
		state = 0;
		xlistview.fisrtRefresh();
		loadData();

	}

	private void loadData() {
		AsyncHttpClientUtil.getInstance(mContext).ProductBoutique(pgnm,
				new DefaultAsyncCallback(mContext) {
					@Override
					public void onSuccess(String t) {
						doRes(t);

					}

					@Override
					public void sendStartMessage() {
						super.sendStartMessage();
						try {
							Thread.sleep(1000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFail(int errorCode, String strMsg) {
						// A failed load-more rolls back the page counter, so the next load-more
						// asks for the same page again.
						if (state == 2) {
							pgnm--;
						}
						onComplete(xlistview, state);
					}
				});
	}

	private void doRes(String t) {
		try {
			JSONObject json = new JSONObject(t);
			if (json.getInt("code")==200) {
				// Here data arrives as a JSON string and is parsed a second time.
				JSONObject data=new JSONObject(json.getString("data"));
				int pagesize=data.getInt("pageSize");
				String items=data.getString("items");
				Type type = new TypeToken<List<BoutiqueBean>>() {
				}.getType();
				List<BoutiqueBean> temp = new Gson().fromJson(items, type);
				if (state != 2) {
					mData.clear();
				}
				mData.addAll(temp);
			
				mAdapter.notifyDataSetChanged();
				// A full page hints that there may be more. With pageSize 10, a page of 10 items
				// keeps load-more on, and a page of 7 turns it off.
				if (temp.size()>=pagesize) {
					xlistview.setPullLoadEnable(true);
				}else {
					xlistview.setPullLoadEnable(false);
				}
				
			}else {
				xlistview.setPullLoadEnable(false);
			}
		} catch (JSONException e) {
			return;
		}finally{
			// This runs even after the return in the catch, so the list animation always stops.
			onComplete(xlistview, state) ;
		}
	}
}
