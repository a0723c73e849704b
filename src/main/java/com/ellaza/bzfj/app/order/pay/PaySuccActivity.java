/*
 * Shows the outcome of a payment from a PaySuccBean passed under KEY_DATA: order number, pay
 * method, total, and a success or failure text and icon chosen by getIsSucc() == 1. Two buttons
 * leave the screen. One goes back to the main activity, and the other goes to the order detail
 * screen that matches the bean's getConsu() value.
 */
package com.ellaza.bzfj.app.order.pay;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ellaza.bzfj.app.R;
import com.ellaza.bzfj.app.activity.BaseActivity;
import com.ellaza.bzfj.app.bean.PaySuccBean;
import com.ellaza.bzfj.app.constants.AppConfig;
import com.ellaza.bzfj.app.constants.AppIntent;

/**
 * 
 * <br>类描述:支付结果
 *
 */
public class PaySuccActivity extends BaseActivity {
	public static final String KEY_DATA  = "KEY_DATA";
	private PaySuccBean mData;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay_succ);
		// initDatas loads mData and sets the nav title, and initViews reads mData, so this order
		// must be kept.
		initDatas();
		initViews();
	}

	@Override
	protected void initViews() {
		TextView orderCode_txt = (TextView) findViewById(R.id.orderCode_txt);
		orderCode_txt.setText("订单号码： " + mData.getOrderNum());
		TextView orderPaytype_txt = (TextView) findViewById(R.id.orderPaytype_txt);
		orderPaytype_txt.setText("支付方式： "+AppConfig.getPayType(mData.getType(), mData.getPayType()));
		TextView orderPrice_txt = (TextView) findViewById(R.id.orderPrice_txt);
		orderPrice_txt.setText("订单金额： ￥" +mData.getTotalPrice());
		TextView PayStatu_Txt = (TextView) findViewById(R.id.PayStatu_Txt);
		PayStatu_Txt.setText(mData.getIsSucc() ==1 ? "下单完成" : "下单失败" );
		ImageView PayStatu_img = (ImageView) findViewById(R.id.PayStatu_img);
		PayStatu_img.setImageResource(mData.getIsSucc() ==1 ? R.drawable.succ_icon : R.drawable.fail_icon );
		findViewById(R.id.home_Btn).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = AppIntent.getMainActivity(mContext);
				// CLEAR_TOP with SINGLE_TOP brings an existing main activity to the front and
				// closes the activities above it instead of stacking a new copy.
				intent.setFlags( Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP); 
				startActivity(intent);
				finish();
			}
		});
		findViewById(R.id.detail_Btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = null;
				int Consu = mData.getConsu()  ;
				int oid   = mData.getOid();
				// Consu values 1, 2 and 3 map to the seller, food and group order detail screens;
				// any other value leaves intent null, so the button does nothing and this screen
				// stays open.
				if(Consu == 1){
					intent = AppIntent.getOrderSellerDetailActivity(mContext);
					intent.putExtra("KEY_OID", oid);
				}else if(Consu == 2){
					intent = AppIntent.getOrderFoodDetailActivity(mContext);
					intent.putExtra("KEY_OID", oid);
				}else if(Consu == 3){
					intent = AppIntent.getOrderGroupDetailActivity(mContext);
					intent.putExtra("KEY_OID", oid);
				}
				if(intent != null){
					startActivity(intent);
					finish();
				}
			}
		});
	}

	@Override
	protected void initDatas() {
		mData = (PaySuccBean) getIntent().getSerializableExtra(KEY_DATA);
		initNav(mData.getIsSucc() ==1 ? "支付完成" : "支付失败");
	}
}
