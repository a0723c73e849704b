/*
 * Shows a dialog that asks for a point amount to convert. The convert button rejects blank input
 * with a toast; otherwise it closes the dialog and passes the trimmed text to PointDialogListener.
 */
package com.ellaza.bzfj.app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.ellaza.bzfj.app.R;
import com.ellaza.bzfj.app.util.ScreenUtil;
import com.ellaza.bzfj.app.util.TextUtil;

/**
 * 〈积分兑换对话框〉
 *
 */
public class PointDialog extends Dialog {
    private PointDialogListener onPointDialogListener;

    public PointDialog(final Context context) {
        super(context, R.style.LoadingDialog);
        View v = LayoutInflater.from(context).inflate(
                R.layout.view_pop_item, null);
        // Width is the screen minus 40 units on each side, and height is w * 100 / 163, so a width
        // of 815 px gives a height of 500 px.
        int w = ScreenUtil.getScreenWidth(context)-(ScreenUtil.getPixel(context,40)*2);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(w, w*100 /163);
        this.setContentView(v, params);
        final EditText NumEdit = (EditText) this.findViewById(R.id.EditTxt);
        this.findViewById(R.id.convertBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The input is trimmed first, so text of only spaces counts as empty; no numeric
                // check is made here.
                String Num = NumEdit.getText().toString().trim();
                if (TextUtil.isEmpty(Num)) {
                    Toast.makeText(context, "请输入兑换积分的金额", Toast.LENGTH_SHORT).show();
                } else {
                    // The dialog closes before the callback runs, and the listener must be set
                    // before the button is pressed.
                    dismiss();
                    onPointDialogListener.onConvert(Num);
                }
            }
        });
    }

    public void setOnPointDialogListener(PointDialogListener onPointDialogListener) {
        this.onPointDialogListener = onPointDialogListener;
    }

    public interface PointDialogListener {

        void onConvert(String num);
    }
}
