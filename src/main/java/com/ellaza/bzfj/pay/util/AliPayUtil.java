/*
 * Builds an Alipay order string from server-supplied fields and signs it with the given RSA
 * private key. The URL-encoded signature is appended, and the payment runs on a new thread. The
 * raw result string is posted to the caller's handler, so the caller handles it on that handler's
 * thread.
 */
package com.ellaza.bzfj.pay.util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.util.Base64;

import com.alipay.sdk.app.PayTask;

/**
 * 支付宝支付：按服务端给的参数拼订单、用商户私钥签名，在子线程调起支付，
 * 结果串放在 msg.obj 里发给调用者的 Handler（msg.what 为 SDK_PAY_FLAG），用 PayResult 解析。
 */
public class AliPayUtil {
	private static final int SDK_PAY_FLAG = 1;

	public static void pay(String partner, String sellerId, String subject, String body, String totalFee,
			String notifyUrl, String outTradeNo, String rsaPrivate, final Handler handler, final Activity activity) {
		// Signing covers exactly the order string; the sign and sign_type fields are appended
		// after it and are not part of the signed text.
		String orderInfo = getOrderInfo(partner, sellerId, subject, body, totalFee, notifyUrl, outTradeNo);
		String sign = sign(orderInfo, rsaPrivate);
		try {
			// Base64 output may contain +, / and =, so it is URL-encoded. A failed signature
			// becomes an empty string. If encoding throws, sign keeps the unencoded text.
			sign = sign == null ? "" : URLEncoder.encode(sign, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		final String payInfo = orderInfo + "&sign=\"" + sign + "\"&sign_type=\"RSA\"";
		new Thread(new Runnable() {
			@Override
			public void run() {
				PayTask alipay = new PayTask(activity);
				// The blocking pay call runs here, off the caller's thread. Its result is passed
				// to the handler as msg.obj under SDK_PAY_FLAG.
				String result = alipay.pay(payInfo, true);
				Message msg = handler.obtainMessage(SDK_PAY_FLAG, result);
				handler.sendMessage(msg);
			}
		}).start();
	}

	// 订单信息
	private static String getOrderInfo(String partner, String sellerId, String subject, String body,
			String totalFee, String notifyUrl, String outTradeNo) {
		// Each value is wrapped in double quotes without escaping, and the fields are joined in a
		// fixed order. That exact text is what gets signed.
		return "partner=\"" + partner + "\"" + "&seller_id=\"" + sellerId + "\"" + "&out_trade_no=\""
				+ outTradeNo + "\"" + "&subject=\"" + subject + "\"" + "&body=\"" + body + "\""
				+ "&total_fee=\"" + totalFee + "\"" + "&notify_url=\"" + notifyUrl + "\""
				+ "&service=\"mobile.securitypay.pay\"" + "&payment_type=\"1\"" + "&_input_charset=\"utf-8\""
				+ "&it_b_pay=\"30m\"";
	}

	// RSA 签名（PKCS8 私钥，SHA1WithRSA）；私钥不可用时返回 null
	private static String sign(String content, String privateKey) {
		try {
			// The key string must be Base64 of a PKCS8-encoded RSA private key; any decode or key
			// error ends in the catch and returns null.
			PKCS8EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(Base64.decode(privateKey, Base64.DEFAULT));
			PrivateKey key = KeyFactory.getInstance("RSA").generatePrivate(keySpec);
			Signature signature = Signature.getInstance("SHA1WithRSA");
			signature.initSign(key);
			signature.update(content.getBytes("UTF-8"));
			// NO_WRAP keeps the signature on one line, so no newline gets into the payInfo string.
			return Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
