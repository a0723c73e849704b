/*
 * Shows the user's QR code page. initDatas takes a MyCodeBean from the intent extra KEY_DATA, and
 * initViews loads its link into a WebView with JavaScript and DOM storage enabled, so initDatas
 * must run first. The nav bar hides the favorite button and wires share to onShare, which fills a
 * OnekeyShare panel with the bean's title, words, link and image.
 */
package com.ellaza.bzfj.app.activity.user;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.ellaza.bzfj.app.R;
import com.ellaza.bzfj.app.activity.BaseActivity;
import com.ellaza.bzfj.app.bean.MyCodeBean;

/**
 * 类描述:我的二维码
 * 
 */
@SuppressLint("DefaultLocale")
public class MyCodeActivity extends BaseActivity {
	public static final String KEY_DATA = "KEY_DATA";
	private MyCodeBean mData;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_mycode);
		initNavHeader();
		initNav("我的二维码");
		initDatas();
		initViews();
	}

	@SuppressLint({ "SetJavaScriptEnabled", "NewApi" })
	@Override
	protected void initViews() {
		WebView webView = (WebView) findViewById(R.id.webview);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setDomStorageEnabled(true);
		webView.setWebViewClient(new WebViewClient() {

		});
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onReceivedTitle(WebView view, String title) {
				super.onReceivedTitle(view, title);

			}
		});
		// Download requests from the page arrive here and are ignored.
		webView.setDownloadListener(new DownloadListener() {
			@Override
			public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
			}
		});
		// mData comes from the intent extra; loading needs its link.
		webView.loadUrl(mData.getLink());

		findViewById(R.id.Nav_Fav).setVisibility(View.GONE);
		findViewById(R.id.Nav_Share).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onShare();
			}
		});
	}

	@Override
	protected void initDatas() {
		mData = (MyCodeBean) getIntent().getSerializableExtra(KEY_DATA);
	}

	private void onShare() {
		// The bean's link serves as the title URL, share URL and site URL, and the site name is
		// the app name resource.
		OnekeyShare oks = new OnekeyShare(mContext);
		// 关闭sso授权
		oks.disableSSOWhenAuthorize();

		// title标题
		oks.setTitle(mData.getTitle());

		oks.setTitleUrl(mData.getLink());
		// text是分享文本
		oks.setText(mData.getWords());

		oks.setUrl(mData.getLink());

		oks.setSite(getString(R.string.app_name));
		// siteUrl是分享此内容的网站地址
		oks.setSiteUrl(mData.getLink());

		// imageUrl是图片的网络路径
		oks.setImageUrl(mData.getImg());
		oks.setUrl(mData.getLink());

		// 启动分享GUI
		oks.show(this);
	}

}
