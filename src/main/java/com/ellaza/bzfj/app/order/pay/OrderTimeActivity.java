/*
 * Lets the user pick one delivery time string from a list given by the caller, and returns it.
 * initViews creates the mData list behind OrderTimeAdapter, and initDatas copies the KEY_TIMES
 * extra into it. A tap marks the row in the adapter, stores the string under REQ_TIME and finishes
 * with RESULT_OK.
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
import com.ellaza.bzfj.app.order.pay.adapter.OrderTimeAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * <br>类描述:配送时间
 *
 */
public class OrderTimeActivity extends BaseActivity {
	
	public static final String KEY_TIMES 	= "KEY_TIMES";
	public static final String REQ_TIME 	= "REQ_TIME";
	private OrderTimeAdapter mAdapter;
	private ListView listView;
	
	private List<String> mData;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay_order_list_item);
		initNav("配送时间");
		initNavHeader();
		initViews();
		initDatas();
	}
	
	@Override
	protected void initViews() {
		listView 			= (ListView) findViewById(R.id.listview);
		mData 				= new ArrayList<String>();
		mAdapter 			= new OrderTimeAdapter(this, mData);
		listView.setAdapter(mAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// OrderTimeAdapter returns the position as the item id, so id and position match
				// here; tapping the third row gives pos 2 and mData.get(2).
				int pos = (int)id;
				if(pos >= 0){
					mAdapter.setSelIndex(pos);
					mAdapter.notifyDataSetChanged();
					// The incoming intent, still holding the KEY_TIMES extra, is reused as the
					// result intent.
					Intent intent = getIntent(); 
					intent.putExtra(REQ_TIME, mData.get(pos)); 
					setResult(Activity.RESULT_OK, intent);
					finish();
				}
			}
		});
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void initDatas() {
		List<String> temp = (List<String>) getIntent().getSerializableExtra(KEY_TIMES);
		if(temp != null) {
			mData.addAll(temp);
			mAdapter.notifyDataSetChanged();
		}
	}

}
