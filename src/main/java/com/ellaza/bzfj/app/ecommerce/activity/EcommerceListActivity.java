/*
 * Lists the sellers of one category for the user's saved city in a paged pull-to-refresh list.
 * loadData sends the category id, the saved coordinates as "longitude,latitude", the city id and a
 * page number, and doRes parses the reply into sellers and ad banners. The state field tells doRes
 * whether to replace the list (0 for the first load, 1 for a refresh) or to append to it (2 for
 * load-more), and pgnm tracks the last page loaded. Tapping a seller or an ad opens the product
 * list for that seller id.
 */
package com.ellaza.bzfj.app.ecommerce.activity;

import android.content.Intent;
import android.os.Bundle;

import com.ellaza.bzfj.app.R;
import com.ellaza.bzfj.app.activity.BaseActivity;
import com.ellaza.bzfj.app.bean.AdBean;
import com.ellaza.bzfj.app.bean.CityBean;
import com.ellaza.bzfj.app.bean.MarcketSellerBean;
import com.ellaza.bzfj.app.constants.AppIntent;
import com.ellaza.bzfj.app.ecommerce.adapter.EcommerceListAdapter;
import com.ellaza.bzfj.app.ecommerce.adapter.EcommerceListAdapter.EcommerceListListener;
import com.ellaza.bzfj.app.net.AsyncHttpClientUtil;
import com.ellaza.bzfj.app.net.DefaultAsyncCallback;
import com.ellaza.bzfj.app.util.AnimationUtil;
import com.ellaza.bzfj.app.util.SharedPreferencesUtil;
import com.ellaza.bzfj.app.widget.xlistview.XListView;
import com.ellaza.bzfj.app.widget.xlistview.XListView.IXListViewListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class EcommerceListActivity extends BaseActivity{
	private EcommerceListAdapter mAdapter;
	private XListView xlistview;
	private List<MarcketSellerBean> mData;
	
	private int state;
	/**
	 * Index of the last page loaded, starting at 0; only doRes advances it, after a successful
	 * load-more.
	 */
	private int pgnm;
	private int tid;//分类ID
	public static final String TID_KEY="TID_KEY";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_marcket_list);
		
		initNav("商家列表");
		initNavHeader();
		initViews();
		initDatas();

	}
	@Override
	protected void initViews() {
		xlistview = (XListView) findViewById(R.id.xlistview);
		xlistview.setPullLoadEnable(false);
		mData=new ArrayList<MarcketSellerBean>();
		mAdapter=new EcommerceListAdapter(mContext, mData);	
		xlistview.setAdapter(mAdapter);
		
		xlistview.setXListViewListener(new IXListViewListener() {

			@Override
			public void onRefresh() {
				// 刷新数据
				pgnm = 0;
				state = 1;
				loadData(pgnm);
			}

			@Override
			public void onLoadMore() {
				// 上啦加载更多
				state = 2;
				// Requests the next page without moving pgnm, so if this request fails, the next
				// pull asks for the same page again.
				loadData(pgnm + 1);
			}
		});
		
		mAdapter.setOnEcommerceListListener(new EcommerceListListener() {
			
			@Override
			public void onItem(MarcketSellerBean msb) {
				Intent intent=AppIntent.getEcomProListActivity(mContext);
				intent.putExtra("KEY_SID", msb.getSid());
				startActivity(intent);
			}
			
			@Override
			public void onFocusAd(AdBean bean) {
				Intent intent=AppIntent.getEcomProListActivity(mContext);
				intent.putExtra("KEY_SID", bean.getSid());
				startActivity(intent);
			}
		});
		
	}

	@Override
	protected void initDatas() {
	tid=getIntent().getIntExtra(TID_KEY, -1);
		firstLoad();
		
	}
	
	private void firstLoad(){
		pgnm = 0;
		state = 0;
		xlistview.fisrtRefresh();
		loadData(pgnm);		
	}
	
	private void loadData(final int pgnum){
		// The saved city supplies both the coordinates and the city id for the request.
		CityBean.CityLocationBean bean=SharedPreferencesUtil.getCity(mContext);//获取城市ID		
		 	AsyncHttpClientUtil.getInstance(mContext).loadMarcketSellerList(tid,bean.getLongitude()+","+bean.getLatitude(),bean.getCid(), pgnum,new DefaultAsyncCallback(mContext) {
				@Override
				public void onSuccess(String t) {
					doRes(t);
				}
				public void sendStartMessage() {
					super.sendStartMessage();
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				};
				// On failure the loading ends, and the empty view shows only if no sellers are
				// held yet.
				public void onFail(int code, String msg) {
					onComplete(xlistview, state);
					AnimationUtil.toggleEmptyView(findViewById(R.id.contanierEmpty), mData.size() == 0);	
				};
			});		
	}
	
	private void doRes(String json){
		try {
			JSONObject response=new JSONObject(json);
			if(response.getInt("code")==200){
				// data arrives as a string and is parsed a second time; total is the server's
				// count of all sellers, compared below.
				JSONObject data=new JSONObject(response.getString("data"));
				int total=data.getInt("total");
				
				System.out.println("百度外卖电商商家列表数据:"+json);
				
				
				if(data.has("items")){					
					String items=data.getString("items");
					// advList is read only when items exists. If advList is then missing,
					// getString throws and the list is left unchanged, while finally still runs.
					String advList=data.getString("advList");
					Type typeOfT = new TypeToken<List<MarcketSellerBean>>() {
					}.getType();
					List<MarcketSellerBean> temp = new Gson().fromJson(items, typeOfT);
					
					Type AdTypeOfT = new TypeToken<List<AdBean>>() {
					}.getType();
					List<AdBean> mAdData = new Gson().fromJson(advList, AdTypeOfT);
					mAdapter.setImgRow(mAdData);
					
					// Anything but a load-more replaces the list. A load-more appends and only
					// then advances pgnm, even when the page holds no items.
					if (state != 2) {
						mData.clear();
					} else {
						pgnm++;
					}
					mData.addAll(temp);
				}else{
					if (state != 2) {
						mData.clear();
					} else {
						pgnm++;
					}
				}
				
				mAdapter.notifyDataSetChanged();
				// Pull-to-load stays enabled while fewer than total sellers are held. For example,
				// total 25 with 10 loaded enables it, and once the pages reach 25, 25 > 25 is
				// false and it is turned off.
				if(total>mData.size()){					
					xlistview.setPullLoadEnable(true);
				}else{
					xlistview.setPullLoadEnable(false);
				}
			}
		} catch (JSONException e) {
		}finally{
			// Runs whatever happens in the try, so the empty view and the loading state are
			// updated even when the code is not 200 or parsing fails.
			AnimationUtil.toggleEmptyView(findViewById(R.id.contanierEmpty), mData.size() == 0);	
			onComplete(xlistview, state);
		}
	}
	
}
