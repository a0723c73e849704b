/*
 * Shows a paged list of members for the type passed in KEY_TYPE, with the screen title taken from
 * KEY_NAV_TITLE and two totals taken from each reply. loadData asks for a given page. Its callback
 * updates the totals, replaces or appends mData, and keeps load-more on while the server's total
 * exceeds the rows held. pgnm advances only after a load-more reply with code 200, so a failed
 * request leaves it unchanged.
 */
package com.ellaza.bzfj.app.activity.user;

import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import com.ellaza.bzfj.app.R;
import com.ellaza.bzfj.app.activity.BaseActivity;
import com.ellaza.bzfj.app.activity.user.adapter.MyLeaguerAdapter;
import com.ellaza.bzfj.app.bean.LeaguerBean;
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

/**
 * <p>Title: MyLeaguerActivity</p>
 * Description: 联盟列表页面，由 KEY_TYPE 与 KEY_NAV_TITLE 两个参数区分
 */
public class MyLeaguerActivity extends BaseActivity {
	
	public static final String KEY_TYPE = "KEY_TYPE";
	public static final String KEY_NAV_TITLE = "KEY_NAV_TITLE";
	
	private int type;
	
	private TextView totalLeaguersTxt; // 累计加盟
	private TextView totalRewardsTxt; // 累计奖励
	private XListView xlistview;
	private MyLeaguerAdapter mAdapter;
	private List<LeaguerBean> mData;
	
	private int state; // 0 第一次加载；1，刷新；2，加载更多
	private int pgnm; // 页码
	private int totalLeaguers; // 总的联盟数
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_leaguer);
		// Defaults to 1 when the intent carries no KEY_TYPE.
		type = getIntent().getIntExtra(KEY_TYPE, 1);
		initNavHeader();
		initNav(getIntent().getStringExtra(KEY_NAV_TITLE));
		initViews();
		initDatas();
	}
	
	@Override
	protected void initViews() {
		totalLeaguersTxt = (TextView) findViewById(R.id.total_leaguers);
		totalRewardsTxt = (TextView) findViewById(R.id.totalscore_leaguers);
		
		
		mData = new ArrayList<LeaguerBean>();
		mAdapter = new MyLeaguerAdapter(mContext, mData);
		
		xlistview = (XListView) findViewById(R.id.xlistview);
		// Load-more stays off until a reply shows that the server total exceeds the rows loaded.
		xlistview.setPullLoadEnable(false);
		xlistview.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				state = 1;
				pgnm = 0;
				loadData(pgnm);
			}

			@Override
			public void onLoadMore() {
				state = 2;
				// Asks for the next page without changing pgnm; the success handler raises it only
				// when the reply has code 200.
				loadData(pgnm + 1);
			}
		});
		xlistview.setAdapter(mAdapter);
	}

	@Override
	protected void initDatas() {
		firstLoad();
	}

	private void firstLoad() {
		state = 0;
		pgnm = 0;
		// Clears and redraws before the request, so old rows do not show during the first load.
		mData.clear();
		mAdapter.notifyDataSetChanged();
		xlistview.fisrtRefresh();
		loadData(pgnm);
	}

	private void loadData(int pgnum) {
		AsyncHttpClientUtil.getInstance(mContext).loadLeaguerList(type, pgnum, new DefaultAsyncCallback(mContext){
			@Override
			public void onSuccess(String s) {
				super.onSuccess(s);
				try {
					JSONObject json = new JSONObject(s);
					int code = json.getInt("code");
					if (code == 200) {
						JSONObject data = json.getJSONObject("data");
						int total = data.getInt("total");
						// Both totals are shown as the server's text; total is also read as an int
						// for the load-more check.
						totalLeaguersTxt.setText(data.getString("total"));
						totalRewardsTxt.setText(data.getString("totalPoints"));
						// A reply without items still clears the list on the first load or a
						// refresh, and still counts the page on a load-more.
						if (data.has("items")) {
							String items = data.getString("items");
							Type typeOfT = new TypeToken<List<LeaguerBean>>() {}.getType();
							Gson gson = new Gson();
							List<LeaguerBean> temp = gson.fromJson(items, typeOfT);
							if (state != 2) {
								mData.clear();
							} else {
								pgnm ++;
							}
							mData.addAll(temp);
						} else {
							if (state != 2) {
								mData.clear();
							} else {
								pgnm ++;
							}
						}
						mAdapter.notifyDataSetChanged();
						// For example, a total of 25 with 20 rows held turns load-more on; at 25
						// rows it is turned off.
						if(total>mData.size()){
							xlistview.setPullLoadEnable(true);
						}else{
							xlistview.setPullLoadEnable(false);
						}
					} else {
						Toast.makeText(mContext, json.getString("msg"), Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				} finally {
					// Runs after any parse outcome, including a non-200 code or a JSON error, so
					// the list's loading state and empty view are updated every time.
					onComplete(xlistview, state);
					AnimationUtil.toggleEmptyView(findViewById(R.id.contanierEmpty), mData.isEmpty());
				}
			}
			
			@Override
			public void onFail(int code, String s) {
				super.onFail(code, s);
				onComplete(xlistview, state);
				AnimationUtil.toggleEmptyView(findViewById(R.id.contanierEmpty), mData.isEmpty());
			}
		});
	}

}
