/*
 * Shows a pull-to-refresh, load-more list of gift cards fetched from the server, and opens the
 * order screen for a tapped card. onCreate creates the list view and an adapter around one shared
 * mData list, wires the listeners, then firstLoad clears the list and requests data. Each listener
 * sets state and pageNum before calling loadData. doRes parses the reply and replaces the list
 * contents, except when state is 2, when it appends.
 */
package com.ellaza.bzfj.app.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;

import com.ellaza.bzfj.app.R;
import com.ellaza.bzfj.app.adapter.GiftCardAdapter;
import com.ellaza.bzfj.app.adapter.GiftCardItemAdapter;
import com.ellaza.bzfj.app.bean.GiftCardBean;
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

/**
 * 礼品卡
 */
public class GiftCardActivity extends BaseActivity {
	/**
	 * state tells the shared callbacks which kind of load is running: 0 first load, 1 pull
	 * refresh, 2 load more. pageNum is reset to 0 on refresh and first load and is incremented on
	 * each load more.
	 */
	private int state,pageNum;
	private XListView xListView;
	private GiftCardAdapter mAdapter;
	/**
	 * The adapter holds this same list instance, so it is changed in place and each change is
	 * followed by notifyDataSetChanged.
	 */
	private List<GiftCardBean> mData;
	@SuppressLint("ResourceAsColor")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gift_card);
		
		initNavHeader();
		initNav("礼品卡");
		// initDatas must run before initViews, because initViews registers listeners on xListView
		// and mAdapter, which initDatas creates.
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
				pageNum = 0;
				loadData();
			}
			@Override
			public void onLoadMore() {
				state = 2;
				pageNum++;
				loadData();			
			}
		});
		mAdapter.setOnGiftCardListener(new GiftCardItemAdapter.GiftCardListener() {
			@Override
			public void onGiftCard(GiftCardBean bean) {
				Intent intent=AppIntent.getGiftOrderActivity(mContext);
				// GiftOrderActivity reads the bean back from this extra in its initDatas, so the
				// bean must be serializable.
				intent.putExtra(GiftOrderActivity.KEY_DATA, bean);
				startActivity(intent);
				
			}
		});
	}
	@Override
	protected void initDatas() {
		xListView = (XListView) findViewById(R.id.xlistview);
		mData=new ArrayList<GiftCardBean>();
	 	mAdapter=new GiftCardAdapter(mContext, mData);
	 	xListView.setAdapter(mAdapter);	
	}
	/**
	 * 首次刷新
	 */
	private void firstLoad(){
		pageNum=0;
		state=0;
		// Emptying the list and notifying the adapter clears any shown rows before the first
		// refresh indicator appears.
		mData.clear();
		mAdapter.notifyDataSetChanged();
		xListView.fisrtRefresh();
		loadData();
	}
	
	/**
	 * 加载数据
	 */
	private void loadData(){
		AsyncHttpClientUtil.getInstance(mContext).giftCard(new DefaultAsyncCallback(mContext) {
			@Override
			public void onSuccess(String res) {
				super.onSuccess(res);
				doRes(res);
				// onComplete runs on both success and failure, so the list's refresh or load-more
				// state always ends, chosen by state.
				onComplete(xListView,state);
			}
			
			

			@Override
			public void onFail(int code, String err) {
				super.onFail(code, err);
				onComplete(xListView,state);
			}



			@Override
			public void sendStartMessage() {
				super.sendStartMessage();
				// Only the first load (state 0) waits one second here.
				if(state==0){
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}

		});
	}
	private void doRes(String res){
		try {
			JSONObject json=new JSONObject(res);
			// A code other than 200 leaves mData unchanged, and a JSONException is only printed.
			if(json.getInt("code")==200){
				JSONObject jb=json.getJSONObject("data");
				String str=jb.getString("items");
				Type listType = new TypeToken<List<GiftCardBean>>() {}.getType();
				Gson gson = new Gson();
				List<GiftCardBean> temp = gson.fromJson(str, listType);
				// With 10 items shown and 5 returned, load more (state 2) gives 15 rows, while
				// states 0 and 1 leave just the 5 new ones.
				if(state!=2){
					mData.clear();
				}
				this.mData.addAll(temp);
				mAdapter.notifyDataSetChanged();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
