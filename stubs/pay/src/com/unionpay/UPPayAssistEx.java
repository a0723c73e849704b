/*
 * Stand-in for the UnionPay SDK's UPPayAssistEx, not the real SDK. A billing stand-in: startPay
 * starts the stand-in com.unionpay.uppay.PayActivity for result with request code 10, which at once
 * answers RESULT_OK with "pay_result" = "cancel" (see PayActivity.setTestResult, for tests).
 * PayActivity must be declared in the app's manifest.
 */
package com.unionpay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.unionpay.uppay.PayActivity;

public class UPPayAssistEx {
	/** startPay's answer when the pay plugin is there */
	public static final int PLUGIN_VALID = 0;

	/**
	 * 调起银联支付。context must be the Activity that gets the answer in onActivityResult.
	 *
	 * @param orderInfo 交易流水号 tn
	 * @param mode "00" 正式环境，"01" 测试环境
	 */
	public static int startPay(Context context, String spId, String sysProvider, String orderInfo, String mode) {
		Intent intent = new Intent(context, PayActivity.class);
		intent.putExtra("tn", orderInfo);
		intent.putExtra("mode", mode);
		((Activity) context).startActivityForResult(intent, 10);
		// Always PLUGIN_VALID here; the real SDK reports a missing plugin.
		return PLUGIN_VALID;
	}
}
