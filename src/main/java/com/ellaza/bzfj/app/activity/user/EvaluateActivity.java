/*
 * Collects a star score and text for an order and posts them to one of three endpoints chosen by
 * KEY_TYPE. initDatas reads the order id and store name from a serialized bean: the group-buy
 * detail for type 3, the food detail otherwise. evaluate later sends that order id. Submission is
 * refused without at least one whole star or with empty text. A reply with code 200 closes the
 * screen; any other code shows the server's msg.
 */
package com.ellaza.bzfj.app.activity.user;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.ellaza.bzfj.app.R;
import com.ellaza.bzfj.app.activity.BaseActivity;
import com.ellaza.bzfj.app.bean.OrderFoodDetailBean;
import com.ellaza.bzfj.app.bean.OrderGroupDetailBean;
import com.ellaza.bzfj.app.dialog.LoadingDialog;
import com.ellaza.bzfj.app.net.AsyncHttpClientUtil;
import com.ellaza.bzfj.app.net.DefaultAsyncCallback;
import com.ellaza.bzfj.app.util.TextUtil;

import org.apache.http.HttpStatus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description:订单评价：KEY_TYPE 1 电商订单（KEY_DATA），2 餐饮订单（KEY_DATA），3 团购订单（KEY_GDATA）
 */
public class EvaluateActivity extends BaseActivity {
	public static final String KEY_TYPE = "KEY_TYPE";
	public static final String KEY_DATA = "KEY_DATA";
	public static final String KEY_GDATA = "KEY_GDATA";

	private int type;
	private String oid;

	private TextView snameTxt;
	private RatingBar ratingBar;
	private EditText contentEt;
	private LoadingDialog mLoadingDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_evaluate);
		initNavHeader();
		initNav("评价");
		initViews();
		initDatas();
	}

	@Override
	protected void initDatas() {
		// A missing KEY_TYPE defaults to 2. Types 1 and 2 both read the OrderFoodDetailBean stored
		// under KEY_DATA.
		type = getIntent().getIntExtra(KEY_TYPE, 2);
		if (type == 3) {
			OrderGroupDetailBean data = (OrderGroupDetailBean) getIntent()
					.getSerializableExtra(KEY_GDATA);
			oid = data.getObj().getOid();
			snameTxt.setText(data.getObj().getSname());
		} else {
			OrderFoodDetailBean data = (OrderFoodDetailBean) getIntent()
					.getSerializableExtra(KEY_DATA);
			oid = data.getObj().getOid();
			snameTxt.setText(data.getObj().getSname());
		}
	}

	@Override
	protected void initViews() {
		mLoadingDialog = new LoadingDialog(this);
		snameTxt = (TextView) findViewById(R.id.SnameTxt);
		ratingBar = (RatingBar) findViewById(R.id.ratingBar);
		contentEt = (EditText) findViewById(R.id.EditText_content);
		findViewById(R.id.Btn_evaluate).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						String content = contentEt.getText().toString().trim();
						// The cast truncates half stars: 3.5 is sent as "3", and 0.5 becomes 0,
						// which the next check rejects.
						int score = (int) ratingBar.getRating();
						if (score < 1) {
							Toast.makeText(mContext, "请选择评分",
									Toast.LENGTH_SHORT).show();
						} else if (TextUtil.isEmpty(content)) {
							Toast.makeText(mContext, "请输入评价内容",
									Toast.LENGTH_SHORT).show();
						} else {
							// The dialog is shown before the request and handed to
							// DefaultAsyncCallback in evaluate.
							mLoadingDialog.show();
							evaluate(content, String.valueOf(score));
							collapseSoftInputMethod(contentEt);
						}
					}
				});
	}

	private void evaluate(String content, String score) {
		DefaultAsyncCallback callback = new DefaultAsyncCallback(mContext,
				mLoadingDialog) {
			@Override
			public void onSuccess(String s) {
				super.onSuccess(s);
				try {
					JSONObject json = new JSONObject(s);
					// The body's own code field decides success, not the HTTP status; {"code":200}
					// finishes the screen.
					if (json.getInt("code") == HttpStatus.SC_OK) {
						Toast.makeText(mContext, "评价成功", Toast.LENGTH_SHORT)
								.show();
						finish();
					} else {
						Toast.makeText(mContext, json.getString("msg"),
								Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};
		AsyncHttpClientUtil client = AsyncHttpClientUtil.getInstance(mContext);
		// Type 3 goes to EvaluateGroup and type 2 to EvaluateOrder. Any other value, including 1,
		// goes to EvaluateSeller.
		if (type == 3) {
			client.EvaluateGroup(content, score, oid, callback);
		} else if (type == 2) {
			client.EvaluateOrder(content, score, oid, callback);
		} else {
			client.EvaluateSeller(content, score, oid, callback);
		}
	}
}
