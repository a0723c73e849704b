/*
 * Second step of password recovery. It shows the phone number from the previous step, runs a
 * 90-second countdown on the resend button, and lets the user resend the SMS code. A successful
 * resend replaces mcode, and the submit button reads that field at click time, so the next step
 * gets the latest mcode together with the phone and the typed code. The typed code is checked here
 * only with TextUtil.isCheckACode before moving to FindPwd3Activity.
 */
package com.ellaza.bzfj.app.activity.user;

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
import com.ellaza.bzfj.app.bean.AcodeBean;
import com.ellaza.bzfj.app.constants.AppIntent;
import com.ellaza.bzfj.app.dialog.LoadingDialog;
import com.ellaza.bzfj.app.net.AsyncHttpClientUtil;
import com.ellaza.bzfj.app.net.DefaultAsyncCallback;
import com.ellaza.bzfj.app.util.TextUtil;
import com.google.gson.Gson;

import org.apache.http.HttpStatus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description:找回密码，第二步：输入短信验证码（可重发）
 */
@SuppressLint("HandlerLeak")
public class FindPwd2Activity extends BaseActivity {
	public static final String KEY_PHONE = "KEY_PHONE";
	public static final String KEY_MCODE = "KEY_MCODE";

	private String phone;
	private String mcode;// 短信验证码标识

	private TextView acodeBtn;// 验证码按钮
	private TextView phoneTxt;
	private EditText acodeEt;
	private LoadingDialog mLoadingDialog;

	/**
	 * Seconds left on the resend button; each tick of acodeHandler decrements it by one.
	 */
	private int acodeIndex;
	private Handler acodeHandler = new Handler() {
		// Each tick shows the count, then decrements it. Starting at 90 the label shows 90, 89 and
		// so on at one-second steps. On the tick that shows 1 the count reaches 0, so the label is
		// reset and the button re-enabled in that same tick, about 89 seconds after the start.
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
		setContentView(R.layout.activity_find_pwd2);
		initNavHeader();
		initNav("找回密码");

		initViews();
		initDatas();
	}

	@Override
	protected void initDatas() {
		phone = getIntent().getStringExtra(KEY_PHONE);
		mcode = getIntent().getStringExtra(KEY_MCODE);
		phoneTxt.setText(phone);
		// The countdown starts at once because the previous step has just sent a code.
		startAcodeAnim();
	}

	@Override
	protected void initViews() {
		mLoadingDialog = new LoadingDialog(this);
		acodeEt = (EditText) findViewById(R.id.EditText_acode);
		acodeBtn = (TextView) findViewById(R.id.Btn_acode);
		phoneTxt = (TextView) findViewById(R.id.TextView_phone);
		acodeBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				loadAcode();
			}
		});

		findViewById(R.id.submitBtn).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						String acode = acodeEt.getText().toString();
						// Only the local check gates navigation. The typed code first reaches the
						// server in step three's findPwd call.
						if (!TextUtil.isCheckACode(acode)) {
							Toast.makeText(mContext, ("请输入正确的验证码！"),
									Toast.LENGTH_SHORT).show();
						} else {
							collapseSoftInputMethod(acodeEt);
							Intent intent = AppIntent.getFindPwd3Activity(mContext);
							intent.putExtra(FindPwd3Activity.KEY_PHONE, phone);
							intent.putExtra(FindPwd3Activity.KEY_MCODE, mcode);
							intent.putExtra(FindPwd3Activity.KEY_ACODE, acode);
							startActivity(intent);
							// finish() removes this step, so Back from step three does not return
							// here.
							finish();
						}
					}
				});

		findViewById(R.id.Btn_delAcode).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						acodeEt.setText(null);
					}
				});
	}

	/**
	 * 重发短信验证码
	 */
	private void loadAcode() {
		// A resend passes null for the captcha argument, since this screen collects no captcha.
		AsyncHttpClientUtil.getInstance(mContext).sendSMS(1, phone, null,
				new DefaultAsyncCallback(mContext, mLoadingDialog) {
					@Override
					public void onSuccess(String s) {
						super.onSuccess(s);
						try {
							JSONObject jsonobe = new JSONObject(s);
							if (jsonobe.getInt("code") == HttpStatus.SC_OK) {
								String data = jsonobe.getString("data");
								AcodeBean d = new Gson().fromJson(data,
										AcodeBean.class);
								// Only mcode is taken from the reply; phone keeps the value that
								// came in the Intent.
								mcode = d.getMcode();
								startAcodeAnim();
							} else {
								Toast.makeText(mContext,
										jsonobe.getString("msg"),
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
		// The button stays disabled during the countdown, so it cannot start a second resend until
		// the count runs out.
		acodeBtn.setEnabled(false);
		// A zero delay makes the first tick, showing 90, run right away.
		acodeHandler.sendEmptyMessageDelayed(0, 0);
	}
}
