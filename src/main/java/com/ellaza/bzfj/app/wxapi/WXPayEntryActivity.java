/*
 * Receives WeChat's payment callback: the intent is passed to the WeChat API with this activity as
 * handler, and onResp stores the code and closes the page. A newer intent delivered to a live
 * instance goes through the same handling.
 */
package com.ellaza.bzfj.app.wxapi;

import android.content.Intent;
import android.os.Bundle;

import com.ellaza.bzfj.app.R;
import com.ellaza.bzfj.app.activity.BaseActivity;
import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 微信支付结果入口：微信支付结束后打开本页，记下结果码后关闭。
 * 支付页在 onResume 时通过 ActivityManager.getActivity(WXPayEntryActivity.class) 取得本页，
 * 读 getErrCode()（0 成功，-1 错误，-2 用户取消）；读过即从 ActivityManager 移除，同一结果只读一次。
 */
public class WXPayEntryActivity extends BaseActivity implements IWXAPIEventHandler {
	private IWXAPI api;
	/**
	 * Stays -1 if no payment response arrives or the response is of another type.
	 */
	private int errCode = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay_result);
		initViews();
		initDatas();
	}

	@Override
	protected void initViews() {
	}

	@Override
	protected void initDatas() {
		// appId 只在发起支付时需要，处理回调不用
		api = WXAPIFactory.createWXAPI(this, null);
		// handleIntent returns false for an intent WeChat does not recognise; the page then closes
		// without a result.
		if (!api.handleIntent(getIntent(), this)) {
			finish();
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replacing the stored intent keeps getIntent in step with the latest callback.
		setIntent(intent);
		if (!api.handleIntent(intent, this)) {
			finish();
		}
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
			errCode = resp.errCode;
		}
		// The page closes on every response, including non-payment ones.
		finish();
	}

	public int getErrCode() {
		mActivityManger.deleteActivity(WXPayEntryActivity.class);
		return errCode;
	}
}
