/*
 * Launch screen that waits one second and then sends the user either to the slide screen or,
 * through a location lookup, to the main screen. The slides are shown when the SILDE_KEY flag is
 * not set and the stored version differs from the app's current one. That branch records both
 * values, so later launches skip the slides. Otherwise the stored location is sent to the server,
 * a returned city id is saved, and the main screen opens whether the request succeeds or fails.
 */
package com.ellaza.bzfj.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.ellaza.bzfj.app.MyApp;
import com.ellaza.bzfj.app.R;
import com.ellaza.bzfj.app.constants.AppIntent;
import com.ellaza.bzfj.app.net.AsyncHttpClientUtil;
import com.ellaza.bzfj.app.net.DefaultAsyncCallback;
import com.ellaza.bzfj.app.util.SharedPreferencesUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description:启动页面
 */
public class SplashActivity extends BaseActivity {
	private final int START_MAX_DELAY = 1000;
	private static final String SILDE_KEY = "SILDE_KEY";
	private String version;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
			// Activity was brought to front and not created,
			// Thus finishing this will get us to the last viewed activity
			finish();
			return;
		}
		setContentView(R.layout.activity_splash);

		try {
			// If reading the version code throws, version stays null, and the stored version can
			// then never equal it.
			version = MyApp.instance.getVersionCode();
		} catch (Exception e1) {
			e1.printStackTrace();
		}

		// 下一个页面
		startNextActivity();
	}

	private void startNextActivity() {
		// The Handler is created during onCreate, so the delayed Runnable runs on this activity's
		// thread after START_MAX_DELAY milliseconds.
		Handler mHandler = new Handler();
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// The shown code only ever writes true to SILDE_KEY, so once the flag is set it
				// alone sends later launches straight to loadLocation.
				if (SharedPreferencesUtil.readBoolean(mContext, SILDE_KEY)
						|| (SharedPreferencesUtil.getVersionNum(mContext) != null && SharedPreferencesUtil
								.getVersionNum(mContext).equals(version))) {
					initDatas();
				} else {
					SharedPreferencesUtil.writeVersionNum(mContext, version);
					SharedPreferencesUtil.writeBoolean(mContext, SILDE_KEY,
							true);
					Intent intent = AppIntent.getSlideActivity(mContext);
					startActivity(intent);
					finish();
				}
			}
		}, START_MAX_DELAY);
	}

	@Override
	protected void initViews() {

	}

	@Override
	protected void initDatas() {
		loadLocation();
	}

	/**
	 * Code 200 saves data.cid under CID_KEY and into MyApp; both callbacks end by opening the main
	 * screen and finishing this one.
	 */
	private void loadLocation() {
		AsyncHttpClientUtil ahcu = AsyncHttpClientUtil.getInstance(this);
		ahcu.loadlocation(MyApp.cityLocationBean.getLongitude() + "," + MyApp.cityLocationBean.getLatitude(),
				MyApp.cityLocationBean.getTitle(), new DefaultAsyncCallback(this) {
					@Override
					public void onSuccess(String content) {
						super.onSuccess(content);
						try {
							JSONObject obj = new JSONObject(content);
							int resultCode = obj.getInt("code");
							if (resultCode == 200) {
								JSONObject data = obj.getJSONObject("data");
								int cid = data.getInt("cid");
								SharedPreferencesUtil.writeInt(SplashActivity.this.mContext, "CID_KEY", cid);
								MyApp.cityLocationBean.setCid(cid);
								MyApp.cid = cid;
							}
						} catch (JSONException e) {
							e.printStackTrace();
						} finally {
							Intent intent = AppIntent.getMainActivity(SplashActivity.this.mContext);
							startActivity(intent);
							finish();
						}
					}

					@Override
					public void onFail(int errorNo, String strMsg) {
						super.onFail(errorNo, strMsg);
						Intent intent = AppIntent.getMainActivity(SplashActivity.this.mContext);
						startActivity(intent);
						finish();
					}
				});
	}
}
