/*
 * Fetches a help page link from the server and opens it in a WebView with JavaScript enabled,
 * reusing the about-us layout.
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
 * 问题帮助：从服务器获取链接，并在WebView中显示。
 */
@SuppressLint("SetJavaScriptEnabled")
public class QuestionHelpActivity extends BaseActivity {
	
	private WebView mWebView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about_us);
		initNavHeader();
		initNav("问题帮助");
		initViews();
		// onCreate calls loadData directly, since initDatas is empty here; initViews runs first so
		// mWebView exists when the reply arrives.
		loadData();
	}

	@Override
	protected void initDatas() { }

	@Override
	protected void initViews() {
		mWebView = (WebView) findViewById(R.id.WebView);
		mWebView.getSettings().setJavaScriptEnabled(true);
	}
	
	private void loadData() {
		AsyncHttpClientUtil.getInstance(mContext).loadHelp(new DefaultAsyncCallback(QuestionHelpActivity.this){
                    @Override
					public void onSuccess(String content) {
						super.onSuccess(content);
						try {
							JSONObject res = new JSONObject(content);
							if(res.getInt("code") == 200){
								JSONObject json = res.getJSONObject("data");
								// Without code 200 or a link field, nothing is loaded and the
								// WebView stays blank.
								if(json.has("link")){
									String link = json.getString("link");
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
