/*
 * Builds a WeChat PayReq from prepay fields issued by the server and sends it through the WeChat
 * API. The outcome comes back to WXPayEntryActivity, not to this method.
 */
package com.ellaza.bzfj.pay.util;

import android.content.Context;

import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 微信支付：用服务端下发的预支付参数调起微信，结果由微信回到 wxapi.WXPayEntryActivity。
 */
public class WXPayUtil {

	public static void pay(Context context, String appId, String partnerId, String prepayId, String packageValue,
			String nonceStr, String timeStamp, String sign) {
		IWXAPI api = WXAPIFactory.createWXAPI(context, appId);
		// The app is registered with its appId before the request is sent.
		api.registerApp(appId);
		PayReq req = new PayReq();
		req.appId = appId;
		req.partnerId = partnerId;
		req.prepayId = prepayId;
		req.packageValue = packageValue;
		req.nonceStr = nonceStr;
		req.timeStamp = timeStamp;
		req.sign = sign;
		api.sendReq(req);
	}
}
