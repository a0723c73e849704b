/*
 * Shows the user agreement: it asks the server for the agreement and loads the returned "link" URL
 * into a WebView with JavaScript enabled. onCreate runs initViews before loadData because the
 * callback writes into mWebView.
 */
package com.ellaza.bzfj.app.activity.user;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.webkit.WebView;

import com.ellaza.bzfj.app.R;
import com.ellaza.bzfj.app.activity.BaseActivity;
import com.ellaza.bzfj.app.net.AsyncHttpClientUtil;
import com.ellaza.bzfj.app.net.DefaultAsyncCallback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户协议
 */
@SuppressLint("SetJavaScriptEnabled")
public class UserAgreementActivity extends BaseActivity {

	private WebView mWebView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_about_us);

		initNavHeader();
		initNav("用户协议");
		initViews();
		loadData();
	}

	@Override
	protected void initDatas() {
	}
	
	// 初始化控件
	@Override
	protected void initViews() {
		mWebView = (WebView) findViewById(R.id.WebView);

		// 设置与JS交互的权限
		mWebView.getSettings().setJavaScriptEnabled(true);

	}

	/**
	 * No loading dialog is passed to the callback here. A non-200 code, or a data object without
	 * "link", leaves the WebView blank, and parse errors are only printed.
	 */
	private void loadData() {
		// 加载用户协议
		AsyncHttpClientUtil.getInstance(mContext).loadUserAgreement(
				new DefaultAsyncCallback(this) {
					@Override
					public void onSuccess(String s) {
						super.onSuccess(s);
						try {
							JSONObject json = new JSONObject(s);
							if (json.getInt("code") == 200) {
								JSONObject data = json.getJSONObject("data");
								if (data.has("link")) {
									String link = data.getString("link");
									mWebView.loadUrl(link);
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}
}
