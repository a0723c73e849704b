/*
 * Lists the user's gift cards in a paged pull-to-refresh list and opens a card's detail screen
 * when it is tapped. loadData requests page pgnm, and doRes parses the reply into mData, replacing
 * or appending by state and setting whether load-more is on. A failure or a non-200 reply during a
 * load-more lowers pgnm again. The first load starts from initDatas, once per creation of the
 * screen.
 */
package com.ellaza.bzfj.app.activity.user;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.ellaza.bzfj.app.R;
import com.ellaza.bzfj.app.activity.BaseActivity;
import com.ellaza.bzfj.app.activity.user.adapter.MyGiftCardAdapter;
import com.ellaza.bzfj.app.bean.MyGiftCardBean;
import com.ellaza.bzfj.app.constants.AppIntent;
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

/**
 * <p>Title: MyGiftActivity</p>
 * Description: 礼品卡
 */
public class MyGiftActivity extends BaseActivity{

	private XListView xListView;
	private List<MyGiftCardBean> mData;
    private MyGiftCardAdapter mAdapter;

    private int pgnm;

    /**
     * 0 is the first load, 1 a pull refresh and 2 a load-more; only 2 appends to mData.
     */
    private int state;
    
	@SuppressLint("ResourceAsColor")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_giftcard);
		initNavHeader();
		initNav("我的礼品卡");
		initViews();
		initDatas();
	}
	
	@Override
	protected void initViews() {
		xListView = (XListView) findViewById(R.id.xlistview);
		xListView.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				pgnm = 0;
				state = 1;
				loadData();
			}

			@Override
			public void onLoadMore() {
				// The page is raised before the request; onFail and doRes lower it again on
				// failure, so the same page is asked for next time.
				pgnm = pgnm + 1;
				state = 2;
				loadData();
			}
		});
		
		xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = AppIntent.getGiftCardDetailActivity(mContext);
				// The row id indexes mData, and the card's oid is passed as KEY_OID.
				intent.putExtra("KEY_OID", mData.get((int) id).getOid());
				startActivity(intent);
			}
		});
			
	}
	
	@Override
	protected void initDatas() {
		mData = new ArrayList<MyGiftCardBean>();
		mAdapter = new MyGiftCardAdapter(mContext, mData);
		xListView.setAdapter(mAdapter);
		// firstLoad runs only here, so coming back from the detail screen keeps the pages already
		// loaded.
		firstLoad();
	}
	
	
	private void firstLoad() {
		state = 0;
		xListView.fisrtRefresh();
		pgnm = 0;
		loadData();
	}
	
	private void loadData() {
		AsyncHttpClientUtil.getInstance(mContext).loadMyGift(pgnm, new DefaultAsyncCallback(mContext) {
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
				if (state == 2) {
					pgnm = pgnm - 1;
				}
				onComplete(xListView, state);
				AnimationUtil.toggleEmptyView(findViewById(R.id.contanierEmpty), mData.isEmpty());
			}

			@Override
			public void sendStartMessage() {
				super.sendStartMessage();
				// Only the first load pauses here for one second.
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
				Type typeOfT = new TypeToken<List<MyGiftCardBean>>() {}.getType();
				Gson gson = new Gson();
				List<MyGiftCardBean> temp = gson.fromJson(items, typeOfT);
				// The first load and a refresh replace the list; a load-more appends to it.
				if (state != 2) {
					mData.clear();
				}
				mData.addAll(temp);
				// A page at least pageSize long turns load-more on. With pageSize 10, ten cards
				// turn it on and four cards turn it off.
				if (temp.size() >= pagesize) {
					xListView.setPullLoadEnable(true);
				} else {
					xListView.setPullLoadEnable(false);
				}
				mAdapter.notifyDataSetChanged();
			} else if (state == 2) {
				pgnm = pgnm - 1;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
