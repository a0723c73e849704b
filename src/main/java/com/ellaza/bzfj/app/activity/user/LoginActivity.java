/*
 * Handles phone and password login. initViews wires the buttons and must run before initDatas,
 * which fills both fields from values saved in SharedPreferences under LOGIN_NAME and PASSWORD.
 * Tapping login checks that both fields are non-empty, shows the loading dialog, MD5-hashes the
 * password and calls login, whose callback passes the reply to doLoginRes. On code 200 the user
 * bean from data.obj sets the global MyApp.uid and MyApp.u, is saved with
 * SharedPreferencesUtil.writeUser, and the screen closes. Other codes toast the server message.
 */
package com.ellaza.bzfj.app.activity.user;

import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.ellaza.bzfj.app.MyApp;
import com.ellaza.bzfj.app.R;
import com.ellaza.bzfj.app.activity.BaseActivity;
import com.ellaza.bzfj.app.bean.UserBean;
import com.ellaza.bzfj.app.constants.AppIntent;
import com.ellaza.bzfj.app.dialog.LoadingDialog;
import com.ellaza.bzfj.app.net.AsyncHttpClientUtil;
import com.ellaza.bzfj.app.net.DefaultAsyncCallback;
import com.ellaza.bzfj.app.util.MD5Util;
import com.ellaza.bzfj.app.util.SharedPreferencesUtil;
import com.ellaza.bzfj.app.util.TextUtil;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类功能描述:登录页面
 */
public class LoginActivity extends BaseActivity {
	private EditText phoneEt, pwdEt;
	/**
	 * Handed to the request callback together with this activity; it is shown when login is
	 * tapped.
	 */
	private LoadingDialog mLoadingDlg;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		initNavHeader();
		initNav("登录");
		initViews();
		initDatas();
	}

	@Override
	protected void initViews() {
		mLoadingDlg = new LoadingDialog(this);
		phoneEt = (EditText) findViewById(R.id.EditText_phone);
		pwdEt = (EditText) findViewById(R.id.EditText_pwd);
		pwdEt.setTypeface(Typeface.DEFAULT);
		pwdEt.setTransformationMethod(new PasswordTransformationMethod());
		findViewById(R.id.Btn_login).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				String phone = phoneEt.getText().toString();
				String pwd = pwdEt.getText().toString();
				// Phone is checked first, so with both fields empty only the phone prompt appears.
				if (TextUtil.isEmpty(phone)) {
					Toast.makeText(LoginActivity.this, "请输入手机号码", Toast.LENGTH_SHORT).show();
				} else if (TextUtil.isEmpty(pwd)) {
					Toast.makeText(LoginActivity.this, "请输入密码", Toast.LENGTH_SHORT).show();
				} else {
					mLoadingDlg.show();
					// login receives the MD5 hash of the typed text, not the text itself.
					pwd = MD5Util.toMD5(pwd);
					login(phone, pwd);
					// The keyboard is hidden after the request is queued; the reply arrives later
					// on the callback.
					collapseSoftInputMethod(phoneEt);
					collapseSoftInputMethod(pwdEt);
				}
			}
		});
		findViewById(R.id.Btn_reg).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				reg();
				// Login is closed once registration is started.
				finish();
			}
		});
		TextView forgetPwdTxt = (TextView) findViewById(R.id.Btn_forget_pwd);
		forgetPwdTxt.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		forgetPwdTxt.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(AppIntent.getFindPwd1Activity(LoginActivity.this));
			}
		});
		findViewById(R.id.Btn_delPhone).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				phoneEt.setText(null);
			}
		});
		findViewById(R.id.Btn_delPwd).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				pwdEt.setText(null);
			}
		});
	}

	@Override
	protected void initDatas() {
		// Reads the saved login values; this needs phoneEt and pwdEt, which initViews assigns.
		String loginName = SharedPreferencesUtil.read(this, "LOGIN_NAME");
		String pwd = SharedPreferencesUtil.read(this, "PASSWORD");
		phoneEt.setText(loginName);
		pwdEt.setText(pwd);
	}

	/**
	 * 登录
	 * 
	 * @param loginName
	 * @param password
	 */
	private void login(String loginName, String password) {
		AsyncHttpClientUtil.getInstance(mContext).login(loginName, password, new DefaultAsyncCallback(this, mLoadingDlg) {
			public void onSuccess(String s) {
				super.onSuccess(s);
				doLoginRes(s);
			};
		});
	}

	/**
	 * 返回的登录结果
	 * 
	 * @param s
	 */
	private void doLoginRes(String s) {
		JSONObject json;
		try {
			json = new JSONObject(s);
			if (json.getInt("code") == 200) {
				String obj = json.getJSONObject("data").getString("obj");
				UserBean d = new Gson().fromJson(obj, UserBean.class);
				// These globals are what other screens test; MoreActivity checks MyApp.uid for
				// null to decide whether to send the user to login.
				MyApp.uid = d.getUid();
				MyApp.u = d.getU();
				SharedPreferencesUtil.writeUser(mContext, d);
				// finish runs only on success, so a failed attempt leaves the form filled for
				// another try.
				finish();
			} else {
				Toast.makeText(this, json.getString("msg"), Toast.LENGTH_SHORT).show();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 注册
	 */
	private void reg() {
		Intent intent = AppIntent.getRegPhoneActivity(this);
		startActivity(intent);
	}
}
