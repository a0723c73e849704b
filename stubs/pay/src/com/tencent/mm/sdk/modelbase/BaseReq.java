/*
 * Stand-in for the WeChat SDK (com.tencent.mm.sdk), not the real SDK: only what the pay helper
 * and WXPayEntryActivity use.
 */
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
	public String transaction;

	public abstract int getType();
}
