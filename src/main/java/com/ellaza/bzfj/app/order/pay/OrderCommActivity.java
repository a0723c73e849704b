/*
 * Shows a list of PrivilegeBean entries passed in by the caller and returns the one the user taps.
 * onCreate builds the list and adapter in initViews, then initDatas fills the shared mData list
 * from the KEY_DATA extra. A tap puts the chosen bean under REQ_RESULT, sets RESULT_OK and
 * finishes.
 */
package com.ellaza.bzfj.app.order.pay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ellaza.bzfj.app.R;
import com.ellaza.bzfj.app.activity.BaseActivity;
import com.ellaza.bzfj.app.activity.user.adapter.PrivilegeAdapter;
import com.ellaza.bzfj.app.bean.PrivilegeBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 
 * <br>类描述:优惠券
 *
 */
public class OrderCommActivity extends BaseActivity {
	public static final String KEY_DATA 	= "KEY_DATA";
	public static final String REQ_RESULT 	= "REQ_RESULT";
	private PrivilegeAdapter mAdapter;
	private ListView listView;
	private List<PrivilegeBean> mData;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay_order_list_item);
		initNav("优惠券");
		initNavHeader();
		// initViews must run before initDatas, since initDatas appends to the mData list and
		// notifies the adapter that initViews creates.
		initViews();
		initDatas();
	}
	
	@Override
	protected void initViews() {
		listView 			= (ListView) findViewById(R.id.listview);
		mData 				= new ArrayList<PrivilegeBean>();
		mAdapter 			= new PrivilegeAdapter(this, mData);
		listView.setAdapter(mAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The row id is used as the index into mData; a negative id such as -1 sends no
				// result and leaves the screen open.
				int pos = (int)id;
				if(pos >= 0){
					Intent intent = new Intent();
					intent.putExtra(REQ_RESULT, (Serializable)mData.get(pos));
					setResult(Activity.RESULT_OK, intent);
					finish();
				}
			}
		});
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void initDatas() {
		List<PrivilegeBean> temp = (List<PrivilegeBean>) getIntent().getSerializableExtra(KEY_DATA);
		if(temp != null) {
			mData.addAll(temp);
			mAdapter.notifyDataSetChanged();
		}
	}

}
