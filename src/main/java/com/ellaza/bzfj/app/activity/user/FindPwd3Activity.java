/*
 * Final step of password recovery. It takes the phone, mcode and typed SMS code from the Intent
 * and asks for the new password twice. It then sends the phone, the MD5Util digest of the
 * password, mcode and the SMS code to findPwd. A code 200 reply says the password was reset and
 * closes the screen; other codes show the server message.
 */
package com.ellaza.bzfj.app.activity.user;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.ellaza.bzfj.app.R;
import com.ellaza.bzfj.app.activity.BaseActivity;
import com.ellaza.bzfj.app.dialog.LoadingDialog;
import com.ellaza.bzfj.app.net.AsyncHttpClientUtil;
import com.ellaza.bzfj.app.net.DefaultAsyncCallback;
import com.ellaza.bzfj.app.util.MD5Util;
import com.ellaza.bzfj.app.util.TextUtil;

import org.apache.http.HttpStatus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description:找回密码，第三步：设置新密码
 */
public class FindPwd3Activity extends BaseActivity {
	public static final String KEY_PHONE = "KEY_PHONE";
	public static final String KEY_MCODE = "KEY_MCODE";
	public static final String KEY_ACODE = "KEY_ACODE";

	private String phone;
	private String mcode;// 短信验证码标识
	private String acode;// 输入的短信验证码

	private EditText newPwdEt;
	private EditText rePwdEt;
	private LoadingDialog mLoadingDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_find_pwd3);
		initNavHeader();
		initNav("找回密码");

		initViews();
		initDatas();
	}

	@Override
	protected void initDatas() {
		phone = getIntent().getStringExtra(KEY_PHONE);
		mcode = getIntent().getStringExtra(KEY_MCODE);
		acode = getIntent().getStringExtra(KEY_ACODE);
	}

	@Override
	protected void initViews() {
		mLoadingDialog = new LoadingDialog(this);
		newPwdEt = (EditText) findViewById(R.id.EditText_newPwd);
		rePwdEt = (EditText) findViewById(R.id.EditText_pwd);
		// Typeface.DEFAULT together with PasswordTransformationMethod masks the characters while
		// keeping the normal font in both fields.
		newPwdEt.setTypeface(Typeface.DEFAULT);
		newPwdEt.setTransformationMethod(new PasswordTransformationMethod());
		rePwdEt.setTypeface(Typeface.DEFAULT);
		rePwdEt.setTransformationMethod(new PasswordTransformationMethod());

		findViewById(R.id.submitBtn).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						String pwd1 = newPwdEt.getText().toString();
						String pwd2 = rePwdEt.getText().toString();
						// TextUtil.isCheckPwd decides whether the first entry is valid, and its
						// failure toast refers to a six-character minimum. Equality is checked
						// only after that, with String.equals, so case and spaces must match
						// exactly.
						if (!TextUtil.isCheckPwd(pwd1)) {
							Toast.makeText(mContext, "密码不能少于6位！",
									Toast.LENGTH_SHORT).show();
						} else if (!pwd1.equals(pwd2)) {
							Toast.makeText(mContext, "两次密码不一致！",
									Toast.LENGTH_SHORT).show();
						} else {
							mLoadingDialog.show();
							// Only the digest from MD5Util.toMD5 is passed to findPwd; pwd1 itself
							// goes nowhere else.
							findPwd(MD5Util.toMD5(pwd1));
							collapseSoftInputMethod(newPwdEt);
							collapseSoftInputMethod(rePwdEt);
						}
					}
				});

		findViewById(R.id.Btn_delPwd1).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						newPwdEt.setText(null);
					}
				});
		findViewById(R.id.Btn_delPwd2).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						rePwdEt.setText(null);
					}
				});
	}

	private void findPwd(String password) {
		AsyncHttpClientUtil.getInstance(mContext).findPwd(phone, password,
				mcode, acode, new DefaultAsyncCallback(mContext, mLoadingDialog) {
					@Override
					public void onSuccess(String s) {
						super.onSuccess(s);
						try {
							JSONObject jsonobe = new JSONObject(s);
							if (jsonobe.getInt("code") == HttpStatus.SC_OK) {
								Toast.makeText(mContext, "密码已重置，请重新登录",
										Toast.LENGTH_SHORT).show();
								// Steps one and two finished themselves when moving on, so this
								// returns to the screen that started the recovery flow.
								finish();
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
}
