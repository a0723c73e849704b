/*
 * Runs the password-change screen. It reads two fields and checks that both are filled and hold
 * the same text. It then MD5-hashes each with MD5Util and sends both hashes to changeUser. On code
 * 200 the returned user replaces the stored one, a success toast shows and the screen closes; any
 * other code shows the server's msg. Two clear buttons each empty one field.
 */
package com.ellaza.bzfj.app.activity.user;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.ellaza.bzfj.app.R;
import com.ellaza.bzfj.app.activity.BaseActivity;
import com.ellaza.bzfj.app.bean.UserBean;
import com.ellaza.bzfj.app.dialog.LoadingDialog;
import com.ellaza.bzfj.app.net.AsyncHttpClientUtil;
import com.ellaza.bzfj.app.net.DefaultAsyncCallback;
import com.ellaza.bzfj.app.util.MD5Util;
import com.ellaza.bzfj.app.util.SharedPreferencesUtil;
import com.ellaza.bzfj.app.util.TextUtil;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdatePwdActivity extends BaseActivity {

	/**
	 * Shown before the request starts and handed to DefaultAsyncCallback along with the context.
	 */
	private LoadingDialog mLoadingDlg;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_update_pwd);
		initNavHeader();
		initNav("修改密码");
		initViews();
	}

	/**
	 * Left empty; onCreate never calls it.
	 */
	@Override
	protected void initDatas() {

	}

	@Override
	protected void initViews() {
		mLoadingDlg = new LoadingDialog(this);
		final EditText oldEt = (EditText) findViewById(R.id.EditText_oldPwd);
		final EditText newEt = (EditText) findViewById(R.id.EditText_newPwd);

		findViewById(R.id.Btn_update).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String pwd1 = oldEt.getText().toString();
				String pwd2 = newEt.getText().toString();

				// The empty check runs first, so if either field is blank the user sees the
				// fill-in prompt, not the mismatch prompt.
				if (TextUtil.isEmpty(pwd1) || TextUtil.isEmpty(pwd2)) {
					Toast.makeText(mContext, "请输入密码！", Toast.LENGTH_SHORT)
							.show();
				} else {
					if (!pwd1.equals(pwd2)) {
						Toast.makeText(mContext, "两次密码不一致！",
								Toast.LENGTH_SHORT).show();
					} else {

						SharedPreferencesUtil.getUser(mContext);
						mLoadingDlg.show();
						// 先MD5加密
						String pwd_1 = MD5Util.toMD5(pwd1);
						String pwd_2 = MD5Util.toMD5(pwd2);
						changeUser(pwd_1, pwd_2);

						// The keyboard is hidden after the request has started; the response
						// arrives later through the callback.
						collapseSoftInputMethod(oldEt);
						collapseSoftInputMethod(newEt);
					}
				}
			}
		});
		
		// 清除按钮
		findViewById(R.id.Btn_delPwd1).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// setText(null) leaves the field holding empty text.
				oldEt.setText(null);
			}
		});
		findViewById(R.id.Btn_delPwd2).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				newEt.setText(null);
			}
		});
	}

	private void changeUser(String password1, String password2) {
		AsyncHttpClientUtil.getInstance(mContext).changeUser(password1,
				password2, new DefaultAsyncCallback(mContext, mLoadingDlg) {

					@Override
					public void onSuccess(String response) {
						super.onSuccess(response);
						try {
							JSONObject json = new JSONObject(response);
							// data.obj holds the user as a JSON string, which Gson parses into a
							// UserBean.
							if (json.getInt("code") == 200) {
								String obj = json.getJSONObject("data")
										.getString("obj");
								UserBean user = new Gson().fromJson(obj,
										UserBean.class);
								SharedPreferencesUtil.writeUser(mContext, user);
								Toast.makeText(mContext, "修改成功",
										Toast.LENGTH_SHORT).show();
								finish();
							} else {
								Toast.makeText(mContext, json.getString("msg"),
										Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							// A parse error is only printed; the dialog is left to the callback
							// and the screen stays open.
							e.printStackTrace();
						}
					}
				});
	}

}
