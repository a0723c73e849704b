/*
 * Shows the user's saved sellers or saved products in one swipe-to-delete list, switched by two
 * header tabs. Each load goes through loadData, which requests page pgnm for the current type and
 * passes the reply to doSellerRes or doProductRes. Those parse the page into sData or pData,
 * replace or append by state, and decide whether pull-to-load-more is allowed. The fields type,
 * state and pgnm are shared by the tab handlers, the list listeners and the async callbacks, so
 * each handler sets them before calling loadData. Deleting an entry reloads page 0 once the server
 * confirms it.
 */
package com.ellaza.bzfj.app.activity.user;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ellaza.bzfj.app.R;
import com.ellaza.bzfj.app.activity.BaseActivity;
import com.ellaza.bzfj.app.activity.user.adapter.MyCollectAdapter;
import com.ellaza.bzfj.app.bean.CollectProductBean;
import com.ellaza.bzfj.app.bean.CollectSellerBean;
import com.ellaza.bzfj.app.constants.AppIntent;
import com.ellaza.bzfj.app.dialog.LoadingDialog;
import com.ellaza.bzfj.app.net.AsyncHttpClientUtil;
import com.ellaza.bzfj.app.net.DefaultAsyncCallback;
import com.ellaza.bzfj.app.swipemenu.mlistview.SwipeMenu;
import com.ellaza.bzfj.app.swipemenu.mlistview.SwipeMenuCreator;
import com.ellaza.bzfj.app.swipemenu.mlistview.SwipeMenuItem;
import com.ellaza.bzfj.app.swipemenu.mlistview.SwipeMenuListView;
import com.ellaza.bzfj.app.util.AnimationUtil;
import com.ellaza.bzfj.app.util.ScreenUtil;
import com.ellaza.bzfj.app.widget.xlistview.XListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MyCollectActivity extends BaseActivity {

	private SwipeMenuListView mListView;

	private List<CollectSellerBean> sData;
	private List<CollectProductBean> pData;

	private MyCollectAdapter mAdapter;

	/**
	 * 1 shows sellers and 2 shows products; the value picks the request, which list the reply
	 * fills, and which list clicks and deletes index into.
	 */
	private int type = 1;
	/**
	 * Zero-based number of the last requested page; load-more raises it before the request, and a
	 * failed load-more lowers it again.
	 */
	private int pgnm;

	private TextView tv_seller, tv_product;

	private LinearLayout ll_collect_change;
	
	/**
	 * 0 is the first load, 1 a pull refresh and 2 a load-more; 0 and 1 replace the list on
	 * success, while 2 appends to it.
	 */
	private int state;
	private LoadingDialog mLoadingDlg;

	@SuppressLint("ResourceAsColor")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_collect);
		initNavHeader();
		initNav("我的收藏");
		initViews();
		initDatas();
	}

	@Override
	protected void initViews() {
		mLoadingDlg = new LoadingDialog(mContext);
		
		ll_collect_change = (LinearLayout) findViewById(R.id.ll_collect_change);
		mListView = (SwipeMenuListView) findViewById(R.id.xlistview);
		
		tv_seller = (TextView) findViewById(R.id.tv_seller);
		tv_product = (TextView) findViewById(R.id.tv_product);
		
		tv_seller.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 1是收藏商家
				ll_collect_change.setBackgroundResource(R.drawable.sellercollect_icon);
				tv_seller.setTextColor(Color.parseColor("#FFFFFF"));
				tv_product.setTextColor(Color.parseColor("#D3112F"));
				type = 1;
				state = 0;
				pgnm = 0;
				pData.clear();
				loadData();
			}
		});
		
		tv_product.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 2是收藏产品
				ll_collect_change.setBackgroundResource(R.drawable.productcollect_icon);
				tv_product.setTextColor(Color.parseColor("#FFFFFF"));
				tv_seller.setTextColor(Color.parseColor("#D3112F"));
				type = 2;
				state = 0;
				pgnm = 0;
				sData.clear();
				loadData();
			}
		});

		mListView.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				// A pull refresh reloads page 0, and the reply replaces the list because state is
				// not 2.
				state = 1;
				pgnm = 0;
				loadData();
			}

			@Override
			public void onLoadMore() {
				state = 2;
				// The page is raised before the request; onFail or a non-200 code lowers it again,
				// so the next load-more asks for the same page.
				pgnm = pgnm + 1;
				loadData();
			}
		});

		// step 1. create a MenuCreator
		SwipeMenuCreator creator = new SwipeMenuCreator() {

			@Override
			public void create(SwipeMenu menu) {
				// create "delete" item
				SwipeMenuItem deleteItem = new SwipeMenuItem(getApplicationContext());
				// set item background
				deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F, 0x25)));
				// set item width
				deleteItem.setWidth(ScreenUtil.getPixel(mContext, 110));
				// set a icon
				deleteItem.setIcon(R.drawable.ic_delete);
				// add to menu
				menu.addMenuItem(deleteItem);
			}
		};

		// set creator
		mListView.setMenuCreator(creator);

		// step 2. listener item click event
		mListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
			@Override
			public void onMenuItemClick(final int position, SwipeMenu menu, int index) {

				// position picks the entry from the list that matches the current tab, and that
				// entry's collect id is sent for deletion.
				if (type == 1) {
					deleteCollect(String.valueOf(sData.get(position).getCollectId()));
				} else {
					deleteCollect(String.valueOf(pData.get(position).getCollectId()));
				}

			}
		});

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (type == 1) { // 1:表示收藏商家,则跳到商家详情;2:表示收藏商品,则跳到商品详情
					// The row id is used as the index into sData. The seller's own type then picks
					// the screen: 1 opens the market item screen under KEY_SID, 2 the seller
					// detail screen under SID_KEY, and any other value getISellerDetailActivity
					// under SID_KEY.
					CollectSellerBean bean = sData.get((int) id);
					if (bean.getType() == 1) {
						Intent Intent = AppIntent.getMarcketItemActivity(mContext);
						Intent.putExtra("KEY_SID", bean.getSid());
						startActivity(Intent);
					} else if (bean.getType() == 2) {
						Intent intent = AppIntent.getSellerDetailActivity(mContext);
						intent.putExtra("SID_KEY", bean.getSid());
						startActivity(intent);
					} else {
						Intent intent = AppIntent.getISellerDetailActivity(mContext);
						intent.putExtra("SID_KEY", bean.getSid());
						startActivity(intent);
					}
				} else {
					Intent intent = AppIntent.getIProductDetailActivity(mContext);
					intent.putExtra("PID_KEY", pData.get((int) id).getPid());
					startActivity(intent);
				}
			}
		});
	}

	@Override
	protected void initDatas() {
		// The lists are created here, after initViews has registered listeners that read them. The
		// adapter holds these same list objects, so later clear and addAll calls appear on
		// notifyDataSetChanged.
		sData = new ArrayList<CollectSellerBean>();
		pData = new ArrayList<CollectProductBean>();
		mAdapter = new MyCollectAdapter(mContext, sData, pData, type);
		mListView.setAdapter(mAdapter);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every return to the screen, so the current tab is reloaded from page 0 each
		// time.
		firstLoad();
	}

	private void firstLoad() {
		state = 0;
		mListView.fisrtRefresh();
		pgnm = 0;
		loadData();
	}

	private void loadData() {
		// Redraws at once, so a tab switch that cleared a list shows before the reply arrives.
		mAdapter.notifyDataSetChanged();
		// One request serves both tabs; type is sent so the reply holds sellers for 1 and products
		// for 2.
		AsyncHttpClientUtil.getInstance(mContext).loadCollectSellers(type, pgnm, new DefaultAsyncCallback(mContext) {
			@Override
			public void onSuccess(String s) {
				super.onSuccess(s);
				if (type == 1) {
					doSellerRes(s);
					onComplete(mListView, state);
					// The empty view follows whichever list the current tab fills.
					AnimationUtil.toggleEmptyView(findViewById(R.id.contanierEmpty), sData.isEmpty());
				} else {
					doProductRes(s);
					onComplete(mListView, state);
					AnimationUtil.toggleEmptyView(findViewById(R.id.contanierEmpty), pData.isEmpty());
				}
			}

			@Override
			public void onFail(int code, String s) {
				super.onFail(code, s);
				if (state == 2) {
					pgnm = pgnm - 1;
				}
				if (type == 1) {
					onComplete(mListView, state);
					AnimationUtil.toggleEmptyView(findViewById(R.id.contanierEmpty), sData.isEmpty());
				} else {
					onComplete(mListView, state);
					AnimationUtil.toggleEmptyView(findViewById(R.id.contanierEmpty), pData.isEmpty());
				}
			}

			@Override
			public void sendStartMessage() {
				super.sendStartMessage();
				// Only the first load pauses here for one second.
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

	private void doSellerRes(String s) {

		try {
			JSONObject json = new JSONObject(s);
			int code = json.getInt("code");
			if (code == 200) {
				JSONObject data = json.getJSONObject("data");
				// items is read as a JSON string and given to Gson with a TypeToken, so the list
				// keeps its element type.
				String items = data.getString("items");
				int pagesize = data.getInt("pageSize");
				Type typeOfT = new TypeToken<List<CollectSellerBean>>() {
				}.getType();
				Gson gson = new Gson();
				List<CollectSellerBean> sTemp = gson.fromJson(items, typeOfT);
				// Only load-more appends; the first load and a refresh replace the whole list.
				if (state != 2) {
					sData.clear();
				}
				sData.addAll(sTemp);
				// A full page means more may follow. With pageSize 10, a page of 10 turns
				// pull-to-load-more on and a page of 7 turns it off.
				if (sTemp.size() >= pagesize) {
					mListView.setPullLoadEnable(true);
				} else {
					mListView.setPullLoadEnable(false);
				}
				// The adapter switches to the seller type only now, after sData holds the new
				// rows.
				mAdapter.changeType(type);
				mAdapter.notifyDataSetChanged();
			} else if (state == 2) {
				pgnm = pgnm - 1;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Mirrors doSellerRes for products: it replaces or appends pData by state, sets load-more by
	 * whether the page is full, and switches the adapter to the product type.
	 */
	private void doProductRes(String s) {
		try {
			JSONObject json = new JSONObject(s);
			int code = json.getInt("code");
			if (code == 200) {
				JSONObject data = json.getJSONObject("data");
				String items = data.getString("items");
				int pagesize = data.getInt("pageSize");
				Type typeOfT = new TypeToken<List<CollectProductBean>>() {
				}.getType();
				Gson gson = new Gson();
				List<CollectProductBean> pTemp = gson.fromJson(items, typeOfT);
				if (state != 2) {
					pData.clear();
				}
				pData.addAll(pTemp);
				if (pTemp.size() >= pagesize) {
					mListView.setPullLoadEnable(true);
				} else {
					mListView.setPullLoadEnable(false);
				}
				mAdapter.changeType(type);
				mAdapter.notifyDataSetChanged();
			} else if (state == 2) {
				pgnm = pgnm - 1;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void deleteCollect(String collectId) {
		mLoadingDlg.show();
		AsyncHttpClientUtil.getInstance(mContext).delCollect(collectId, new DefaultAsyncCallback(mContext, mLoadingDlg) {

			@Override
			public void onSuccess(String s) {
				super.onSuccess(s);
				try {
					JSONObject json = new JSONObject(s);
					if (json.getInt("code") == 200) {
						// On success the current tab is reloaded from page 0 so the removed entry
						// disappears; the server's msg is shown as a toast whether or not the code
						// is 200.
						firstLoad();
					}
					Toast.makeText(mContext, json.getString("msg"), Toast.LENGTH_SHORT).show();
				} catch (JSONException e) {
				}
			}

		});
	}

}
