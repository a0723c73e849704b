/*
 * Shows a non-cancelable logout dialog with a message and one exit button, and sizes the box from
 * the message when setMessageTxt is called.
 */
package com.ellaza.bzfj.app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ellaza.bzfj.app.R;
import com.ellaza.bzfj.app.util.ScreenUtil;
import com.ellaza.bzfj.app.util.TextUtil;

/**
 * 〈退出登录〉
 */

public class ExitDialog extends Dialog {
	private Context mContext;
	private View v;
	private TextView MessageTxt;
	private View ExitBtn;
	public ExitDialog(Context context) {
		super(context, R.style.UpdateDialog);
		mContext = context;
		v = LayoutInflater.from(mContext).inflate(R.layout.view_dialog_exit, null);
		setContentView(v);
		MessageTxt = (TextView) findViewById(R.id.MessageTxt);
		ExitBtn = findViewById(R.id.ExitBtn);
		setCancelable(false);
	}

	public void setMessageTxt(String message) {
		MessageTxt.setText(message);

		// Width is the screen minus 50 units on each side. An empty message gives a short box of w
		// / 3; any other message gives a nearly square box of w * 100 / 97, so w = 780 gives 260
		// or 804.
		int w = ScreenUtil.getScreenWidth(mContext) - ScreenUtil.getPixel(mContext, 50) * 2;
		int h;
		if (TextUtil.isEmpty(message)) {
			h = w / 3;
		} else {
			h = w * 100 / 97;
		}
		v.setLayoutParams(new FrameLayout.LayoutParams(w, h));
	}


	public void setBtnClick(View.OnClickListener listener) {
		// A null listener makes the button simply close the dialog, which matters because back
		// does not cancel it.
		ExitBtn.setOnClickListener(listener == null ? new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		} : listener);
	}
}
