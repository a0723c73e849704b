/*
 * Shows a bound member card's number and balance, both read as string extras from the starting
 * Intent, and offers a button that opens the add-card screen and closes this one.
 */
package com.ellaza.bzfj.app.activity.user;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ellaza.bzfj.app.R;
import com.ellaza.bzfj.app.activity.BaseActivity;
import com.ellaza.bzfj.app.constants.AppIntent;

public class UserVipActivity extends BaseActivity {

	/**
	 * Extra keys a caller must set on the Intent. Missing extras give null, which leaves the
	 * matching TextView empty.
	 */
	public static final String KEY_VIPCARDNUM = "KEY_VIPCARDNUM";
	public static final String KEY_VIPBALANCE = "KEY_VIPBALANCE";

	private String vipCardNum;
	private String vipBalance;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_user_uservip);

		initNavHeader();
		initNav("绑定会员卡");

		// initDatas runs first because initViews puts the fields it reads into the text views.
		initDatas();
		initViews();
	}

	@Override
	protected void initViews() {
		TextView code_txt = (TextView) findViewById(R.id.code_txt);
		code_txt.setText(vipCardNum);

		TextView balance_txt = (TextView) findViewById(R.id.balance_txt);
		balance_txt.setText(vipBalance);

		findViewById(R.id.ChangeBtn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(AppIntent.getAddVipActivity(mContext));
				// Finishing here means pressing back on the add-card screen does not return to
				// this one.
				finish();
			}
		});

	}

	@Override
	protected void initDatas() {
		vipCardNum = getIntent().getStringExtra(KEY_VIPCARDNUM);
		vipBalance = getIntent().getStringExtra(KEY_VIPBALANCE);
	}
}
