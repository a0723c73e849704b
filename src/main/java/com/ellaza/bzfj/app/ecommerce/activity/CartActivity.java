/*
 * Shows the cart kept in the local database and turns it into an order. On every resume, initDatas
 * reads the cart, joins the product ids into one string and asks the server for inventory, which
 * goes to the adapter. When the adapter reports a submit, a logged-in user's items are sent as
 * pid/num pairs to a pre-submit request. The returned EcomCartBean then opens the pay screen, and
 * a user who is not logged in is sent to login. The right header button empties the stored cart.
 */
package com.ellaza.bzfj.app.ecommerce.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.ellaza.bzfj.app.MyApp;
import com.ellaza.bzfj.app.R;
import com.ellaza.bzfj.app.activity.BaseActivity;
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
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import za.co.immedia.pinnedheaderlistview.PinnedHeaderListView;

public class CartActivity extends BaseActivity {
	private LoadingDialog mLoadingDialog;
	private CartHandler mCartHandler;
	private CartAdapter mAdaper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_cart);
		initNavHeader();
		initNav(true, "购物车", true);
		initViews();

	}

	@Override
	protected void initViews() {
		mLoadingDialog = new LoadingDialog(mContext);
		// The same CartHandler goes to the adapter, so the adapter and the clear button work on
		// one stored cart.
		mCartHandler = DBManager.getInstance(mContext).getCartHandler();
		View EmptyView = findViewById(R.id.NoDataImg);
		PinnedHeaderListView listView = (PinnedHeaderListView) findViewById(R.id.ListView_proList);

		mAdaper = new CartAdapter(mContext, EmptyView, mCartHandler);
		listView.setAdapter(mAdaper);
		// Tapping the empty-cart view closes the screen.
		EmptyView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mAdaper.setOnCartListener(new CartAdapter.CartListener() {

			// Quantity changes need no work here; only onSubmit acts.
			@Override
			public void onAdd(CartItemBean bean) {
			}

			@Override
			public void onMinus(CartItemBean bean) {
			}

			@Override
			public void onSubmit(List<CartItemBean> mData) {
				submit(mData);
			}
		});

		TextView rightBtn = (TextView) findViewById(R.id.rightBtn);
		rightBtn.setText("清空");
		rightBtn.setBackgroundResource(R.drawable.edit_btn_bg);
		rightBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Clears the database cart and then asks the adapter to redraw from the shared
				// handler.
				mCartHandler.clearCart();
				mAdaper.notifyDataSetChanged();
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloads on every resume, so the cart and inventory are current again after returning
		// from login or payment.
		initDatas();
	}

	@Override
	public void initDatas() {
		List<CartItemBean> mData = mCartHandler.getCart();
		// The dialog is shown before the request and is handed to the callback in LoadInventory.
		mLoadingDialog.show();
		String pids = "";
		for (CartItemBean Bean : mData) {
			pids += Bean.getId() + ",";
		}
		// With one item, "5," becomes "5". With two, "5,7," splits into two parts and keeps its
		// trailing comma. An empty cart gives "" because "".split(",") has length 1.
		if (pids.split(",").length == 1) {
			pids = pids.replace(",", "");
		}
		LoadInventory(pids);
	}

	private void submit(List<CartItemBean> mData) {

		// A non-empty MyApp.uid counts as logged in; otherwise the login screen opens and nothing
		// is sent.
		if (!TextUtils.isEmpty(MyApp.uid)) {
			JSONArray array = new JSONArray();
			for (CartItemBean Bean : mData) {
				JSONObject object = new JSONObject();
				try {
					// Each cart item becomes one {pid, num} object in the array sent to the
					// server.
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

	private void LoadInventory(String pids) {
		AsyncHttpClientUtil.getInstance(mContext).LoadInventory(pids,
				new DefaultAsyncCallback(mContext, mLoadingDialog) {

					@Override
					public void onSuccess(String content) {
						super.onSuccess(content);
						try {
							JSONObject jobj = new JSONObject(content);
							// Inventory is set only on a 200 code, but finally redraws the adapter
							// in every case.
							if (jobj.getInt("code") == 200) {
								JSONObject localsobj = jobj.getJSONObject("data");
								String items = localsobj.getString("items");
								Type typeOfT = new TypeToken<List<InventoryBean>>() {
								}.getType();
								List<InventoryBean> temp = new Gson().fromJson(
										items, typeOfT);
								mAdaper.setInventoryData(temp);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						} finally {
							mAdaper.notifyDataSetChanged();
						}
					}

					@Override
					public void onFail(int statusCode, String error) {
						super.onFail(statusCode, error);
						mAdaper.notifyDataSetChanged();
					}
				});
	}

	private void loadOrderCart(JSONArray pitems) {
		// Shows the dialog again, since this request comes from a submit tap and not from
		// initDatas.
		mLoadingDialog.show();

		AsyncHttpClientUtil.getInstance(mContext).preSubmitEcoOrder(pitems, 1,
				new DefaultAsyncCallback(mContext, mLoadingDialog) {
					@Override
					public void onSuccess(String content) {
						super.onSuccess(content);
						try {
							JSONObject jobj = new JSONObject(content);
							// A non-200 reply shows the server's msg text, and the user stays on
							// the cart.
							if (jobj.getInt("code") == 200) {
								String data = jobj.getString("data");
								EcomCartBean bean = new Gson().fromJson(data,
										EcomCartBean.class);
								Intent intent = AppIntent
										.getEcomPayActivity(mContext);
								// The parsed EcomCartBean goes to the pay screen under
								// CART_DATA_KEY.
								intent.putExtra("CART_DATA_KEY", bean);
							
								startActivity(intent);
							} else {
								Toast.makeText(mContext,
										jobj.getString("msg"),
										Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							// Parse errors are only printed, and no screen change or message
							// follows.
							e.printStackTrace();
						}
					}

				});

	}
}
