/*
 * Builds and submits an order for one product: the user picks a quantity, an optional coupon, and
 * either balance payment or a third-party channel, and the screen then reports the payment result.
 * initDatas reads the product and an optional quantity cap from the Intent, and starts two async
 * requests, one for coupons and one for the balance. initViews wires the quantity buttons, which
 * recompute TotalPrice and refilter coupons, and the radio groups, which set type and payType.
 * Submitting calls loadSubmit. For balance payment it opens the success screen directly. For
 * Alipay, WeChat or UnionPay, the result comes back through mHandler, onResume or
 * onActivityResult, and each of those calls loadPayCallBack.
 */
package com.ellaza.bzfj.app.integrate.pay;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import com.ellaza.bzfj.app.R;
import com.ellaza.bzfj.app.activity.BaseActivity;
import com.ellaza.bzfj.app.bean.IProductDetailBean;
import com.ellaza.bzfj.app.bean.IntegratePayBean;
import com.ellaza.bzfj.app.bean.IntegratePayBean.AliPayObjBean;
import com.ellaza.bzfj.app.bean.IntegratePayBean.UnionpayObjBean;
import com.ellaza.bzfj.app.bean.IntegratePayBean.weChatObjBean;
import com.ellaza.bzfj.app.bean.PaySuccBean;
import com.ellaza.bzfj.app.bean.PrivilegeBean;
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
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class IntegratePayActivity extends BaseActivity{
	/**
	 * Request codes that onActivityResult dispatches on. A result under UNPAYRESULT carries a
	 * pay_result string, which is reported as payTypeOf 2.
	 */
	public static final int BINDING = 11;
	public static final int COMMRESULT = 12;
	public static final int UNPAYRESULT = 10 ;
	/* 传入的 IProductDetailBean 数据的 Intent 键 */
	public static final String DATA_KEY = "DATA_KEY";
	/**
	 * Intent key for an optional quantity cap passed as a string and parsed into OBuyNum.
	 */
	public static final String BUYNUMORDER_KEY = "BUYNUMORDER_KEY";
	public IProductDetailBean mData;
	private LoadingDialog mloadingDialog ;
	private int BuyNum = 1 ;
	/**
	 * Coupon id sent with the order; stays -1 until a coupon is picked on the coupon screen.
	 */
	private int couponsId = -1 ;
	private int payType = 1 ;  // 1:支付宝, 5:微信 ,2:银联
	private int type = 2 ;  //(1:余额支付,2第三方)
	/**
	 * A value of -1 means there is no quantity cap, which the AddView handler checks.
	 */
	private int OBuyNum = -1 ;
	/**
	 * Holds unit price times BuyNum minus ComSum; it is compared with the balance and with coupon
	 * thresholds.
	 */
	private float TotalPrice ;
	private int ComSum ;//优惠券面值
	/**
	 * Subset of temp usable at the current total, rebuilt by isaVailable.
	 */
	private List<PrivilegeBean> mCopData ;
	private PaySuccBean mPaySuccData ;
	private float Money ;	//余额
	/**
	 * Order key from the submit response; loadPayCallBack sends it back with the payment status.
	 */
	private String key ;
	private View YE_VIEW , ZX_VIEW ; 
	private RadioButton YE_pay , ZX_pay ;
	private LinearLayout payWayView ;
	private TextView moneyTxt ;
	private View warningview ;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_integrate_pay);
		initNav("提交订单");
		initNavHeader();
		initDatas();
		initViews();
	}

	@Override
	protected void initDatas() {
		mData = (IProductDetailBean) getIntent().getSerializableExtra(DATA_KEY);
		String BuyNumOrder = getIntent().getStringExtra(BUYNUMORDER_KEY);
		if (!TextUtil.isEmpty(BuyNumOrder)) 
			OBuyNum = Integer.valueOf(BuyNumOrder);
		if (mData != null){
			mCopData = new ArrayList<>();
			// The starting total is the price of one unit with no coupon.
			TotalPrice = Float.valueOf(mData.getPrice());
			// Both requests are async. loadMoney's callback uses moneyTxt and warningview, which
			// are assigned in initViews, and onCreate calls initViews after this method.
			laodCoup();
			loadMoney();
		}
		
	}

	@Override
	protected void initViews() {
		mloadingDialog = new LoadingDialog(mContext);
		TextView sNameTxt = (TextView) findViewById(R.id.SnameTxt);
		sNameTxt.setText(mData.getSname());
		TextView priceTxt = (TextView) findViewById(R.id.priceTxt);
		priceTxt.setText("￥"+mData.getPrice());
		final TextView NumTxt =  (TextView) findViewById(R.id.NumTxt);
		final TextView TotalPriceTxt = (TextView) findViewById(R.id.TotalPriceTxt);
		TextView PhoneTxt = (TextView) findViewById(R.id.PhoneTxt);
		String phone = SharedPreferencesUtil.getUser(mContext).getCellPhone();
		// Masks the phone number, keeping the first three and last four characters, so 13812345678
		// shows as 138****5678; it needs at least four characters.
		String bgStr = (String) phone.subSequence(0, 3);
		String endStr = (String) phone.subSequence(phone.length() -4, phone.length());
		PhoneTxt.setText( bgStr +"****"+ endStr );
		TotalPriceTxt.setText("￥"+ TotalPrice);
		
		// Both payment panels are inflated once, and onPayType swaps which one is attached to
		// payWayView.
		YE_VIEW = LayoutInflater.from(mContext).inflate(R.layout.pay_ye_view, null);
		ZX_VIEW = LayoutInflater.from(mContext).inflate(R.layout.pay_zx_view, null);
		YE_pay = (RadioButton) findViewById(R.id.YE_pay);
		ZX_pay = (RadioButton) findViewById(R.id.ZX_pay);
		payWayView = (LinearLayout)findViewById(R.id.payWayView);
		moneyTxt = (TextView) YE_VIEW.findViewById(R.id.moneyTxt);
		warningview = YE_VIEW.findViewById(R.id.warningVieww);
		
		RadioGroup PayType = (RadioGroup) findViewById(R.id.payType);
		PayType.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				onPayType();
			}
		});
		
		RadioGroup zx_group = (RadioGroup) ZX_VIEW.findViewById(R.id.zx_group);
		zx_group.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.pay_btn_al:
					payType = 1 ;
					break;
				case R.id.pay_btn_wx:
					payType = 5 ;
					break;
				case R.id.pay_btn_yl:
					payType = 2 ;
					break;
				}
			}
		});
		
		findViewById(R.id.MinuView).setOnClickListener(new OnClickListener() {	//数量减
			@Override
			public void onClick(View v) {
				// The decrement is floored at 1: from 1, --BuyNum gives 0, so it is reset to 1.
				BuyNum = (--BuyNum) == 0 ? 1 : BuyNum ;
				NumTxt.setText(String.valueOf(BuyNum));
				// The total is price × BuyNum − ComSum, formatted by TextUtil.fomat and parsed
				// back. For example, price 12.5, quantity 3 and coupon 5 give 32.5. Coupons are
				// then refiltered against the new total.
				TotalPrice = Float.valueOf( TextUtil.fomat( Float.valueOf( Float.valueOf( mData.getPrice() ) * BuyNum - ComSum) )  ) ;
				TotalPriceTxt.setText("￥"+ TotalPrice);
				isaVailable();
			}
		});
		
		findViewById(R.id.AddView).setOnClickListener(new OnClickListener() {	//数量加
			@Override
			public void onClick(View v) {
				// Increments only while below OBuyNum, or freely when it is -1. With a cap of 2
				// the count goes from 1 to 2, and later taps are ignored.
				if (BuyNum < OBuyNum || OBuyNum == -1) {
					BuyNum = ++ BuyNum ;
					NumTxt.setText(String.valueOf(BuyNum));
					TotalPrice = Float.valueOf( TextUtil.fomat( Float.valueOf( Float.valueOf( mData.getPrice() ) * BuyNum - ComSum) )  ) ;
					TotalPriceTxt.setText("￥"+ TotalPrice);
					isaVailable();
				}
			}
		});
		
		findViewById(R.id.NewPhoneTxt).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = AppIntent.getBinDingActivity(mContext);
				startActivityForResult(intent, BINDING);
			}
		});
		
		findViewById(R.id.submitBtn).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Balance payment is refused when Money is below TotalPrice; any other case
				// submits.
				if (type == 1 && Money < TotalPrice) {
					Toast.makeText(mContext, "余额不足", Toast.LENGTH_SHORT).show();
				}else{
					// The dialog is shown for every combination except Alipay third-party payment
					// (payType 1, type 2). The same dialog is handed to loadSubmit's callback.
					if (payType != 1 || type != 2) mloadingDialog.show();
					loadSubmit();
				}
			}
		});
		// Sets the initial type and panel from whichever radio button starts checked.
		onPayType();
	}
	private void onPayType(){
		// If neither button is checked, type keeps its previous value and no panel is shown.
		payWayView.removeAllViews();
		if (YE_pay.isChecked()) {
			type = 1 ;
			payWayView.addView(YE_VIEW);
		}
		if (ZX_pay.isChecked()) {
			type = 2 ;
			payWayView.addView(ZX_VIEW);
		}
	}
	/**
	 * Raw coupon list from the server. It stays null until laodCoup parses a 200 response, and
	 * until then isaVailable does nothing.
	 */
	private List<PrivilegeBean> temp ;
	/*查询所有优惠券数据*/
	private void laodCoup() {
		AsyncHttpClientUtil.getInstance(mContext).myCoupon(1, -1, new DefaultAsyncCallback(mContext) {
			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				try {
					JSONObject object = new JSONObject(content);
					int code = object.getInt("code");
					if (code == 200) {
						String items = object.getJSONObject("data").getString("items");
						Type typeOfT = new TypeToken<List<PrivilegeBean>>(){}.getType();
						temp =  new Gson().fromJson(items, typeOfT);
						isaVailable();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}finally{
					// The finally block runs whether parsing succeeded or failed. With nothing
					// parsed, mCopData is empty and the row shows "无可用优惠券" with its other labels
					// hidden.
					TextView numTxt = (TextView) findViewById(R.id.ucNumTxt);
					int size = mCopData.size();
					if (size > 0) {
						numTxt.setText(size + "张可用");
						findViewById(R.id.CoommView).setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								Intent intent = AppIntent.getOrderCommActivity(mContext);
								// Passes the live list; the cast relies on the runtime list being
								// Serializable.
								intent.putExtra("KEY_DATA", (Serializable) mCopData);
								startActivityForResult(intent, COMMRESULT);
							}
						});
					}else{
						((TextView)findViewById(R.id.tv_used)).setText("无可用优惠券");
						numTxt.setVisibility(View.GONE);
						findViewById(R.id.ChooseCnTxt).setVisibility(View.GONE);
						findViewById(R.id.goto_icon).setVisibility(View.GONE);
					}
				}
			}
		});
		
	}
	
	
	/* 有效优惠券*/
	private void isaVailable(){
		// A coupon is kept only when the total strictly exceeds its LastSum: a total of 50
		// excludes LastSum 50, while 50.01 includes it. Type 1 coupons apply to any product; other
		// types apply only when the sid matches the product.
		if (temp != null ) {
			mCopData.clear();
			for (PrivilegeBean bean : temp) {
				Double LastSum = Double.valueOf(bean.getLastSum());
				if (TotalPrice > LastSum) {
					if (bean.getType() == 1) mCopData.add(bean);
					else{
						if (bean.getSid() == mData.getSid()) {
							mCopData.add(bean);
						}
					}
				}
			}
		}
	}
	
	/*查询余额*/
	private void loadMoney(){
		AsyncHttpClientUtil.getInstance(mContext).loadDatManey(new DefaultAsyncCallback(mContext) {
			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				try {
					JSONObject object = new JSONObject(content);
					// If parsing fails, Money keeps its earlier value, 0 at first, and the finally
					// block still displays it.
					Money = (float) object.getJSONObject("data").getDouble("money");
					// The warning is set only here; the quantity buttons don't update it.
					warningview.setVisibility(Money >= TotalPrice ? View.GONE : View.VISIBLE);
				} catch (JSONException e) {
					e.printStackTrace();
				}finally{
					moneyTxt.setText(TextUtil.fomat(Money)+"元");
				}
			}
		});
	}
	
	
	/*提交订单*/
	private void loadSubmit() {
		// Sends the current quantity, coupon id, payType and type; the result decides between a
		// third-party handoff and the success screen.
		AsyncHttpClientUtil.getInstance(mContext).loadBuyOrderSubmit(mData.getPid(), BuyNum , couponsId , payType, type, new DefaultAsyncCallback(mContext, mloadingDialog) {

			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				try {
					JSONObject object = new JSONObject(content);
					int code = object.getInt("code");
					if (code == 200) {
						JSONObject items = object.getJSONObject("data");
						IntegratePayBean bean = new Gson().fromJson(String.valueOf(items), IntegratePayBean.class);
						// PaySuccBean is built before branching so that every result path can send
						// it. The constants 1 and 3 are passed as given.
						mPaySuccData = new PaySuccBean(bean.getObj().getOid(), payType, type, bean.getObj().getTotalPrice(), bean.getObj().getOrderNum() ,1 , 3);
						key = bean.getObj().getKey();
						// Each third-party SDK reports its result asynchronously, through the
						// handler, onActivityResult or onResume.
						if (type == 2) {
							if (payType == 1) {
								AliPayObjBean aliBean = bean.getAlipayObj();
								// The Alipay result is posted to mHandler.
								AliPayUtil.pay(aliBean.getPartner(), aliBean.getSeller_id(), aliBean.getSubject(), aliBean.getBody(), aliBean.getTotal_fee(), aliBean.getNotify_url(), aliBean.getOut_trade_no(), aliBean.getRsa_private(), mHandler, (Activity) mContext);
							}
							if (payType == 5) {
								weChatObjBean wechatBean = bean.getWeChatObj();
								// "package" is read from the raw JSON and set by hand, since
								// package cannot be a Java field name.
								JSONObject mobj = items.getJSONObject("weChatObj");
								wechatBean.setPackageWeChat(mobj.getString("package"));
								WXPayUtil.pay(mContext, wechatBean.getAppid(), wechatBean.getPartnerid(), wechatBean.getPrepayid(), wechatBean.getPackageWeChat(), wechatBean.getNoncestr(), wechatBean.getTimestamp(), wechatBean.getSign());
							}
							if (payType == 2) {
								UnionpayObjBean unionpayObjBean = bean.getUnionpayObj();
								UPPayUtil.pay((Activity)mContext, unionpayObjBean.getTn());
							}
						}else{
							Intent intent = AppIntent.getPaySuccActivity(mContext);
							intent.putExtra("KEY_DATA", mPaySuccData);
							startActivity(intent);
							finish();
						}
					}else{
						// On a non-200 code only the server message is shown, so the user can
						// submit again.
						Toast.makeText(mContext, object.getString("msg"), Toast.LENGTH_SHORT).show();
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
	/**
	 * Reports the outcome for payTypeOf using key from loadSubmit. Only when that request succeeds
	 * are IsSucc updated and the result screen opened, after which this screen finishes.
	 */
	private void loadPayCallBack(final int payTypeOf , final int status){
		AsyncHttpClientUtil.getInstance(mContext).loadICallBack(payTypeOf, key, status, new DefaultAsyncCallback(mContext) {

			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				mPaySuccData.setIsSucc(status);
				Intent intent = AppIntent.getPaySuccActivity(mContext);
				intent.putExtra("KEY_DATA", mPaySuccData);
				startActivity(intent);
				finish();
			}
		});
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(resultCode == RESULT_OK && requestCode == COMMRESULT){
			// Assumes data is non-null whenever RESULT_OK is returned.
			PrivilegeBean priBean = (PrivilegeBean) data.getSerializableExtra("REQ_RESULT");
			couponsId  = priBean.getId() ;
			TextView ChooseCnTxt =  (TextView) findViewById(R.id.ChooseCnTxt);
			ChooseCnTxt.setText(priBean.getRemarks());
			TextView TotalPriceTxt = (TextView) findViewById(R.id.TotalPriceTxt);
			// ComSum is parsed as an int, so a non-integer face value throws
			// NumberFormatException. The total uses the same formula as the quantity buttons.
			ComSum  = Integer.parseInt(priBean.getSum());
			TotalPrice = Float.valueOf(mData.getPrice()) * BuyNum - ComSum;
			TotalPriceTxt.setText("￥"+ TotalPrice);
		}
		
		if (resultCode == RESULT_OK && requestCode == BINDING) {
			TextView PhoneTxt = (TextView) findViewById(R.id.PhoneTxt);
			String phone = data.getStringExtra("PHONE_RESULT");
			String bgStr = (String) phone.subSequence(0, 3);
			String endStr = (String) phone.subSequence(phone.length() -4, phone.length());
			PhoneTxt.setText( bgStr +"****"+ endStr );
		}
		
		if (resultCode == RESULT_OK && requestCode == UNPAYRESULT) {
			if (data != null) {
				// Status becomes 1 only for "success"; "fail", "cancel" and any other string leave
				// it 0, and a missing pay_result throws.
				String str = data.getExtras().getString("pay_result");
				int status = 0 ;
				if (str.equalsIgnoreCase("success")) status = 1;
				else if (str.equalsIgnoreCase("fail")) status = 0;
				else if (str.equalsIgnoreCase("cancel")) status = 0;
				loadPayCallBack(2, status);
			}
		}
	}

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			PayResult payResult = new PayResult((String) msg.obj);
			String resultInfo = payResult.getResultStatus();
			int resultStatus = 0 ;
			// Only result status "9000" is reported as success (1); every other value reports 0.
			if (TextUtils.equals(resultInfo, "9000")) resultStatus = 1;
			loadPayCallBack(1, resultStatus);
		}
	};
	
	@Override
	protected void onResume() {
		super.onResume();
		// onResume also runs on first display, but onWXPayResult acts only when payType is 5.
		onWXPayResult();
	}
	/*更新微信支付状态*/
	private void onWXPayResult(){
		if (payType == 5) {
			// The WeChat outcome is read from the WXPayEntryActivity instance that ActivityManager
			// has registered; if there is none, nothing is reported.
			WXPayEntryActivity ac = (WXPayEntryActivity) ActivityManager.getInstance().getActivity(WXPayEntryActivity.class);
			if (ac != null) {
				// An errCode of 0 maps to status 1; any other code maps to 0.
				int payStatus = ac.getErrCode() == 0 ? 1 : 0 ;
				loadPayCallBack(5, payStatus);
			}
		}
	}
	
	
	
	
	
}
