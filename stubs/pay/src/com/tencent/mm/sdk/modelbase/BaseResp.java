/*
 * Stand-in for the WeChat SDK (com.tencent.mm.sdk), not the real SDK: only what the pay helper
 * and WXPayEntryActivity use.
 */
package com.tencent.mm.sdk.modelbase;

/** 微信的应答：errCode 0 成功，-1 错误，-2 用户取消 */
public abstract class BaseResp {
	public int errCode;
	public String errStr;
	public String transaction;

	public abstract int getType();
}
