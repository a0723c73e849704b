/*
 * Shows a paged list of reviews for one target, with a header that holds the review count, a star
 * grade and a score. onCreate reads the intent extras, builds the adapter over a shared list,
 * wires the XListView and starts the first load. The integer type picks one of four loaders. Each
 * loader sends the page number pgnm, and its callback parses the JSON reply, replaces or appends
 * rows in mData depending on state, and turns load-more on or off. state and pgnm are set before
 * each request and read back inside the callback, so they must be set first.
 */
package com.ellaza.bzfj.app.order.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import com.ellaza.bzfj.app.R;
import com.ellaza.bzfj.app.activity.BaseActivity;
import com.ellaza.bzfj.app.bean.SellerCommBean;
import com.ellaza.bzfj.app.bean.SellerCommBean.SellerItemCommBean;
import com.ellaza.bzfj.app.net.AsyncHttpClientUtil;
import com.ellaza.bzfj.app.net.DefaultAsyncCallback;
import com.ellaza.bzfj.app.order.adapter.EvaluateDetailAdapter;
import com.ellaza.bzfj.app.widget.GradeView;
import com.ellaza.bzfj.app.widget.xlistview.XListView;
import com.ellaza.bzfj.app.widget.xlistview.XListView.IXListViewListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：包含有评论
 */
 public class EvaluateDetailActivity extends BaseActivity {

	/**
	 * Intent extra names: the serialized SellerCommBean, the type code, the star text, and the
	 * seller or product id are read under these keys in initDatas.
	 */
	public static final String KEY_DATA = "KEY_DATA";
	public static final String KEY_TYPE = "KEY_TYPE";
	public static final String KEY_EVALSTAR = "KEY_EVALSTAR";
	public static final String SID_KEY = "SID_KEY";
	public static final String PID_KEY = "PID_KEY";
	private XListView xListView;
	private TextView total;
	/**
	 * sid is sent by the eat, seller and group loaders, and pid only by the product loader; when
	 * the extra is absent they default to -1 and 0.
	 */
	private int sid;
	private int pid;
	/**
	 * Star text shown as the score with "分" appended; Float.parseFloat turns it into the grade, so
	 * it must hold a number string whenever the header is drawn.
	 */
	private String evalStar;
	private List<SellerItemCommBean> mData;
	/**
	 * Zero-based page index sent with each request: refresh resets it to 0, load-more raises it
	 * first, and a failed load-more lowers it again so the same page is asked for next time.
	 */
	private int pgnm;
	/**
	 * 0 means first load, 1 means pull-to-refresh and 2 means load-more; only 2 keeps the existing
	 * rows and rolls back pgnm on failure, and the value is also passed to onComplete.
	 */
	private int state;
	/**
	 * Starts as the object from the intent and is replaced by each successful reply, so if the
	 * first request fails the header still shows the intent's total.
	 */
	private SellerCommBean bean;
	private EvaluateDetailAdapter mAdapter;
	private GradeView grade;
	private TextView score;
	/**
	 * 1==Eat 2==Seller 3==Group, otherwise Product
	 */
	private int type;

	@SuppressLint("ResourceAsColor")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.view_item_comm_detail);
		initNavHeader();
		initNav("评价详情");
		// initDatas must run before initViews, because initViews hands mAdapter to the list;
		// firstLoad comes last because it uses xListView.
		initDatas();
		initViews();
		firstLoad();
	}

	@Override
	protected void initViews() {
		score = (TextView) findViewById(R.id.score);
		total = (TextView) findViewById(R.id.total);
		grade = (GradeView) findViewById(R.id.eltGrade);
		xListView = (XListView) findViewById(R.id.xlistview);
		xListView.setAdapter(mAdapter);
		xListView.setXListViewListener(new IXListViewListener() {

			@Override
			public void onRefresh() {
				// Refresh restarts at page 0, and state 1 makes the callback clear the old rows
				// before adding the new page.
				pgnm = 0;
				state = 1;
				if (type == 1)
					loadCommEatData();
				else if (type == 2)
					loadCommSellerData();
				else if (type == 3)
					loadCommGroupData();
				else
					loadCommProduct();
			}

			@Override
			public void onLoadMore() {
				// Moves to the next page before the request: after page 0, pgnm becomes 1, and if
				// that request fails it goes back to 0.
				pgnm++;
				state = 2;
				if (type == 1)
					loadCommEatData();
				else if (type == 2)
					loadCommSellerData();
				else if (type == 3)
					loadCommGroupData();
				else
					loadCommProduct();
			}
		});
	}

	@Override
	protected void initDatas() {
		Intent intent = getIntent();
		bean = (SellerCommBean) intent.getSerializableExtra(KEY_DATA);
		type = intent.getIntExtra(KEY_TYPE, 0);
		evalStar = intent.getStringExtra(KEY_EVALSTAR);
		sid = intent.getIntExtra(SID_KEY, -1);
		pid = intent.getIntExtra(PID_KEY, 0);
		// The adapter holds this same list, so the loaders change it in place and call
		// notifyDataSetChanged instead of building a new adapter.
		mData = new ArrayList<SellerItemCommBean>();
		mAdapter = new EvaluateDetailAdapter(mContext, mData);
	}

	/**
	 * 第一次加载
	 */
	private void firstLoad() {
		pgnm = 0;
		state = 0;
		xListView.fisrtRefresh();
		// Any type other than 1, 2 or 3, including the default 0 when the extra is missing, falls
		// through to the product loader, which uses pid.
		if (type == 1)
			loadCommEatData();
		else if (type == 2)
			loadCommSellerData();
		else if (type == 3)
			loadCommGroupData();
		else
			loadCommProduct();
	}

	private void loadCommEatData() {
		AsyncHttpClientUtil.getInstance(mContext).loadEatComm(sid, null, pgnm,
				new DefaultAsyncCallback(mContext) {
					@Override
					public void onSuccess(String str) {
						super.onSuccess(str);
						try {
							JSONObject res = new JSONObject(str);
							// For load-more, a non-200 code undoes the page step taken in
							// onLoadMore.
							if (state == 2 && res.getInt("code") != 200)
								pgnm--;
							if (res.getInt("code") == 200) {
								String data = res.getString("data");
								// The whole data object is parsed into bean to get the total, then
								// its items array is parsed again on its own as a typed list,
								// because the generic element type needs a TypeToken.
								bean = new Gson().fromJson(data,
										SellerCommBean.class);
								Type type = new TypeToken<List<SellerItemCommBean>>() {
								}.getType();
								String items = res.getJSONObject("data")
										.getString("items");
								List<SellerItemCommBean> temp = new Gson()
										.fromJson(items, type);
								// Only load-more appends; first load and refresh replace the rows
								// with this page.
								if (state != 2)
									mData.clear();
								mData.addAll(temp);
								mAdapter.notifyDataSetChanged();
								// Compares the server total with the rows now held: with a total
								// of "25" and 20 rows, load-more stays on; once 25 rows are held,
								// it is turned off.
								if (Integer.valueOf(bean.getTotal()) > mData.size()) {
									xListView.setPullLoadEnable(true);
								} else {
									xListView.setPullLoadEnable(false);
								}
								mAdapter.notifyDataSetChanged();
							} else {
								// The server's msg text is shown when the code is not 200.
								Toast.makeText(mContext, res.getString("msg"),
										Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
						} finally {
							// This block runs after success, a server error code, or a JSON parse
							// failure, so the list's loading state is always ended for this state
							// and the header is redrawn from whatever bean holds.
							onComplete(xListView, state);
							if (bean != null) {
								total.setText(bean.getTotal() + "人评价");
								grade.setSelectCnt(Float.parseFloat(evalStar));
								score.setText(evalStar + "分");
							}

						}
					}

					@Override
					public void sendStartMessage() {
						super.sendStartMessage();
						try {
							// Waits 1000 ms after the start signal before control returns to the
							// request.
							Thread.sleep(1000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
					@Override
					public void onFail(int status, String msg) {
						// On a failed request, the same page rollback as a non-200 reply is
						// applied so load-more can retry the page.
						if (state == 2)
							pgnm--;
						onComplete(xListView, state);
					}
				});
	}

	/**
	 * Same flow as the eat loader, but it calls the seller review endpoint with sid.
	 */
	private void loadCommSellerData() {
		AsyncHttpClientUtil.getInstance(mContext).loadSellerComm(sid, null,
				pgnm, new DefaultAsyncCallback(mContext) {
					@Override
					public void onSuccess(String str) {
						super.onSuccess(str);
						try {
							JSONObject res = new JSONObject(str);
							if (state == 2 && res.getInt("code") != 200)
								pgnm--;
							if (res.getInt("code") == 200) {
								String data = res.getString("data");
								bean = new Gson().fromJson(data,
										SellerCommBean.class);
								Type type = new TypeToken<List<SellerItemCommBean>>() {
								}.getType();
								String items = res.getJSONObject("data")
										.getString("items");
								List<SellerItemCommBean> temp = new Gson()
										.fromJson(items, type);
								if (state != 2)
									mData.clear();
								mData.addAll(temp);
								mAdapter.notifyDataSetChanged();
								if (Integer.valueOf(bean.getTotal()) > mData.size()) {
									xListView.setPullLoadEnable(true);
								} else {
									xListView.setPullLoadEnable(false);
								}
								mAdapter.notifyDataSetChanged();
							} else {
								Toast.makeText(mContext, res.getString("msg"),
										Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
						} finally {
							onComplete(xListView, state);
							if (bean != null) {
								total.setText(bean.getTotal() + "人评价");
								grade.setSelectCnt(Float.parseFloat(evalStar));
								score.setText(evalStar + "分");
							}

						}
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
					@Override
					public void onFail(int status, String msg) {
						if (state == 2)
							pgnm--;
						onComplete(xListView, state);
					}
				});
	}
	
	
	/**
	 * Same flow as the eat loader, but it calls the group review endpoint with sid.
	 */
	private void loadCommGroupData() {
		AsyncHttpClientUtil.getInstance(mContext).loadGroupComm(sid, null,
				pgnm, new DefaultAsyncCallback(mContext) {
					@Override
					public void onSuccess(String str) {
						super.onSuccess(str);
						try {
							JSONObject res = new JSONObject(str);
							if (state == 2 && res.getInt("code") != 200)
								pgnm--;
							if (res.getInt("code") == 200) {
								String data = res.getString("data");
								bean = new Gson().fromJson(data,
										SellerCommBean.class);
								Type type = new TypeToken<List<SellerItemCommBean>>() {
								}.getType();
								String items = res.getJSONObject("data")
										.getString("items");
								List<SellerItemCommBean> temp = new Gson()
										.fromJson(items, type);
								if (state != 2)
									mData.clear();
								mData.addAll(temp);
								mAdapter.notifyDataSetChanged();
								if (Integer.valueOf(bean.getTotal()) > mData.size()) {
									xListView.setPullLoadEnable(true);
								} else {
									xListView.setPullLoadEnable(false);
								}
								mAdapter.notifyDataSetChanged();
							} else {
								Toast.makeText(mContext, res.getString("msg"),
										Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
						} finally {
							onComplete(xListView, state);
							if (bean != null) {
								total.setText(bean.getTotal() + "人评价");
								grade.setSelectCnt(Float.parseFloat(evalStar));
								score.setText(evalStar + "分");
							}

						}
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
					@Override
					public void onFail(int status, String msg) {
						if (state == 2)
							pgnm--;
						onComplete(xListView, state);
					}
				});
	}

	/**
	 * Same flow as the other loaders, but it calls the product review endpoint.
	 */
	private void loadCommProduct() {
		// Product reviews are keyed by pid, not sid.
		AsyncHttpClientUtil.getInstance(mContext).loadBuyProductsComm(pid,
				null, pgnm, new DefaultAsyncCallback(mContext) {
					@Override
					public void onSuccess(String str) {
						super.onSuccess(str);
						try {
							JSONObject res = new JSONObject(str);
							if (state == 2 && res.getInt("code") != 200)
								pgnm--;
							if (res.getInt("code") == 200) {
								String data = res.getString("data");
								bean = new Gson().fromJson(data,
										SellerCommBean.class);
								Type type = new TypeToken<List<SellerItemCommBean>>() {
								}.getType();
								String items = res.getJSONObject("data")
										.getString("items");
								List<SellerItemCommBean> temp = new Gson()
										.fromJson(items, type);
								if (state != 2)
									mData.clear();
								mData.addAll(temp);
								mAdapter.notifyDataSetChanged();
								if (Integer.valueOf(bean.getTotal()) > mData.size()) {
									xListView.setPullLoadEnable(true);
								} else {
									xListView.setPullLoadEnable(false);
								}
								mAdapter.notifyDataSetChanged();
							} else {
								Toast.makeText(mContext, res.getString("msg"),
										Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
						} finally {
							onComplete(xListView, state);
							if (bean != null) {
								total.setText(bean.getTotal() + "人评价");
								grade.setSelectCnt(Float.parseFloat(evalStar));
								score.setText(evalStar + "分");
							}

						}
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
					@Override
					public void onFail(int status, String msg) {
						if (state == 2)
							pgnm--;
						onComplete(xListView, state);
					}
				});
	}
}
