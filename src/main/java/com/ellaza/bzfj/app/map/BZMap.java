/*
 * Shows a seller's name and coordinates as text, from the `TITLE_KEY` and `LAT_KEY` extras such as
 * those put by `ISellerDetailActivity.onMap`.
 */
package com.ellaza.bzfj.app.map;

import android.os.Bundle;
import android.widget.TextView;

import com.ellaza.bzfj.app.R;
import com.ellaza.bzfj.app.activity.BaseActivity;

/**
 * 商家位置：LAT_KEY 为商家坐标 "经度,纬度"，TITLE_KEY 为商家名称。
 * 地图控件是渲染器，这里以文字显示商家名称和坐标。
 */
public class BZMap extends BaseActivity {
	public static final String LAT_KEY = "LAT_KEY";
	public static final String TITLE_KEY = "TITLE_KEY";

	private TextView titleTxt;
	private TextView pointTxt;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_map);
		initNavHeader();
		initNav("商家位置");
		initViews();
		initDatas();
	}

	@Override
	protected void initViews() {
		titleTxt = (TextView) findViewById(R.id.titleTxt);
		// The view with id `map` is used as a plain `TextView` for the coordinates.
		pointTxt = (TextView) findViewById(R.id.map);
	}

	@Override
	protected void initDatas() {
		titleTxt.setText(getIntent().getStringExtra(TITLE_KEY));
		String longAlt = getIntent().getStringExtra(LAT_KEY);
		if (longAlt != null) {
			// Exactly two comma-separated parts are shown on two trimmed lines. For example,
			// "113.3, 23.1" gives longitude 113.3 and latitude 23.1. Any other split shows the raw
			// string, and a null extra leaves the view untouched.
			String[] ll = longAlt.split(",");
			if (ll.length == 2) {
				pointTxt.setText("经度：" + ll[0].trim() + "\n纬度：" + ll[1].trim());
			} else {
				pointTxt.setText(longAlt);
			}
		}
	}
}
