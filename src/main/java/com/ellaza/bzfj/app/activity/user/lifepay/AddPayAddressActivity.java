/*
 * Lets the user enter a new address for bill payments and saves it to the server. Pressing the
 * save button reads and trims four fields (community, building, unit, house number) and checks
 * that each is non-empty, in that order. If all four are filled, it shows the loading dialog and
 * sends the fields with edit_key through saveLifePayAddress. A server code of 200 closes the
 * screen, and the server's msg is shown as a toast whatever the code.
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
import com.ellaza.bzfj.app.dialog.LoadingDialog;
import com.ellaza.bzfj.app.net.AsyncHttpClientUtil;
import com.ellaza.bzfj.app.net.DefaultAsyncCallback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 生活缴费新增地址
 * 
 */
public class AddPayAddressActivity extends BaseActivity {
	private EditText et_community_name;
	private EditText et_building;
	private EditText et_cell;
	private EditText et_house_number;
	private LoadingDialog mLoadingDialog;
	
	private String str_community_name;
	private String str_building;//楼宇
	private String str_cell;//单元
	private String str_house_number;
	
	/**
	 * Sent as the last argument of every save request; nothing in this class reassigns it.
	 */
	private String edit_key = "";

	@SuppressLint("ResourceAsColor")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_pay_address);
		initNav(true, "新增地址", true);
		initViews();
		
	}
	
	@Override
	protected void initViews() {
		mLoadingDialog = new LoadingDialog(mContext);
		TextView tv_rightBtn = (TextView) findViewById(R.id.rightBtn);
		tv_rightBtn.setText("保存");
		LinearLayout ll_rightBtn = (LinearLayout) findViewById(R.id.ll_rightBtn);
		et_community_name = (EditText) findViewById(R.id.et_community_name);//小区名称
		et_building = (EditText) findViewById(R.id.et_building);//楼宇
		et_cell = (EditText) findViewById(R.id.et_cell);//单元
		et_house_number = (EditText) findViewById(R.id.et_house_number);
		
		// The nav bar's right button, relabelled "保存" above, acts as the save action.
		ll_rightBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				// Values are copied into fields on each click because LoadData reads these fields
				// rather than taking parameters. Trimming makes an input of only spaces count as
				// empty, and "  3 " is sent as "3".
				str_community_name = et_community_name.getText().toString().trim();
				str_building = et_building.getText().toString().trim();
				str_cell = et_cell.getText().toString().trim();
				str_house_number = et_house_number.getText().toString().trim();
				// The keyboard is hidden for all four inputs before validation, whether or not the
				// input passes.
				collapseSoftInputMethod(et_community_name);
				collapseSoftInputMethod(et_building);
				collapseSoftInputMethod(et_cell);
				collapseSoftInputMethod(et_house_number);
				
				// The checks stop at the first empty field, so each click shows at most one toast.
				// The dialog is shown and the request sent only when all four fields are filled.
				if (str_community_name.equals("")){
					Toast.makeText(mContext, "请输入小区名称", Toast.LENGTH_SHORT).show();
				}else if (str_building.equals("")){
					Toast.makeText(mContext, "请输入楼宇", Toast.LENGTH_SHORT).show();
				}else if (str_cell.equals("")){
					Toast.makeText(mContext, "请输入单元", Toast.LENGTH_SHORT).show();
				}else if (str_house_number.equals("")){
					Toast.makeText(mContext, "请输入门牌号", Toast.LENGTH_SHORT).show();
				}else{
					mLoadingDialog.show();
					initDatas();
				}
			}
		});
		
		
	}

	/**
	 * In this class this is reached only from the save click, not from onCreate.
	 */
	@Override
	protected void initDatas() {
		LoadData();
	}
	
	private void LoadData() {
		AsyncHttpClientUtil.getInstance(mContext).saveLifePayAddress(str_community_name, str_building, str_cell, str_house_number, edit_key, new DefaultAsyncCallback(mContext, mLoadingDialog) {

			@Override
			public void onSuccess(String response) {
				super.onSuccess(response);
				try {
					JSONObject json = new JSONObject(response);
					// Only code 200 closes the screen; any other code keeps the form open for
					// correction. The msg toast is shown in both cases, and a JSON parse error is
					// only logged.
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
	
}
