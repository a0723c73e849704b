/*
 * Checks out a single flash-sale item received as a SaleCartBean. It shows the address, item,
 * freight and a choice between balance and online payment, and fetches the account balance.
 * Submitting posts the order with the chosen address id and the two payment fields. For an online
 * order it then starts AliPayUtil, WXPayUtil or UPPayUtil; for a balance order it returns to the
 * main screen. A payment result arrives through mHandler, onActivityResult or onResume. Each of
 * these reports it through loadPayCallBack, using the key saved by the submit, and the callback
 * then returns to the main screen.
 */
package com.ellaza.bzfj.app.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.ellaza.bzfj.app.R;
import com.ellaza.bzfj.app.activity.user.AddressActivity;
import com.ellaza.bzfj.app.bean.AddrBean;
import com.ellaza.bzfj.app.bean.OrderPayBean;
import com.ellaza.bzfj.app.bean.SaleCartBean;
import com.ellaza.bzfj.app.constants.AppIntent;
import com.ellaza.bzfj.app.dialog.LoadingDialog;
import com.ellaza.bzfj.app.manager.ActivityManager;
import com.ellaza.bzfj.app.net.AsyncHttpClientUtil;
import com.ellaza.bzfj.app.net.DefaultAsyncCallback;
import com.ellaza.bzfj.app.util.TextUtil;
import com.ellaza.bzfj.app.wxapi.WXPayEntryActivity;
import com.ellaza.bzfj.pay.util.AliPayUtil;
import com.ellaza.bzfj.pay.util.PayResult;
import com.ellaza.bzfj.pay.util.UPPayUtil;
import com.ellaza.bzfj.pay.util.WXPayUtil;
import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SalePayActivity extends BaseActivity {

	public static final String KEY_DATA = "KEY_DATA";
	/**
	 * Request code for the address picker, matched in onActivityResult.
	 */
	public static final int ADDRESSREQUESTCODE = 11;
	/**
	 * Address id. 0 means none is chosen, and submit refuses to proceed.
	 */
	private int aid;
	public SaleCartBean mData;
	private LoadingDialog mloadingDialog;
	/** 支付方式 */
	private RadioButton YE_pay, ZX_pay;
	/**
	 * 1 = balance and 2 = online. onPayType keeps it in sync with the radio buttons.
	 */
	private int type = 2;// 默认在线支付
	private View YE_VIEW, ZX_VIEW, warningview;
	private LinearLayout payWayView;// 支付方式view
	private TextView moneyTxt;
	/**
	 * price is the first item's price and Money is the fetched balance; loadMoney compares them.
	 */
	private float price;
	private float Money;
	/** 银联支付结果请求码 */
	public static final int UNPAYRESULT = 10;

	/**
	 * 支付方式
	 */
	private int payType = 1;
	/**
	 * Order key from a successful submit, sent with every payment callback. It stays null until a
	 * submit succeeds.
	 */
	private String key;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sale_pay);
		initNav("提交订单");
		initNavHeader();
		initDatas();
	}

	@Override
	protected void initDatas() {
		// With no extra nothing is bound, and the balance is not loaded.
		mData = (SaleCartBean) getIntent().getSerializableExtra(KEY_DATA);
		if (mData != null) {
			initViews();
			loadMoney();
		}
	}

	@Override
	protected void initViews() {
		mloadingDialog = new LoadingDialog(mContext);
		SaleCartBean.ObjItemBean objItemBean = mData.getObj();
		aid = objItemBean.getAid();
		// Any exception while filling the address, such as from the phone substrings, falls back
		// to the "choose an address" prompt.
		try {
			setAddress(objItemBean.getUserName(), objItemBean.getCellPhone(),
					objItemBean.getAddress());
		} catch (Exception e) {
			((TextView) findViewById(R.id.address)).setText("请选择地址");
		}

		// Only the first plist entry is shown and submitted. TotalPriceTxt shows the unit price,
		// since the submitted item always carries num 1.
		final SaleCartBean.PlistItemBean itemBean = mData.getPlist().get(0);
		TextView SnameTxt = (TextView) findViewById(R.id.SnameTxt);
		SnameTxt.setText(itemBean.getTitle());

		TextView priceTxt = (TextView) findViewById(R.id.priceTxt);
		priceTxt.setText("￥" + itemBean.getPrice());
		TextView numTxt = (TextView) findViewById(R.id.numTxt);
		numTxt.setText(String.valueOf(itemBean.getNum()));
		TextView TotalPriceTxt = (TextView) findViewById(R.id.TotalPriceTxt);
		TotalPriceTxt.setText("￥" + itemBean.getPrice());

		TextView freightTxt = (TextView) findViewById(R.id.freightTxt);
		freightTxt.setText("￥" + mData.getObj().getFreight());
		// Shows a toast only for non-empty tips.
		if (!objItemBean.getTips().equals("")) {
			Toast.makeText(mContext, objItemBean.getTips(), Toast.LENGTH_SHORT)
					.show();
		}
		price = Float.valueOf(itemBean.getPrice());

		// Both panels are inflated once with no parent and then swapped into payWayView by
		// onPayType. moneyTxt and warningview are therefore looked up inside YE_VIEW.
		YE_VIEW = LayoutInflater.from(mContext).inflate(R.layout.pay_ye_view,
				null);
		ZX_VIEW = LayoutInflater.from(mContext).inflate(R.layout.pay_zx_view,
				null);

		YE_pay = (RadioButton) findViewById(R.id.YE_pay);// 余额支付
		ZX_pay = (RadioButton) findViewById(R.id.ZX_pay);// 在线支付

		payWayView = (LinearLayout) findViewById(R.id.payWayView);
		moneyTxt = (TextView) YE_VIEW.findViewById(R.id.moneyTxt);// 余额
		warningview = YE_VIEW.findViewById(R.id.warningVieww);// 余额不足文字提示
		findViewById(R.id.addressView).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = AppIntent.getAddressActivity(mContext);
						// ACTION_FOR_RESULT makes AddressActivity return a chosen AddrBean, which
						// onActivityResult reads.
						intent.putExtra("KEY_ACTION", AddressActivity.ACTION_FOR_RESULT);// 提交订单界面进入
						startActivityForResult(intent, ADDRESSREQUESTCODE);
					}
				});
		RadioGroup PayType = (RadioGroup) findViewById(R.id.payType);// 支付方式
		PayType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				onPayType();
			}
		});
		// 在线支付下的三种方式
		RadioGroup zx_group = (RadioGroup) ZX_VIEW.findViewById(R.id.zx_group);
		// Maps the online sub-choice to payType codes 1, 5 or 2. payType keeps its initial value 1
		// until the user changes it.
		zx_group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.pay_btn_al:// 支付宝
					payType = 1;
					break;
				case R.id.pay_btn_wx:// 微信
					payType = 5;
					break;
				case R.id.pay_btn_yl:// 银联
					payType = 2;
					break;
				default:
					break;
				}

			}
		});

		findViewById(R.id.submitBtn).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						    String pitems = "[{pid:"+itemBean.getPid()+",num:1}]";
							
							if(aid == 0){
							    Toast.makeText(mContext, "请选择地址 ", Toast.LENGTH_LONG).show();
							} else {
	    						// The dialog is shown for every combination except online with
	    						// payType 1. The same dialog is still passed to the submit
	    						// callback.
	    						if (payType != 1
	    								|| type != 2) {
	    							mloadingDialog.show();
	    						}
	    						// 提交订单
								try {
									JSONArray packArray = new JSONArray(pitems);
									loadOrderSubmit(packArray); 
									
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
					}
				});

		// Runs once at setup so that type and the visible panel match the radio state from the
		// layout.
		onPayType();
	}
	
	// 选择支付方式
	private void onPayType() {
		// Clears the panel before adding one. If neither button is checked, the panel stays empty
		// and type keeps its previous value.
		payWayView.removeAllViews();

		if (YE_pay.isChecked()) {// 余额支付
			type = 1;
			payWayView.addView(YE_VIEW);
		}
		if (ZX_pay.isChecked()) {
			type = 2;
			payWayView.addView(ZX_VIEW);
		}
	}

	// 地址设置
	private void setAddress(String userName, String CellPhone, String Address) {
		TextView userNameTxt = (TextView) findViewById(R.id.userNameTxt);
		TextView phone = (TextView) findViewById(R.id.phone);
		TextView address = (TextView) findViewById(R.id.address);

		// Masks the middle digits, e.g. 13812345678 becomes 138****5678.
		String phoneNum = new StringBuilder(String.valueOf(CellPhone
				.substring(0, 3))).append("****")
				.append(CellPhone.substring(CellPhone.length() - 4, CellPhone.length()))
				.toString();

		userNameTxt.setText("送至 ：" + userName);
		phone.setText(phoneNum);
		address.setText(Address);
	}

	// 加载余额
	private void loadMoney() {
		// This request is made without the loading dialog. The finally block updates the text even
		// if parsing fails, using Money's previous value, which starts at 0.
		AsyncHttpClientUtil.getInstance(mContext).loadDatManey(
				new DefaultAsyncCallback(mContext) {
					@Override
					public void onSuccess(String response) {
						super.onSuccess(response);
						try {
							JSONObject object = new JSONObject(response);
							JSONObject data = object.getJSONObject("data");
							Money = (float) data.getDouble("money");
						} catch (JSONException e) {
							e.printStackTrace();
						} finally {
							moneyTxt.setText(TextUtil.fomat(Money));
							// The warning hides only when the balance is strictly greater than the
							// price, e.g. a balance of 10 against a price of 10 still shows it.
							warningview
									.setVisibility(Money > price ? View.GONE
											: View.VISIBLE);
						}

					}
				});
	}

	// 提交订单
	private void loadOrderSubmit(JSONArray pitems) {
		AsyncHttpClientUtil.getInstance(mContext).loadEcomSubmit(aid, 2, "", pitems,
				null, -1, payType, type,
				new DefaultAsyncCallback(mContext, mloadingDialog) {
					@Override
					public void onSuccess(String response) {
						super.onSuccess(response);
						try {
							JSONObject object = new JSONObject(response);
							if (object.getInt("code") == 200) {
								JSONObject items = object.getJSONObject("data");
								OrderPayBean bean = new Gson().fromJson(String.valueOf(items),OrderPayBean.class);

								// Saved before any payment starts, because every result path sends
								// it through loadPayCallBack.
								key = bean.getObj().getKey();

								if (type == 2) {// 选择在线支付
									if (payType == 1) {
										OrderPayBean.AliPayObjBean aliBean = bean.getAlipayObj();
										
										AliPayUtil.pay(aliBean.getPartner(),
												aliBean.getSeller_id(),
												aliBean.getSubject(),
												aliBean.getBody(),
												aliBean.getTotal_fee(),
												aliBean.getNotify_url(),
												aliBean.getOut_trade_no(),
												aliBean.getRsa_private(),
												mHandler, (Activity) mContext);
									}
									if (payType == 5) {
										OrderPayBean.weChatObjBean chatBean = bean.getWeChatObj();
										// package is a Java keyword, so no bean field can carry
										// that name. The value is copied by hand from the raw
										// JSON.
										chatBean.setPackageWeChat(items.getJSONObject("weChatObj").getString("package"));
										WXPayUtil.pay(mContext, chatBean.getAppid(), 
												chatBean.getPartnerid(), chatBean.getPrepayid(),
												chatBean.getPackageWeChat(),
												chatBean.getNoncestr(), chatBean.getTimestamp(), chatBean.getSign());
									}
									if (payType == 2) {
										OrderPayBean.UnionpayObjBean unionpayObjBean = bean.getUnionpayObj();
										// onActivityResult reads a UNPAYRESULT result for this
										// flow.
										UPPayUtil.pay((Activity) mContext, unionpayObjBean.getTn());
									}

								} else {
									// FLAG_ACTIVITY_CLEAR_TOP with SINGLE_TOP reuses an existing
									// main activity and finishes the activities above it. The
									// extras KEY_ACTION 2 and KEY_CHILD_ACTION 0 are passed to it.
									Intent intent = AppIntent
											.getMainActivity(mContext);
									intent.putExtra("KEY_ACTION", 2);
									intent.putExtra("KEY_CHILD_ACTION", 0);
									intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
									intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
									startActivity(intent);
								}

							} else {
								Toast.makeText(mContext, object.getString("msg"),
										Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}

	/**
	 * 获取支付回调
	 * 
	 * @param payTypeOf 支付方式
	 * @param status
	 *            支付结果： 1 成功，其他失败
	 */
	private void loadPayCallBack(int payTypeOf, int status) {
		// payTypeOf uses the same codes as payType: 1, 2 or 5. The toast and the navigation happen
		// only when this request succeeds.
		AsyncHttpClientUtil.getInstance(mContext).loadECallBack(payTypeOf, key, status,new DefaultAsyncCallback(mContext) {
					@Override
					public void onSuccess(String response) {
						super.onSuccess(response);
						Toast.makeText(mContext,status == 1 ? "支付成功 ！" : "支付失败",Toast.LENGTH_SHORT).show();
						Intent intent = AppIntent.getMainActivity(mContext);
                        intent.putExtra("KEY_ACTION", 2);
                        intent.putExtra("KEY_CHILD_ACTION", 0);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        startActivity(intent);
					}
		});
	}

	/**
	 * 支付宝支付结果处理
	 */
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// msg.obj is cast to String and parsed by PayResult.
			PayResult payResult = new PayResult((String) msg.obj);
			String resultStatus = payResult.getResultStatus();
			// 9000 代表支付成功
			int status = (TextUtils.equals(resultStatus, "9000")) ? 1 : 0;
			// This path always reports payType code 1; any status other than "9000" becomes 0.
			loadPayCallBack(1, status);
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK && requestCode == ADDRESSREQUESTCODE) {
			AddrBean addrBean = (AddrBean) data.getSerializableExtra("KEY_DATA");
			aid = addrBean.getAid();
			setAddress(addrBean.getUserName(), addrBean.getCellPhone(),addrBean.getAddress());
		}
		// 处理银联支付结果回调
		if (resultCode == RESULT_OK && requestCode == UNPAYRESULT) {
			if (data == null) {
				return;
			}
			/*
			 * 支付控件返回字符串:success、fail、cancel 分别代表支付成功，支付失败，支付取消
			 */
			String str = data.getExtras().getString("pay_result");
			// fail, cancel and any unrecognised string all leave status 0, so only success reports
			// 1.
			int status = 0;
			if (str.equalsIgnoreCase("success")) {
				status = 1;
			} else if (str.equalsIgnoreCase("fail")) {
				status = 0;
			} else if (str.equalsIgnoreCase("cancel")) {
				status = 0;
			}
			loadPayCallBack(2, status);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// This also runs on the first resume. It acts only when payType is 5 and ActivityManager
		// still tracks a WXPayEntryActivity.
		onWXPayResult();
	}
	/**
	 * 微信支付回调结果处理，WXPayEntryActivity 为入口
	 */

	private void onWXPayResult() {
		if (payType == 5) {
			WXPayEntryActivity ac = (WXPayEntryActivity) ActivityManager
					.getInstance().getActivity(WXPayEntryActivity.class);
			if (ac != null) {
				int errCode = ac.getErrCode();
				// An errCode of 0 counts as success; any other value reports a failure.
				if (errCode == 0) {
					loadPayCallBack(5, 1);
				} else {
					loadPayCallBack(5, 0);
				}
			}
		}
	}
	
}
