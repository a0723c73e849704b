/*
 * Searches the products of one seller and lets the user add them to or remove them from the local
 * cart. The seller arrives in the intent as a SellerItemBean under KEY_DATA. The list is paged:
 * pgnm is the page to request, and state says whether a response replaces the list (first load,
 * refresh) or is appended to it (load more). Views must be set up before initDatas, because the
 * first load uses the list view and the loading dialog. Tapping a row opens the product detail
 * screen, and the plus and minus buttons change that item's quantity in the CartHandler database.
 */
package com.ellaza.bzfj.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.ellaza.bzfj.app.R;
import com.ellaza.bzfj.app.adapter.StoreInSearchAdapter;
import com.ellaza.bzfj.app.bean.CartItemBean;
import com.ellaza.bzfj.app.bean.SellerItemBean;
import com.ellaza.bzfj.app.bean.StoreInSearchBean;
import com.ellaza.bzfj.app.constants.AppIntent;
import com.ellaza.bzfj.app.database.CartHandler;
import com.ellaza.bzfj.app.database.DBManager;
import com.ellaza.bzfj.app.dialog.LoadingDialog;
import com.ellaza.bzfj.app.net.AsyncHttpClientUtil;
import com.ellaza.bzfj.app.net.DefaultAsyncCallback;
import com.ellaza.bzfj.app.util.AnimationUtil;
import com.ellaza.bzfj.app.util.TextUtil;
import com.ellaza.bzfj.app.widget.xlistview.XListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description:商品搜索界面
 */
public class StoreInSearchActivity extends BaseActivity {

	public static final String KEY_DATA = "KEY_DATA";
	public static final String KEYWORDS = "KEYWORDS";
	
	// 第一页为0
	private int pgnm = 0;
	// 0: 首次加载, 1: 刷新, 2: 加载更多
	private int state = 0;
	private int sid ;
	private XListView xListView;
	private StoreInSearchAdapter mAdapter;
	private List<StoreInSearchBean> mData;
	// 搜索数据
	private String keywords;
	private LoadingDialog mLoadingDialog;
	
	private CartHandler mCartHandler;
	
	/**
	 * Source of sid and of the seller name and send-up price that are copied into each cart item.
	 */
	private SellerItemBean mSeller;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_searchresult);
		
		// Needs a non-null SellerItemBean extra, because sid is read from it right away.
		mSeller = (SellerItemBean) getIntent().getSerializableExtra(KEY_DATA);
		sid = mSeller.getSid();
		
		initViews();
		initDatas();
	}

	@Override
	protected void initViews() {
		// 初始化ProgressDialog
		mLoadingDialog = new LoadingDialog(mContext);
		// 初始化数据库
		mCartHandler = DBManager.getInstance(mContext).getCartHandler();
		
		xListView = (XListView) findViewById(R.id.xlistview);
		mData = new ArrayList<StoreInSearchBean>();
		mAdapter = new StoreInSearchAdapter(mData, mContext);
		xListView.setAdapter(mAdapter);
		xListView.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				pgnm = 0;
				state = 1;
				loadData();
			}

			@Override
			public void onLoadMore() {
				// Moves to the next page before loading; onFail moves it back if the request
				// fails.
				pgnm++;
				state = 2;
				loadData();
			}
		});
		mAdapter.setOnSearchAdapter2Listener(new StoreInSearchAdapter.SearchAdapter2Listener() {
			
			@Override
			public void onItem(StoreInSearchBean b) {
				Intent intent = AppIntent.getEcomProDetailActivity(mContext);
				intent.putExtra("PID_KEY", b.getPid());
				startActivity(intent);
			}

			@Override
			public void onAdd(StoreInSearchBean sib) {
				//加
				if(sib.getInventory() <= 0){
					 Toast.makeText(mContext, R.string.understock,
								Toast.LENGTH_SHORT).show();
				}else{
					onCartOption(sib);
				}
			}

			@Override
			public void onMinus(StoreInSearchBean sib) {
				//减
				onCartOptionMins(sib);
			}
		});

		final EditText keyEdit = (EditText) findViewById(R.id.keyEdit);
		final TextView submitBtn = (TextView) findViewById(R.id.submitBtn);
		keyEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// With an empty box the button reads cancel and a click closes the screen; with
				// text it reads search.
				if (TextUtil.isEmpty(s.toString())) {
					submitBtn.setText("取消");
				} else {
					submitBtn.setText("搜索");
				}
			}
		});
		submitBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The text is trimmed, so a query of only spaces counts as empty and closes the
				// screen. A new search starts again from the first page and replaces the list.
				keywords  = keyEdit.getText().toString().trim();
				if (TextUtil.isEmpty(keywords)) {
					finish();
				} else {
					pgnm = 0;
					state = 0;
					loadData();
				}
			}
		});

		// 点击返回
		findViewById(R.id.Nav_left).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void firstLoad() {
		mData.clear();
		state = 0;
		xListView.fisrtRefresh();
		// On this first load keywords is still null, since nothing has been entered yet.
		loadData();
	}

	@Override
	protected void initDatas() {
		firstLoad();
	}

	private void loadData() {
		mLoadingDialog.show();
		AsyncHttpClientUtil ahcu = AsyncHttpClientUtil.getInstance(mContext);
		ahcu.StoreInSearch(sid,pgnm,keywords, new DefaultAsyncCallback(mContext,
				mLoadingDialog) {
			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				doRes(content);
				StoreInSearchActivity.this.onComplete(xListView, state);
				AnimationUtil.toggleEmptyView(findViewById(R.id.contanierEmpty),
						mData.isEmpty());
			}

			@Override
			public void onFail(int errorNo, String strMsg) {
				super.onFail(errorNo, strMsg);
				// Undoing the increment lets the next load more ask for the same page again; for
				// example, pgnm goes from 1 to 2 on load more and back to 1 on failure.
				if (state == 2) {
					pgnm--;
				}
				StoreInSearchActivity.this.onComplete(xListView, state);
			}

			@Override
			public void sendStartMessage() {
				super.sendStartMessage();
				// The one-second pause applies to the first load and to each new search, since
				// both use state 0.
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
			JSONObject obj = new JSONObject(content);
			int resultCode = obj.getInt("code");
			// A non-200 code only disables load more and leaves the current list as it is; a parse
			// error leaves everything unchanged.
			if (resultCode == 200) {
				JSONObject data = obj.getJSONObject("data");
				String items = data.getString("items");
				int pagesize = data.getInt("pageSize");

				Type type = new TypeToken<List<StoreInSearchBean>>() {
				}.getType();
				// items holds the JSON array as text, which Gson parses into the bean list.
				List<StoreInSearchBean> temp = new Gson().fromJson(items, type);
				// 加载更多时追加数据,否则替换原有数据
				if (state == 2) {
					mData.addAll(temp);
				} else {
					mData.clear();
					mData.addAll(temp);
				}

				// A full page means more may remain: with pageSize 10, ten items keep load more
				// on, while seven turn it off.
				if (temp.size() >= pagesize) {
					xListView.setPullLoadEnable(true);
				} else {
					xListView.setPullLoadEnable(false);
				}
				mAdapter.notifyDataSetChanged();
			} else {
				xListView.setPullLoadEnable(false);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	// 加
	private void onCartOption(StoreInSearchBean ItemBean) {
		// The cart row is keyed by the product id, and the price and the seller's send-up price
		// are stored as strings.
		CartItemBean bean = new CartItemBean();
		bean.setId(ItemBean.getPid());
		bean.setImg(ItemBean.getImg());
		bean.setPrice(String.valueOf(ItemBean.getPrice()));
		bean.setTitle(ItemBean.getTitle());
		bean.setNum(1);
		bean.setSellerId(Integer.valueOf(mSeller.getSid()));
		bean.setSellerName(mSeller.getSname());
		bean.setSendUpPrices(String.valueOf(mSeller.getSendUpPrices()));

		// An existing row gets its stored count plus one, so 2 becomes 3; a new row starts at 1.
		if (mCartHandler.isExist(bean.getId())) {
			CartItemBean CartBean = mCartHandler.getCartItem(bean.getId());
			bean.setNum(CartBean.getNum() + 1);
			mCartHandler.updateCartItem(bean);
		} else {
			mCartHandler.addCartItem(bean);
		}
	}

	// 减
	private void onCartOptionMins(StoreInSearchBean ItemBean) {
		CartItemBean bean = new CartItemBean();
		bean.setId(ItemBean.getPid());
		bean.setImg(ItemBean.getImg());
		bean.setPrice(String.valueOf(ItemBean.getPrice()));
		bean.setTitle(ItemBean.getTitle());
		bean.setNum(1);
		bean.setSellerId(Integer.valueOf(mSeller.getSid()));
		bean.setSellerName(mSeller.getSname());
		bean.setSendUpPrices(String.valueOf(mSeller.getSendUpPrices()));

		if (mCartHandler.isExist(bean.getId())) {
			CartItemBean CartBean = mCartHandler.getCartItem(bean.getId());
			bean.setNum(CartBean.getNum() - 1);
			// A count that drops to zero deletes the row, so 1 becomes 0 and the row is removed,
			// while 3 is updated to 2.
			if (bean.getNum() == 0) {
				mCartHandler.delCartItem(bean.getId());
			} else {
				mCartHandler.updateCartItem(bean);
			}
		} else {
			mCartHandler.addCartItem(bean);
		}
	}
}
