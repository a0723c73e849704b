/*
 * Binds a membership card. The user types a card number and password, both are checked for
 * non-empty text and sent to the server, and the screen closes once the server replies with code
 * 200.
 */
package com.ellaza.bzfj.app.activity.user;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.ellaza.bzfj.app.R;
import com.ellaza.bzfj.app.activity.BaseActivity;
import com.ellaza.bzfj.app.dialog.LoadingDialog;
import com.ellaza.bzfj.app.net.AsyncHttpClientUtil;
import com.ellaza.bzfj.app.net.DefaultAsyncCallback;
import com.ellaza.bzfj.app.util.TextUtil;
import com.ellaza.bzfj.app.widget.ClearEditText;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 绑定会员卡
 */
public class AddVipActivity extends BaseActivity {

	private LoadingDialog mLoadingDialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_addvip);
		initNavHeader();
		initNav("绑定会员卡");
		initViews();
		// initDatas runs after initViews, but the dialog it creates is only needed once the submit
		// button is clicked.
		initDatas();
	}
	
	@Override
	protected void initViews() {
		final ClearEditText vipCardNum_Edit = (ClearEditText) findViewById(R.id.vipCardNum_Edit);
		final ClearEditText vipCardPwd_Edit = (ClearEditText) findViewById(R.id.vipCardPwd_Edit);
		findViewById(R.id.submitBtn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Both inputs are trimmed, so whitespace-only text counts as empty; the card
				// number is checked first, so only one toast shows at a time.
				String vipCardNum = vipCardNum_Edit.getText().toString().trim();
				String vipCardPwd = vipCardPwd_Edit.getText().toString().trim();
				if(TextUtil.isEmpty(vipCardNum)) {
					Toast.makeText(mContext, "请输入卡号", Toast.LENGTH_SHORT).show();
				}else if(TextUtil.isEmpty(vipCardPwd)) {
					Toast.makeText(mContext, "请输入密码", Toast.LENGTH_SHORT).show();
				}else {
					loadData(vipCardNum , vipCardPwd);
				}
			}
		});
	}

	@Override
	protected void initDatas() {
		mLoadingDialog = new LoadingDialog(mContext);
	}
	
	
	
	private void loadData(String vipCardNum , String vipCardPwd) {
		mLoadingDialog.show();
		// The dialog is handed to the callback. Any code other than 200 keeps the screen open and
		// shows the server's msg, and a malformed body is only logged.
		AsyncHttpClientUtil.getInstance(mContext).loadVipSave(vipCardNum , vipCardPwd , new DefaultAsyncCallback(mContext ,mLoadingDialog) {
			@Override
			public void onSuccess(String s) {
				super.onSuccess(s);
				try {
					JSONObject object = new JSONObject(s);
					if(object.getInt("code")==200) {
						finish();
					}else {
						Toast.makeText(mContext, object.getString("msg"), Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
}
