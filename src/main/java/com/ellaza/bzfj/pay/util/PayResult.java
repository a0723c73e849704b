/*
 * Splits Alipay's raw result on semicolons and picks out the resultStatus, result and memo values
 * from their key={value} form. An empty or null input leaves all three fields null.
 */
package com.ellaza.bzfj.pay.util;

import android.text.TextUtils;

/**
 * 支付宝的支付结果，由 PayTask.pay 的返回串解析：resultStatus={..};result={..};memo={..}。
 * resultStatus 为 "9000" 表示支付成功。
 */
public class PayResult {
	private String resultStatus;
	private String result;
	private String memo;

	public PayResult(String rawResult) {
		if (TextUtils.isEmpty(rawResult)) {
			return;
		}
		for (String param : rawResult.split(";")) {
			// resultStatus is tested before result because "resultStatus..." also starts with
			// "result"; reversing the order would store it in the wrong field.
			if (param.startsWith("resultStatus")) {
				resultStatus = getValue(param, "resultStatus");
			} else if (param.startsWith("result")) {
				result = getValue(param, "result");
			} else if (param.startsWith("memo")) {
				memo = getValue(param, "memo");
			}
		}
	}

	// 取 key={value} 中的 value
	private String getValue(String content, String key) {
		String prefix = key + "={";
		// For "resultStatus={9000}" the prefix is 14 characters and the last } is at index 18, so
		// substring(14, 18) gives "9000".
		return content.substring(content.indexOf(prefix) + prefix.length(), content.lastIndexOf("}"));
	}

	public String getResultStatus() {
		return resultStatus;
	}

	public String getResult() {
		return result;
	}

	public String getMemo() {
		return memo;
	}
}
