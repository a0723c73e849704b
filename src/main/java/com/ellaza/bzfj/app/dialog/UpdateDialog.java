/*
 * Shows a non-cancelable upgrade prompt with a message and two buttons, later and update now,
 * separated by a line. isConstraint(true) hides the later button and the line, which leaves the
 * update button as the only control. setMessageTxt sets the text and sizes the box, and
 * setBtnClick wires both buttons.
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
 * 〈升级对话框〉
 */

public class UpdateDialog extends Dialog {
    private Context mContext;
    private View v;
    private TextView MessageTxt;
    private View LaterBtn;
    private View PromptlyBtn;
    private View ViewLine;
    public UpdateDialog(Context context) {
        super(context, R.style.UpdateDialog);
        mContext = context;
        v = LayoutInflater.from(mContext).inflate(R.layout.view_dialog_update, null);
        setContentView(v);
        MessageTxt = (TextView) findViewById(R.id.MessageTxt);
        LaterBtn = findViewById(R.id.LaterBtn);
        PromptlyBtn = findViewById(R.id.PromptlyBtn);
        ViewLine = findViewById(R.id.ViewLine);
        setCancelable(false);
    }

    public void isConstraint(boolean isFlag){
        // Passing false shows the button and the line again, so the call can be reversed.
        LaterBtn.setVisibility(isFlag?View.GONE:View.VISIBLE);
        ViewLine.setVisibility(isFlag?View.GONE:View.VISIBLE);
    }
    public void setMessageTxt(String message) {
        MessageTxt.setText(message);

        // Width is the screen minus 50 units on each side. An empty message gives w / 3, and any
        // other message gives w * 100 / 97, so 780 px gives 260 or 804.
        int w = ScreenUtil.getScreenWidth(mContext) - ScreenUtil.getPixel(mContext, 50) * 2;
        int h;
        if (TextUtil.isEmpty(message)) {
            h = w / 3;
        } else {
            h = w * 100 / 97;
        }
        v.setLayoutParams(new FrameLayout.LayoutParams(w, h));
    }


    public void setBtnClick(View.OnClickListener listener, View.OnClickListener listener1) {
        // Each null listener falls back to a dismiss handler for its own button; a supplied
        // listener replaces that handler and must close the dialog itself if that is wanted.
        LaterBtn.setOnClickListener(listener == null ? new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        } : listener);
        PromptlyBtn.setOnClickListener(listener1 == null ? new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        } : listener1);
    }
}
