/*
 * Stand-in for ShareSDK's OnekeyShare, not the real share kit: it keeps what the screen sets and
 * show() opens nothing, it only logs what would be shared.
 */
package cn.sharesdk.onekeyshare;

import android.content.Context;
import android.util.Log;

public class OnekeyShare {
	private static final String TAG = "OnekeyShare";

	private String title;
	private String titleUrl;
	private String text;
	private String url;
	private String site;
	private String siteUrl;
	private String imageUrl;
	private boolean disableSSO;

	public OnekeyShare(Context context) {
	}

	/** 不用客户端授权（SSO） */
	public void disableSSOWhenAuthorize() {
		disableSSO = true;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setTitleUrl(String titleUrl) {
		this.titleUrl = titleUrl;
	}

	public void setText(String text) {
		this.text = text;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setSite(String site) {
		this.site = site;
	}

	public void setSiteUrl(String siteUrl) {
		this.siteUrl = siteUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	/** 不打开分享界面，只记录要分享的内容 */
	public void show(Context context) {
		Log.i(TAG, "share title=" + title + " titleUrl=" + titleUrl + " text=" + text + " url=" + url
				+ " site=" + site + " siteUrl=" + siteUrl + " imageUrl=" + imageUrl + " sso="
				+ (disableSSO ? "off" : "on"));
	}
}
