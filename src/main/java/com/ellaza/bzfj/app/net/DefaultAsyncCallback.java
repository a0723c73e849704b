/*
 * Implements async-http's `ResponseHandlerInterface` by forwarding every call to an inner
 * `TextHttpResponseHandler`. That inner handler decodes the body to text and turns the outcome
 * into calls to the overridable `onSuccess(String)` and `onFail`. It also shows and hides the
 * optional `LoadingDialog` around the request. `mContext` is used only for the failure toast.
 */
package com.ellaza.bzfj.app.net;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.ellaza.bzfj.app.dialog.LoadingDialog;
import com.loopj.android.http.ResponseHandlerInterface;
import com.loopj.android.http.TextHttpResponseHandler;

import java.io.IOException;
import java.net.URI;

import org.apache.http.Header;
import org.apache.http.HttpResponse;

/**
 * 默认网络请求回调：onSuccess 收到服务器返回的整个 JSON 字符串（由调用者判断其中的 code），
 * 网络错误或 HTTP 错误回调 onFail；请求进行中显示加载框，结束时关闭。
 * 
 * sendStartMessage 在请求线程中、请求发出前调用，子类可覆写（须调用 super）。
 */
public class DefaultAsyncCallback implements ResponseHandlerInterface {

	private static final String TAG = "DefaultAsyncCallback";

	/**
	 * May be null, in which case `onFail` shows no toast.
	 */
	private Context mContext;
	/**
	 * Null when the one-argument constructor is used; the dialog steps are then skipped.
	 */
	private LoadingDialog mLoadingDialog;

	/**
	 * Does the actual response handling; the interface methods below all delegate to it.
	 */
	private TextHttpResponseHandler mHandler = new TextHttpResponseHandler() {

		@Override
		public void onStart() {
			// Skips showing when the caller already opened the dialog before sending.
			if (mLoadingDialog != null && !mLoadingDialog.isShowing()) {
				mLoadingDialog.show();
			}
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers,
				String responseString) {
			// The dialog is closed before subclass code runs, so that code can start an activity
			// or show a toast.
			dismissDialog();
			DefaultAsyncCallback.this.onSuccess(responseString);
		}

		@Override
		public void onFailure(int statusCode, Header[] headers,
				String responseString, Throwable throwable) {
			dismissDialog();
			Log.w(TAG, "request failed: " + statusCode, throwable);
			// With no response body, the message falls back to the throwable's text, or to "null"
			// if that is also missing.
			DefaultAsyncCallback.this.onFail(statusCode,
					responseString != null ? responseString : String.valueOf(throwable));
		}

		@Override
		public void onCancel() {
			// Cancellation closes the dialog but calls neither `onSuccess` nor `onFail`.
			dismissDialog();
		}
	};

	public DefaultAsyncCallback(Context context) {
		this(context, null);
	}

	public DefaultAsyncCallback(Context context, LoadingDialog loadingDialog) {
		mContext = context;
		mLoadingDialog = loadingDialog;
	}

	/**
	 * 请求成功
	 * 
	 * @param s
	 *            服务器返回的 JSON，如 {"code":200,"data":...}
	 */
	public void onSuccess(String s) {
	}

	/**
	 * 请求失败（网络不通或 HTTP 错误），提示网络异常
	 * 
	 * @param code
	 *            HTTP 状态码，网络不通时为 0
	 * @param msg
	 *            返回内容或错误信息
	 */
	public void onFail(int code, String msg) {
		if (mContext != null) {
			Toast.makeText(mContext, "网络异常，请稍后重试", Toast.LENGTH_SHORT).show();
		}
	}

	private void dismissDialog() {
		if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
			mLoadingDialog.dismiss();
		}
	}

	@Override
	public void sendStartMessage() {
		// Subclasses overriding this must call super; otherwise the inner `onStart` never runs and
		// the dialog is not shown.
		mHandler.sendStartMessage();
	}

	@Override
	public void sendResponseMessage(HttpResponse response) throws IOException {
		// The inner handler reads the response here and ends up calling its `onSuccess` or
		// `onFailure` above.
		mHandler.sendResponseMessage(response);
	}

	@Override
	public void sendFinishMessage() {
		mHandler.sendFinishMessage();
	}

	@Override
	public void sendProgressMessage(int bytesWritten, int bytesTotal) {
		mHandler.sendProgressMessage(bytesWritten, bytesTotal);
	}

	@Override
	public void sendCancelMessage() {
		mHandler.sendCancelMessage();
	}

	@Override
	public void sendSuccessMessage(int statusCode, Header[] headers,
			byte[] responseBody) {
		mHandler.sendSuccessMessage(statusCode, headers, responseBody);
	}

	@Override
	public void sendFailureMessage(int statusCode, Header[] headers,
			byte[] responseBody, Throwable error) {
		mHandler.sendFailureMessage(statusCode, headers, responseBody, error);
	}

	@Override
	public void sendRetryMessage(int retryNo) {
		mHandler.sendRetryMessage(retryNo);
	}

	@Override
	public URI getRequestURI() {
		return mHandler.getRequestURI();
	}

	@Override
	public Header[] getRequestHeaders() {
		return mHandler.getRequestHeaders();
	}

	@Override
	public void setRequestURI(URI requestURI) {
		mHandler.setRequestURI(requestURI);
	}

	@Override
	public void setRequestHeaders(Header[] requestHeaders) {
		mHandler.setRequestHeaders(requestHeaders);
	}

	@Override
	public void setUseSynchronousMode(boolean useSynchronousMode) {
		// Synchronous mode is set on the inner handler, which is the one that dispatches the
		// callbacks.
		mHandler.setUseSynchronousMode(useSynchronousMode);
	}

	@Override
	public boolean getUseSynchronousMode() {
		return mHandler.getUseSynchronousMode();
	}

	@Override
	public void onPreProcessResponse(ResponseHandlerInterface instance,
			HttpResponse response) {
		mHandler.onPreProcessResponse(instance, response);
	}

	@Override
	public void onPostProcessResponse(ResponseHandlerInterface instance,
			HttpResponse response) {
		mHandler.onPostProcessResponse(instance, response);
	}
}
