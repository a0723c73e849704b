/*
 * Handles the second registration step. It reads the phone number and SMS code identifier (mcode)
 * passed by the launching intent, shows the phone, and starts a 90 second countdown on the resend
 * button right away. A resend calls sendSMS and replaces mcode with the identifier that comes
 * back. Register checks the fields, hashes the password with MD5Util, and posts everything through
 * reg. When the reply body's code is 200, the user is stored in MyApp and shared preferences and
 * the activity finishes.
 */
package com.ellaza.bzfj.app.activity.user;

import android.annotation.SuppressLint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.ellaza.bzfj.app.MyApp;
import com.ellaza.bzfj.app.R;
import com.ellaza.bzfj.app.activity.BaseActivity;
import com.ellaza.bzfj.app.bean.AcodeBean;
import com.ellaza.bzfj.app.bean.UserBean;
import com.ellaza.bzfj.app.dialog.LoadingDialog;
import com.ellaza.bzfj.app.net.AsyncHttpClientUtil;
import com.ellaza.bzfj.app.net.DefaultAsyncCallback;
import com.ellaza.bzfj.app.util.MD5Util;
import com.ellaza.bzfj.app.util.SharedPreferencesUtil;
import com.ellaza.bzfj.app.util.TextUtil;
import com.google.gson.Gson;

import org.apache.http.HttpStatus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description:注册界面
 */
@SuppressLint("HandlerLeak")
public class RegActivity extends BaseActivity {
	/**
	 * Extra keys that RegPhoneActivity fills before starting this activity.
	 */
	public static final String KEY_PHONE = "KEY_PHONE";
	public static final String KEY_MCODE = "KEY_MCODE";

	private String phone;
	/**
	 * Replaced by loadAcode on a successful resend, so reg always sends the latest identifier.
	 */
	private String mcode;// 短信验证码标识

	private TextView acodeBtn;// 验证码按钮
	private TextView phoneTxt;
	private EditText nameEt;
	private EditText acodeEt;
	private EditText passwordEt;
	private EditText invite_Code;//邀请码
	private LoadingDialog mLoadingDialog;

	/**
	 * Seconds left in the resend countdown, driven by acodeHandler.
	 */
	private int acodeIndex;
	private Handler acodeHandler = new Handler() {
		// Each message shows the current count, then decrements it. While the count is above 0,
		// the next message is scheduled 1000 ms later. Starting from 90, the label counts down;
		// once the count drops to 0, the button text is reset and the button is re-enabled, so a
		// resend is only possible after the countdown ends.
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
		setContentView(R.layout.activity_reg);
		initNavHeader();
		initNav("注册");

		initViews();
		initDatas();
	}

	@Override
	protected void initDatas() {
		// Both values come from the intent; the phone is shown read-only and later used as the
		// login name.
		phone = getIntent().getStringExtra(KEY_PHONE);
		mcode = getIntent().getStringExtra(KEY_MCODE);
		phoneTxt.setText(phone);
		// The countdown starts at once because the previous screen has already requested the first
		// SMS.
		startAcodeAnim();
	}

	@Override
	protected void initViews() {
		mLoadingDialog = new LoadingDialog(this);
		nameEt = (EditText) findViewById(R.id.EditText_name);
		acodeEt = (EditText) findViewById(R.id.EditText_acode);
		passwordEt = (EditText) findViewById(R.id.EditText_password);
		passwordEt.setTypeface(Typeface.DEFAULT);// 设置字体
		passwordEt.setTransformationMethod(new PasswordTransformationMethod());// 设置密码
		acodeBtn = (TextView) findViewById(R.id.Btn_acode);
		phoneTxt = (TextView) findViewById(R.id.TextView_phone);
		invite_Code = (EditText) findViewById(R.id.EditText_inviteCode);//邀请码
		acodeBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				loadAcode();
			}
		});

		findViewById(R.id.Btn_reg).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						String acode = acodeEt.getText().toString();
						String name = nameEt.getText().toString();
						String password = passwordEt.getText().toString();
						String inviteCode = invite_Code.getText().toString();
						// Fields are checked in order: code, user name, password. The first empty
						// one shows its toast and stops. The invite code is optional and sent as
						// entered.
						if (TextUtil.isEmpty(acode)) {
							Toast.makeText(RegActivity.this,
									("请输入正确的验证码！"), Toast.LENGTH_SHORT)
									.show();
						} else if (TextUtil.isEmpty(name)) {
							Toast.makeText(RegActivity.this, ("请输入用户名"),
									Toast.LENGTH_SHORT).show();
						} else if (TextUtil.isEmpty(password)) {
							Toast.makeText(RegActivity.this, ("请输入密码"),
									Toast.LENGTH_SHORT).show();
						} else {
							mLoadingDialog.show();
							// Only the MD5 hash of the password is passed to reg.
							password = MD5Util.toMD5(password);
							reg(phone, password, name, mcode, acode, inviteCode);
							// 隐藏键盘
							collapseSoftInputMethod(acodeEt);
							collapseSoftInputMethod(nameEt);
							collapseSoftInputMethod(passwordEt);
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

		findViewById(R.id.Btn_delName).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						nameEt.setText(null);
					}
				});

		findViewById(R.id.Btn_delPwd).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						passwordEt.setText(null);
					}
				});
		findViewById(R.id.Btn_inviteCode).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						invite_Code.setText(null);
					}
				});
	}

	/**
	 * The loginName is the phone from the intent; the loading dialog shown by the register click
	 * is passed to DefaultAsyncCallback.
	 */
	private void reg(String loginName, String password, String userName,
			String mcode, String inpcode, String inviteCode) {
		AsyncHttpClientUtil.getInstance(mContext).reg(loginName, password,
				userName, mcode, inpcode, inviteCode,
				new DefaultAsyncCallback(mContext, mLoadingDialog) {
					@Override
					public void onSuccess(String s) {
						super.onSuccess(s);
						try {
							JSONObject jsonobe = new JSONObject(s);
							// The check is against the code field of the JSON body, not the HTTP
							// status.
							if (jsonobe.getInt("code") == HttpStatus.SC_OK) {
								// The user record is the JSON string under data.obj, parsed with
								// Gson into UserBean.
								String data = jsonobe.getJSONObject("data")
										.getString("obj");
								UserBean d = new Gson().fromJson(data,
										UserBean.class);
								MyApp.uid = d.getUid();
								MyApp.u = d.getU();
								// 账户保存在本地
								SharedPreferencesUtil
										.writeUser(mContext, d);
								finish();
							}
							// The server's msg is shown whether or not registration succeeded; a
							// malformed reply only prints the JSONException.
							Toast.makeText(mContext, jsonobe.getString("msg"),
									Toast.LENGTH_SHORT).show();
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}

	private void loadAcode() {
		// Requests a new SMS of type 1 for the same phone with no image code; on success only
		// mcode changes, otherwise the server's msg is shown.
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
								mcode = d.getMcode();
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

	/**
	 * Sets the count to 90, disables the button and posts the first tick with no delay.
	 */
	private void startAcodeAnim() {
		acodeIndex = 90;
		acodeBtn.setEnabled(false);
		acodeHandler.sendEmptyMessageDelayed(0, 0);
	}
}
