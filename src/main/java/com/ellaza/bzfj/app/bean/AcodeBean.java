/*
 * Carries a mobile number and an mcode value as two mutable String fields with plain getters and
 * setters; both start null.
 */
package com.ellaza.bzfj.app.bean;

/**
 * @ClassName: AcodeBean
 * @Description: 短信验证码
 */
public class AcodeBean {
	private String mobile;
	private String mcode;

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getMcode() {
		return mcode;
	}

	public void setMcode(String mcode) {
		this.mcode = mcode;
	}
}
