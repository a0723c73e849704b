/*
 * Shows a non-cancelable, full-window loading indicator with a text line that reads loading...
 * until setMessage changes it.
 */
package com.ellaza.bzfj.app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ellaza.bzfj.app.R;

/**
 * 自定义对话框 加载中dialog 
 *
 */
public class LoadingDialog extends Dialog {
	private TextView tipTextView;

	public LoadingDialog(Context context) {
		super(context, R.style.LoadingDialog);
		View v = LayoutInflater.from(context).inflate(
				R.layout.dialog_loading, null);
		// Only the dialog_view layout from the inflated tree becomes the content, and it fills the
		// window.
		LinearLayout layout = (LinearLayout) v.findViewById(R.id.dialog_view);
		tipTextView = (TextView) v.findViewById(R.id.TextView_dlg_loading_msg);
		tipTextView.setText("loading...");
		this.setContentView(layout, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
		this.setCancelable(false);
	}
	
	public void setMessage(String msg) {
		tipTextView.setText(msg);
	}
	
	/**
	 * Takes a string resource id instead of literal text.
	 */
	public void setMessage(int msgRes) {
		tipTextView.setText(msgRes);
	}
}
