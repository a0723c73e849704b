/*
 * Shows the locally stored cart in a pinned-header list and reloads product inventory from the
 * server each time the fragment resumes. A submitted cart becomes a pre-order. onActivityCreated
 * builds the nav bar and views once. onResume then calls initDatas, which joins the cart's product
 * ids into one string for LoadInventory, and the parsed InventoryBean list goes to the adapter.
 * Adapter events flow back: add and minus refresh MainActivity's cart count, and submit sends
 * pid/num pairs when a uid is set or opens login otherwise. A successful pre-submit opens the pay
 * screen with an EcomCartBean under "CART_DATA_KEY".
 */
package com.ellaza.bzfj.app.fragment;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ellaza.bzfj.app.MyApp;
import com.ellaza.bzfj.app.R;
import com.ellaza.bzfj.app.activity.MainActivity;
import com.ellaza.bzfj.app.bean.CartItemBean;
import com.ellaza.bzfj.app.bean.EcomCartBean;
import com.ellaza.bzfj.app.bean.InventoryBean;
import com.ellaza.bzfj.app.constants.AppIntent;
import com.ellaza.bzfj.app.database.CartHandler;
import com.ellaza.bzfj.app.database.DBManager;
import com.ellaza.bzfj.app.dialog.LoadingDialog;
import com.ellaza.bzfj.app.fragment.adapter.CartAdapter;
import com.ellaza.bzfj.app.net.AsyncHttpClientUtil;
import com.ellaza.bzfj.app.net.DefaultAsyncCallback;
import com.ellaza.bzfj.app.util.ScreenUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import za.co.immedia.pinnedheaderlistview.PinnedHeaderListView;

public class CartFragment extends BaseFragment {
	private CartAdapter mAdaper;
	private CartHandler mCartHandler;
	private LoadingDialog mLoadingDialog;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated with a null parent, so the root's XML layout params are not resolved against
		// the container.
		return inflater.inflate(R.layout.fragment_cart, null);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// super has already set mContext, which initNavHeader needs. The right button shown here
		// is turned into the clear button in initViews.
		initNavHeader();
		initNav(false, "购物车", true);
		initViews();
	}

	@Override
	protected void initViews() {
		// 顶部状态栏
		LinearLayout linear_bar = (LinearLayout) findViewById(R.id.stateBar);
		// On API 19 and above the spacer is given the status bar's height; below that it is
		// removed with GONE.
		if (Build.VERSION.SDK_INT >= 19) {
			linear_bar.setVisibility(View.VISIBLE);
			int statusHeight = ScreenUtil.getStatusBarHeight(getActivity());
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) linear_bar
					.getLayoutParams();
			params.height = statusHeight;
			linear_bar.setLayoutParams(params);
		} else {
			linear_bar.setVisibility(View.GONE);
		}
		mLoadingDialog = new LoadingDialog(mContext);

		// Shared by the adapter and the clear button. It is set before onResume calls initDatas,
		// because onActivityCreated runs first.
		mCartHandler = DBManager.getInstance(mContext).getCartHandler();
		View EmptyView = findViewById(R.id.NoDataImg);
		PinnedHeaderListView listView = (PinnedHeaderListView) findViewById(R.id.ListView_proList);
		mAdaper = new CartAdapter(mContext, EmptyView, mCartHandler);
		listView.setAdapter(mAdaper);
		// The host must be MainActivity or this cast throws.
		final MainActivity ac = (MainActivity) getActivity();
		EmptyView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Tapping the empty-cart view switches the main activity to fragment index 0.
				ac.changeFragmentNew(0);
			}
		});
		mAdaper.setOnCartListener(new CartAdapter.CartListener() {
			@Override
			public void onAdd(CartItemBean bean) {
				// 更新主界面购物车
				ac.updateCartNum();
			}

			@Override
			public void onMinus(CartItemBean bean) {
				// 更新主界面购物车
				ac.updateCartNum();
			}

			@Override
			public void onSubmit(List<CartItemBean> mData) {
				// 提交购物车
				submit(mData);
			}
		});

		TextView rightBtn = (TextView) findViewById(R.id.rightBtn);
		// The rightBtn made visible by initNav(false, ..., true) becomes the clear-cart button.
		rightBtn.setText("清空");
		rightBtn.setBackgroundResource(R.drawable.edit_btn_bg);
		rightBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 清空购物车
				mCartHandler.clearCart();

				// After the stored cart is cleared, the main cart count and the list are redrawn.
				ac.updateCartNum();
				mAdaper.notifyDataSetChanged();
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		initDatas();
	}

	@Override
	public void initDatas() {
		List<CartItemBean> mData = mCartHandler.getCart();
		mLoadingDialog.show();
		// Each id is followed by a comma, e.g. ids 5 and 7 give "5,7,".
		String pids = "";
		for (CartItemBean bean : mData) {
			pids += bean.getId() + ",";
		}
		// split drops trailing empty strings, so a single item "5," splits to length 1 and becomes
		// "5", while two or more keep the trailing comma ("5,7,"). An empty cart gives "", which
		// splits to one element and is sent as "".
		if (pids.split(",").length == 1)
			pids = pids.replace(",", "");
		LoadInventory(pids);
	}

	private void submit(final List<CartItemBean> mData) {
		// A non-empty MyApp.uid is required to send the cart; otherwise the login activity is
		// opened and nothing is sent.
		if (!TextUtils.isEmpty(MyApp.uid)) {
			JSONArray array = new JSONArray();
			for (CartItemBean Bean : mData) {
				JSONObject object = new JSONObject();
				// Any item whose put throws is left out, so the array can hold fewer entries than
				// mData.
				try {
					object.put("pid", Bean.getId());
					object.put("num", Bean.getNum());
					array.put(object);
				} catch (JSONException e) {
				}
			}
			loadOrderCart(array);
		} else {
			Intent intent = AppIntent.getLoginActivity(mContext);
			startActivity(intent);
		}
	}

	// 获取购物车商品库存等信息
	private void LoadInventory(String pids) {
		AsyncHttpClientUtil.getInstance(mContext).LoadInventory(pids,
				new DefaultAsyncCallback(mContext, mLoadingDialog) {

					@Override
					public void onSuccess(String s) {
						super.onSuccess(s);

						try {
							JSONObject object = new JSONObject(s);
							// Only code 200 replaces the adapter's inventory data; any other code
							// keeps what it had.
							if (object.getInt("code") == 200) {
								String items = object.getJSONObject("data")
										.getString("items");
								Type typeOfT = new TypeToken<List<InventoryBean>>() {
								}.getType();
								List<InventoryBean> temp = new Gson()
										.fromJson(items, typeOfT);
								mAdaper.setInventoryData(temp);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						} finally {
							// The list is redrawn whether or not parsing succeeded, and onFail
							// does the same, so the cart still shows when inventory cannot be
							// loaded.
							mAdaper.notifyDataSetChanged();
						}

					}

					@Override
					public void onFail(int code, String s) {
						super.onFail(code, s);
						mAdaper.notifyDataSetChanged();
					}
				});
	}

	// 提交购物车到后台生成订单
	private void loadOrderCart(JSONArray pitems) {
		mLoadingDialog.show();
		AsyncHttpClientUtil.getInstance(mContext).preSubmitEcoOrder(pitems, 1,
				new DefaultAsyncCallback(mContext, mLoadingDialog) {

					@Override
					public void onSuccess(String s) {
						super.onSuccess(s);
						try {
							JSONObject object = new JSONObject(s);
							// On success the parsed data is passed whole to the pay activity. Any
							// other code shows the server's "msg" as a toast.
							if (object.getInt("code") == 200) {
								String data = object.getString("data");
								EcomCartBean bean = new Gson().fromJson(data,
										EcomCartBean.class);
								Intent intent = AppIntent
										.getEcomPayActivity(mContext);
								intent.putExtra("CART_DATA_KEY", bean);
								startActivity(intent);
							} else
								Toast.makeText(mContext,
										object.getString("msg"),
										Toast.LENGTH_SHORT).show();
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

				});
	}

}
