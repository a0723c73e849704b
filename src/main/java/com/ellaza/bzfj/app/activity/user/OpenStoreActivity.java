/*
 * Fetches the store-application page address from the server and shows it in a JavaScript-enabled
 * WebView. The WebView stays blank if the reply's code is not 200, if data has no link, or if
 * parsing fails.
 */
package com.ellaza.bzfj.app.activity.user;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ellaza.bzfj.app.R;
import com.ellaza.bzfj.app.activity.BaseActivity;
import com.ellaza.bzfj.app.net.AsyncHttpClientUtil;
import com.ellaza.bzfj.app.net.DefaultAsyncCallback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description:申请开店，页面地址由服务器下发
 */
@SuppressLint("SetJavaScriptEnabled")
public class OpenStoreActivity extends BaseActivity {

	private WebView mWebView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_openstore);
		initNavHeader();
		initNav("申请开店");
		initViews();
		initDatas();
	}

	@Override
	protected void initViews() {
		mWebView = (WebView) findViewById(R.id.WebView);
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.setWebViewClient(new WebViewClient());
	}

	@Override
	protected void initDatas() {
		// The callback is given only the activity, with no loading dialog, so nothing signals the
		// wait while the link is fetched.
		AsyncHttpClientUtil.getInstance(mContext).loadOpenStore(new DefaultAsyncCallback(this) {
			@Override
			public void onSuccess(String s) {
				super.onSuccess(s);
				try {
					JSONObject json = new JSONObject(s);
					if (json.getInt("code") == 200) {
						JSONObject data = json.getJSONObject("data");
						if (data.has("link")) {
							// The link is loaded exactly as the server gives it; no scheme is
							// added.
							mWebView.loadUrl(data.getString("link"));
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

}
