/*
 * Lets the user pay again for an existing order, either from the account balance or through an
 * online channel, and then opens the pay-success screen. initDatas reads the order from the
 * DATA_KEY extra, starts the balance request and builds the views. The two radio groups set type
 * (1 balance, 2 online) and payType (1 Alipay, 2 UnionPay, 5 WeChat), and the submit button sends
 * both with the order id. A balance payment goes straight to the success screen. Each online SDK
 * reports back by its own path (mHandler, onActivityResult or onResume), and all of them end in
 * loadPayCallBack, which reports the status using the stored key.
 */
package com.ellaza.bzfj.app.activity.order;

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
import com.ellaza.bzfj.app.activity.BaseActivity;
import com.ellaza.bzfj.app.bean.IntegratePayBean;
import com.ellaza.bzfj.app.bean.OrderGroupDetailBean;
import com.ellaza.bzfj.app.bean.PaySuccBean;
import com.ellaza.bzfj.app.constants.AppIntent;
import com.ellaza.bzfj.app.dialog.LoadingDialog;
import com.ellaza.bzfj.app.manager.ActivityManager;
import com.ellaza.bzfj.app.net.AsyncHttpClientUtil;
import com.ellaza.bzfj.app.net.DefaultAsyncCallback;
import com.ellaza.bzfj.app.util.SharedPreferencesUtil;
import com.ellaza.bzfj.app.util.TextUtil;
import com.ellaza.bzfj.app.wxapi.WXPayEntryActivity;
import com.ellaza.bzfj.pay.util.AliPayUtil;
import com.ellaza.bzfj.pay.util.PayResult;
import com.ellaza.bzfj.pay.util.UPPayUtil;
import com.ellaza.bzfj.pay.util.WXPayUtil;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

public class IPayAgainActivity extends BaseActivity {
	public static final String DATA_KEY = "DATA_KEY";
	public OrderGroupDetailBean mData;
	public OrderGroupDetailBean.OrderObjBean bean;

	private View YE_VIEW;
	private View ZX_VIEW;
	/**
	 * 余额支付
	 */
	private RadioButton YE_pay;
	/**
	 * 在线支付
	 */
	private RadioButton ZX_pay;
	/**
	 * Account balance parsed from the loadMoney response; it stays 0 if the response cannot be
	 * parsed.
	 */
	private float Money;
	private LinearLayout payWayView;
	private TextView moneyTxt;
	private LoadingDialog mloadingDialog;

	/**
	 * Online channel code sent to the server and used to pick the SDK: 1 Alipay, 2 UnionPay, 5
	 * WeChat; the zx_group listener sets it.
	 */
	private int payType = 1;
	/**
	 * Payment mode sent to the server: 1 balance, 2 online; onPayType sets it from the checked
	 * top-level radio button.
	 */
	private int type = 2;
	private View warningview;
	private PaySuccBean mPaySuccData;
	/**
	 * Key taken from a successful submit response and sent back in loadPayCallBack, so the
	 * callback is only meaningful after a submit has succeeded.
	 */
	private String key;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_integrate_again_pay);
		initNav("提交订单");
		initNavHeader();
		initDatas();
	}

	@Override
	protected void initDatas() {
		mData = (OrderGroupDetailBean) getIntent().getSerializableExtra(DATA_KEY);
		// loadMoney starts before initViews, so its callback relies on bean, moneyTxt and
		// warningview having been set by the time the response arrives.
		loadMoney();
		if (mData != null) {
			initViews();
		}
	}

	@Override
	protected void initViews() {
		mloadingDialog = new LoadingDialog(mContext);
		bean = mData.getObj();
		TextView SnameTxt = (TextView) findViewById(R.id.SnameTxt);
		SnameTxt.setText(bean.getSname());
		TextView priceTxt = (TextView) findViewById(R.id.priceTxt);
		priceTxt.setText("￥" + bean.getPrice());
		TextView NumTxt = (TextView) findViewById(R.id.NumTxt);
		TextView TotalPriceTxt = (TextView) findViewById(R.id.TotalPriceTxt);

		TextView PhoneTxt = (TextView) findViewById(R.id.PhoneTxt);

		// Masks the middle of the stored phone number, keeping the first 3 and last 4 characters,
		// e.g. 13812345678 becomes 138****5678; the number needs at least 4 characters.
		String phone = SharedPreferencesUtil.getUser(mContext).getCellPhone();

		String bgStr = (String) phone.subSequence(0, 3);
		String endStr = (String) phone.subSequence(phone.length() - 4, phone.length());

		PhoneTxt.setText("您绑定的手机号：" + bgStr + "****" + endStr);
		TotalPriceTxt.setText("￥" + bean.getTotalPrice());
		NumTxt.setText(bean.getNum());
		// Both panels are inflated once and kept, so onPayType can swap them in and out of
		// payWayView without rebuilding them or losing their radio state.
		YE_VIEW = LayoutInflater.from(mContext).inflate(R.layout.pay_ye_view, null);
		ZX_VIEW = LayoutInflater.from(mContext).inflate(R.layout.pay_zx_view, null);

		YE_pay = (RadioButton) findViewById(R.id.YE_pay);
		ZX_pay = (RadioButton) findViewById(R.id.ZX_pay);

		payWayView = (LinearLayout) findViewById(R.id.payWayView);
		moneyTxt = (TextView) YE_VIEW.findViewById(R.id.moneyTxt);
		warningview = YE_VIEW.findViewById(R.id.warningVieww);
		RadioGroup PayType = (RadioGroup) findViewById(R.id.payType);
		PayType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				onPayType();
			}
		});

		RadioGroup zx_group = (RadioGroup) ZX_VIEW.findViewById(R.id.zx_group);
		zx_group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.pay_btn_yl:
					payType = 2;
					break;
				case R.id.pay_btn_al:
					payType = 1;
					break;
				case R.id.pay_btn_wx:
					payType = 5;
					break;
				}
			}
		});

		findViewById(R.id.submitBtn).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// The loading dialog is skipped only for online Alipay (payType 1, type 2); for
				// every other combination it is shown and passed to the submit callback.
				if (payType != 1 || type != 2) {
					mloadingDialog.show();
				}
				loadSubmit(bean.getOid());

			}
		});

		// Run once so that the panel matching the initial radio selection is shown and type
		// matches it before any click.
		onPayType();

	}

	private void onPayType() {
		// Clears the container first so that only one panel is attached at a time.
		payWayView.removeAllViews();
		if (YE_pay.isChecked()) {
			type = 1;
			payWayView.addView(YE_VIEW);

		}

		if (ZX_pay.isChecked()) {
			type = 2;
			payWayView.addView(ZX_VIEW);

		}

	}

	private void loadMoney() {
		AsyncHttpClientUtil.getInstance(mContext).loadDatManey(new DefaultAsyncCallback(mContext) {

			public void onSuccess(String arg0) {
				super.onSuccess(arg0);
				try {
					try {
						JSONObject object = new JSONObject(arg0);
						Money = (float) object.getJSONObject("data").getDouble("money");
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} finally {
					try {
						// Any exception in the display step is swallowed. The warning is shown
						// when the balance is below the unit price, e.g. balance 5.0 against price
						// "9.9" shows it.
						moneyTxt.setText(TextUtil.fomat(Money) + "元");
						warningview.setVisibility(
								Money >= Float.valueOf(bean.getPrice()).floatValue() ? View.GONE : View.VISIBLE);
					} catch (Exception e) {
					}
				}

			}

		});
	}

	private void loadSubmit(String oid) {
		AsyncHttpClientUtil.getInstance(mContext).loadBuyOrderAgainSubmit(oid, payType, type,
				new DefaultAsyncCallback(mContext, mloadingDialog) {
					@Override
					public void onSuccess(String arg0) {
						super.onSuccess(arg0);
						try {
							JSONObject object = new JSONObject(arg0);
							if (object.getInt("code") == 200) {
								final JSONObject Items = object.getJSONObject("data");
								IntegratePayBean bean = new Gson().fromJson(String.valueOf(Items), IntegratePayBean.class);
								// Built before the branch so that both the balance path and the
								// later loadPayCallBack can pass the same order details to the
								// success screen.
								mPaySuccData = new PaySuccBean(bean.getObj().getOid(), payType, type, bean.getObj().getTotalPrice(),
										bean.getObj().getOrderNum(), 1,3);
								key = bean.getObj().getKey();
								if (type == 2) {
									if (payType == 1) {
										IntegratePayBean.AliPayObjBean aliBean = bean.getAlipayObj();
										AliPayUtil.pay(aliBean.getPartner(), aliBean.getSeller_id(), aliBean.getSubject(),
												aliBean.getBody(), aliBean.getTotal_fee(), aliBean.getNotify_url(),
												aliBean.getOut_trade_no(), aliBean.getRsa_private(), mHandler, (Activity) mContext);
									}
									if (payType == 5) {
										IntegratePayBean.weChatObjBean chatBean = bean.getWeChatObj();
										// The package value is copied from the raw JSON "package"
										// key into the bean before the WeChat SDK call uses it.
										chatBean.setPackageWeChat(Items.getJSONObject("weChatObj").getString("package"));
										WXPayUtil.pay(mContext, chatBean.getAppid(), chatBean.getPartnerid(),
												chatBean.getPrepayid(), chatBean.getPackageWeChat(), chatBean.getNoncestr(),
												chatBean.getTimestamp(), chatBean.getSign());
									}
									if (payType == 2) {
										IntegratePayBean.UnionpayObjBean unionpayObjBean = bean.getUnionpayObj();
										UPPayUtil.pay((Activity) mContext, unionpayObjBean.getTn());
									}
								} else {
									// 余额支付
									Intent intent = AppIntent.getPaySuccActivity(mContext);
									intent.putExtra("KEY_DATA", mPaySuccData);
									startActivity(intent);
									finish();
								}

							} else {
								Toast toast = Toast.makeText(mContext, object.getString("msg"), Toast.LENGTH_SHORT);
								toast.show();
							}

						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}

	private void loadPayCallBack(final int payTypeOf, final int status) {
		AsyncHttpClientUtil.getInstance(mContext).loadICallBack(payTypeOf, key, status,
				new DefaultAsyncCallback(mContext) {

					public void onSuccess(String arg0) {
						super.onSuccess(arg0);
						// Whether the server call succeeds or not, the success screen receives the
						// outcome through isSucc (1 paid, 0 not), and this activity then closes.
						mPaySuccData.setIsSucc(status);
						Intent intent = AppIntent.getPaySuccActivity(mContext);
						intent.putExtra("KEY_DATA", mPaySuccData);
						startActivity(intent);
						finish();
					}
				});
	}

	@Override
	protected void onResume() {

		super.onResume();
		// Runs on every resume, including the first; it acts only after WeChat was chosen and the
		// WeChat entry activity is registered with ActivityManager.
		onWXPayResult();
	}

	/**
	 * 微信支付回调
	 */
	private void onWXPayResult() {
		if (payType == 5) {
			WXPayEntryActivity ac = (WXPayEntryActivity) ActivityManager.getInstance().getActivity(WXPayEntryActivity.class);
			if (ac != null) {
				// An error code of 0 from the WeChat entry activity counts as paid (status 1); any
				// other code reports 0.
				loadPayCallBack(5, ac.getErrCode() == 0 ? 1 : 0);
			}

		}
	}

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// The Alipay SDK result string arrives in msg.obj, and PayResult extracts its status.
			// Any status other than "9000" is reported as unpaid.
			PayResult payResult = new PayResult((String) msg.obj);

			String resultStatus = payResult.getResultStatus();

			// 判断resultStatus 为“9000”则代表支付成功
			if (TextUtils.equals(resultStatus, "9000")) {
				loadPayCallBack(1, 1);
			} else {
				loadPayCallBack(1, 0);
			}
		}
	};

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case UNPAYRESULT:
				if (data != null) {
					Bundle bundle = data.getExtras();
					String info = bundle.getString("pay_result");

					// The UnionPay result comes back in the "pay_result" extra; only "success",
					// compared case-insensitively, reports status 1.
					if (info.equalsIgnoreCase("success")) {
						loadPayCallBack(2, 1);
					} else {
						loadPayCallBack(2, 0);
					}
				}
				break;

			default:
				break;
			}
		}
	}

	/**
	 * Request code that the UnionPay result arrives with in onActivityResult; results with other
	 * request codes are ignored.
	 */
	public static final int UNPAYRESULT = 10;
}
