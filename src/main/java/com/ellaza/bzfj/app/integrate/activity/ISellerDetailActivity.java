/*
 * Shows one group-buy seller: its info and products in a pull-to-refresh list, plus its first page
 * of comments. `firstLoad` reads the seller id from the intent and starts two independent
 * requests. `loadData` feeds `doRes`, which fills `mData`, the title and the adapter, while
 * `loadCommData` stores the comment page in `temp`. The `state` field separates the first load (0)
 * from a pull refresh (1); it is handed to `onComplete` to end the list's refresh indicator.
 * Adapter callbacks open the map, a dial confirmation, the comment list or a product page.
 */
package com.ellaza.bzfj.app.integrate.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.ellaza.bzfj.app.R;
import com.ellaza.bzfj.app.activity.BaseActivity;
import com.ellaza.bzfj.app.bean.ISellerDetailBean;
import com.ellaza.bzfj.app.bean.SellerCommBean;
import com.ellaza.bzfj.app.constants.AppIntent;
import com.ellaza.bzfj.app.integrate.adapter.ISellerDetailAdapter;
import com.ellaza.bzfj.app.net.AsyncHttpClientUtil;
import com.ellaza.bzfj.app.net.DefaultAsyncCallback;
import com.ellaza.bzfj.app.order.activity.EvaluateDetailActivity;
import com.ellaza.bzfj.app.widget.xlistview.XListView;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 团购--商家详情（商家信息、团购商品、评价）
 */
public class ISellerDetailActivity extends BaseActivity {

	/**
	 * Intent extra for the int seller id. When it is missing, `sid` becomes -1 and that value is
	 * still sent with both requests.
	 */
	public static final String SID_KEY = "SID_KEY";

	private ISellerDetailAdapter mAdapter;
	private XListView xlistview;
	private ISellerDetailBean mData;
	/**
	 * Comment page from `loadCommData`. It stays null until that request returns code 200.
	 */
	private SellerCommBean temp;
	private int sid;
	/**
	 * 0 for the first load and 1 after any pull refresh. It is read by `onComplete` and by the
	 * start delay in `loadData`.
	 */
	private int state;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_integrate_iproduct_detail);
		initNav("商家详情");
		initNavHeader();
		initViews();
		// `firstLoad` uses `xlistview`, so it has to run after `initViews`.
		firstLoad();
	}

	@Override
	protected void initViews() {
		mAdapter = new ISellerDetailAdapter(mContext);
		xlistview = (XListView) findViewById(R.id.xlistview);
		// Load-more is turned off, which is why `onLoadMore` below is left empty.
		xlistview.setPullLoadEnable(false);
		xlistview.setAdapter(mAdapter);
		xlistview.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {
				// Set before the requests start, so that a refresh skips the one-second start
				// delay and `onComplete` receives 1.
				state = 1;
				// Both requests reload, but only `loadData`'s reply ends the refresh indicator.
				loadCommData();
				loadData();
			}

			@Override
			public void onLoadMore() {
			}
		});

		mAdapter.setOnIProductDetailListener(new ISellerDetailAdapter.onIProductDetailListener() {

			@Override
			public void onMap(String longAlt, String sname) {
				Intent intent = AppIntent.getBZMap(mContext);
				intent.putExtra("LAT_KEY", longAlt);
				intent.putExtra("TITLE_KEY", sname);
				startActivity(intent);
			}

			@Override
			public void onCall(String phone) {
				submitCall(phone);
			}

			@Override
			public void onComm() {
				// KEY_TYPE 3:团购商家评价
				Intent intent = AppIntent.getEvaluateDetailActivity(mContext);
				// `temp` may still be null here if the comment request has not returned, or
				// returned a non-200 code.
				intent.putExtra(EvaluateDetailActivity.KEY_DATA, temp);
				intent.putExtra(EvaluateDetailActivity.SID_KEY, sid);
				intent.putExtra(EvaluateDetailActivity.KEY_TYPE, 3);
				// The star rating is added only after the seller detail has loaded.
				if (mData != null) {
					intent.putExtra(EvaluateDetailActivity.KEY_EVALSTAR,
							String.valueOf(mData.getObj().getEvalStar()));
				}
				startActivity(intent);
			}

			@Override
			public void onItem(int pid) {
				Intent intent = AppIntent.getIProductDetailActivity(mContext);
				intent.putExtra(IProductDetailActivity.PID_KEY, pid);
				startActivity(intent);
			}
		});
	}

	@Override
	protected void initDatas() {
		// Read before the requests, because both of them send `sid`.
		sid = getIntent().getIntExtra(SID_KEY, -1);
		loadCommData();
		loadData();
	}

	private void firstLoad() {
		// Marks the first load before `initDatas` starts the requests.
		state = 0;
		xlistview.fisrtRefresh();
		initDatas();
	}

	private void loadData() {
		AsyncHttpClientUtil.getInstance(mContext).loadBuySellerView(sid,
				new DefaultAsyncCallback(mContext) {
					@Override
					public void onSuccess(String s) {
						super.onSuccess(s);
						doRes(s);
					}

					@Override
					public void onFail(int errorNo, String strMsg) {
						super.onFail(errorNo, strMsg);
						// Ends the refresh indicator on network failure too; otherwise the spinner
						// would stay.
						onComplete(xlistview, state);
					}

					@Override
					public void sendStartMessage() {
						super.sendStartMessage();
						// `sendStartMessage` runs on the request thread before the request goes
						// out. On the first load this holds the request back by one second;
						// refreshes start at once.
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
			JSONObject res = new JSONObject(s);
			// Only code 200 replaces `mData`. Any other code shows the server's msg and keeps the
			// previous content on screen.
			if (res.getInt("code") == 200) {
				// data中含商家信息obj及团购商品plist
				String data = res.getString("data");
				mData = new Gson().fromJson(data, ISellerDetailBean.class);
				setNavTitle(mData.getObj().getSname());
				mAdapter.setData(mData);
			} else {
				Toast.makeText(mContext, res.getString("msg"), Toast.LENGTH_SHORT).show();
			}
		} catch (JSONException e) {
		} finally {
			// The finally block ends the refresh for a 200 reply, a server error and an unparsable
			// body alike.
			onComplete(xlistview, state);
		}
	}

	private void loadCommData() {
		// A non-200 or unparsable reply leaves `temp` and the adapter's comments unchanged, with
		// no message shown.
		AsyncHttpClientUtil.getInstance(mContext).loadBuySellserComm(sid, "1", 0,
				new DefaultAsyncCallback(mContext) {
					@Override
					public void onSuccess(String s) {
						super.onSuccess(s);
						try {
							JSONObject res = new JSONObject(s);
							if (res.getInt("code") == 200) {
								temp = new Gson().fromJson(res.getString("data"), SellerCommBean.class);
								mAdapter.setSellerComm(temp);
							}
						} catch (JSONException e) {
						}
					}
				});
	}

	private void submitCall(final String tel) {
		// The dial intent starts only from the positive button; cancel just closes the dialog.
		new AlertDialog.Builder(this).setMessage("是否拨打 " + tel + " ？")
				.setPositiveButton("呼叫", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						startActivity(AppIntent.toTel(tel));
					}
				}).setNegativeButton("取消", null).show();
	}
}
