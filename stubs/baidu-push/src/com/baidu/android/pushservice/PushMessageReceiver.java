/*
 * Stand-in for the Baidu push SDK's PushMessageReceiver, not the real SDK.
 *
 * The push service (or a test) talks to the receiver with broadcasts; onReceive hands each one to
 * the callback named below. Intents this stand-in understands:
 *   com.baidu.android.pushservice.action.RECEIVE   extra "method" (String) picks the callback:
 *       "method_bind"      -> onBind(errorCode, appid, userId, channelId, requestId)
 *       "method_unbind"    -> onUnbind(errorCode, requestId)
 *       "method_set_tags"  -> onSetTags(errorCode, successTags, failTags, requestId)
 *       "method_del_tags"  -> onDelTags(errorCode, successTags, failTags, requestId)
 *       "method_list_tags" -> onListTags(errorCode, tags, requestId)
 *     with extras "error_code" (int), "app_id", "user_id", "channel_id", "request_id" (String),
 *     "success_tags", "fail_tags", "tags" (String ArrayList).
 *   com.baidu.android.pushservice.action.MESSAGE    -> onMessage(message, customContent)
 *     extras "message", "custom_content" (String).
 *   com.baidu.android.pushservice.action.notification.ARRIVED -> onNotificationArrived(title, description, customContent)
 *   com.baidu.android.pushservice.action.notification.CLICK   -> onNotificationClicked(title, description, customContent)
 *     extras "title", "description", "custom_content" (String).
 * Other intents are ignored.
 */
package com.baidu.android.pushservice;

import java.util.List;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class PushMessageReceiver extends BroadcastReceiver {
	private static final String PREFIX = "com.baidu.android.pushservice.action.";

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (action == null || !action.startsWith(PREFIX)) {
			return;
		}
		action = action.substring(PREFIX.length());
		int errorCode = intent.getIntExtra("error_code", 0);
		String requestId = intent.getStringExtra("request_id");
		String customContent = intent.getStringExtra("custom_content");
		if (action.equals("RECEIVE")) {
			String method = intent.getStringExtra("method");
			List<String> successTags = intent.getStringArrayListExtra("success_tags");
			List<String> failTags = intent.getStringArrayListExtra("fail_tags");
			if ("method_bind".equals(method)) {
				onBind(context, errorCode, intent.getStringExtra("app_id"), intent.getStringExtra("user_id"),
						intent.getStringExtra("channel_id"), requestId);
			} else if ("method_unbind".equals(method)) {
				onUnbind(context, errorCode, requestId);
			} else if ("method_set_tags".equals(method)) {
				onSetTags(context, errorCode, successTags, failTags, requestId);
			} else if ("method_del_tags".equals(method)) {
				onDelTags(context, errorCode, successTags, failTags, requestId);
			} else if ("method_list_tags".equals(method)) {
				onListTags(context, errorCode, intent.getStringArrayListExtra("tags"), requestId);
			}
		} else if (action.equals("MESSAGE")) {
			onMessage(context, intent.getStringExtra("message"), customContent);
		} else if (action.equals("notification.ARRIVED")) {
			onNotificationArrived(context, intent.getStringExtra("title"), intent.getStringExtra("description"),
					customContent);
		} else if (action.equals("notification.CLICK")) {
			onNotificationClicked(context, intent.getStringExtra("title"), intent.getStringExtra("description"),
					customContent);
		}
	}

	public abstract void onBind(Context context, int errorCode, String appid, String userId, String channelId,
			String requestId);

	public abstract void onUnbind(Context context, int errorCode, String requestId);

	public abstract void onSetTags(Context context, int errorCode, List<String> sucessTags, List<String> failTags,
			String requestId);

	public abstract void onDelTags(Context context, int errorCode, List<String> sucessTags, List<String> failTags,
			String requestId);

	public abstract void onListTags(Context context, int errorCode, List<String> tags, String requestId);

	public abstract void onMessage(Context context, String message, String customContentString);

	public abstract void onNotificationArrived(Context context, String title, String description,
			String customContentString);

	public abstract void onNotificationClicked(Context context, String title, String description,
			String customContentString);
}
