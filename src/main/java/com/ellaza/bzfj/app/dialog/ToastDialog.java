/*
 * Shows a non-cancelable notice dialog with a message and one button, which closes the dialog
 * unless a listener replaces that behavior.
 */
package com.ellaza.bzfj.app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ellaza.bzfj.app.R;
import com.ellaza.bzfj.app.util.ScreenUtil;

/**
 * 自定义对话框 提示
 */
public class ToastDialog extends Dialog {
    private TextView msgTextView;
    private int w;

    public ToastDialog(Context context) {
        super(context, R.style.LoadingDialog);
        View v = LayoutInflater.from(context).inflate(
                R.layout.view_toast_view, null);
        msgTextView = (TextView) v.findViewById(R.id.msgTxt);
        // The margin is passed as 120 in a single getPixel call, and height is w * 1000 / 1675, so
        // a width of 1005 px gives 600 px.
        w = ScreenUtil.getScreenWidth(context) - ScreenUtil.getPixel(context, 60 * 2);
        this.setContentView(v, new LinearLayout.LayoutParams(
                w, w * 1000 / 1675));
        this.setCancelable(false);
        // Installs the default close action so that the button works even when no listener is ever
        // set.
        setBntClicklistener(null);
    }

    public void setMsg(String msg) {
        msgTextView.setText(msg);
    }

    public void setBntClicklistener(View.OnClickListener listener) {
        TextView btn = (TextView) this.findViewById(R.id.subBtn);
        // A supplied listener replaces the close action, so it must dismiss the dialog itself if
        // that is wanted.
        btn.setOnClickListener(listener == null ? new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastDialog.this.dismiss();
            }
        } : listener);
    }
}
