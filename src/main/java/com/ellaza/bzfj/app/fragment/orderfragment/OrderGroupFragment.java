/*
 * Shows group-buy orders in a paged XListView backed by OrderGroupAdapter, loading pages through
 * AsyncHttpClientUtil.orderGroup and parsing the items with Gson. state marks the request kind (0
 * first load, 1 refresh, 2 load more) and pgnm the 0-based page. The callbacks use them to replace
 * or append rows and to undo a failed load-more step. Each onResume rebuilds the views, list and
 * adapter and reloads page 0, and tapping an order opens its detail screen with its oid.
 */
package com.ellaza.bzfj.app.fragment.orderfragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.ellaza.bzfj.app.R;
import com.ellaza.bzfj.app.bean.BuyOrderListBean;
import com.ellaza.bzfj.app.constants.AppIntent;
import com.ellaza.bzfj.app.fragment.BaseFragment;
import com.ellaza.bzfj.app.fragment.adapter.OrderGroupAdapter;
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

public class OrderGroupFragment extends BaseFragment {
	private List<BuyOrderListBean> mData;
	private OrderGroupAdapter bAdapter;
	private XListView xListView;
	private int pgnm;
	private int state;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {

		return inflater.inflate(R.layout.fragment_order_group, null);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onResume() {
		super.onResume();
		// initViews must come before initDatas here because it assigns xListView, which initDatas
		// then gives the adapter.
		initViews();
		initDatas();
		firstLoad();
	}

	private void firstLoad() {
		pgnm = 0;
		state = 0;
		mData.clear();
		bAdapter.notifyDataSetChanged();
		// Rows were cleared just above, so the list shows nothing until page 0 arrives.
		xListView.fisrtRefresh();
		loadData();
	}

	@Override
	protected void initDatas() {
		mData = new ArrayList<BuyOrderListBean>();
		bAdapter = new OrderGroupAdapter(mContext, mData);
		xListView.setAdapter(bAdapter);
	}

	@Override
	protected void initViews() {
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
				// The page advances before the request, and onFail rolls it back.
				pgnm += 1;
				loadData();
			}
		});
		xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				// The id comes from OrderGroupAdapter.getItemId, which returns the index into
				// mData. ListView gives header and footer rows a negative id, and those are
				// skipped.
				int pos = (int) id;
				if (pos >= 0) {
					Intent intent = AppIntent.getOrderGroupDetailActivity(mContext);
					intent.putExtra("KEY_OID", mData.get(pos).getOid());
					startActivity(intent);
				}
			}
		});
	}


	private void loadData() {

		AsyncHttpClientUtil.getInstance(mContext).orderGroup(pgnm, new DefaultAsyncCallback(mContext) {
			@Override
			public void onSuccess(String content) {

				super.onSuccess(content);
				doRes(content);
				onComplete(xListView, state);
				AnimationUtil.toggleEmptyView(findViewById(R.id.contanierEmpty), mData.isEmpty());
			}

			@Override
			public void onFail(int errorNo, String strMsg) {
				super.onFail(errorNo, strMsg);
				if (state == 2) {
					pgnm -= 1;
				}
				onComplete(xListView, state);
				AnimationUtil.toggleEmptyView(findViewById(R.id.contanierEmpty),mData.isEmpty());
			}

			@Override
			public void sendStartMessage() {
				super.sendStartMessage();
				// Only the first load waits one second in the start callback.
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

	private void doRes(String content) {
		try {
			JSONObject json = new JSONObject(content);
			int code = json.getInt("code");
			if (code == 200) {
				JSONObject data = json.getJSONObject("data");
				String items = data.getString("items");
				int pagesize = data.getInt("pageSize");
				Type type = new TypeToken<List<BuyOrderListBean>>() {
				}.getType();
				List<BuyOrderListBean> temp = new Gson().fromJson(items, type);
				// Refresh and first load replace the rows; load-more appends.
				if (state != 2) {
					mData.clear();
				}
				mData.addAll(temp);
				// With pageSize 10, a full page of ten keeps load-more enabled, while fewer items
				// mean the last page was reached.
				if (temp.size() >= pagesize) {
					xListView.setPullLoadEnable(true);
				} else {
					xListView.setPullLoadEnable(false);
				}
				bAdapter.notifyDataSetChanged();
			} else {
				// A non-200 code keeps the current rows, disables load-more and leaves pgnm
				// unchanged.
				xListView.setPullLoadEnable(false);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}
}
