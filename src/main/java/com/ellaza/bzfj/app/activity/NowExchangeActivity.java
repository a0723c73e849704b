/*
 * Shows a points-mall item passed in the launching Intent, lets the user pick a delivery address
 * and submits the exchange. onCreate reads the item before initViews, because the labels and the
 * state of the exchange button are filled from it. The address id aid is shared state. loadAddress
 * seeds it from the first saved address, a result from the address picker overwrites it, and
 * SubmitExchangeMall sends whatever it holds together with the item id. A confirmation dialog
 * starts the submit, and the server's reply appears in a second dialog whose OK opens the exchange
 * list only on success.
 */
package com.ellaza.bzfj.app.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ellaza.bzfj.app.R;
import com.ellaza.bzfj.app.activity.user.AddressActivity;
import com.ellaza.bzfj.app.bean.AddrBean;
import com.ellaza.bzfj.app.bean.PointMallDetailBean;
import com.ellaza.bzfj.app.constants.AppIntent;
import com.ellaza.bzfj.app.dialog.ExchangeSuccessDialog;
import com.ellaza.bzfj.app.net.AsyncHttpClientUtil;
import com.ellaza.bzfj.app.net.DefaultAsyncCallback;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONObject;

/**
 * 积分商城下立即兑换
 * 
 */
public class NowExchangeActivity extends BaseActivity {

	/**
	 * Extra key under which the caller stores a Serializable PointMallDetailBean;
	 * PointMallDetailActivity uses it when it starts this screen.
	 */
	public static final String DATA_POINT_DETAIL = "DATA_POINT_DETAIL";

	private TextView tv_point, tv_now_exchange, tv_shop_title;
	private ImageView iv_shop_image;

	private PointMallDetailBean mData;
	/**
	 * Request code passed to startActivityForResult for the address picker and matched again in
	 * onActivityResult.
	 */
	public static final int ADDRESSREQUESTCODE = 19;
	/**
	 * Address id sent with the exchange; it stays at the int default 0 until loadAddress or the
	 * picker assigns it.
	 */
	private int aid;
	private String shopId;
	/**
	 * One field is reused for both the confirmation dialog and the result dialog. Each use assigns
	 * a new instance, and the listeners dismiss whichever instance the field holds when they are
	 * clicked.
	 */
	private ExchangeSuccessDialog dialog;

	@SuppressLint("ResourceAsColor")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_now_exchange);
		// Must run before shopId and initViews, which both read mData.
		mData = (PointMallDetailBean) getIntent().getSerializableExtra(DATA_POINT_DETAIL);
		shopId = mData.getPid();

		initNav(true, "立即兑换");

		initViews();
		initDatas();
	}

	@Override
	protected void initViews() {
		tv_point = (TextView) findViewById(R.id.tv_point);
		tv_shop_title = (TextView) findViewById(R.id.tv_shop_title);
		tv_now_exchange = (TextView) findViewById(R.id.tv_now_exchange);
		iv_shop_image = (ImageView) findViewById(R.id.iv_shop_image);
		tv_point.setText(mData.getPoint());
		tv_shop_title.setText(mData.getTitle());
		ImageLoader.getInstance().displayImage(mData.getImg(), iv_shop_image);
		// 选择收货地址
		findViewById(R.id.addressView).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = AppIntent.getAddressActivity(mContext);

				// The chosen address comes back through onActivityResult as a Serializable
				// AddrBean under the key KEY_DATA.
				intent.putExtra("KEY_ACTION", AddressActivity.ACTION_FOR_RESULT);// action=1时返回地址

				startActivityForResult(intent, ADDRESSREQUESTCODE);

			}
		});
		// 立即兑换
		if (Integer.valueOf(mData.getInventory()) <= 0) {
			// Inventory is parsed from a string. Zero or less gives a grey button with no click
			// listener, so the exchange cannot be started.
			tv_now_exchange.setBackgroundResource(R.drawable.gray_btn);
			tv_now_exchange.setClickable(false);
		} else {
			tv_now_exchange.setBackgroundResource(R.drawable.red_btn);
			tv_now_exchange.setClickable(true);

			tv_now_exchange.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					dialog = new ExchangeSuccessDialog(mContext);
					dialog.show();
					// The left button submits and then dismisses; the right button only dismisses.
					dialog.setTwoBtnOut();
					dialog.setMsg("您确定要兑换吗？");
					dialog.setLeftOnOkClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View arg0) {
							// The request is asynchronous, and its callback builds the result
							// dialog in the same dialog field.
							SubmitExchangeMall();

							dialog.dismiss();
						}
					});
					dialog.setRightOnOkClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View arg0) {
							dialog.dismiss();
						}
					});
				}
			});
		}

	}

	@Override
	protected void initDatas() {
		// 地址
		loadAddress();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled picker, or any result other than OK, keeps the previous aid and the address
		// text as they were.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case ADDRESSREQUESTCODE:
				AddrBean addrBean = (AddrBean) data.getSerializableExtra("KEY_DATA");
				// 拿到aid ，
				aid = addrBean.getAid();
				// aid has already been updated at this point. If any of the three fields is null,
				// setAddress throws and the select-address prompt is shown, yet aid keeps the new
				// value.
				try {
					setAddress(addrBean.getUserName(), addrBean.getCellPhone(), addrBean.getAddress());
				} catch (Exception e) {
					((TextView) findViewById(R.id.tv_pleass_address)).setText("请选择地址");
				}
				break;
			}
		}
	}

	// 显示地址
	private void setAddress(String userName, String CellPhone, String Address) throws Exception {
		// Throwing lets each caller handle an incomplete address in one place: onActivityResult
		// shows the prompt, while loadAddress's catch only logs it.
		if (userName == null || CellPhone == null || Address == null) {
			throw new Exception();
		}
		TextView userNameTxt = (TextView) findViewById(R.id.userNameTxt);
		TextView phone = (TextView) findViewById(R.id.phone);
		TextView address = (TextView) findViewById(R.id.address);
		userNameTxt.setText("送至：" + userName);
		phone.setText(CellPhone);
		address.setText(Address);
	}

	// 加载收货地址
	private void loadAddress() {
		// Requests page 1 of the user's saved addresses; only the first entry is used as the
		// default.
		AsyncHttpClientUtil.getInstance(mContext).loadAddrs(1, new DefaultAsyncCallback(mContext) {
			@Override
			public void onSuccess(String s) {
				super.onSuccess(s);
				try {
					JSONObject res = new JSONObject(s);
					if (res.getInt("code") == 200) {
						String items = res.getJSONObject("data").getString("items");
						Type typeOfT = new TypeToken<List<AddrBean>>() {
						}.getType();
						List<AddrBean> temp = new Gson().fromJson(items, typeOfT);

						// If items is an empty array, get(0) throws. The catch below logs it, and
						// aid and the address views keep their earlier values.
						aid = temp.get(0).getAid();
						setAddress(temp.get(0).getUserName(), temp.get(0).getCellPhone(), temp.get(0).getAddress());
					} else {
						((TextView) findViewById(R.id.tv_pleass_address)).setText("请选择地址");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * 兑换我的积分
	 */
	private void SubmitExchangeMall() {
		// Sends the current aid, which may still be 0 if no address was loaded or picked, along
		// with the item's pid.
		AsyncHttpClientUtil.getInstance(mContext).SubmitExchangeMall(aid, shopId,
				new DefaultAsyncCallback(mContext) {

					@Override
					public void onSuccess(String s) {
						super.onSuccess(s);

						try {
							JSONObject res = new JSONObject(s);
							// Both branches show the server's msg in a one-button dialog; only
							// code 200 makes OK also open the exchange list.
							if (res.getInt("code")==200) {
								
								
								dialog = new ExchangeSuccessDialog(NowExchangeActivity.this.mContext);
								dialog.setBtns("确认");
								dialog.setMsg(res.getString("msg"));
								dialog.setOnOkClickListener(new View.OnClickListener() {
									
									@Override
									public void onClick(View arg0) {
										Intent intent = AppIntent.getExchangeListActivity(NowExchangeActivity.this.mContext);
										startActivity(intent);
										dialog.dismiss();
									}
								});
								dialog.show();
							} else {
								dialog = new ExchangeSuccessDialog(NowExchangeActivity.this.mContext);
								dialog.setBtns("确认");
								dialog.setMsg(res.getString("msg"));
								dialog.setOnOkClickListener(new View.OnClickListener() {
									
									@Override
									public void onClick(View arg0) {
										dialog.dismiss();
									}
								});
								dialog.show();
							}
						} catch (Exception e) {
							
							// A reply that cannot be parsed shows no dialog at all.
							e.printStackTrace();
						}
					}
				});

	}

}
