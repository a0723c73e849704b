/*
 * Confirms and pays a property fee for one address, which arrives through the intent as an address
 * bean and an initial PayCostInfoBean. The user can pick one of up to two billing cycles; each
 * pick re-queries loadPropertyInfo and replaces temp along with everything rendered from it.
 * Confirming calls submitConfirmPay with the chosen payType, stores the order key and a
 * PaySuccBean, and then launches Alipay or WeChat payment. The payment result comes back through
 * mHandler for Alipay, through onResume via WXPayEntryActivity for WeChat, or through
 * onActivityResult. Each of these paths calls loadPayCallBack, which reports the result to the
 * server and opens the result screen, so loadConfirmPay must run first.
 */
package com.ellaza.bzfj.app.activity.user.lifepay;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.ellaza.bzfj.app.R;
import com.ellaza.bzfj.app.activity.BaseActivity;
import com.ellaza.bzfj.app.activity.user.lifepay.adapter.CostInfoListAdapter;
import com.ellaza.bzfj.app.activity.user.lifepay.bean.MyLifePayAddressBean;
import com.ellaza.bzfj.app.activity.user.lifepay.bean.PayCostInfoBean;
import com.ellaza.bzfj.app.bean.OrderPayBean;
import com.ellaza.bzfj.app.bean.PaySuccBean;
import com.ellaza.bzfj.app.constants.AppIntent;
import com.ellaza.bzfj.app.dialog.LoadingDialog;
import com.ellaza.bzfj.app.manager.ActivityManager;
import com.ellaza.bzfj.app.net.AsyncHttpClientUtil;
import com.ellaza.bzfj.app.net.DefaultAsyncCallback;
import com.ellaza.bzfj.app.widget.noscrollgridview.NoScrollListView;
import com.ellaza.bzfj.app.wxapi.WXPayEntryActivity;
import com.ellaza.bzfj.pay.util.AliPayUtil;
import com.ellaza.bzfj.pay.util.PayResult;
import com.ellaza.bzfj.pay.util.WXPayUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 生活缴费物业费界面
 * 
 */
public class ConfirmPayActivityForWuye extends BaseActivity {
	private MyLifePayAddressBean bean;
	/**
	 * Intent extra keys read in onCreate; KEY_DATA is also reused to pass the PaySuccBean to the
	 * result screen.
	 */
	public static final String KEY_DATA = "KEY_DATA";
	public static final String KEY_DATA_INFO = "KEY_DATA_INFO";
	public static final String ESTATE_TYPE = "ESTATE_TYPE";
	/**
	 * Request code that onActivityResult matches before reading the pay_result extra.
	 */
	public static final int UNPAYRESULT = 10;
	private LoadingDialog mLoadingDialog;

	private TextView tv_confirm_pay;
	private TextView tv_owner;
	private TextView tv_area;
	private TextView tv_house_info;

	private TextView tv_time_first;
	private TextView tv_time_second;
	private NoScrollListView listview;
	private List<PayCostInfoBean.CostInfoBean> mCostBean;
	private CostInfoListAdapter mAdapter;
	private ImageView pay_time_six;
	private ImageView pay_time_twelve;
	private LinearLayout ll_pay_cycle;

	private String estateType;
	/**
	 * Current fee data. It starts as the intent's KEY_DATA_INFO and is replaced by each cycle
	 * reload, so a confirm uses the data from the latest reload.
	 */
	private PayCostInfoBean temp;
	/**
	 * Null until one of the two cycle images is tapped; it is sent unchanged to both
	 * loadPropertyInfo and submitConfirmPay.
	 */
	private String cycle; // 被选择周期

	/**
	 * Payment channel code: the pay_btn_al radio button sets 1 and pay_btn_wx sets 5. The code
	 * also selects the branch in loadConfirmPay and gates onWXPayResult.
	 */
	private int payType = 1;
	/**
	 * Value 2 takes the online-payment branch in loadConfirmPay; any other value opens the result
	 * screen directly.
	 */
	private int type = 2;
	/**
	 * Order key from submitConfirmPay, sent back in loadPayCallBack to identify the order.
	 */
	private String key;
	private PaySuccBean mPaySuccData;

	@SuppressLint("ResourceAsColor")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_confirm_pay_wuye);
		bean = (MyLifePayAddressBean) getIntent().getSerializableExtra(KEY_DATA);
		temp = (PayCostInfoBean) getIntent().getSerializableExtra(KEY_DATA_INFO);
		estateType = getIntent().getStringExtra(ESTATE_TYPE);
		initNav("确认缴费");
		initViews();
		initDatas();
	}

	@Override
	protected void initViews() {
		mLoadingDialog = new LoadingDialog(mContext);
		tv_confirm_pay = (TextView) findViewById(R.id.tv_confirm_pay);
		tv_owner = (TextView) findViewById(R.id.tv_owner);
		tv_area = (TextView) findViewById(R.id.tv_area);
		tv_house_info = (TextView) findViewById(R.id.tv_house_info);

		tv_time_first = (TextView) findViewById(R.id.tv_time_first);
		tv_time_second = (TextView) findViewById(R.id.tv_time_second);

		pay_time_six = (ImageView) findViewById(R.id.iv_time_six);
		pay_time_twelve = (ImageView) findViewById(R.id.iv_time_twelve);

		ll_pay_cycle = (LinearLayout) findViewById(R.id.ll_pay_cycle);
		// Estate type "3" hides the cycle picker, so for that type cycle is never set from the UI.
		if (estateType.equals("3")) {
			ll_pay_cycle.setVisibility(View.GONE);
		} else {
			ll_pay_cycle.setVisibility(View.VISIBLE);
		}

		listview = (NoScrollListView) findViewById(R.id.listview);
		mCostBean = new ArrayList<PayCostInfoBean.CostInfoBean>();
		mAdapter = new CostInfoListAdapter(mCostBean, mContext);
		listview.setAdapter(mAdapter);

		RadioGroup zx_group = (RadioGroup) findViewById(R.id.zx_group);
		zx_group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.pay_btn_al:
					payType = 1;
					break;
				case R.id.pay_btn_wx:
					payType = 5;
					break;
				}
			}
		});

		pay_time_six.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The first option maps to the left image and the second to the right. If the
				// option is missing, no reload happens, but the highlight still switches. For
				// example, with options [6] a tap on the right image highlights it but leaves
				// cycle unchanged.
				if (temp.getOptions().size() > 0) {
					cycle = String.valueOf(temp.getOptions().get(0));
					LoadData();
				}
				pay_time_six.setBackgroundResource(R.drawable.icon_pay_time_press);
				pay_time_twelve.setBackgroundResource(R.drawable.icon_pay_time_normal);
			}
		});

		pay_time_twelve.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (temp.getOptions().size() > 1) {
					cycle = String.valueOf(temp.getOptions().get(1));
					LoadData();
				}
				pay_time_twelve.setBackgroundResource(R.drawable.icon_pay_time_press);
				pay_time_six.setBackgroundResource(R.drawable.icon_pay_time_normal);
			}
		});

		tv_confirm_pay.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// An isSubmit value of "0" blocks submission and shows the server's tips;
				// initDatas and LoadData draw the button gray in the same case.
				if (temp.getIsSubmit().equals("0")) {
					Toast.makeText(mContext, temp.getTips(), Toast.LENGTH_SHORT).show();
				} else {
					loadConfirmPay();
				}
			}
		});
	}

	@Override
	protected void initDatas() {
		// Fills the screen from the intent data without a network call; LoadData repeats the same
		// rendering for reloaded data.
		if (temp != null) {
			tv_owner.setText(temp.getName());
			tv_area.setText(temp.getAcreage() + "平米");
			tv_house_info.setText(temp.getAddress());

			// Only as many option labels as exist are set, so with one option the second label
			// keeps its layout text.
			if (temp.getOptions().size() > 0) {
				tv_time_first.setText(String.valueOf(temp.getOptions().get(0)));
				if (temp.getOptions().size() > 1) tv_time_second.setText(String.valueOf(temp.getOptions().get(1)));
			}

			if (temp.getIsSubmit().equals("0")) {
				tv_confirm_pay.setBackgroundResource(R.drawable.gray_btn);
			} else {
				tv_confirm_pay.setBackgroundResource(R.drawable.red_btn);
			}

			// The list is cleared and refilled in place because mAdapter holds a reference to this
			// same list.
			mCostBean.clear();
			mCostBean.addAll(temp.getItems());
			mAdapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// This runs on every resume, including the first, but it acts only when WeChat was chosen
		// and a WXPayEntryActivity instance is registered.
		onWXPayResult();
	}

	private void LoadData() {
		mLoadingDialog.show();
		// The address parts come from the intent bean, and cycle is the option just tapped.
		AsyncHttpClientUtil.getInstance(mContext).loadPropertyInfo(estateType, bean.getCcArea(), bean.getUnit(), bean.getBlock(), bean.getRoom(), cycle,
				new DefaultAsyncCallback(mContext, mLoadingDialog) {

					@Override
					public void onSuccess(String response) {
						super.onSuccess(response);
						try {
							JSONObject json = new JSONObject(response);
							if (json.getInt("code") == 200) {
								String data = json.getString("data");
								System.out.println("确认缴费物业费信息：" + response);
								Type type = new TypeToken<PayCostInfoBean>() {
								}.getType();
								// Replacing temp here changes what a later confirm sends (name,
								// acreage) and whether confirm is allowed at all (isSubmit).
								temp = new Gson().fromJson(data, type);
								tv_owner.setText(temp.getName());
								tv_area.setText(temp.getAcreage() + "平米");
								tv_house_info.setText(temp.getAddress());

								if (temp.getOptions().size() > 0) {
									tv_time_first.setText(String.valueOf(temp.getOptions().get(0)));
									if (temp.getOptions().size() > 1) tv_time_second.setText(String.valueOf(temp.getOptions().get(1)));
								}

								if (temp.getIsSubmit().equals("0")) {
									tv_confirm_pay.setBackgroundResource(R.drawable.gray_btn);
								} else {
									tv_confirm_pay.setBackgroundResource(R.drawable.red_btn);
								}

								mCostBean.clear();
								mCostBean.addAll(temp.getItems());
								mAdapter.notifyDataSetChanged();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// msg.obj is the raw Alipay result string handed to AliPayUtil.pay along with this
			// handler. Only status "9000" maps to 1; anything else maps to 0, and the result is
			// reported with channel code 1.
			PayResult payResult = new PayResult((String) msg.obj);
			String resultStatus = payResult.getResultStatus();
			int status = 0;
			if (TextUtils.equals(resultStatus, "9000")) {
				status = 1;
			} else {
				status = 0;
			}
			loadPayCallBack(1, status);
		};
	};

	private void loadConfirmPay() {
		// Name and acreage come from temp and the address parts from the intent bean. This
		// callback is built without the dialog, so the non-200 branch dismisses it manually.
		AsyncHttpClientUtil.getInstance(mContext).submitConfirmPay(payType, estateType, temp.getName(), temp.getAcreage(), bean.getCcArea(), bean.getUnit(), bean.getBlock(), bean.getRoom(), cycle,
				new DefaultAsyncCallback(mContext) {

					@Override
					public void onSuccess(String response) {
						super.onSuccess(response);
						try {
							JSONObject object = new JSONObject(response);
							if (object.getInt("code") == 200) {
								JSONObject items = object.getJSONObject("data");
								OrderPayBean bean = new Gson().fromJson(String.valueOf(items), OrderPayBean.class);

								// The result bean is built before payment starts; its success flag
								// is set later in loadPayCallBack.
								mPaySuccData = new PaySuccBean(bean.getObj().getOid(), payType, type, bean.getObj().getTotalPrice(), bean.getObj().getOrderNum(), 1, 1);
								key = bean.getObj().getKey();
								if (type == 2) {// 在线支付
									if (payType == 1) {
										OrderPayBean.AliPayObjBean aliBean = bean.getAlipayObj();
										AliPayUtil.pay(aliBean.getPartner(), aliBean.getSeller_id(), aliBean.getSubject(), aliBean.getBody(), aliBean.getTotal_fee(), aliBean.getNotify_url(), aliBean.getOut_trade_no(),
												aliBean.getRsa_private(), mHandler, (Activity) mContext);
									}
									if (payType == 5) {
										OrderPayBean.weChatObjBean chatBean = bean.getWeChatObj();
										// package is a Java keyword, so the bean stores it as
										// packageWeChat, and the value is copied here from the raw
										// weChatObj JSON.
										chatBean.setPackageWeChat(items.getJSONObject("weChatObj").getString("package"));
										WXPayUtil.pay(mContext, chatBean.getAppid(), chatBean.getPartnerid(), chatBean.getPrepayid(), chatBean.getPackageWeChat(), chatBean.getNoncestr(), chatBean.getTimestamp(),
												chatBean.getSign());
									}
								} else {// 线下支付
									Intent intent = AppIntent.getLifePaySuccActivity(mContext);
									intent.putExtra(ConfirmPayActivityForWuye.KEY_DATA, mPaySuccData);
									startActivity(intent);
									finish();
								}
							} else {
								// On failure the server msg is shown and the screen stays open so
								// the user can retry.
								Toast.makeText(mContext, object.getString("msg"), Toast.LENGTH_SHORT).show();
								if (mLoadingDialog.isShowing()) {
									mLoadingDialog.dismiss();
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}

				});
	}

	/**
	 * Relies on key and mPaySuccData having been set by loadConfirmPay. onSuccess and onFail do
	 * the same work, so the result screen always opens with the locally determined status, even
	 * when reporting it to the server fails.
	 */
	private void loadPayCallBack(int payTypeOf, final int status) {
		AsyncHttpClientUtil.getInstance(mContext).loadLifePayCallBack(payTypeOf, key, status, new DefaultAsyncCallback(mContext) {

			@Override
			public void onSuccess(String response) {
				super.onSuccess(response);
				if (mLoadingDialog.isShowing()) {
					mLoadingDialog.dismiss();
				}
				mPaySuccData.setIsSucc(status);
				Intent intent = AppIntent.getLifePaySuccActivity(mContext);
				intent.putExtra(ConfirmPayActivityForWuye.KEY_DATA, mPaySuccData);
				startActivity(intent);
				finish();
			}

			@Override
			public void onFail(int code, String message) {
				if (mLoadingDialog.isShowing()) {
					mLoadingDialog.dismiss();
				}
				mPaySuccData.setIsSucc(status);
				Intent intent = AppIntent.getLifePaySuccActivity(mContext);
				intent.putExtra(ConfirmPayActivityForWuye.KEY_DATA, mPaySuccData);
				startActivity(intent);
				finish();
			}

		});
	}

	private void onWXPayResult() {
		// Only the WeChat channel reads an error code from WXPayEntryActivity. An error code of 0
		// maps to status 1, and any other code maps to 0.
		if (payType == 5) {
			WXPayEntryActivity ac = (WXPayEntryActivity) ActivityManager.getInstance().getActivity(WXPayEntryActivity.class);
			if (ac != null) {
				int status = 0;
				if (ac.getErrCode() == 0) {
					status = 1;
				} else {
					status = 0;
				}
				loadPayCallBack(5, status);
			}
		}
	}

	/**
	 * 注释：银联返回
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK with request code UNPAYRESULT is handled. A pay_result of "success" gives
		// 1; "fail", "cancel" or any other value leaves status at 0. The result is reported with
		// channel code 5.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case UNPAYRESULT:
				if (data != null) {
					String payResult = data.getExtras().getString("pay_result");
					int status = 0;
					if (payResult.equalsIgnoreCase("success")) {
						status = 1;
					} else if (payResult.equalsIgnoreCase("fail")) {
						status = 0;
					} else if (payResult.equalsIgnoreCase("cancel")) {
						status = 0;
					}
					loadPayCallBack(5, status);
				}
			}
		}
	}
}
