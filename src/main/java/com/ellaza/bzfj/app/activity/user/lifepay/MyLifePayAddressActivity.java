/*
 * Lists the user's payment addresses and reloads them on every `onResume`, so an address added or
 * edited on another screen appears on return. The `KEY_ACTION` extra decides what tapping a row
 * does. `ACTION_FOR_RESULT` returns the chosen address to the caller, and any other value,
 * including the default `ACTION_FOR_CHECK`, does nothing. Edit and delete requests come from
 * adapter callbacks. Delete asks for confirmation, sends the delete request, and starts a reload.
 * The list has no paging: `doRes` replaces `mData` with the response's `items` on each load.
 */
package com.ellaza.bzfj.app.activity.user.lifepay;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.ellaza.bzfj.app.R;
import com.ellaza.bzfj.app.activity.BaseActivity;
import com.ellaza.bzfj.app.activity.user.lifepay.adapter.MyLifePayAddressAdapter;
import com.ellaza.bzfj.app.activity.user.lifepay.bean.MyLifePayAddressBean;
import com.ellaza.bzfj.app.constants.AppIntent;
import com.ellaza.bzfj.app.dialog.LoadingDialog;
import com.ellaza.bzfj.app.net.AsyncHttpClientUtil;
import com.ellaza.bzfj.app.net.DefaultAsyncCallback;
import com.ellaza.bzfj.app.widget.xlistview.XListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的生活缴费地址
 */
public class MyLifePayAddressActivity extends BaseActivity {
	public static final String KEY_ACTION = "KEY_ACTION";
	public static final String KEY_DATA = "KEY_DATA";
	/**
	 * Values read from `KEY_ACTION`; only `ACTION_FOR_RESULT` changes row-tap behaviour.
	 */
	public static final int ACTION_FOR_RESULT = 0x10;
	public static final int ACTION_FOR_CHECK = 0x11;

	private LoadingDialog mLoadingDialog;
	private XListView xListView;
	private MyLifePayAddressAdapter mAdapter;
	private List<MyLifePayAddressBean> mData;
	// 0: first load, 1: refresh
	private int state;
	private int action;

	@SuppressLint("ResourceAsColor")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_pay_life_address);
		// Data is not loaded here; `onResume` follows `onCreate` and performs the first load.
		initNav(true, "我的地址", true);
		initViews();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on first show and on every return from the add or edit screens, re-reading the
		// action and reloading the list.
		initDatas();
	}

	@Override
	protected void initViews() {
		LinearLayout save_address = (LinearLayout) findViewById(R.id.ll_rightBtn);
		save_address.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = AppIntent
						.getAddPayAddressActivity(mContext);
				startActivity(intent);
			}
		});

		mLoadingDialog = new LoadingDialog(mContext);

		xListView = (XListView) findViewById(R.id.xlistview);
		// All addresses come in one response, so load-more stays off and `onLoadMore` is left
		// empty.
		xListView.setPullLoadEnable(false);
		mData = new ArrayList<MyLifePayAddressBean>();
		mAdapter = new MyLifePayAddressAdapter(mData, mContext);
		xListView.setAdapter(mAdapter);
		xListView.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {
				state = 1;
				loadData();
			}

			@Override
			public void onLoadMore() {
			}
		});
		xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				if (action == ACTION_FOR_RESULT) {
					Intent data = new Intent();
					data.putExtra(KEY_DATA,
							(Serializable) mData.get(position - 1));
					setResult(RESULT_OK, data);
					finish();
				}
			}
		});
		mAdapter.setOnMyLifePayAddressListener(new MyLifePayAddressAdapter.MyLifePayAddressListener() {

			@Override
			public void onEdit(MyLifePayAddressBean bean) {
				Intent intent = AppIntent
						.getEditPayAddressActivity(mContext);
				// The edit screen receives only the housing id under "EDIT_KEY", not the whole
				// bean.
				intent.putExtra("EDIT_KEY", bean.getHousingId());
				startActivity(intent);
			}

			@Override
			public void onDelete(MyLifePayAddressBean bean, final int index) {
				final String aid = bean.getHousingId();
				submitDel(aid, index);
			}
		});
	}

	@Override
	protected void initDatas() {
		// Defaults to `ACTION_FOR_CHECK` when the launcher passed no action.
		action = getIntent().getIntExtra(KEY_ACTION, ACTION_FOR_CHECK);
		loadData();
	}

	private void submitDel(final String aid, final int index) {
		new AlertDialog.Builder(this)
				.setTitle("提醒")
				.setMessage("确定要删除吗？")
				.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// The reload in the next line starts right after the delete
								// request is sent, without waiting for its response.
								delAddress(aid, index);
								initDatas();
							}
						}).setNegativeButton("取消", null).show();
	}

	private void delAddress(final String aid, final int index) {

		mLoadingDialog.show();

		AsyncHttpClientUtil.getInstance(mContext).delMyLifePayAddress(aid,
				new DefaultAsyncCallback(mContext, mLoadingDialog) {
					@Override
					public void onSuccess(String s) {
						super.onSuccess(s);
						try {
							JSONObject res = new JSONObject(s);
							if (res.getInt("code") == 200) {
								// The row is dropped locally only when the server answers 200; the
								// adapter is notified either way.
								mData.remove(index);
							}
							mAdapter.notifyDataSetChanged();
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}

	private void loadData() {
		mLoadingDialog.show();
		AsyncHttpClientUtil.getInstance(mContext).loadMyLifePayAddress(
				new DefaultAsyncCallback(mContext, mLoadingDialog) {
					@Override
					public void onSuccess(String s) {
						super.onSuccess(s);
						doRes(s);
						toggleEmptyView(findViewById(R.id.contanierEmpty), mData.isEmpty());

					}

					@Override
					public void onFail(int code, String s) {
						super.onFail(code, s);
						onComplete(xListView, state);
						toggleEmptyView(findViewById(R.id.contanierEmpty), mData.isEmpty());
					}

					@Override
					public void sendStartMessage() {
						super.sendStartMessage();
						// `state` becomes 1 on the first pull-to-refresh and is never set back to
						// 0. So only loads before that point get the one-second delay.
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
			if (res.getInt("code") == 200) {
				JSONObject data = res.getJSONObject("data");
				String items = data.getString("items");
				Type listType = new TypeToken<List<MyLifePayAddressBean>>() {
				}.getType();
				List<MyLifePayAddressBean> temp = new Gson().fromJson(items,
						listType);
				// No paging, so each successful load replaces the whole list.
				mData.clear();
				mData.addAll(temp);
				mAdapter.notifyDataSetChanged();
			}

		} catch (JSONException e) {
			e.printStackTrace();
		} finally {
			// Ends the refresh indicator even when the response fails to parse.
			onComplete(xListView, state);
		}
	}

}
