/*
 * Lets the user buy a gift card passed in from the list: it loads a default delivery address, lets
 * the user change quantity, address and payment type, then submits the order and starts the
 * payment helper for the chosen type. Every payment path ends in loadPayCallBack, which reports a
 * status of 1 or 0 together with the order key saved at submit. payType 1 reports through
 * mHandler, payType 2 through onActivityResult with UNPAYRESULT, and payType 5 through onResume,
 * which reads WXPayEntryActivity's error code. On a reported success it closes the gift card list,
 * returns to the main screen and opens the user's gift cards.
 */
package com.ellaza.bzfj.app.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.ellaza.bzfj.app.R;
import com.ellaza.bzfj.app.activity.user.AddressActivity;
import com.ellaza.bzfj.app.bean.AddrBean;
import com.ellaza.bzfj.app.bean.GiftCardBean;
import com.ellaza.bzfj.app.bean.OrderPayBean;
import com.ellaza.bzfj.app.constants.AppIntent;
import com.ellaza.bzfj.app.dialog.LoadingDialog;
import com.ellaza.bzfj.app.manager.ActivityManager;
import com.ellaza.bzfj.app.net.AsyncHttpClientUtil;
import com.ellaza.bzfj.app.net.DefaultAsyncCallback;
import com.ellaza.bzfj.app.wxapi.WXPayEntryActivity;
import com.ellaza.bzfj.pay.util.AliPayUtil;
import com.ellaza.bzfj.pay.util.PayResult;
import com.ellaza.bzfj.pay.util.UPPayUtil;
import com.ellaza.bzfj.pay.util.WXPayUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 礼品卡订单结算
 */
public class GiftOrderActivity extends BaseActivity {
	/**
	 * onActivityResult treats this request code as the result of the payType 2 payment and reads
	 * its pay_result extra.
	 */
	public static final int UNPAYRESULT = 10;
	private LoadingDialog mloadingDialog;// 加载
	/**
	 * Request code for the AddressActivity that addressView opens; the picked AddrBean comes back
	 * under "KEY_DATA".
	 */
	public static final int ADDRESSREQUESTCODE=11;
	/**
	 * GiftCardActivity puts the selected GiftCardBean under this key.
	 */
	protected static final String KEY_DATA = "KEY_DATA";
	private  GiftCardBean mData;
	/**
	 * Order key taken from the submit reply and sent back by loadPayCallBack; it is null until a
	 * submit succeeds.
	 */
	private String key;
	/**
	 * Kept at 1 or more: the minus button turns 0 back into 1.
	 */
	private int BuyNum=1;        //购买数量
	/**
	 * Set by the radio group: 1, 5 or 2. It starts at 1, which is used if the user never changes
	 * the selection.
	 */
	private int payType=1;       //支付类型
	private int ComSum;         //  优惠券
	/**
	 * Unit price times BuyNum minus ComSum; initDatas starts it at one unit's price.
	 */
	private float TotalPrice;  //  总价
	/**
	 * 0 means no address has been chosen yet, and submit refuses to send while it is 0.
	 */
	private int aid;  //  送货地址ID

	@Override
	@SuppressLint("ResourceAsColor")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_giftcard_order);
		initNav("订单结算");
		initNavHeader();
		// initDatas must come first, because initViews reads mData and TotalPrice, which it sets.
		initDatas();
		initViews();
	}

	@Override
	protected void initViews() {
		// This dialog is handed to the submit callback as well as shown on submit.
		mloadingDialog=new LoadingDialog(mContext);
		// 服务项目
		TextView sNameTxt = (TextView) findViewById(R.id.SnameTxt);
		sNameTxt.setText(mData.getTitle());
		// 服务单价
		TextView priceTxt = (TextView) findViewById(R.id.priceTxt);
		priceTxt.setText("￥" + mData.getPrice());
		// 购买数量
		 final	TextView NumTxt = (TextView) findViewById(R.id.NumTxt);
		// 金额
		final	TextView TotalPriceTxt = (TextView) findViewById(R.id.TotalPriceTxt);
			TotalPriceTxt.setText("￥"+TotalPrice);
		//总金额
			final	TextView payPrice_total=(TextView) findViewById(R.id.payPrice_total);
				payPrice_total.setText("￥"+TotalPrice);
		//收件人地址
			View addressView=findViewById(R.id.addressView);
			addressView.setOnClickListener(new View.OnClickListener() {		
				@Override
				public void onClick(View v) {
					Intent intent = AppIntent.getAddressActivity(mContext);
					intent.putExtra("KEY_ACTION", AddressActivity.ACTION_FOR_RESULT);
					startActivityForResult(intent, ADDRESSREQUESTCODE);			
				}
			});	
		// 输入框减
		findViewById(R.id.MinuView).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
							BuyNum--;
							// From 1, the decrement gives 0, which is reset to 1, so the count
							// never drops below one.
							BuyNum=BuyNum==0?1:BuyNum;
							NumTxt.setText(String.valueOf(BuyNum));   //修改数量
							// Example: price 25.5, BuyNum 3, ComSum 0 gives 76.5, shown in both
							// price fields.
							TotalPrice=Float.valueOf(mData.getPrice())*BuyNum-ComSum;  
							TotalPriceTxt.setText("￥"+TotalPrice);  //修改金额
							payPrice_total.setText("￥"+TotalPrice);
			}
		});
		// 输入框加
		findViewById(R.id.AddView).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
							// There is no upper limit on the quantity.
							BuyNum++;
							NumTxt.setText(String.valueOf(BuyNum));   //修改数量
							TotalPrice=Float.valueOf(mData.getPrice())*BuyNum-ComSum;
							TotalPriceTxt.setText("￥"+TotalPrice);
							payPrice_total.setText("￥"+TotalPrice);
			}
		});

		// 支付类型
		RadioGroup group = (RadioGroup) findViewById(R.id.zx_group);
		group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// An id not listed here leaves payType unchanged.
				switch (checkedId) {
				case R.id.pay_btn_al: // 支付宝 
					payType = 1;
					break;
				case R.id.pay_btn_wx: // 微信
					payType = 5;
					break;
				case R.id.pay_btn_yl: // 银联在线
					payType = 2;
					break;
				default:
					break;
				}

			}
		});

		// 提交按钮
		findViewById(R.id.submitBtn).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// While aid is still 0, only a prompt is shown and no request is sent.
				if(aid==0){
					Toast.makeText(mContext, "请选择地址 ", Toast.LENGTH_SHORT).show();
				}else{

					// The loading dialog is shown only for payment types other than 1.
					if (payType != 1) {
						mloadingDialog.show();
					}
					giftCardsubmit(mData.getGid(),aid, BuyNum);
				
				}
			}
		});
	}
	/**
	 * 礼品卡 提交
	 * 
	 * @param gid
	 * @param aid
	 * @param BuyNum
	 */
	protected void  giftCardsubmit(  String gid, int aid, int BuyNum){
		
		// Sends gid, aid, BuyNum and the payType selected at the moment of submission.
		AsyncHttpClientUtil.getInstance(mContext).loadgiftCardSubmit(gid, aid, BuyNum, payType,
				new DefaultAsyncCallback(mContext, mloadingDialog) {
					@Override
					public void onSuccess(String res) {
						super.onSuccess(res);
						try {
							JSONObject object = new JSONObject(res);
							 if (object.getInt("code") == 200) {
								 JSONObject items = object.getJSONObject("data");
								 Gson gson = new Gson();
									OrderPayBean bean = gson.fromJson(String.valueOf(items), OrderPayBean.class);
									// The key is stored before any payment starts, because
									// loadPayCallBack needs it later to report the result.
									key = bean.getObj().getKey();
									if (payType == 1) {
										OrderPayBean.AliPayObjBean aliBean = bean.getAlipayObj();
										// mHandler receives the payment result message, and its
										// handleMessage calls loadPayCallBack(1, …).
										AliPayUtil.pay(aliBean.getPartner(), aliBean.getSeller_id()
												, aliBean.getSubject(), aliBean.getBody(),
												aliBean.getTotal_fee(), aliBean.getNotify_url(),aliBean.getOut_trade_no(),
												aliBean.getRsa_private(), mHandler, (Activity)mContext);
									}
									if (payType == 5) {// 微信

										OrderPayBean.weChatObjBean chatBean = bean.getWeChatObj();
										// The package value is read straight from the raw
										// weChatObj JSON and set on the bean, because package is a
										// reserved word in Java and cannot be a field name.
										chatBean.setPackageWeChat(items.getJSONObject("weChatObj").getString("package"));
										WXPayUtil.pay(mContext,chatBean.getAppid(),chatBean.getPartnerid()
												, chatBean.getPrepayid(),chatBean.getPackageWeChat(),
												chatBean.getNoncestr(), chatBean.getTimestamp(),chatBean.getSign());
									}
									if (payType == 2) {// 银联在线
										OrderPayBean.UnionpayObjBean unionpayObjBean = bean.getUnionpayObj();
										UPPayUtil.pay((Activity) mContext,
												unionpayObjBean.getTn());
									}
							 }else{
								 // On a non-200 code, the server's msg is shown instead of
								 // starting a payment.
								 Toast.makeText(mContext, object.getString("msg"), Toast.LENGTH_SHORT).show();
							 }
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}
		
	private void loadPayCallBack(int payType, final int status) {
		// status is 1 for success and 0 otherwise. The toast depends only on status, not on the
		// reply's content.
		AsyncHttpClientUtil.getInstance(mContext).giftCardPay(payType,key,status,
				new DefaultAsyncCallback(mContext) {
					@Override
					public void onSuccess(String res) {
						super.onSuccess(res);
						Toast.makeText(mContext, status == 1 ? "支付成功 ！" : "支付失败", Toast.LENGTH_SHORT)
								.show();
						if (status == 1) {
							// Closes the gift card list if ActivityManager still records it.
							if (mActivityManger.isExist(GiftCardActivity.class)) {
								mActivityManger.finishActivity(GiftCardActivity.class);
							}
							Intent intent = AppIntent.getMainActivity(mContext);
							intent.putExtra("KEY_ACTION", 3);
							// CLEAR_TOP with SINGLE_TOP brings back an existing main activity and
							// clears the screens above it, passing KEY_ACTION 3. The gift card
							// list screen is then opened on top, and this screen finishes.
							intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
							startActivity(intent);
							
							Intent i = AppIntent.getMyGiftCardActivity(mContext);
							startActivity(i);
							
							finish();
						}

					}
				});
	}

	
	/**
	 * 加载收件人地址
	 */
	private void loadAddress() {
		AsyncHttpClientUtil.getInstance(mContext).loadAddrs(1,
				new DefaultAsyncCallback(mContext) {
					@Override
					public void onSuccess(String res) {
						super.onSuccess(res);
						try {
							JSONObject res1 = new JSONObject(res);
							if (res1.getInt("code") == 200) {
								String str = res1.getJSONObject("data")
										.getString("items");
								Type listType = new TypeToken<List<AddrBean>>() {
								}.getType();
								Gson gson = new Gson();
								List<AddrBean> temp = gson.fromJson(str, listType);
								// The first address in items is taken as the default, and its aid
								// is set before setAddress, so aid stays set even if setAddress
								// throws.
								aid = temp.get(0).getAid();
								setAddress(temp.get(0).getUserName(),
										temp.get(0).getCellPhone(), temp.get(0)
												.getAddress());
							} else {
								((TextView) findViewById(R.id.address)).setText("请选择地址");
							}

						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
	}

	@Override
	protected void initDatas() {
		 // TotalPrice starts at the price of one unit, matching BuyNum 1.
		 mData=(GiftCardBean) getIntent().getSerializableExtra(KEY_DATA);
		 TotalPrice=Float.valueOf(mData.getPrice());
		 // The request is asynchronous, so aid stays 0 until its reply arrives.
		 loadAddress();

	}

	/**
	 * 设置地址界面
	 * 
	 * @param userName
	 * @param CellPhone
	 * @param Address
	 * @throws Exception
	 */
	private void setAddress(String userName, String CellPhone, String Address)
			throws Exception {
		// A null field throws a plain Exception. onActivityResult catches it and shows a prompt,
		// while loadAddress only prints it.
		if (userName == null || CellPhone == null || Address == null) {
			throw new Exception();
		}
		TextView userNameTxt = (TextView) findViewById(R.id.userNameTxt);
		TextView phone = (TextView) findViewById(R.id.phone);
		TextView address = (TextView) findViewById(R.id.address);
		userNameTxt.setText("送至 ："+userName);
		phone.setText(CellPhone);
		address.setText(Address);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any result other than OK is ignored, including a cancelled address pick.
		if (resultCode != Activity.RESULT_OK)
			return;
		switch (requestCode) {
		case UNPAYRESULT: // 银联
			if (data != null) {
				// "success" maps to status 1; "fail", "cancel" or any other value leaves 0, and
				// the result is then reported with type 2.
				String str = data.getExtras().getString("pay_result");
				int payStatus = 0;
				if (str.equalsIgnoreCase("success")) {
					payStatus = 1; // 成功
				} else if (str.equalsIgnoreCase("fail")) {
					payStatus = 0; // 失败
				} else if (str.equalsIgnoreCase("cancel")) {
					payStatus = 0; // 取消
				}

				loadPayCallBack(2, payStatus);
			}
			break;
		case ADDRESSREQUESTCODE:
			// Reads the AddrBean that AddressActivity returns under "KEY_DATA".
			AddrBean addrBean = (AddrBean) data
					.getSerializableExtra("KEY_DATA");
			aid=addrBean.getAid();
		
			try {
				setAddress(addrBean.getUserName(), addrBean.getCellPhone(),
						addrBean.getAddress());
			} catch (Exception e) {
				((TextView)findViewById(R.id.address)).setText("请选择地址");
			}
			break;
	
		}
	}

	@Override
	protected void onResume() {
		// Every resume checks for a payType 5 result, including the first one, but it only acts
		// when a WXPayEntryActivity exists.
		super.onResume();
		// 微信支付回调
		onWXPayResult();
	}

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// msg.obj is used as the result string from the AliPayUtil call.
			PayResult payResult = new PayResult((String) msg.obj);
			// 判断resultStatus 为“9000”则代表支付成功
			String resultStatus = payResult.getResultStatus();
			int payStatus = 0;
			// A resultStatus of "9000" becomes status 1, and anything else becomes 0.
			if (TextUtils.equals(resultStatus, "9000")) {
				payStatus = 1;
			} else {
				payStatus = 0;
			}
			loadPayCallBack(1, payStatus);
		};
	};

	private void onWXPayResult() {
		if (payType == 5) {
			// Looks up the live WXPayEntryActivity through ActivityManager. If there is none,
			// nothing is reported.
			WXPayEntryActivity ac = (WXPayEntryActivity) ActivityManager.getInstance().getActivity(
					WXPayEntryActivity.class);
			if (ac != null) {
				int code = ac.getErrCode();
				int payStatus = 0;
				// An errCode of 0 becomes status 1, and any other code becomes 0.
				if (code == 0) {
					payStatus = 1;
				} else {
					payStatus = 0;
				}
				loadPayCallBack(5, payStatus);
			}
		}
	}

}
