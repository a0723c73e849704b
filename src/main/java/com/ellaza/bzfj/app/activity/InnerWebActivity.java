package com.ellaza.bzfj.app.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.ellaza.bzfj.app.MyApp;
import com.ellaza.bzfj.app.R;
import com.ellaza.bzfj.app.bean.CityBean;
import com.ellaza.bzfj.app.constants.AppIntent;
import com.ellaza.bzfj.app.manager.DownLoadManager;
import com.ellaza.bzfj.app.util.SharedPreferencesUtil;

/**
 * 内部WEB浏览器
 */
@SuppressLint("DefaultLocale")
public class InnerWebActivity extends BaseActivity {
	/**
	 * KEY_URL and KEY_TITLE are the intent extras this screen reads for the address and the
	 * initial title.
	 */
	public static final String KEY_URL = "KEY_URL";
	public static final String URL_TYPE = "URL_TYPE";
	public static final String KEY_TITLE = "KEY_TITLE";
	/**
	 * Saved city location, loaded in initViews and used to fill the longAlt parameter.
	 */
	private CityBean.CityLocationBean bean;
	private WebView webView;
	private String url;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_inner_web);
		
		// url is read before initViews, because initViews rewrites it and loads it.
		url=getIntent().getStringExtra(KEY_URL);
		initNavHeader();
		initViews();
	
	}

	@SuppressLint({ "SetJavaScriptEnabled", "NewApi" })
	@Override
	protected void initViews() {
		bean =SharedPreferencesUtil.getCity(mContext);
		webView=(WebView) findViewById(R.id.webview);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setDomStorageEnabled(true);
		webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		webView.getSettings().setUseWideViewPort(true);
		webView.getSettings().setLoadWithOverviewMode(true);	
		webView.addJavascriptInterface(new JsForAndroid(), "jsinteract");
		// Setting a WebViewClient keeps link navigation inside this WebView instead of handing it
		// to another app.
		webView.setWebViewClient(new WebViewClient() {});
	 	webView.setWebChromeClient(new WebChromeClient(){
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // Once a page reports its title, the title replaces the KEY_TITLE text set by
                // initNav.
                setNavTitle(title);
            }
	    });
	    webView.setDownloadListener(new DownloadListener() {

			@Override
			public void onDownloadStart(String url, String userAgent,
					String contentDisposition, String mimetype,
					long contentLength) {
				Toast.makeText(mContext, "正在下载", Toast.LENGTH_SHORT).show();
				DownLoadManager.onDownLoadFile(mContext, url);
				
			}
		});
		if (url.contains("u=")) { // 拼接上传递参数
			String uurl = url.replace("u=", "u=" + MyApp.u);
			// Example: "a.com/p?u=&longAlt=" with MyApp.u "7", longitude 120.1 and latitude 30.2
			// becomes "a.com/p?u=7&longAlt=120.1,30.2".
			url = uurl.replace("longAlt=", "longAlt=" + bean.getLongitude() + "," + bean.getLatitude());
			System.out.println("新拼接参数网页地址：" + url);
		}

		if (url != null && !url.toLowerCase().contains("http://") && !url.toLowerCase().contains("https://")) {
			url = "http://" + url;
		}
		
		
		String title = getIntent().getStringExtra(KEY_TITLE);
		initNav(title);	
		webView.loadUrl(url);
	}

	@Override
	protected void initDatas() {

	}
	
	
	public class JsForAndroid {
		@JavascriptInterface
		public void starupLogin() {
			Intent intent = AppIntent.getLoginActivity(mContext);
			startActivity(intent);
		}

		@JavascriptInterface
		public void starupHome() {
			Intent intent = AppIntent.getMainActivity(mContext);
			// KEY_ACTION 0 with CLEAR_TOP and SINGLE_TOP returns to an existing main activity and
			// clears the screens above it, including this one.
			intent.putExtra("KEY_ACTION", 0);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			startActivity(intent);
		}
		@JavascriptInterface
		public void starupCouponsList() {
			Intent intent = AppIntent.getMyPrivilegeActivity(mContext);
			startActivity(intent);
		}
	}
	
}
