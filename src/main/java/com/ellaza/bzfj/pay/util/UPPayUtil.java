package com.ellaza.bzfj.pay.util;

import android.app.Activity;

import com.unionpay.UPPayAssistEx;

/**
 * 银联支付：用交易流水号 tn 调起银联，结果在 activity 的 onActivityResult 里（请求码 10，
 * Intent 的 "pay_result" 为 success / fail / cancel）。
 */
public class UPPayUtil {
	// "00" 正式环境，"01" 测试环境
	private static final String MODE = "00";

	/**
	 * tn comes from the server. The result goes to the activity as described above.
	 */
	public static void pay(Activity activity, String tn) {
		UPPayAssistEx.startPay(activity, null, null, tn, MODE);
	}
}
