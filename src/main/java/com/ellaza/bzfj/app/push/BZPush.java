/*
 * Receives Baidu push callbacks and acts on the JSON custom content of notifications, keyed by its
 * "type" field. When a notification arrives, type 9 shows a system-level exit dialog whose button
 * logs the user out. When one is clicked, types 2 and 5 open the main screen plus a web page or an
 * order detail. The bind callback keeps the channel id in the static TOKEN for other code to read.
 */
package com.ellaza.bzfj.app.push;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.WindowManager;

import com.baidu.android.pushservice.PushMessageReceiver;
import com.ellaza.bzfj.app.MyApp;
import com.ellaza.bzfj.app.constants.AppIntent;
import com.ellaza.bzfj.app.dialog.ExitDialog;
import com.ellaza.bzfj.app.util.SharedPreferencesUtil;
import com.ellaza.bzfj.app.util.TextUtil;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * <br>类描述:百度消息推送
 * <br>功能详细描述: 2.打开网页通知
 *		           5.打开订单详情
 *		           9.强制退出登录
 *
 */
public class BZPush extends PushMessageReceiver {
	public static String TOKEN;
	private ExitDialog mExitDialog;
	
	@Override
	public void onBind(Context context, int errorCode, String appid, String userId,
			String channelId, String requestId) {
		// Stored whatever errorCode is, and overwritten on each bind.
		TOKEN = channelId;
	}

	@Override
	public void onDelTags(Context context, int errorCode, List<String> sucessTags,
			List<String> failTags, String requestId) {

	}

	@Override
	public void onListTags(Context context, int errorCode, List<String> tags, String requestId) {

	}

	@Override
	public void onMessage(Context context, String message, String customContentString) {
	}

	@Override
	public void onNotificationArrived(Context context, String title,
			String description, String customContentString) {
		mExitDialog = new ExitDialog(context);
		// The dialog is built from the receiver's context rather than an activity, so it is given
		// the system alert window type.
		mExitDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
		try {
			// A missing or non-integer "type" throws JSONException, which is only logged.
			doExit(context, customContentString,description);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onNotificationClicked(Context context, String title,
			String description, String customContentString) {
		try {
			doRes(customContentString, context);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onSetTags(Context context, int errorCode, List<String> sucessTags,
			List<String> failTags, String requestId) {
	}

	@Override
	public void onUnbind(Context context, int errorCode, String requestId) {
	}

	
	private void doRes(String customContentString,Context mContext) throws JSONException {
		if (!TextUtil.isEmpty(customContentString)) {
			JSONObject object = new JSONObject(customContentString);
			int type = object.getInt("type");
			//强制推送
			if(type == 9)return;
			// An order notification with no stored user token (MyApp.u empty) opens login instead
			// of any detail screen.
			if(type == 5 && TextUtil.isEmpty(MyApp.u)){
				Intent intent = AppIntent.getLoginActivity(mContext);
				// NEW_TASK is needed because the context here is not an activity.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				mContext.startActivity(intent);
			}else{
				Intent intent = AppIntent.getMainActivity(mContext);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				mContext.startActivity(intent);
				Intent mainIntent = intent;
				switch (type) {
				case 2:
					String url = object.getString("url");
					intent = AppIntent.getInnerWebActivity(mContext);
					intent.putExtra("KEY_URL", url);
					break;
				case 5:
				    int id = object.getInt("id");
				    int module = object.getInt("module");
				    if(module == 1){
					   intent = AppIntent.getOrderSellerDetailActivity(mContext);
					   intent.putExtra("KEY_OID", id);
				    }else if(module == 2){
					   intent = AppIntent.getOrderFoodDetailActivity(mContext);
					   intent.putExtra("KEY_OID", id);
				    }else if(module == 3){
					   intent = AppIntent.getOrderGroupDetailActivity(mContext);
					   intent.putExtra("KEY_OID", id);
				    }else if(module == 5){
					   intent = AppIntent.getGiftCardDetailActivity(mContext);
					   // Module 5 passes the id as a String, unlike modules 1 to 3; any other
					   // module leaves intent as the main intent, so module 4 opens only the main
					   // screen.
					   intent.putExtra("KEY_OID", String.valueOf(id));
				    }
					break;
				}
				// Only start a second activity when the switch picked a target other than the main screen
				if(intent != mainIntent){
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					mContext.startActivity(intent);
				}
			}
		}
	}
	
	
	private void doExit(final Context mContext,String customContentString,String msg) throws JSONException {
		if (!TextUtil.isEmpty(customContentString)) {
			JSONObject object = new JSONObject(customContentString);
			int type = object.getInt("type");
			//强制推送
			if(type == 9){
				mExitDialog.show();
				mExitDialog.setMessageTxt(msg);
				mExitDialog.setBtnClick(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						mExitDialog.dismiss();
						logout(mContext);
					}
				});
			}
		}
	}
	
	private void logout(Context mContext){
		// Clears the saved user and the static uid and u so the rest of the app sees no login,
		// then returns to the main screen.
		SharedPreferencesUtil.clearUser(mContext);
		MyApp.uid = null;
		MyApp.u = null;
		Intent intent = AppIntent.getMainActivity(mContext);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mContext.startActivity(intent);
	}
}
