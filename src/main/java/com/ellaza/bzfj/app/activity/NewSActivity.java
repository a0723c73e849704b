/*
 * Shows a web page passed in through the Intent. The title extra names the navigation bar, and the
 * URL extra is loaded into a WebView with JavaScript and DOM storage turned on.
 */
package com.ellaza.bzfj.app.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ellaza.bzfj.app.R;

/**
 * 新闻详情：在 WebView 中打开 KEY_URL，导航标题为 KEY_TITLE
 */
public class NewSActivity extends BaseActivity {
	public static final String KEY_URL = "KEY_URL";
	public static final String KEY_TITLE = "KEY_TITLE";
	private WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_inner_web);
		initNavHeader();
		initNav(getIntent().getStringExtra(KEY_TITLE));
		initViews();
		initDatas();
	}

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void initViews() {
		webView = (WebView) findViewById(R.id.webview);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setDomStorageEnabled(true);
		// A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
		// an external browser.
		webView.setWebViewClient(new WebViewClient());
	}

	@SuppressLint("DefaultLocale")
	@Override
	protected void initDatas() {
		String url = getIntent().getStringExtra(KEY_URL);
		if (url != null && !url.toLowerCase().startsWith("http")) {
			url = "http://" + url;
		}
		webView.loadUrl(url);
	}
}
