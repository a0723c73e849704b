/*
 * Stand-in for the Alipay SDK's PayTask, not the real SDK. A billing stand-in: no payment is made,
 * every order answers unpaid (resultStatus 6001, cancelled by the user) unless a test set another
 * answer with setTestResult.
 */
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
	private static volatile String testResultStatus;

	/**
	 * The activity is ignored here, unlike the real SDK.
	 */
	public PayTask(Activity activity) {
	}

	/**
	 * 支付。Answers, on the calling thread, in Alipay's form
	 * resultStatus={..};result={..};memo={..}; result holds the order on success only.
	 */
	public String pay(String orderInfo, boolean isShowPayLoading) {
		String status = testResultStatus != null ? testResultStatus : "6001";
		String result = "9000".equals(status) ? orderInfo + "&success=\"true\"" : "";
		String memo = "6001".equals(status) ? "用户中途取消" : "";
		return "resultStatus={" + status + "};result={" + result + "};memo={" + memo + "}";
	}

	/** For tests only: the resultStatus that pay answers (e.g. "9000"); null gives back 6001. */
	public static void setTestResult(String resultStatus) {
		testResultStatus = resultStatus;
	}
}
