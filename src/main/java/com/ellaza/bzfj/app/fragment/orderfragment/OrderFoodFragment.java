/*
 * Shows food orders in a paged XListView backed by OrderEatAdapter, fetching pages through
 * AsyncHttpClientUtil.orderFood and parsing the JSON items with Gson. The state field records
 * which action started the current request (0 first load, 1 pull-to-refresh, 2 load more), and
 * pgnm holds the 0-based page. The callbacks read both to decide whether to replace or append
 * results and whether to roll the page back. Each onResume rebuilds the list, adapter and
 * listeners and reloads page 0. Tapping an order opens its detail screen, and tapping pay fetches
 * the order's details and opens the pay-again screen with them.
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
import com.ellaza.bzfj.app.fragment.adapter.OrderEatAdapter;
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

public class OrderFoodFragment extends BaseFragment{
	private List<EatOrderListBean> mData;
	private OrderEatAdapter eAdapter;
	private XListView xListView;
	private int pgnm;
	private int state;
	private LoadingDialog mLoadingDialog;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {

		return inflater.inflate(R.layout.fragment_order_food, null);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onResume() {
		super.onResume();
		// initDatas must run first here because it looks up xListView, which initViews then uses.
		initDatas();
		initViews();
		firstLoad();
	}

	private void firstLoad() {
		pgnm = 0;
		state = 0;
		// Clears the old rows right away so the list is empty while the first page loads.
		mData.clear();
		eAdapter.notifyDataSetChanged();
		xListView.fisrtRefresh();
		loadData();
	}
	@Override
	protected void initDatas() {
		mData = new ArrayList<EatOrderListBean>();
		eAdapter = new OrderEatAdapter(mContext, mData);
		xListView = (XListView) findViewById(R.id.xlistview);
		xListView.setAdapter(eAdapter);
		eAdapter.setOrderEatListener(new OrderEatAdapter.OrderEatListener() {
			@Override
			public void onItem(EatOrderListBean bean) {
				Intent intent= AppIntent.getOrderFoodDetailActivity(mContext);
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
		mLoadingDialog=new LoadingDialog(mContext);
		xListView.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {
				// A refresh restarts from page 0 and replaces the list.
				state = 1;
				pgnm = 0;
				loadData();
			}

			@Override
			public void onLoadMore() {
				state = 2;
				// Pages are 0-based; the page number advances before the request and is rolled
				// back if it fails.
				pgnm += 1;
				loadData();
			}
		});
	}


	private void loadData() {
		AsyncHttpClientUtil.getInstance(mContext).orderFood(pgnm, new DefaultAsyncCallback(mContext) {
			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				doRes(content);
				onComplete(xListView, state);
				// The empty placeholder is toggled after doRes has updated mData, so it reflects
				// the rows now held.
				AnimationUtil.toggleEmptyView(findViewById(R.id.contanierEmpty), mData.isEmpty());
			}
			@Override
			public void onFail(int errorNo, String strMsg) {
				super.onFail(errorNo, strMsg);
				// Only a load-more advanced pgnm, so only it is undone; after a refresh or first
				// load the page stays 0.
				if (state == 2) {
					pgnm -= 1;
				}
				onComplete(xListView, state);
				AnimationUtil.toggleEmptyView(findViewById(R.id.contanierEmpty),mData.isEmpty());
			}

			@Override
			public void sendStartMessage() {
				super.sendStartMessage();
				// On the first load only, the start callback waits one second before returning.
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
			// A non-200 code leaves the list unchanged, and a failed load-more also rolls back its
			// page.
			if (code != 200) {
				if (state == 2) {
					pgnm -= 1;
				}
				return;
			}
			JSONObject data = json.getJSONObject("data");
			String items = data.getString("items");
			int pagesize = data.getInt("pageSize");
			Type type = new TypeToken<List<EatOrderListBean>>() {
			}.getType();
			List<EatOrderListBean> temp = new Gson().fromJson(items, type);
			// Refresh and first load replace the list; load-more appends to it.
			if (state != 2) {
				mData.clear();
			}

			mData.addAll(temp);
			// A full page means more may follow. With pageSize 10, ten items keep load-more
			// enabled and seven disable it.
			if (temp.size() >= pagesize) {
				xListView.setPullLoadEnable(true);
			} else {
				xListView.setPullLoadEnable(false);
			}

			eAdapter.notifyDataSetChanged();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	private void loadDetailData(int oid){
		// The dialog is also handed to the callback below.
		mLoadingDialog.show();
		AsyncHttpClientUtil.getInstance(mContext).LoadOrderFoodDetail(oid, new DefaultAsyncCallback(mContext,mLoadingDialog){
			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				try {

					JSONObject jsonObject=new JSONObject(content);
					int code = jsonObject.getInt("code");
					if(code==200){
						String data = jsonObject.getString("data");
						// This local mData is the detail bean and shadows the list field.
						OrderFoodDetailBean mData=new Gson().fromJson(data, OrderFoodDetailBean.class);
						Intent intent= AppIntent.getOPayAgainActivity(mContext);
						intent.putExtra("CART_DATA_KEY", mData);
						startActivity(intent);
					}else{//!=200
						// Otherwise the server's msg is shown as a toast and nothing opens.
						Toast.makeText(mContext, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();

					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});

	}
}
