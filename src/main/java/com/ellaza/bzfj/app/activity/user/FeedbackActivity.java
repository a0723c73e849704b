/*
 * Sends free-text feedback. The submit button trims the input and refuses it when TextUtil.isEmpty
 * reports it empty; otherwise it shows a loading dialog and posts the text through
 * AsyncHttpClientUtil. The reply is parsed as JSON: code 200 thanks the user and closes the
 * screen, and any other code shows the server's msg.
 */
package com.ellaza.bzfj.app.activity.user;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.ellaza.bzfj.app.R;
import com.ellaza.bzfj.app.activity.BaseActivity;
import com.ellaza.bzfj.app.dialog.LoadingDialog;
import com.ellaza.bzfj.app.net.AsyncHttpClientUtil;
import com.ellaza.bzfj.app.net.DefaultAsyncCallback;
import com.ellaza.bzfj.app.util.TextUtil;

import org.apache.http.HttpStatus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description:意见反馈
 */
public class FeedbackActivity extends BaseActivity {
	private EditText contentEt;
	private LoadingDialog mLoadingDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedback);
		initNavHeader();
		initNav("意见反馈");
		initViews();
	}

	@Override
	protected void initDatas() {
	}

	@Override
	protected void initViews() {
		mLoadingDialog = new LoadingDialog(this);
		contentEt = (EditText) findViewById(R.id.EditText_content);
		findViewById(R.id.submitBtn).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Trimming first means input made only of spaces reaches isEmpty as an
						// empty string.
						String content = contentEt.getText().toString().trim();
						if (TextUtil.isEmpty(content)) {
							Toast.makeText(mContext, "请输入反馈内容",
									Toast.LENGTH_SHORT).show();
						} else {
							mLoadingDialog.show();
							feedback(content);
							collapseSoftInputMethod(contentEt);
						}
					}
				});
	}

	private void feedback(String content) {
		AsyncHttpClientUtil.getInstance(mContext).feedback(content,
				new DefaultAsyncCallback(mContext, mLoadingDialog) {
					@Override
					public void onSuccess(String s) {
						super.onSuccess(s);
						try {
							JSONObject json = new JSONObject(s);
							// Success is judged by the code field inside the JSON body, compared
							// with 200.
							if (json.getInt("code") == HttpStatus.SC_OK) {
								Toast.makeText(mContext, "感谢您的反馈",
										Toast.LENGTH_SHORT).show();
								finish();
							} else {
								Toast.makeText(mContext, json.getString("msg"),
										Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							// A body that is not JSON, or that lacks code or msg, is only logged,
							// and the screen stays open.
							e.printStackTrace();
						}
					}
				});
	}
}
