/*
 * Shows the outcome of a payment from a `PaySuccBean` passed in the launching Intent under
 * `KEY_DATA`. `getIsSucc() == 1` selects the success title, text, icon and button label; any other
 * value selects the failure ones. `initDatas` must run before `initViews` because the views read
 * `mData`. The success button opens the payment record list and closes this screen, while the
 * failure button only closes it.
 */
package com.ellaza.bzfj.app.activity.user.lifepay;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ellaza.bzfj.app.R;
import com.ellaza.bzfj.app.activity.BaseActivity;
import com.ellaza.bzfj.app.bean.PaySuccBean;
import com.ellaza.bzfj.app.constants.AppIntent;

/**
 * 缴费成功失败
 */
public class LifePaySuccActivity extends BaseActivity {

	public static final String KEY_DATA = "KEY_DATA";

	private PaySuccBean mData;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_life_pay_succ);

		// Order matters: `initViews` dereferences `mData`, which is set here.
		initDatas();
		initViews();

	}

	@Override
	protected void initViews() {
		TextView PayStatu_Txt = (TextView) findViewById(R.id.PayStatu_Txt);
		PayStatu_Txt.setText(mData.getIsSucc() == 1 ? "付款成功" : "操作失败，请稍后再试！");
		ImageView PayStatu_img = (ImageView) findViewById(R.id.PayStatu_img);
		PayStatu_img.setImageResource(mData.getIsSucc() == 1 ? R.drawable.icon_life_pay_success : R.drawable.icon_life_pay_fail);
		TextView home_btn = (TextView) findViewById(R.id.home_Btn);
		home_btn.setText(mData.getIsSucc() == 1 ? "完成" : "返回");
		home_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// On success, the user is sent on to the record list, and this screen is removed
				// from the back stack.
				if (mData.getIsSucc() == 1) {
					Intent intent = AppIntent.getLifePayRecordActivity(mContext);
					startActivity(intent);
					finish();
					
				} else {
					LifePaySuccActivity.this.finish();
				}
			}
		});
	}

	@Override
	protected void initDatas() {
		// The caller must supply this extra; `mData` is dereferenced on the very next line.
		mData = (PaySuccBean) getIntent().getSerializableExtra(KEY_DATA);
		initNav((mData.getIsSucc() == 1 ? "支付完成" : "支付失败"));
	}

}
