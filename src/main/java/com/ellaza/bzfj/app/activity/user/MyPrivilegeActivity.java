/*
 * Lists the user's coupons in a pull-to-refresh XListView, filtered by three tabs for usable, used
 * and expired coupons. Each tab sets type and calls firstLoad, which resets paging and empties the
 * list before loadData sends type and page number pgnm to myCoupon. The response goes through
 * doRes, which replaces the list on first load or refresh and appends on load-more, with state
 * telling the cases apart. pgnm, state and type are fields shared by the tab handlers, the list
 * listener and the callbacks, so they always describe whichever request was started last.
 */
package com.ellaza.bzfj.app.activity.user;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ellaza.bzfj.app.R;
import com.ellaza.bzfj.app.activity.BaseActivity;
import com.ellaza.bzfj.app.activity.user.adapter.PrivilegeAdapter;
import com.ellaza.bzfj.app.bean.PrivilegeBean;
import com.ellaza.bzfj.app.net.AsyncHttpClientUtil;
import com.ellaza.bzfj.app.net.DefaultAsyncCallback;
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

public class MyPrivilegeActivity extends BaseActivity {

	/**
	 * 优惠券类型：1可用，2已用，3过期
	 */
	private int type = 1;
	/**
	 * 可用优惠券
	 */
	private TextView tv_use;
	/**
	 * 已用优惠券
	 */
	private TextView tv_used;
	/**
	 * 过期优惠券
	 */
	private TextView tv_weast;
	
	private LinearLayout ll_privilege_change;
	
    /**
     * Zero-based page number sent with each request.
     */
    private int pgnm;
    // 0首次加载，1刷新，2加载更多
    private int state;
    
    private XListView xListView;
    private List<PrivilegeBean> mData;
    private PrivilegeAdapter mAdapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_privilege);
		initNavHeader();
		initNav("我的优惠券");
		initViews();
		initDatas();
		firstLoad();
	}

	@Override
	protected void initViews() {
		xListView = (XListView) findViewById(R.id.xlistview);
		
		ll_privilege_change = (LinearLayout) findViewById(R.id.ll_privilege_change);
		tv_use = (TextView) findViewById(R.id.tv_use);
		tv_used = (TextView) findViewById(R.id.tv_used);
		tv_weast = (TextView) findViewById(R.id.tv_weast);

		// Each tab handler paints its own background drawable, makes its text white and the other
		// two red, then reloads from page 0 under the new type.
		tv_use.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ll_privilege_change.setBackgroundResource(R.drawable.privilege_bg_1);
				tv_use.setTextColor(Color.parseColor("#FFFFFF"));
				tv_used.setTextColor(Color.parseColor("#D3112F"));
				tv_weast.setTextColor(Color.parseColor("#D3112F"));
				type = 1;
				firstLoad();
			}
		});
        
		tv_used.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ll_privilege_change.setBackgroundResource(R.drawable.privilege_bg_2);
				tv_used.setTextColor(Color.parseColor("#FFFFFF"));
				tv_use.setTextColor(Color.parseColor("#D3112F"));
				tv_weast.setTextColor(Color.parseColor("#D3112F"));
				type = 2;
				firstLoad();
			}
		});
        
		tv_weast.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ll_privilege_change.setBackgroundResource(R.drawable.privilege_bg_3);
				tv_weast.setTextColor(Color.parseColor("#FFFFFF"));
				tv_use.setTextColor(Color.parseColor("#D3112F"));
				tv_used.setTextColor(Color.parseColor("#D3112F"));
				type = 3;
				firstLoad();
			}
		});
		
		xListView.setXListViewListener(new XListView.IXListViewListener() {
			
			@Override
			public void onRefresh() {
				// A refresh restarts at page 0 and, with state 1, makes doRes replace the list.
				state = 1; 
				pgnm = 0; 
			    loadData();
			}
			
			@Override
			public void onLoadMore() {
				state = 2; 
			    // The page number is incremented before the request. A failed load-more rolls it
			    // back, so the next attempt asks for the same page again.
			    pgnm++; 
			    loadData();
			}
		});
	}
    
	@Override
	protected void initDatas() {
        // The list and adapter are created here because firstLoad, called next, clears mData and
        // notifies mAdapter.
        mData = new ArrayList<PrivilegeBean>();
        mAdapter = new PrivilegeAdapter(mContext,mData);
        xListView.setAdapter(mAdapter);
	}
	
	private void firstLoad() {
		pgnm = 0;
		state = 0;
        // Clearing before the request removes the previous tab's coupons at once instead of
        // showing them until the reply arrives.
        mData.clear();
        mAdapter.notifyDataSetChanged();
		xListView.fisrtRefresh();
		loadData();
	}
	
	private void loadData() {
		SharedPreferencesUtil.getUser(mContext);
		AsyncHttpClientUtil.getInstance(mContext).myCoupon(type, pgnm, new DefaultAsyncCallback(mContext){
                    @Override
					public void onSuccess(String content) {
						super.onSuccess(content);	
						doRes(content);
						onComplete(xListView, state);
						// The empty view is shown whenever mData holds no coupons after the
						// request settles.
						AnimationUtil.toggleEmptyView(findViewById(R.id.contanierEmpty), mData.isEmpty());
					}

					@Override
					public void onFail(int code, String msg) {
						super.onFail(code, msg);
						// Only load-more advances pgnm, so the other states have nothing to undo.
						if (state == 2) {
							pgnm--;
						}
						onComplete(xListView, state);
						AnimationUtil.toggleEmptyView(findViewById(R.id.contanierEmpty), mData.isEmpty());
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
				});
	}
	
	private void doRes(String content) {
		try {
			JSONObject res = new JSONObject(content);
			if(res.getInt("code") == 200) {
				JSONObject json = res.getJSONObject("data");//解析总的json
				String coupons = json.getString("items");
				int pagesize = json.getInt("pageSize");
				// This local type is the Gson list type and hides the coupon type field inside
				// this method.
				Type type = new TypeToken<List<PrivilegeBean>>(){}.getType();
				
				List<PrivilegeBean> temp_data = new Gson().fromJson(coupons, type);
				// First load and refresh replace the list; load-more (state 2) appends the new
				// page.
				if(state != 2) {
					mData.clear();				
				}		
				mData.addAll(temp_data);
				// Load-more stays enabled only after a full page: with pageSize 10, 10 items keep
				// it on and 7 items turn it off.
				if(temp_data.size() >= pagesize) {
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
