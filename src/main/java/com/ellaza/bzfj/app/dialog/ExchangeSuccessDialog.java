/*
 * Shows a centered message dialog with an optional title image and either a single confirm button
 * or a two-button row. Callers fill it in after construction: setMsg sets the text, setBtns or
 * setTwoBtnOut chooses which buttons appear, and the listener setters handle their clicks. Each of
 * those two calls makes one group visible, and setTwoBtnOut also hides the single button.
 */
package com.ellaza.bzfj.app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ellaza.bzfj.app.R;
import com.ellaza.bzfj.app.util.ScreenUtil;

/**
 *
 * 兑换成功对话框
 */
public class ExchangeSuccessDialog extends Dialog {

	public ExchangeSuccessDialog(Context context) {
		super(context, R.style.AlertDialog1);
		initViews();
	}
	private TextView tv_ok;
	private TextView tv_msg;
	private LinearLayout ll_two_Btn;
	private TextView tv_true;
	private TextView tv_false;
	private ImageView imageview_title;

	private void initViews() {

		View v = LayoutInflater.from(getContext()).inflate(R.layout.dialog_alert_point_excahnge, null);
		setContentView(v);
		setCancelable(true);
		Window dlgWin = getWindow();
		dlgWin.setGravity(Gravity.CENTER);

		WindowManager.LayoutParams lp = dlgWin.getAttributes();
		// Width is three quarters of the screen, for example 810 px on a 1080 px screen; height
		// follows the content.
		int w = ScreenUtil.getScreenWidth(getContext())*3/4;
		lp.width = w;
		lp.height = LinearLayout.LayoutParams.WRAP_CONTENT;
		dlgWin.setAttributes(lp);
		
		tv_ok = (TextView) this.findViewById(R.id.tv_ok);
		tv_msg = (TextView) this.findViewById(R.id.tv_msg);
		tv_true = (TextView) this.findViewById(R.id.tv_true);
		tv_false = (TextView) this.findViewById(R.id.tv_false);
		ll_two_Btn = (LinearLayout) this.findViewById(R.id.ll_two_Btn);
		imageview_title = (ImageView) this.findViewById(R.id.imageview_title);
		
	}
	public void setOnOkClickListener(View.OnClickListener listener) {
		// Looks up the same view that tv_ok holds; setBtns or setTwoBtnOut decides whether that
		// view is visible.
		this.findViewById(R.id.tv_ok).setOnClickListener(listener);
	}
	public void setMsg(String msg) {
		tv_msg.setText(msg);
	}
	/**设置确定按钮上的文字*/
	public void setBtns(String submit){
		tv_ok.setVisibility(View.VISIBLE);
		tv_ok.setText(submit);
	}
	/**设置两个按钮*/
	public void setTwoBtnOut(){
		// Calling setBtns after this makes tv_ok visible again alongside the two-button row, since
		// setBtns does not hide the row.
		ll_two_Btn.setVisibility(View.VISIBLE);
		tv_ok.setVisibility(View.GONE);
	}
	
	/**设置左按钮的监听*/
	public void setLeftOnOkClickListener(View.OnClickListener listener) {
		tv_true.setOnClickListener(listener);
	}
	/**设置右按钮的监听*/
	public void setRightOnOkClickListener(View.OnClickListener listener) {
		tv_false.setOnClickListener(listener);
	}
	
	/**设置图片是否显示*/
	public void setImage(int res){
		// A value of 0 hides the image view; any other value is used as a drawable resource id.
		if(res!=0){
			imageview_title.setVisibility(View.VISIBLE);
			imageview_title.setImageResource(res);
		}else{
			imageview_title.setVisibility(View.GONE);
		}
	}
	public void setMylogCancelable(boolean flag){
		// Behaves the same as setCancelable; the constructor has already made the dialog
		// cancelable.
		setCancelable(flag);
	}
}
