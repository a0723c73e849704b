/*
 * Stand-in for the WeChat SDK (com.tencent.mm.sdk), not the real SDK: only what the pay helper
 * and WXPayEntryActivity use.
 */
package com.tencent.mm.sdk.constants;

public final class ConstantsAPI {
	/** 微信支付的命令类型 */
	public static final int COMMAND_PAY_BY_WX = 5;

	private ConstantsAPI() {
	}
}
