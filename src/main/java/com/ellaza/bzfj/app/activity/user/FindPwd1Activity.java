/*
 * First step of password recovery: it loads an image captcha, then sends the phone number and the
 * captcha text to request an SMS code. Both fields must be non-empty before the request goes out.
 * On a code 200 reply, data is parsed into AcodeBean. Its mobile and mcode are passed to
 * FindPwd2Activity, which replaces this screen. Tapping the captcha image fetches a new one.
 */
package com.ellaza.bzfj.app.activity.user;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.ellaza.bzfj.app.R;
import com.ellaza.bzfj.app.activity.BaseActivity;
import com.ellaza.bzfj.app.bean.AcodeBean;
import com.ellaza.bzfj.app.constants.AppIntent;
import com.ellaza.bzfj.app.dialog.LoadingDialog;
import com.ellaza.bzfj.app.net.AsyncHttpClientUtil;
import com.ellaza.bzfj.app.net.DefaultAsyncCallback;
import com.ellaza.bzfj.app.net.ImgCodeAsyncCallback;
import com.ellaza.bzfj.app.util.ScreenUtil;
import com.ellaza.bzfj.app.util.TextUtil;
import com.google.gson.Gson;

import org.apache.http.HttpStatus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description:找回密码，第一步：输入手机号和图形验证码，发送短信验证码
 */
public class FindPwd1Activity extends BaseActivity {
	private EditText phoneEt;
	private EditText editCode;
	private ImageView ImgCode;
	private LoadingDialog mLoadingDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_find_pwd1);
		initNavHeader();
		initNav("找回密码");

		initViews();
	}

	@Override
	protected void initDatas() {
	}

	@Override
	protected void initViews() {
		mLoadingDialog = new LoadingDialog(this);
		phoneEt = (EditText) findViewById(R.id.EditText_phone);
		editCode = (EditText) findViewById(R.id.EditCodeText);
		ImgCode = (ImageView) findViewById(R.id.ImgCode);
		// Integer division happens before the multiplication. If screen width minus the 30-unit
		// margin is 990 px, w = 990 / 9 * 2 = 220 and h = 220 * 18 / 50 = 79, a 50:18 box.
		int w = (ScreenUtil.getScreenWidth(mContext) - ScreenUtil.getPixel(mContext, 30)) / 9 * 2;
		int h = w * 18 / 50;
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(w, h);
		ImgCode.setLayoutParams(lp);
		// The captcha is requested as soon as the views exist, and again on every tap of the
		// image.
		loadImgCode();
		findViewById(R.id.submitBtn).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						String phone = phoneEt.getText().toString();
						String chkCode = editCode.getText().toString();
						if (TextUtil.isEmpty(phone)) {
							Toast.makeText(mContext, ("请输入手机号！"), Toast.LENGTH_SHORT).show();
						} else if (TextUtil.isEmpty(chkCode)) {
							Toast.makeText(mContext, ("请输入图形验证码！"), Toast.LENGTH_SHORT).show();
						} else {
							mLoadingDialog.show();
							// The phone number is sent as typed, with only the empty check here; a
							// rejection shows the server's msg.
							loadAcode(phone, chkCode);
							collapseSoftInputMethod(phoneEt);
						}
					}
				});

		findViewById(R.id.Btn_delPhone).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						phoneEt.setText(null);
					}
				});
		ImgCode.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				loadImgCode();
			}
		});
	}

	private void loadImgCode() {
		AsyncHttpClientUtil.getInstance(mContext).ImgCode(new ImgCodeAsyncCallback(mContext) {
			@Override
			public void onSuccess(Bitmap bitmap) {
				super.onSuccess(bitmap);
				ImgCode.setImageBitmap(bitmap);
			}
		});
	}

	/**
	 * 发送短信验证码，成功后进入第二步
	 */
	private void loadAcode(String phone, String chkCode) {
		// The first argument is 1, which is the same value FindPwd2Activity passes when it resends
		// the code.
		AsyncHttpClientUtil.getInstance(mContext).sendSMS(1, phone, chkCode, new DefaultAsyncCallback(mContext, mLoadingDialog) {
			@Override
			public void onSuccess(String s) {
				super.onSuccess(s);
				try {
					JSONObject jsonobe = new JSONObject(s);
					if (jsonobe.getInt("code") == HttpStatus.SC_OK) {
						String data = jsonobe.getString("data");
						AcodeBean d = new Gson().fromJson(data, AcodeBean.class);
						Intent intent = AppIntent.getFindPwd2Activity(mContext);
						// The phone forwarded is the mobile returned in the reply, not the text
						// field's content.
						intent.putExtra(FindPwd2Activity.KEY_PHONE, d.getMobile());
						intent.putExtra(FindPwd2Activity.KEY_MCODE, d.getMcode());
						startActivity(intent);
						finish();
					} else {
						Toast.makeText(mContext, jsonobe.getString("msg"), Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

}
