/*
 * Shows a paged, pull-to-refresh list of group-buy sellers for one category, with two drop-down
 * panels to switch the category and the sort order. The category list and the starting index
 * arrive as Intent extras. initViews builds the panels and the list, and every change of tid or
 * sort goes through firstLoad, which resets paging and reloads page 0. loadData sends tid, sort
 * and a page number. doRes parses the JSON reply and either replaces the list or, for load-more,
 * appends to it and advances pgnm. The state field is set before each request and tells the
 * callbacks which kind of load is running.
 */
package com.ellaza.bzfj.app.integrate.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ellaza.bzfj.app.R;
import com.ellaza.bzfj.app.activity.BaseActivity;
import com.ellaza.bzfj.app.bean.IProductListBean;
import com.ellaza.bzfj.app.bean.TypeTwoBean;
import com.ellaza.bzfj.app.constants.AppConfig;
import com.ellaza.bzfj.app.constants.AppIntent;
import com.ellaza.bzfj.app.integrate.adapter.IProductListAdapter;
import com.ellaza.bzfj.app.integrate.adapter.SortAdapter;
import com.ellaza.bzfj.app.net.AsyncHttpClientUtil;
import com.ellaza.bzfj.app.net.DefaultAsyncCallback;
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

/**
 * 团购--商家列表（分类、排序筛选）
 */
public class IProductListActivity extends BaseActivity {

	/**
	 * DATA_KEY must hold a Serializable List<TypeTwoBean>. POSITION_KEY holds the index of the
	 * category to open on and defaults to 0.
	 */
	public static final String DATA_KEY = "DATA_KEY";
	public static final String POSITION_KEY = "POSITION_KEY";

	private XListView xlistview;
	private List<IProductListBean> mData;
	private IProductListAdapter mAdapter;
	private SortAdapter mCateAdapter, mSortAdapter;
	/** 分类：{tid, 名称} */
	private String[][] mCateData;
	/**
	 * These are the two toggle buttons and the panels they open. ShowCate and ShowSort record
	 * which panel is open, and only closeAllView clears them.
	 */
	private View BtnCate, BtnSort, ContanierCate, ContanierSort;
	private boolean ShowCate, ShowSort;
	/**
	 * tid and sort are the current filters sent with every request; changing either does nothing
	 * until firstLoad runs.
	 */
	private int tid;
	private String sort;
	/**
	 * pgnm is the last page loaded; it advances only in doRes after a successful load-more, so a
	 * failed load-more asks for the same page again.
	 */
	private int pgnm;
	/**
	 * 0 means first load, 1 pull refresh and 2 load-more; doRes, onFail and sendStartMessage read
	 * it when they run.
	 */
	private int state;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_integrate_iproductlist);
		initNav("团购");
		initNavHeader();
		// initViews must run before initDatas, because firstLoad uses xlistview, which initViews
		// assigns.
		initViews();
		initDatas();
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void initViews() {
		// The extra must be present and non-empty: a null list fails at cates.size(), and
		// POSITION_KEY must be a valid index into it.
		List<TypeTwoBean> cates = (List<TypeTwoBean>) getIntent().getSerializableExtra(DATA_KEY);
		int position = getIntent().getIntExtra(POSITION_KEY, 0);
		mCateData = new String[cates.size()][];
		for (int i = 0; i < cates.size(); i++) {
			// Each category becomes a {tid as text, title} pair, the same row shape that
			// AppConfig.SORTDATA gives the sort SortAdapter.
			mCateData[i] = new String[] { String.valueOf(cates.get(i).getTid()), cates.get(i).getTitle() };
		}
		tid = cates.get(position).getTid();
		sort = AppConfig.SORTDATA[0][0];
		setNavTitle(cates.get(position).getTitle());

		BtnCate = findViewById(R.id.Btn_cate);
		BtnSort = findViewById(R.id.Btn_sort);
		ContanierCate = findViewById(R.id.contanierCate);
		ContanierSort = findViewById(R.id.contanierSort);
		ListView CateListView = (ListView) findViewById(R.id.ListView_cate);
		ListView SortListView = (ListView) findViewById(R.id.ListView_sort);
		// 下拉列表宽为屏幕宽，高为其一半
		int w = ScreenUtil.getScreenWidth(mContext);
		// For example, on a 720 px wide screen both lists become 720 by 360.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(w, w / 2);
		CateListView.setLayoutParams(lp);
		SortListView.setLayoutParams(lp);

		mCateAdapter = new SortAdapter(mContext, mCateData);
		// Marks the incoming category so the panel opens on the current choice.
		mCateAdapter.setSelectPosition(position);
		CateListView.setAdapter(mCateAdapter);
		mSortAdapter = new SortAdapter(mContext, AppConfig.SORTDATA);
		SortListView.setAdapter(mSortAdapter);
		setCateTxt(mCateData[position][1]);
		setSortTxt(AppConfig.SORTDATA[0][1]);

		BtnCate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 同时只打开一个下拉列表，再点一次收起
				boolean show = !ShowCate;
				// show is read before closeAllView resets ShowCate; reading it after would always
				// give true, so a second tap would reopen the panel instead of closing it.
				closeAllView();
				if (show) {
					ShowCate = true;
					BtnCate.setSelected(true);
					AnimationUtil.toggleView(ContanierCate, true);
				}
			}
		});
		BtnSort.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 同时只打开一个下拉列表，再点一次收起
				boolean show = !ShowSort;
				// Same order as the category button: show is taken before closeAllView clears
				// ShowSort.
				closeAllView();
				if (show) {
					ShowSort = true;
					BtnSort.setSelected(true);
					AnimationUtil.toggleView(ContanierSort, true);
				}
			}
		});
		ContanierCate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A tap on the container itself closes the open panel without changing the
				// filters.
				closeAllView();
			}
		});
		ContanierSort.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				closeAllView();
			}
		});
		CateListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The text was built with String.valueOf from an int tid, so it parses back to the
				// same value.
				tid = Integer.parseInt(mCateData[position][0]);
				mCateAdapter.setSelectPosition(position);
				setCateTxt(mCateData[position][1]);
				setNavTitle(mCateData[position][1]);
				closeAllView();
				// Restarts from page 0 with the new category; the old rows stay until a successful
				// reply replaces them.
				firstLoad();
			}
		});
		SortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// 第0列为排序值，第1列为名称
				sort = AppConfig.SORTDATA[position][0];
				mSortAdapter.setSelectPosition(position);
				setSortTxt(AppConfig.SORTDATA[position][1]);
				closeAllView();
				// A sort change reloads from page 0, just like a category change.
				firstLoad();
			}
		});

		xlistview = (XListView) findViewById(R.id.xlistview);
		mData = new ArrayList<IProductListBean>();
		mAdapter = new IProductListAdapter(mData, mContext);
		xlistview.setAdapter(mAdapter);
		// Load-more stays off until a reply returns a full page.
		xlistview.setPullLoadEnable(false);
		xlistview.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				// A refresh resets paging first, so doRes replaces the list instead of appending.
				pgnm = 0;
				state = 1;
				loadData(pgnm);
			}

			@Override
			public void onLoadMore() {
				state = 2;
				// Asks for the page after pgnm without advancing pgnm; doRes advances it only when
				// that page arrives.
				loadData(pgnm + 1);
			}
		});
		// 点商家进商家详情，点商品进商品详情
		xlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Positions include header views, so the header count is subtracted; the range
				// check drops taps on header or footer rows.
				int index = position - xlistview.getHeaderViewsCount();
				if (index >= 0 && index < mData.size()) {
					Intent intent = AppIntent.getISellerDetailActivity(mContext);
					intent.putExtra(ISellerDetailActivity.SID_KEY, mData.get(index).getSid());
					startActivity(intent);
				}
			}
		});
		// Product taps inside a row come through this adapter callback and open the product page,
		// while row taps open the seller page.
		mAdapter.setOnIproductListener(new IProductListAdapter.IproductListener() {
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
		firstLoad();
	}

	private void firstLoad() {
		pgnm = 0;
		// state 0 marks a first load, which makes sendStartMessage add its 1000 ms delay.
		state = 0;
		xlistview.fisrtRefresh();
		loadData(pgnm);
	}

	private void loadData(int page) {
		AsyncHttpClientUtil.getInstance(mContext).loadBuySeller(tid, sort, page,
				new DefaultAsyncCallback(mContext) {
					@Override
					public void onSuccess(String s) {
						super.onSuccess(s);
						doRes(s);
					}

					@Override
					public void onFail(int code, String msg) {
						super.onFail(code, msg);
						// On failure the list keeps what it had, and the empty view shows only if
						// nothing was loaded before.
						AnimationUtil.toggleEmptyView(findViewById(R.id.contanierEmpty), mData.size() == 0);
						onComplete(xlistview, state);
					}

					@Override
					public void sendStartMessage() {
						super.sendStartMessage();
						// Only the first load waits 1000 ms in the start callback; refresh and
						// load-more start at once.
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
			JSONObject response = new JSONObject(s);
			// Any code other than 200 shows the server's msg and leaves the list as it was.
			if (response.getInt("code") == 200) {
				JSONObject data = response.getJSONObject("data");
				// A reply with fewer items than pageSize is treated as the last page.
				int pagesize = data.getInt("pageSize");
				Type typeOfT = new TypeToken<List<IProductListBean>>() {
				}.getType();
				List<IProductListBean> temp = new Gson().fromJson(data.getString("items"), typeOfT);
				// 加载更多追加，其他情况替换
				if (state != 2) {
					// First load (0) and refresh (1) replace the list; load-more (2) appends and
					// counts the page. For example, after pages 0 and 1 have loaded, pgnm is 1 and
					// the next load-more asks for page 2.
					mData.clear();
				} else {
					pgnm++;
				}
				mData.addAll(temp);
				mAdapter.notifyDataSetChanged();
				// For example, with pageSize 10, a reply of 10 items keeps load-more on, while 7
				// items or an empty page turns it off.
				xlistview.setPullLoadEnable(temp.size() >= pagesize);
			} else {
				Toast.makeText(mContext, response.getString("msg"), Toast.LENGTH_SHORT).show();
			}
		} catch (JSONException e) {
		} finally {
			// Runs after success, a server error code or a JSON parse error alike, so the list's
			// loading indicator always stops and the empty view follows mData.
			onComplete(xlistview, state);
			AnimationUtil.toggleEmptyView(findViewById(R.id.contanierEmpty), mData.size() == 0);
		}
	}

	/**
	 * Closes whichever panel is open and unselects its button; a panel that is already closed is
	 * left alone, so toggleView is not called on it.
	 */
	private void closeAllView() {
		if (ShowCate) {
			ShowCate = false;
			BtnCate.setSelected(false);
			AnimationUtil.toggleView(ContanierCate, false);
		}
		if (ShowSort) {
			ShowSort = false;
			BtnSort.setSelected(false);
			AnimationUtil.toggleView(ContanierSort, false);
		}
	}

	private void setCateTxt(String txt) {
		// The view is looked up on each call; this runs at setup and after each category pick.
		TextView tv = (TextView) findViewById(R.id.TextView_cate);
		tv.setText(txt);
	}

	private void setSortTxt(String txt) {
		TextView tv = (TextView) findViewById(R.id.TextView_sort);
		tv.setText(txt);
	}
}
