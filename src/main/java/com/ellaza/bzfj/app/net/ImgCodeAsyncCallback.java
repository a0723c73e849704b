/*
 * Response handler for an image code. It decodes the raw response bytes into a `Bitmap`, passes
 * the result to the overridable `onSuccess(Bitmap)`, and logs and toasts on failure.
 */
package com.ellaza.bzfj.app.net;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

/**
 * 图形验证码回调：把返回的图片解码后交给 onSuccess(Bitmap)
 */
public class ImgCodeAsyncCallback extends AsyncHttpResponseHandler {

	private Context mContext;

	public ImgCodeAsyncCallback(Context context) {
		mContext = context;
	}

	/**
	 * @param bitmap
	 *            验证码图片，内容不是图片时为 null
	 */
	public void onSuccess(Bitmap bitmap) {
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		Bitmap bitmap = null;
		// A null body gives a null bitmap; `decodeByteArray` also returns null for bytes that are
		// not an image.
		if (responseBody != null) {
			bitmap = BitmapFactory.decodeByteArray(responseBody, 0,
					responseBody.length);
		}
		onSuccess(bitmap);
	}

	@Override
	public void onFailure(int statusCode, Header[] headers,
			byte[] responseBody, Throwable error) {
		Log.w("ImgCodeAsyncCallback", "image code failed: " + statusCode, error);
		// The toast uses `mContext` directly, so a context must be given at construction.
		Toast.makeText(mContext, "验证码获取失败", Toast.LENGTH_SHORT).show();
	}
}
