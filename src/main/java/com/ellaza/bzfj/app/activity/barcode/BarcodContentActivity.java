/*
 * Shows a text value handed over in the launching intent's KEY_DATA extra in one TextView, under a
 * navigation header with an empty title.
 */
package com.ellaza.bzfj.app.activity.barcode;

import android.os.Bundle;
import android.widget.TextView;

import com.ellaza.bzfj.app.R;
import com.ellaza.bzfj.app.activity.BaseActivity;

public class BarcodContentActivity extends BaseActivity {
	private TextView barcode;
	public static final String KEY_DATA = "KEY_DATA";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_barcode_web);
		initNavHeader();
		initNav("");
		initViews();
	}

	@Override
	protected void initDatas() {

	}

	@Override
	protected void initViews() {
		// Null when the extra is absent, which leaves the TextView blank.
		String data=getIntent().getStringExtra(KEY_DATA);
		barcode=(TextView) findViewById(R.id.tv_barcode);
		barcode.setText(data);
	}
}
