/*
 * Lets the user bind a new phone number. The user types the number, requests an SMS code, then
 * submits the number and code together. A 200 reply to `binDing` returns the submitted number as
 * `PHONE_RESULT` with `RESULT_OK` and finishes. The code button runs a 90-second countdown, driven
 * by `acodeHandler` messages, once the server confirms the SMS was sent. Both requests share
 * `mLoadingDialog`, which `DefaultAsyncCallback` dismisses when the reply arrives.
 */
package com.ellaza.bzfj.app.integrate.pay;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.ellaza.bzfj.app.R;
import com.ellaza.bzfj.app.activity.BaseActivity;
import com.ellaza.bzfj.app.dialog.LoadingDialog;
import com.ellaza.bzfj.app.net.AsyncHttpClientUtil;
import com.ellaza.bzfj.app.net.DefaultAsyncCallback;
import com.ellaza.bzfj.app.util.TextUtil;

import org.apache.http.HttpStatus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 更换接收兑换信息的手机号：新手机号 + 短信验证码，绑定成功后把手机号（PHONE_RESULT）返回给订单确认页
 */
@SuppressLint("HandlerLeak")
public class BinDingActivity extends BaseActivity {
	private EditText phoneEt;
	private EditText acodeEt;
	private TextView acodeBtn;// 验证码按钮
	private LoadingDialog mLoadingDialog;

	/**
	 * Seconds left before the code can be resent. `startAcodeAnim` sets it to 90 and each handler
	 * message lowers it by one.
	 */
	private int acodeIndex;
	/**
	 * Each message shows the current count, decrements it and schedules itself again one second
	 * later while the count is above 0. Trace: 90 is shown first, then 89 and so on. On the
	 * message that shows 1 the count drops to 0, and the same call restores "发送验证码" and re-enables
	 * the button.
	 */
	private Handler acodeHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			acodeBtn.setText(new StringBuilder().append(acodeIndex)
					.append("秒后重发").toString());
			acodeIndex--;
			if (acodeIndex > 0) {
				acodeHandler.sendEmptyMessageDelayed(0, 1000);
			} else {
				acodeBtn.setText("发送验证码");
				acodeBtn.setEnabled(true);
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_binding);
		initNavHeader();
		initNav("更换手机号");
		initViews();
	}

	@Override
	protected void initDatas() {
	}

	@Override
	protected void initViews() {
		mLoadingDialog = new LoadingDialog(this);
		phoneEt = (EditText) findViewById(R.id.EditText_phone);
		acodeEt = (EditText) findViewById(R.id.EditText_acode);
		acodeBtn = (TextView) findViewById(R.id.Btn_acode);
		acodeBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String phone = phoneEt.getText().toString();
				// Only emptiness is checked before asking for a code; the number's format is left
				// to the server.
				if (TextUtil.isEmpty(phone)) {
					Toast.makeText(mContext, "请输入手机号！", Toast.LENGTH_SHORT).show();
				} else {
					loadAcode(phone);
				}
			}
		});

		findViewById(R.id.submitBtn).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String phone = phoneEt.getText().toString();
				String acode = acodeEt.getText().toString();
				if (TextUtil.isEmpty(phone)) {
					Toast.makeText(mContext, "请输入手机号！", Toast.LENGTH_SHORT).show();
				} else if (!TextUtil.isCheckACode(acode)) {
					Toast.makeText(mContext, "请输入正确的验证码！", Toast.LENGTH_SHORT).show();
				} else {
					// Shown by hand before the request; the callback's `onStart` sees it already
					// showing and does not show it again.
					mLoadingDialog.show();
					binDing(acode, phone);
					collapseSoftInputMethod(phoneEt);
					collapseSoftInputMethod(acodeEt);
				}
			}
		});

		findViewById(R.id.Btn_delPhone).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				phoneEt.setText(null);
			}
		});
		findViewById(R.id.Btn_delAcode).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				acodeEt.setText(null);
			}
		});
	}

	private void loadAcode(String phone) {
		// The loading dialog is passed so it is dismissed when the SMS reply arrives.
		AsyncHttpClientUtil.getInstance(mContext).sendSMS(2, phone, null,
				new DefaultAsyncCallback(mContext, mLoadingDialog) {
					@Override
					public void onSuccess(String s) {
						super.onSuccess(s);
						try {
							JSONObject json = new JSONObject(s);
							if (json.getInt("code") == HttpStatus.SC_OK) {
								// The countdown starts only on code 200, so a failed send leaves
								// the button usable.
								startAcodeAnim();
							} else {
								Toast.makeText(mContext, json.getString("msg"),
										Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}

	private void binDing(String acode, final String phone) {
		AsyncHttpClientUtil.getInstance(mContext).binDing(acode, phone,
				new DefaultAsyncCallback(mContext, mLoadingDialog) {
					@Override
					public void onSuccess(String s) {
						super.onSuccess(s);
						try {
							JSONObject json = new JSONObject(s);
							if (json.getInt("code") == HttpStatus.SC_OK) {
								Intent data = new Intent();
								// Returns the number captured at submit time, not the field's
								// current text.
								data.putExtra("PHONE_RESULT", phone);
								setResult(RESULT_OK, data);
								finish();
							} else {
								Toast.makeText(mContext, json.getString("msg"),
										Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}

	private void startAcodeAnim() {
		acodeIndex = 90;
		// Disabled for the whole countdown so a second SMS request cannot be made.
		acodeBtn.setEnabled(false);
		// A zero delay makes the first tick immediate, so 90 appears right away.
		acodeHandler.sendEmptyMessageDelayed(0, 0);
	}
}
