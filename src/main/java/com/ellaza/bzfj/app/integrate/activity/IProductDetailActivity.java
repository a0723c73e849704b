/*
 * Product detail screen. onCreate builds the views, then firstLoad sets state to 0, starts the
 * list's first refresh, reads the product id and sends two separate requests: one for the product
 * detail and one for its comments. Each request feeds the shared adapter when it returns code 200.
 * The detail is kept in mData and drives the favourite icon, sharing and the extras sent to the
 * payment, map, web and evaluation screens. The collect flag and collect id are updated locally
 * after successful add or delete calls. Pull-to-refresh repeats both requests, and load-more is
 * disabled.
 */
package com.ellaza.bzfj.app.integrate.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.ellaza.bzfj.app.MyApp;
import com.ellaza.bzfj.app.R;
import com.ellaza.bzfj.app.activity.BaseActivity;
import com.ellaza.bzfj.app.bean.IProductDetailBean;
import com.ellaza.bzfj.app.bean.SellerCommBean;
import com.ellaza.bzfj.app.constants.AppIntent;
import com.ellaza.bzfj.app.dialog.LoadingDialog;
import com.ellaza.bzfj.app.integrate.adapter.IProductDetailAdapter;
import com.ellaza.bzfj.app.net.AsyncHttpClientUtil;
import com.ellaza.bzfj.app.net.DefaultAsyncCallback;
import com.ellaza.bzfj.app.widget.xlistview.XListView;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

public class IProductDetailActivity extends BaseActivity {

	private IProductDetailAdapter mAdapter;
	private XListView xlistview;
	/**
	 * The comment data from the latest successful comments request; it is passed to the evaluation
	 * screen.
	 */
	private SellerCommBean temp;

	/**
	 * Intent extra key for the product id, read in initDatas and also put into the evaluation
	 * intent.
	 */
	public static final String PID_KEY = "PID_KEY";

	private LoadingDialog mLoadingdialog;

	private ImageView favBtn;

	/**
	 * Null until the first successful detail response; the favourite and share handlers do nothing
	 * while it is null.
	 */
	private IProductDetailBean mData;

	/**
	 * Holds -1 when the launching intent carries no PID_KEY extra.
	 */
	private int pid;
	/**
	 * Only firstLoad sets this, to 0; it is passed to onComplete and checked before each detail
	 * request starts.
	 */
	private int state;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_integrate_iseller_detail);
		initNav("商品详情");
		// initViews must run before firstLoad, because loading uses xlistview and the request
		// callbacks use favBtn and mAdapter.
		initNavHeader();
		initViews();
		firstLoad();
	}

	@Override
	protected void initViews() {
		mLoadingdialog = new LoadingDialog(mContext);
		mAdapter = new IProductDetailAdapter(mContext);
		xlistview = (XListView) findViewById(R.id.xlistview);
		xlistview.setPullLoadEnable(false);
		xlistview.setAdapter(mAdapter);
		xlistview.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {
				loadCommData();
				loadData();
			}

			@Override
			public void onLoadMore() {
			}
		});

		mAdapter.setOnIsellerDetailListener(new IProductDetailAdapter.OnIsellerDetail() {

			@Override
			public void onSubmit(String buyNumOrder) {
				// 判断是否已经登录
				if (MyApp.uid == null) {
					startActivity(AppIntent.getLoginActivity(mContext));
				} else {
					Intent intent = AppIntent.getIntegratePayActivity(mContext);
					intent.putExtra("DATA_KEY", mData);
					intent.putExtra("BUYNUMORDER_KEY", buyNumOrder);
					startActivity(intent);
				}
			}

			@Override
			public void onMap(String longAt) {
				Intent intent = AppIntent.getBZMap(mContext);
				intent.putExtra("LAT_KEY", longAt);
				intent.putExtra("TITLE_KEY", mData.getSname());
				startActivity(intent);
			}

			@Override
			public void onDetail(String link) {
				Intent intent = AppIntent.getInnerWebActivity(mContext);
				intent.putExtra("KEY_URL", link);
				intent.putExtra("KEY_TITLE", "详情");
				startActivity(intent);
			}

			@Override
			public void onComm() {
				Intent intent = AppIntent.getEvaluateDetailActivity(mContext);
				intent.putExtra("KEY_DATA", temp);
				intent.putExtra(PID_KEY, mData.getPid());
				intent.putExtra("KEY_TYPE", 4);
				intent.putExtra("KEY_EVALSTAR",
						String.valueOf(mData.getEvalStar()));
				startActivity(intent);
			}

			@Override
			public void onCall(String phone) {
				submitCall(phone);
			}
		});

		favBtn = (ImageView) findViewById(R.id.collectIcon);
		favBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (MyApp.uid == null) {
					startActivity(AppIntent.getLoginActivity(mContext));
				} else {
					if (mData != null) {
						// An isColl of 0 means not yet collected, matching the icon choice in
						// doRes. Otherwise the stored collect id is used to remove the favourite.
						if (mData.getIsColl() == 0) {
							collect();
						} else {
							deleteCollect(mData.getCollectId());
						}
					}
				}
			}
		});

		findViewById(R.id.Nav_Share).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onShare();
			}
		});
	}

	@Override
	protected void initDatas() {
		// Read here rather than in onCreate; firstLoad calls this only after the views exist.
		pid = getIntent().getIntExtra(PID_KEY, -1);
		loadCommData();
		loadData();
	}

	private void firstLoad() {
		state = 0;
		xlistview.fisrtRefresh();
		initDatas();
	}

	private void loadData() {
		AsyncHttpClientUtil.getInstance(mContext).loadBuyProductView(pid,
				new DefaultAsyncCallback(mContext) {
					@Override
					public void onSuccess(String s) {
						super.onSuccess(s);
						doRes(s);
					}

					@Override
					public void onFail(int errorNo, String strMsg) {
						// The success path stops the refresh in doRes's finally block, so this
						// covers only the failure path.
						super.onFail(errorNo, strMsg);
						// 无论成功还是失败都要把所有的加载状态停止
						onComplete(xlistview, state);
					}

					@Override
					public void sendStartMessage() {
						super.sendStartMessage();
						// Pauses the calling thread for 1000 ms whenever state is 0.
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
			// Other codes leave mData and the adapter unchanged, and the finally block still stops
			// the refresh, even when parsing throws.
			if (res.getInt("code") == 200) {
				// 返回数据的处理
				JSONObject data = res.getJSONObject("data");
				// The product is a JSON string under data.obj, which Gson then turns into the
				// bean.
				String obj = data.getString("obj");
				mData = new Gson().fromJson(obj, IProductDetailBean.class);
				// A non-zero isColl shows the collected icon, and 0 shows the uncollected one.
				favBtn.setImageResource(mData.getIsColl() != 0 ? R.drawable.collect_icon
						: R.drawable.icon_fav_uncollect);
				mAdapter.setData(mData);

			}
		} catch (JSONException e) {
		} finally {
			onComplete(xlistview, state);
		}
	}

	private void loadCommData() {
		// Only onSuccess is overridden here, and the refresh state is stopped by the detail
		// request alone.
		AsyncHttpClientUtil.getInstance(mContext).loadBuyProductsComm(pid, "1",
				0, new DefaultAsyncCallback(mContext) {
					@Override
					public void onSuccess(String s) {
						super.onSuccess(s);
						try {
							JSONObject res = new JSONObject(s);
							if (res.getInt("code") == 200) {

								// 返回数据的处理
								String data = res.getString("data");
								temp = new Gson().fromJson(data,
										SellerCommBean.class);
								mAdapter.setSellerComm(temp);
							}
						} catch (JSONException e) {
						}
					}
				});
	}

	/**
	 * 收藏
	 */
	private void collect() {
		mLoadingdialog.show();
		System.out.println(pid + "111111111111");
		AsyncHttpClientUtil.getInstance(mContext).addCollect(
				String.valueOf(2), pid,
				new DefaultAsyncCallback(mContext, mLoadingdialog) {
					@Override
					public void onSuccess(String s) {
						super.onSuccess(s);
						try {
							JSONObject json = new JSONObject(s);
							// On success, the new collect id from data.obj.id is stored so that
							// the next tap can delete the favourite. The server message is shown
							// whatever the code.
							if (json.getInt("code") == 200) {
								favBtn.setImageResource(R.drawable.collect_icon);
								mData.setIsColl(1);
								JSONObject data = json.getJSONObject("data");
								JSONObject obj = data.getJSONObject("obj");
								mData.setCollectId(obj.getString("id"));
							}
							Toast.makeText(mContext, json.getString("msg"), Toast.LENGTH_SHORT).show();
						} catch (JSONException e) {
						}
					}
				});
	}

	/**
	 * 取消收藏
	 */
	private void deleteCollect(String collecId) {
		mLoadingdialog.show();
		AsyncHttpClientUtil.getInstance(mContext).delCollect(collecId,
				new DefaultAsyncCallback(mContext, mLoadingdialog) {
					@Override
					public void onSuccess(String s) {
						super.onSuccess(s);
						try {
							JSONObject json = new JSONObject(s);
							// Only a 200 response clears the flag and icon; the message toast
							// appears for any parsed response.
							if (json.getInt("code") == 200) {
								favBtn.setImageResource(R.drawable.icon_fav_uncollect);
								mData.setIsColl(0);
							}
							Toast.makeText(mContext, json.getString("msg"), Toast.LENGTH_SHORT).show();
						} catch (JSONException e) {
						}
					}
				});
	}

	/**
	 * Asks for confirmation before dialling; the cancel button has no listener and only closes the
	 * dialog.
	 */
	private void submitCall(final String tel) {
		new AlertDialog.Builder(this)
				.setMessage("是否拨打 " + tel + " ？")
				.setPositiveButton("呼叫", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						startActivity(AppIntent.toTel(tel));
					}
				}).setNegativeButton("取消", null).show();
	}

	private void onShare() {
		// 数据未加载完成时无法分享
		if (mData == null) {
			return;
		}
		OnekeyShare oks = new OnekeyShare(mContext);
		oks.disableSSOWhenAuthorize(); // 隐藏 SSO授权
		oks.setTitle(mData.getSname()); // 设置标题
		// The product link is used as the title link, the shared URL and the site URL.
		oks.setTitleUrl(mData.getLink()); // 设置标题的链接
		oks.setText(mData.getContent());
		oks.setUrl(mData.getLink());
		oks.setImageUrl(mData.getImg());
		oks.setSite(getString(R.string.app_name)); // 设置链接名称
		oks.setSiteUrl(mData.getLink()); // 设置链接URL
		oks.show(this); // 启动分享GUI
	}
}
