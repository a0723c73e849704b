/*
 * Shows an existing order again so it can be paid. It reads an order detail bean from the intent,
 * fills in the address, price and item views, and offers three choices: balance, online (split
 * into three channels) or pay on delivery. Submitting sends oid, payType and type to the server,
 * then either opens the result screen or starts a payment SDK. SDK results come back by three
 * routes (mHandler, onResume and onActivityResult), and each ends in loadPayCallBack, which
 * reports the result with the server's key. The fields payType, type, key and mPaySuccData are set
 * during setup and submit and read by those later callbacks.
 */
package com.ellaza.bzfj.app.activity.order;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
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
import android.widget.TextView;
import android.widget.Toast;

import com.ellaza.bzfj.app.R;
import com.ellaza.bzfj.app.activity.BaseActivity;
import com.ellaza.bzfj.app.bean.OrderFoodDetailBean;
import com.ellaza.bzfj.app.bean.OrderFoodDetailBean.OrderEatDetailBean;
import com.ellaza.bzfj.app.bean.OrderFoodDetailBean.OrderItemsBean;
import com.ellaza.bzfj.app.bean.OrderPayBean;
import com.ellaza.bzfj.app.bean.OrderPayBean.AliPayObjBean;
import com.ellaza.bzfj.app.bean.OrderPayBean.UnionpayObjBean;
import com.ellaza.bzfj.app.bean.OrderPayBean.weChatObjBean;
import com.ellaza.bzfj.app.bean.PaySuccBean;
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

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class EPayAgainActivity extends BaseActivity{
	/**
	 * Request code checked in onActivityResult for the result that carries the "pay_result" extra.
	 */
	public static final int UNPAYRESULT = 10;
	public static final String DATA_KEY = "CART_DATA_KEY";
	/**
	 * Top-level payment choice as set by onPayType: 1 balance, 2 online, 3 on delivery. It starts
	 * at 2.
	 */
	private int type = 2;
	private TextView moneyTxt;
	/**
	 * Online channel as set by the zx_group listener: 1 goes to AliPayUtil (the default), 5 to
	 * WXPayUtil and 2 to UPPayUtil.
	 */
	private int payType = 1;
	private String oid;
	/**
	 * Balance parsed in loadMoney. It stays 0 if the response cannot be parsed.
	 */
	private float Money;
	private LoadingDialog mloadingDialog;
	private OrderFoodDetailBean mData;
	private OrderEatDetailBean objItemBean;
	private LinearLayout plistView;
	private LinearLayout payWayView;
	private View YE_VIEW,ZX_VIEW;
	/**
	 * Built only when a submit returns code 200. loadPayCallBack later sets its success flag and
	 * passes it to the result screen.
	 */
	private PaySuccBean mPaySuccData;
	/**
	 * Server key from the submit response, sent back unchanged when the payment result is
	 * reported.
	 */
	private String key;
	private View warningview;
	private RadioButton YE_pay;
	private RadioButton ZX_pay;
	private RadioButton HD_pay;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// initDatas must run before initViews, because initViews reads mData. loadMoney must run
		// after initViews, because it writes to warningview and moneyTxt.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ecom_again_pay);
		initNav("订单支付");
		initNavHeader();
		initDatas();
		initViews();
		loadMoney();
	}

	@Override
	protected void initDatas() {
		// initViews uses this without a null check, so the starting intent has to carry the bean
		// under DATA_KEY.
		mData = (OrderFoodDetailBean) getIntent().getSerializableExtra(DATA_KEY);
	}
	
	@Override
	protected void initViews() {
		mloadingDialog = new LoadingDialog(mContext);
		// Both panels are inflated once and swapped in and out of payWayView by onPayType, so the
		// channel picked and the balance text survive switching.
		this.YE_VIEW = LayoutInflater.from(mContext).inflate(R.layout.pay_ye_view, null);
		this.ZX_VIEW = LayoutInflater.from(mContext).inflate(R.layout.pay_zx_view, null);
		// These views belong to YE_VIEW, not to the activity layout, so they are looked up in that
		// panel.
		warningview = YE_VIEW.findViewById(R.id.warningVieww);
		moneyTxt = (TextView) YE_VIEW.findViewById(R.id.moneyTxt);
		objItemBean = mData.getObj();
		// If the order has no obj, the header fields, oid and the price total stay unset.
		if(objItemBean != null) {
			setAddress(objItemBean.getUserName(),objItemBean.getCellPhone(),objItemBean.getAddress());
			TextView snameTxt = (TextView) findViewById(R.id.snameTxt);
			TextView order_price = (TextView) findViewById(R.id.order_price);
			TextView freightTxt = (TextView) findViewById(R.id.freightTxt);
			TextView minusPrice = (TextView) findViewById(R.id.minusPrice);
			snameTxt.setText(objItemBean.getSname());
			order_price.setText("￥" + objItemBean.getTotalPrice());
			freightTxt.setText("￥" + objItemBean.getFreight());
			minusPrice.setText("￥" + objItemBean.getMinusPrice());
			oid = objItemBean.getOid();
			setpayMoney(objItemBean.getPayPrice());
			TextView remarksTxt = (TextView) findViewById(R.id.remarksTxt); 
			remarksTxt.setText("订单备注 ："+objItemBean.getRemarks());
		}
		
		plistView = (LinearLayout)findViewById(R.id.plistView);
		List<OrderItemsBean> plist = mData.getItems();
		onAddOrderItem(plist);
		
		this.YE_pay = (RadioButton) findViewById(R.id.YE_pay);
		this.ZX_pay = (RadioButton) findViewById(R.id.ZX_pay);
		this.HD_pay = (RadioButton) findViewById(R.id.HD_pay);
		
		payWayView = (LinearLayout) findViewById(R.id.payWayView);
		RadioGroup PayType = (RadioGroup) findViewById(R.id.payType);
		PayType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				onPayType();
			}
		});
		
		// The channel group lives in ZX_VIEW and keeps payType current even while that panel is
		// detached.
		RadioGroup zx_group = (RadioGroup) ZX_VIEW.findViewById(R.id.zx_group);
		zx_group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// An id outside these three cases leaves payType unchanged.
				switch (checkedId) {
				case R.id.pay_btn_al:
					payType = 1;
					break;
				case R.id.pay_btn_wx:
					payType = 5;
					break;
				case R.id.pay_btn_yl:
					payType = 2;
					break;
				default:
					break;
				}
			}
		});
		
		findViewById(R.id.submitBtn).setOnClickListener(new OnClickListener() {  //提交按钮
			
			@Override
			public void onClick(View v) {
				// The loading dialog appears for every choice except online with payType 1. For
				// example, type 2 with payType 1 shows no dialog, while type 1 shows it.
				if (payType != 1 || type != 2) {
					mloadingDialog.show();
				}
				loadOrderSubmit();
			}
		});
		
		// Pay on delivery is allowed only when getIsNotPay() returns 1. Otherwise the button is
		// disabled and greyed, and notPayVieww is shown.
		boolean canPayOnDelivery = objItemBean != null && objItemBean.getIsNotPay() == 1;
		HD_pay.setEnabled(canPayOnDelivery);
		HD_pay.setTextColor(canPayOnDelivery ? Color.parseColor("#3C3C3C") : Color.parseColor("#CCCCCC")); 
		findViewById(R.id.notPayVieww).setVisibility(canPayOnDelivery ? View.GONE : View.VISIBLE);
		// Syncs type and the visible panel with whichever button the layout checks at start.
		onPayType();
	}
	private void  setAddress(String userName,String CellPhone,String Address){
		TextView userNameTxt = (TextView) findViewById(R.id.userNameTxt);
		TextView  phone = (TextView) findViewById(R.id.phone);
		TextView address = (TextView) findViewById(R.id.address);
		userNameTxt.setText("送至 ："+userName);
		phone.setText(CellPhone);
		address.setText(Address);
	}
	
	private void  setpayMoney(String price){
		TextView payPriceTxt = (TextView) findViewById(R.id.payPriceTxt);
		TextView payPrice_total = (TextView) findViewById(R.id.payPrice_total);
		payPriceTxt.setText("￥"+price);
		payPrice_total.setText("￥"+price);
	}
	
	private void onPayType(){
		// Clearing first means at most one panel is attached. Pay on delivery attaches none, and
		// with nothing checked, type keeps its previous value.
		this.payWayView.removeAllViews();
		if(this.YE_pay.isChecked()) {
			type = 1;
			this.payWayView.addView(this.YE_VIEW);
		}
		if(this.ZX_pay.isChecked()) {
			type = 2;
			this.payWayView.addView(this.ZX_VIEW);
		}
		if(HD_pay.isChecked()) {
			type = 3;
		}
	}
	
	private void onAddOrderItem(List<OrderItemsBean> plist) {
		this.plistView.removeAllViews();
		// Inflates one row per item. An empty list leaves plistView empty.
		for(OrderItemsBean bean : plist) {
			View view = LayoutInflater.from(mContext).inflate(R.layout.view_shop_item, null);
			TextView Name = (TextView) view.findViewById(R.id.nameTxt);
			TextView Num = (TextView) view.findViewById(R.id.numTxt);
			TextView Price = (TextView) view.findViewById(R.id.priceTxt);
			Name.setText(bean.getTitle());
			Num.setText("x" + bean.getNum());
			Price.setText("￥" + bean.getPrice());
			this.plistView.addView(view);
		}
	}
	
	private void loadMoney(){
		AsyncHttpClientUtil.getInstance(mContext).loadDatManey(new DefaultAsyncCallback(mContext) {
			
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				try {
					final JSONObject object=new JSONObject(t);
					JSONObject mobj=object.getJSONObject("data");
				    Money = (float) mobj.getDouble("money");
					// The warning shows only when the balance is below the order's total price.
					// For example, money 30 against a total of "45.5" makes it visible.
					warningview.setVisibility(objItemBean == null || Money >= Float.valueOf(objItemBean.getTotalPrice()) ? View.GONE : View.VISIBLE);
				} catch (JSONException e) {
					e.printStackTrace();
				}finally{
					// Runs even when parsing fails, in which case it shows the previous Money,
					// which is 0 at first.
					moneyTxt.setText("" + TextUtil.fomat(Money) + "元");
				}
			}
		});
	}
	
	private void loadOrderSubmit(){
		AsyncHttpClientUtil.getInstance(mContext).submitAgainEcoOrder(oid, payType, type,new DefaultAsyncCallback(mContext) {
			
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				try {
					JSONObject mjosn=new JSONObject(t);
					
					// Any code other than 200 takes the else branch, which shows the server's msg.
					if (mjosn.getInt("code") == 200) {
						JSONObject mjosnArray = mjosn.getJSONObject("data");
						Gson gson = new Gson();
						OrderPayBean data = gson.fromJson(String.valueOf(mjosnArray), OrderPayBean.class);
						mPaySuccData = new PaySuccBean(data.getObj().getOid(), payType, type, data.getObj().getTotalPrice(),data.getObj().getOrderNum(),1,1);
						
						key = data.getObj().getKey();
						
						// Only online payment hands off to an SDK. Balance and pay on delivery
						// open the result screen at once with mPaySuccData as built.
						if( type == 2){
							if(payType == 1){
								AliPayObjBean ALBean = data.getAlipayObj();
								AliPayUtil.pay(ALBean.getPartner(), ALBean.getSeller_id(), ALBean.getSubject(),
										ALBean.getBody(), ALBean.getTotal_fee(), ALBean.getNotify_url(),
										ALBean.getOut_trade_no(), ALBean.getRsa_private(), mHandler, (Activity) mContext);
							}
							if(payType == 5){
								weChatObjBean Wbean = data.getWeChatObj();
								// "package" cannot be a Java field name, so the value is read from
								// the raw JSON and stored through setPackageWeChat.
								Wbean.setPackageWeChat(mjosnArray.getJSONObject("weChatObj").getString("package"));
								WXPayUtil.pay(mContext, Wbean.getAppid(), Wbean.getPartnerid(), Wbean.getPrepayid(), Wbean.getPackageWeChat(), Wbean.getNoncestr(),Wbean.getTimestamp(), Wbean.getSign());
							}
							
							if( payType == 2){
								UnionpayObjBean ULBean = data.getUnionpayObj();
								UPPayUtil.pay((Activity)mContext, ULBean.getTn());
							}
						}else{
							Intent intent = AppIntent.getPaySuccActivity(mContext);
							intent.putExtra("KEY_DATA", mPaySuccData);
							startActivity(intent);
							finish();
						}
						
					} else {
						Toast.makeText(mContext, mjosn.getString("msg"), Toast.LENGTH_SHORT).show();
						if( mloadingDialog.isShowing()){
							mloadingDialog.dismiss();
						}
					}
					
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFail(int code, String msg) {
				super.onFail(code, msg);
				if( mloadingDialog.isShowing()){
					mloadingDialog.dismiss();
				}
			}
		});
	}
	
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		// Receives the result from AliPayUtil.pay, which was given this handler. Status "9000"
		// counts as success and anything else as failure; the result is then reported with channel
		// code 1.
		@Override
		public void handleMessage(Message msg) {
			PayResult payResult = new PayResult((String) msg.obj);
			int isSSucc = 0;
			if (TextUtils.equals(payResult.getResultStatus(), "9000")) {
				isSSucc = 1;
			} else {
				isSSucc = 0;
			}
			loadPayCallBack(1, isSSucc);
		};
	};
	
	/**
	 * The payType parameter shadows the field and is the channel code being reported. Whether the
	 * report request succeeds or fails, the user lands on the result screen with isSSucc, and this
	 * activity finishes.
	 */
	private void loadPayCallBack(int payType,final int isSSucc){
		AsyncHttpClientUtil.getInstance(mContext).loadECallBack(payType, key, isSSucc,new DefaultAsyncCallback(mContext) {
			
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				if( mloadingDialog.isShowing()){
					mloadingDialog.dismiss();
				}
				mPaySuccData.setIsSucc(isSSucc);
				Intent intent = AppIntent.getPaySuccActivity(mContext);
				intent.putExtra("KEY_DATA", mPaySuccData);
				startActivity(intent);
				finish();
			}
			
			@Override
			public void onFail(int code, String t) {
				if( mloadingDialog.isShowing()){
					mloadingDialog.dismiss();
				}
				mPaySuccData.setIsSucc(isSSucc);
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
		// Checks for a WXPayUtil result each time the activity returns to the foreground, because
		// that result arrives through a separate activity rather than a callback.
		onWXPayResult();
	}
	
	private void onWXPayResult() {
		// Runs only when channel 5 was picked. The result is read from the WXPayEntryActivity
		// instance held by ActivityManager, and errCode 0 means success. If no such instance is
		// held, nothing is reported.
		if(payType == 5) {
			WXPayEntryActivity ac = (WXPayEntryActivity) ActivityManager.getInstance().getActivity(WXPayEntryActivity.class);
			if(ac != null) {
				int isSSucc = 0;
				if(ac.getErrCode() == 0){
					isSSucc = 1;
				}else {
					isSSucc = 0;
				}
				loadPayCallBack(5, isSSucc);
			}
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results other than RESULT_OK are ignored, so nothing is reported for them.
		if (resultCode != Activity.RESULT_OK) {
			return;
		}
		switch (requestCode) {
		case UNPAYRESULT:
			if (data != null) {
				// 银联
				String str = data.getExtras().getString("pay_result");
				// Only "success" gives 1. "fail", "cancel" and any other value keep the default 0
				// before the result is reported with channel code 2.
				int isSSucc = 0;
				if (str.equalsIgnoreCase("success")) {
					isSSucc = 1;
				} else if (str.equalsIgnoreCase("fail")) {
					isSSucc = 0;
				} else if (str.equalsIgnoreCase("cancel")) {
					isSSucc = 0;
				}
				loadPayCallBack(2, isSSucc);
			}
			break;
		}
	}
}
