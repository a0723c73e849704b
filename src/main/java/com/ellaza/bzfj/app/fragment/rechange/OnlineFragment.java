/*
 * Drives the online top-up screen: it lists recharge options with a tips line and the balance,
 * then turns a chosen option and pay type into an order and a payment. `loadRechangeSubmit` stores
 * the order's `key` and calls `AliPayUtil`, `WXPayUtil` or `UPPayUtil` depending on `payType`.
 * Results come back through `loadPayCallBack`, which sends `key`, the pay type and a 1/0 status to
 * the server. That path is reached from `mHandler` for type 1 and from `onWXPayResult` on each
 * resume for type 5. `payType` and `key` are fields shared between submitting and reporting, so
 * they persist across resumes.
 */
package com.ellaza.bzfj.app.fragment.rechange;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.ellaza.bzfj.app.R;
import com.ellaza.bzfj.app.activity.user.ReChangeActivity;
import com.ellaza.bzfj.app.bean.MoneyBean;
import com.ellaza.bzfj.app.bean.OrderPayBean;
import com.ellaza.bzfj.app.bean.RechangeBean;
import com.ellaza.bzfj.app.constants.AppIntent;
import com.ellaza.bzfj.app.dialog.LoadingDialog;
import com.ellaza.bzfj.app.fragment.BaseFragment;
import com.ellaza.bzfj.app.fragment.adapter.OnlineRechangeAdapter;
import com.ellaza.bzfj.app.manager.ActivityManager;
import com.ellaza.bzfj.app.net.AsyncHttpClientUtil;
import com.ellaza.bzfj.app.net.DefaultAsyncCallback;
import com.ellaza.bzfj.app.widget.xlistview.XListView;
import com.ellaza.bzfj.app.wxapi.WXPayEntryActivity;
import com.ellaza.bzfj.pay.util.AliPayUtil;
import com.ellaza.bzfj.pay.util.PayResult;
import com.ellaza.bzfj.pay.util.UPPayUtil;
import com.ellaza.bzfj.pay.util.WXPayUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 在线充值
 */
public class OnlineFragment extends BaseFragment {

	private XListView xListView;

	private OnlineRechangeAdapter mAdapter;

	/**
	 * Filled in place by `doRes`, and `notifyDataSetChanged` follows each change.
	 */
	private List<RechangeBean> mData;

	private int pgnm;

	private int state;
	
	/**
	 * Selects the payment branch: 1, 2 and 5 each have one. It starts at 1 and is overwritten by
	 * each `loadSubmit`.
	 */
	private int payType = 1;
	
	/**
	 * Order key from the last successful submit; it is sent back with the payment result.
	 */
	private String key;
	
	private LoadingDialog mLoadingDialog;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater
				.inflate(R.layout.fragment_online_rechange, null);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle view) {
		super.onActivityCreated(view);
	}

	@Override
	public void onResume() {
		super.onResume();
		initDatas();
		initViews();
		firstLoad();
		// Runs on every resume, after the lists are reset, to pick up a finished type-5 payment.
		onWXPayResult();
	}

	@Override
	protected void initViews() {
		mLoadingDialog = new LoadingDialog(mContext);
		
		xListView.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {
				state = 1;
				pgnm = 0;
				loadData();
				// The list and the balance are fetched independently; their replies may arrive in
				// either order.
				loadBalance();
			}

			@Override
			public void onLoadMore() {
				state = 2;
				// With `state` 2, `doRes` appends the next reply to the list instead of replacing
				// it.
				pgnm++;
				loadData();
				loadBalance();
			}
		});

		mAdapter.setOnlineRechangeListener(new OnlineRechangeAdapter.OnlineRechangeListener() {
			
			@Override
			public void loadSubmit(String rid, int type) {
				payType = type;
				// The dialog is shown only for non-1 types; it is handed to the submit callback.
				if(payType != 1) {
					mLoadingDialog.show();
				}
				loadRechangeSubmit(rid);
			}
			
			@Override
			public void loadBalanceDetail() {
				Intent intent = AppIntent.getBalanceDetailActivity(mContext);
				startActivity(intent);
			}
		});
	}
	
	@Override
	protected void initDatas() {
		xListView = (XListView) findViewById(R.id.xlistview);
		mData = new ArrayList<RechangeBean>();
		mAdapter = new OnlineRechangeAdapter(mContext, mData);
		xListView.setAdapter(mAdapter);
	}

	private void firstLoad() {
		pgnm = 0;
		state = 0;
		mData.clear();
		mAdapter.notifyDataSetChanged();
		xListView.fisrtRefresh();
		xListView.setPullLoadEnable(false);
		loadData();
		loadBalance();
	}

	/**
	 * 价格列表
	 */
	private void loadData() {
		AsyncHttpClientUtil.getInstance(mContext).reChange(
				new DefaultAsyncCallback(mContext) {
					@Override
					public void onSuccess(String response) {
						super.onSuccess(response);
						doRes(response);
					}

					@Override
					public void onFail(int code, String s) {
						super.onFail(code, s);
						onComplete(xListView, state);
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
				Type type = new TypeToken<List<RechangeBean>>(){}.getType();
				List<RechangeBean> temp = new Gson().fromJson(bean, type);
				// States 0 and 1 replace the list and state 2 appends to it. For example, 3 rows
				// plus a load-more reply of 3 gives 6 rows.
				if(state != 2){
					mData.clear();
				}
				mData.addAll(temp);
				// If "tips" is absent, `getString` throws after the items were already added. The
				// list then keeps the new rows without a notify, and `finally` still completes.
				String tips = data.getString("tips");
				mAdapter.setTips(tips);
				mAdapter.notifyDataSetChanged();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} finally {
			// Ends the refresh or load-more for success, non-200 codes and parse errors.
			onComplete(xListView, state);
		}
	}
	
	/**
	 * 获取余额
	 */
	private void loadBalance() {
		AsyncHttpClientUtil.getInstance(mContext).loadBalance(
				new DefaultAsyncCallback(mContext) {

					@Override
					public void onSuccess(String response) {
						super.onSuccess(response);
						try {
							JSONObject json = new JSONObject(response);
							int code = json.getInt("code");
							if (code == 200) {
								// Same parsing as in `GiftCardFragment`. No `onComplete` call
								// happens here; list completion comes from `loadData`.
								String bean = json.getString("data");
								Type type = new TypeToken<MoneyBean>() {
								}.getType();
								MoneyBean temp = new Gson().fromJson(bean,
										type);
								mAdapter.loadBalance(temp);
								mAdapter.notifyDataSetChanged();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}
	
	
	public void loadRechangeSubmit(String rid) {
		// A null `rid` falls back to the first listed option. With an empty list it stays null and
		// is sent as is.
		if(rid == null && !mData.isEmpty()) {
			rid = mData.get(0).getRid();
		}
		AsyncHttpClientUtil.getInstance(mContext).loadSubmit(rid, payType, new DefaultAsyncCallback(mContext, mLoadingDialog) {
			@Override
			public void onSuccess(String response) {
				super.onSuccess(response);
				try {
					JSONObject object = new JSONObject(response);
					int code = object.getInt("code");
					if (code == 200) {
						
						JSONObject items = object.getJSONObject("data");
						OrderPayBean bean = new Gson().fromJson(String.valueOf(items), OrderPayBean.class);
						// Stored before any payment starts, because `loadPayCallBack` reads it
						// later.
						key = bean.getObj().getKey();

						if (payType == 1) {
							OrderPayBean.AliPayObjBean aliBean = bean.getAlipayObj();
							AliPayUtil.pay(aliBean.getPartner(), aliBean.getSeller_id(), aliBean.getSubject(),
									aliBean.getBody(), aliBean.getTotal_fee(), aliBean.getNotify_url(),
									aliBean.getOut_trade_no(), aliBean.getRsa_private(), mHandler, (Activity)mContext);
						}
						if (payType == 5) {
							OrderPayBean.weChatObjBean chatBean = bean.getWeChatObj();
							//JSON中的"package"转换成package成员
							chatBean.setPackageWeChat(items.getJSONObject("weChatObj").getString("package"));
							WXPayUtil.pay(mContext, chatBean.getAppid(), chatBean.getPartnerid(), chatBean.getPrepayid(),
									chatBean.getPackageWeChat(),chatBean.getNoncestr(), chatBean.getTimestamp(), chatBean.getSign());
						}
						
						// Type 2 needs only the transaction number from `unionpayObj`.
						if(payType == 2){
							OrderPayBean.UnionpayObjBean unionpayObjBean = bean.getUnionpayObj();
							UPPayUtil.pay((Activity)mContext, unionpayObjBean.getTn());
						}
						
					} else {
						Toast.makeText(mContext, object.getString("msg"), Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	//支付回调
	public void loadPayCallBack(final int payTypeOf, final int status){
		AsyncHttpClientUtil.getInstance(mContext).RechargePay(payTypeOf, key, status, new DefaultAsyncCallback(mContext) {
			
			@Override
			public void onSuccess(String response) {
				super.onSuccess(response);
				// The toast and page switch depend only on the `status` argument, not on the
				// server's reply body.
				Toast.makeText(mContext, status == 1 ? "支付成功 ！": "支付失败", Toast.LENGTH_SHORT).show();
				if(status == 1){
					ReChangeActivity reChange = (ReChangeActivity)getActivity();
					reChange.mViewPager.setCurrentItem(2);
					reChange.adapter.notifyDataSetChanged();
				}
			}
		});
	}
	
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			PayResult payResult = new PayResult((String) msg.obj);
			String payStatus = payResult.getResultStatus();
			// Status is 1 only when the result status string equals "9000" exactly; anything else,
			// including null, gives 0. Reporting always uses pay type 1 here.
			int status = TextUtils.equals(payStatus, "9000") ? 1: 0;
			loadPayCallBack(1, status);
		}
	};
	
	private void onWXPayResult() {
		if (payType == 5) {
			// Looks up the pay-entry activity instance held by `ActivityManager`; null means no
			// WeChat result is waiting.
			WXPayEntryActivity ac = (WXPayEntryActivity) ActivityManager.getInstance().getActivity(WXPayEntryActivity.class);
			if (ac != null) {
				// Removed before reporting so a later resume does not send the same result again.
				ActivityManager.getInstance().deleteActivity(WXPayEntryActivity.class);
				// An `errCode` of 0 maps to status 1, and any other value to 0.
				int status = (ac.getErrCode() == 0) ? 1 : 0;
				loadPayCallBack(payType, status);
			}
		}
	}
}
