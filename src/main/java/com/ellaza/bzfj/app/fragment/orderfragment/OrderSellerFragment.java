/*
 * Shows the seller's orders as a paged list in an XListView, with pull-to-refresh and load-more
 * backed by the orderSeller request. Every onResume rebuilds the views, the list, the adapter and
 * the paging state, then reloads from page 0. The state field records which kind of load is
 * running, and the shared callback reads it to decide whether to replace or append rows and how to
 * undo paging. Tapping a row opens the order detail screen, while the pay action first fetches the
 * order detail and then opens the pay-again screen.
 */
package com.ellaza.bzfj.app.fragment.orderfragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.ellaza.bzfj.app.R;
import com.ellaza.bzfj.app.bean.EatOrderListBean;
import com.ellaza.bzfj.app.bean.OrderFoodDetailBean;
import com.ellaza.bzfj.app.constants.AppIntent;
import com.ellaza.bzfj.app.dialog.LoadingDialog;
import com.ellaza.bzfj.app.fragment.BaseFragment;
import com.ellaza.bzfj.app.fragment.adapter.OrderSellerAdapter;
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

public class OrderSellerFragment extends BaseFragment {

	private XListView xListView;

	private OrderSellerAdapter sAdapter;

	private List<EatOrderListBean> mData;

	/**
	 * Page index sent to the server; starts at 0, goes up by one on load-more, and is decremented
	 * again when that load-more fails.
	 */
	private int pgnm;

	/**
	 * 0 means first load, 1 means pull refresh and 2 means load more; it is also passed to
	 * onComplete so the list can end the right gesture.
	 */
	private int state;
	
	private LoadingDialog mLoadingDialog;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_order_seller, null);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle view) {
		super.onActivityCreated(view);
	}

	@Override
	public void onResume() {
		super.onResume();
		// initViews must run before initDatas, because initDatas sets the adapter on the xListView
		// that initViews finds.
		initViews();
		initDatas();
		firstLoad();
	}

	private void firstLoad() {
		pgnm = 0;
		state = 0;
		mData.clear();
		sAdapter.notifyDataSetChanged();
		xListView.fisrtRefresh();
		loadData();
	}

	@Override
	protected void initDatas() {
		mData = new ArrayList<EatOrderListBean>();
		sAdapter = new OrderSellerAdapter(mContext, mData);
		xListView.setAdapter(sAdapter);
		sAdapter.setOnOrderSellerListener(new OrderSellerAdapter.OrderSellerListener() {
			@Override
			public void onItem(EatOrderListBean bean) {
				Intent intent = AppIntent.getOrderSellerDetailActivity(mContext);
				// The detail screen receives only the order id under KEY_OID.
				intent.putExtra("KEY_OID", bean.getOid());
				startActivity(intent);
			}
			@Override
			public void onPay(EatOrderListBean bean) {
				loadDetailData(bean.getOid());
			}
		});
	}

	@Override
	protected void initViews() {
		mLoadingDialog = new LoadingDialog(mContext);
		xListView = (XListView) findViewById(R.id.xlistview);
		xListView.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				state = 1;
				pgnm = 0;
				loadData();
			}

			@Override
			public void onLoadMore() {
				state = 2;
				// The page is advanced before the request is sent, so each failure path below has
				// to step it back.
				pgnm++;
				loadData();
			}
		});
	}

	private void loadData() {
		AsyncHttpClientUtil.getInstance(mContext).orderSeller(pgnm,
				new DefaultAsyncCallback(mContext) {

					@Override
					public void onSuccess(String response) {
						super.onSuccess(response);
						doRes(response);
						onComplete(xListView, state);
						AnimationUtil.toggleEmptyView(findViewById(R.id.contanierEmpty), mData.isEmpty());
					}
					@Override
					public void onFail(int statusCode, String error) {
						super.onFail(statusCode, error);
						if (state == 2) {
							pgnm--;
						}
						onComplete(xListView, state);
						AnimationUtil.toggleEmptyView(findViewById(R.id.contanierEmpty), mData.isEmpty());
					}
					@Override
					public void sendStartMessage() {
						super.sendStartMessage();
						// Only the first load after resume is delayed, by one second, before the
						// start message is handled.
						if(state == 0){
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
			JSONObject json = new JSONObject(res);
			int code = json.getInt("code");
			if (code == 200) {
				JSONObject data = json.getJSONObject("data");
				String bean = data.getString("items");
				int pagesize = data.getInt("pageSize");
				Type type = new TypeToken<List<EatOrderListBean>>(){}.getType();
				List<EatOrderListBean> temp = new Gson().fromJson(bean, type);
				// A refresh or first load replaces the rows, while a load-more (state 2) appends
				// the new page to them.
				if(state != 2){
					mData.clear();
				}
				mData.addAll(temp);
				// With pageSize 10, a page of 10 items keeps load-more enabled and a page of 7
				// disables it, since a short page marks the end.
				if(temp.size() >= pagesize){
					xListView.setPullLoadEnable(true);
				} else {
					xListView.setPullLoadEnable(false);
				}
				sAdapter.notifyDataSetChanged();
			} else if (state == 2) {
				pgnm--;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	private	void loadDetailData(int oid){
		mLoadingDialog.show();
		AsyncHttpClientUtil.getInstance(mContext).loadOrderSellerDetail(oid, new DefaultAsyncCallback(mContext, mLoadingDialog) {
			@Override
			public void onSuccess(String response) {
				super.onSuccess(response);
				try {
					JSONObject jsonObject = new JSONObject(response);
					int code = jsonObject.getInt("code");
					if (code == 200) {
						String bean = jsonObject.getString("data");
						// This local mData shadows the list field and holds a single order detail,
						// which is handed to the pay screen under CART_DATA_KEY.
						OrderFoodDetailBean mData = new Gson().fromJson(bean, OrderFoodDetailBean.class);
						Intent intent = AppIntent.getEPayAgainActivity(mContext);
						intent.putExtra("CART_DATA_KEY", mData);
						startActivity(intent);
					} else {
						// On a non-200 reply the server's msg text is shown and no screen is
						// opened.
						Toast.makeText(mContext, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
}
