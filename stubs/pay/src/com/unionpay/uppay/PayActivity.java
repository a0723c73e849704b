/*
 * Stand-in for the UnionPay SDK's pay screen, not the real SDK: it shows nothing and at once
 * finishes with RESULT_OK and "pay_result" = "cancel" (unpaid), unless a test set another answer.
 * Declare it in the app's manifest.
 */
package com.unionpay.uppay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class PayActivity extends Activity {
	private static volatile String testResult;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent data = new Intent();
		data.putExtra("pay_result", testResult != null ? testResult : "cancel");
		setResult(RESULT_OK, data);
		finish();
	}

	/** For tests only: the pay_result answered ("success", "fail", "cancel"); null gives back "cancel". */
	public static void setTestResult(String payResult) {
		testResult = payResult;
	}
}
