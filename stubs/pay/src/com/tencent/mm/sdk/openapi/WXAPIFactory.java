/*
 * Stand-in for the WeChat SDK (com.tencent.mm.sdk), not the real SDK: only what the pay helper
 * and WXPayEntryActivity use.
 *
 * A billing stand-in: no payment is made. sendReq(PayReq) answers, as WeChat does, by starting the
 * app's <package>.wxapi.WXPayEntryActivity with the answer in the Intent's extras
 * (_wxapi_command_type, _wxapi_baseresp_errcode, _wxapi_baseresp_errstr,
 * _wxapi_baseresp_transaction, _wxapi_payresp_prepayid, _wxapi_payresp_extdata); errCode is -2
 * (cancelled by the user) unless a test set another with setTestErrCode. handleIntent reads those
 * extras back and calls the handler's onResp.
 */
package com.tencent.mm.sdk.openapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.modelpay.PayResp;

public class WXAPIFactory {
	private static final String COMMAND_TYPE = "_wxapi_command_type";
	private static final String ERR_CODE = "_wxapi_baseresp_errcode";
	private static final String ERR_STR = "_wxapi_baseresp_errstr";
	private static final String TRANSACTION = "_wxapi_baseresp_transaction";
	private static final String PREPAY_ID = "_wxapi_payresp_prepayid";
	private static final String EXT_DATA = "_wxapi_payresp_extdata";

	private static volatile int testErrCode = -2;

	public static IWXAPI createWXAPI(Context context, String appId) {
		// appId is ignored here, unlike the real SDK.
		return new WXApi(context);
	}

	/** For tests only: the errCode that a payment answers (0 paid); -2 is the default. */
	public static void setTestErrCode(int errCode) {
		testErrCode = errCode;
	}

	private static class WXApi implements IWXAPI {
		private final Context mContext;

		WXApi(Context context) {
			mContext = context;
		}

		@Override
		public boolean registerApp(String appId) {
			return true;
		}

		@Override
		public boolean sendReq(BaseReq req) {
			// Other requests give false here; the real SDK sends them to WeChat as well.
			if (!(req instanceof PayReq)) {
				return false;
			}
			PayReq pay = (PayReq) req;
			int errCode = testErrCode;
			String pkg = mContext.getPackageName();
			Intent intent = new Intent();
			intent.setClassName(pkg, pkg + ".wxapi.WXPayEntryActivity");
			intent.putExtra(COMMAND_TYPE, ConstantsAPI.COMMAND_PAY_BY_WX);
			intent.putExtra(ERR_CODE, errCode);
			intent.putExtra(ERR_STR, errCode == 0 ? null : "用户取消");
			intent.putExtra(TRANSACTION, pay.transaction);
			intent.putExtra(PREPAY_ID, pay.prepayId);
			intent.putExtra(EXT_DATA, pay.extData);
			if (!(mContext instanceof Activity)) {
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			}
			mContext.startActivity(intent);
			return true;
		}

		@Override
		public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
			if (intent == null || intent.getIntExtra(COMMAND_TYPE, 0) != ConstantsAPI.COMMAND_PAY_BY_WX) {
				return false;
			}
			PayResp resp = new PayResp();
			resp.errCode = intent.getIntExtra(ERR_CODE, 0);
			resp.errStr = intent.getStringExtra(ERR_STR);
			resp.transaction = intent.getStringExtra(TRANSACTION);
			resp.prepayId = intent.getStringExtra(PREPAY_ID);
			resp.extData = intent.getStringExtra(EXT_DATA);
			handler.onResp(resp);
			return true;
		}
	}
}
