/*
 * Lets the user edit one saved payment address. The key for that address comes from the launching
 * intent. On start it fetches the stored address and fills the four text fields. On save it checks
 * that all four trimmed values are non-empty, sends them with the same key, and closes the screen
 * when the server replies with code 200.
 */
package com.ellaza.bzfj.app.activity.user.lifepay;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ellaza.bzfj.app.R;
import com.ellaza.bzfj.app.activity.BaseActivity;
import com.ellaza.bzfj.app.activity.user.lifepay.bean.MyLifePayAddressBean;
import com.ellaza.bzfj.app.dialog.LoadingDialog;
import com.ellaza.bzfj.app.net.AsyncHttpClientUtil;
import com.ellaza.bzfj.app.net.DefaultAsyncCallback;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

public class EditPayAddressActivity extends BaseActivity {

	/**
	 * Intent extra whose string value identifies the address being edited; the same value is sent
	 * with both the load request and the save request.
	 */
	public static final String EDIT_KEY = "EDIT_KEY";

	private EditText et_building;
	private EditText et_cell;
	private EditText et_house_number;
	private EditText et_community_name;
	private LoadingDialog mLoadingDialog;
	/**
	 * These strings are captured and trimmed on each save click, and LoadData reads them
	 * afterwards, so they must be set before initDatas runs.
	 */
	private String str_building;
	private String str_cell;// 单元
	private String str_house_number;
	private String str_community_name;
	private String edit_key;

	@Override
	@SuppressLint("ResourceAsColor")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// getStringExtra returns null when the extra is absent, and that value is passed unchanged
		// to both requests.
		edit_key = getIntent().getStringExtra(EDIT_KEY);
		setContentView(R.layout.activity_add_pay_address);
		initNav(true, "编辑地址", true);
		// initViews must run before LoadDataAddressInfo, because it creates mLoadingDialog and
		// binds the EditTexts that the response fills.
		initViews();
		// 加载常用地址原信息
		LoadDataAddressInfo();
	}

	@Override
	protected void initViews() {
		mLoadingDialog = new LoadingDialog(mContext);
		TextView tv_rightBtn = (TextView) findViewById(R.id.rightBtn);
		tv_rightBtn.setText("保存");
		LinearLayout ll_rightBtn = (LinearLayout) findViewById(R.id.ll_rightBtn);
		et_community_name = (EditText) findViewById(R.id.et_community_name);
		et_building = (EditText) findViewById(R.id.et_building);
		et_cell = (EditText) findViewById(R.id.et_cell);
		et_house_number = (EditText) findViewById(R.id.et_house_number);
		ll_rightBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Trimming makes whitespace-only input count as empty; for example "  " becomes ""
				// and fails the checks below.
				str_community_name = et_community_name.getText().toString().trim();
				str_building = et_building.getText().toString().trim();
				str_cell = et_cell.getText().toString().trim();
				str_house_number = et_house_number.getText().toString().trim();
				collapseSoftInputMethod(et_community_name);
				collapseSoftInputMethod(et_building);
				collapseSoftInputMethod(et_cell);
				collapseSoftInputMethod(et_house_number);
				// The checks run in field order and only the first empty field is reported; the
				// request goes out only when all four fields are filled.
				if (str_community_name.equals("")) {
					Toast.makeText(mContext, "请输入小区名称", Toast.LENGTH_SHORT).show();
				} else if (str_building.equals("")) {
					Toast.makeText(mContext, "请输入楼宇", Toast.LENGTH_SHORT).show();
				} else if (str_cell.equals("")) {
					Toast.makeText(mContext, "请输入单元", Toast.LENGTH_SHORT).show();
				} else if (str_house_number.equals("")) {
					Toast.makeText(mContext, "请输入门牌号", Toast.LENGTH_SHORT).show();
				} else {
					mLoadingDialog.show();
					initDatas();
				}
			}
		});
	}

	@Override
	protected void initDatas() {
		// Here initDatas is only the save step; it is reached solely from the save click, after
		// validation has passed.
		LoadData();
	}

	/**
	 * 保存常用地址
	 */
	private void LoadData() {
		AsyncHttpClientUtil.getInstance(mContext).saveLifePayAddress(str_community_name, str_building, str_cell,
				str_house_number, edit_key, new DefaultAsyncCallback(mContext, mLoadingDialog) {
					@Override
					public void onSuccess(String s) {
						super.onSuccess(s);
						try {
							JSONObject json = new JSONObject(s);
							// Only code 200 closes the screen, but the server's msg is shown in
							// every case. A body that is not JSON, or lacks code or msg, only
							// prints a stack trace.
							if (json.getInt("code") == 200) {
								finish();
							}
							Toast.makeText(mContext, json.getString("msg"), Toast.LENGTH_SHORT).show();
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}

	/**
	 * 加载原地址信息
	 */
	private void LoadDataAddressInfo() {
		mLoadingDialog.show();
		AsyncHttpClientUtil.getInstance(mContext).LoadDataAddressInfo(edit_key,
				new DefaultAsyncCallback(mContext, mLoadingDialog) {
					@Override
					public void onSuccess(String s) {
						super.onSuccess(s);
						try {
							JSONObject json = new JSONObject(s);
							if (json.getInt("code") == 200) {
								// data.obj is itself a JSON string, so Gson parses it a second
								// time into the bean.
								String obj = json.getJSONObject("data").getString("obj");
								MyLifePayAddressBean bean = new Gson().fromJson(obj, MyLifePayAddressBean.class);

								// Field mapping: community name is CcArea, building is Block, cell
								// is Unit, house number is Room. Saving sends the fields in the
								// same order.
								et_community_name.setText(bean.getCcArea());
								et_building.setText(bean.getBlock());
								et_cell.setText(bean.getUnit());
								et_house_number.setText(bean.getRoom());
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}
}
