/*
 * Shows three full-screen slide images in a pager with a row of dot indicators, and moves on to
 * the main screen once the last slide is tapped. onCreate must run initDatas, initViews and
 * initIndicators in that order. initDatas creates the indicator list and the dot sizes, and
 * initViews fills mData and finds the container. initIndicators then builds one dot per slide from
 * both. The page listener keeps one dot selected by tracking the previous index, and tapping the
 * last slide first asks the server for a city id for the stored location.
 */
package com.ellaza.bzfj.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ellaza.bzfj.app.MyApp;
import com.ellaza.bzfj.app.R;
import com.ellaza.bzfj.app.adapter.SildAdapter;
import com.ellaza.bzfj.app.constants.AppIntent;
import com.ellaza.bzfj.app.net.AsyncHttpClientUtil;
import com.ellaza.bzfj.app.net.DefaultAsyncCallback;
import com.ellaza.bzfj.app.util.ScreenUtil;
import com.ellaza.bzfj.app.util.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description:轮播图
 */
public class SlideActivity extends BaseActivity {
	private ViewPager mViewPager;
	private LinearLayout mIndicatorView;

	private SildAdapter mAdapter;
	private List<View> mData = new ArrayList<View>();
	private List<View> indicators;
	/**
	 * padding and wh are the dot margin and side length in pixels, taken from ScreenUtil.getPixel
	 * with 1 and 5; currentIndex and preIndex start at 0, so the first dot is the selected one at
	 * start.
	 */
	private int padding, wh, currentIndex, preIndex;
	private int selectRes = R.drawable.img_select_icon;
	private int unSelectRes = R.drawable.img_unselect_icon;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_slide);

		initDatas();
		initViews();
		initIndicators();
	}

	@Override
	protected void initViews() {
		mIndicatorView = (LinearLayout) findViewById(R.id.contanierIndicator);
		mViewPager = (ViewPager) findViewById(R.id.viewpager);

		View v1 = new View(mContext);
		View v2 = new View(mContext);
		final View v3 = new View(mContext);

		v1.setBackgroundResource(R.drawable.slide1_icon);
		v2.setBackgroundResource(R.drawable.slide2_icon);
		v3.setBackgroundResource(R.drawable.slide3_icon);

		mData.add(v1);
		mData.add(v2);
		mData.add(v3);

		mAdapter = new SildAdapter(mData);
		mViewPager.setAdapter(mAdapter);
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// 当前选中的Page索引
				currentIndex = position;
				// The old dot is cleared before the new one is selected; going from page 0 to page
				// 1 unselects dot 0, sets preIndex to 1 and selects dot 1.
				indicators.get(preIndex).setBackgroundResource(unSelectRes);
				preIndex = currentIndex;
				indicators.get(currentIndex).setBackgroundResource(selectRes);

				// 最后一页点击后进入主页面
				if (position == mData.size() - 1) {
					v3.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							loadLocation();
						}
					});
				}
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
	}

	@Override
	protected void initDatas() {
		indicators = new ArrayList<View>();
		padding = ScreenUtil.getPixel(mContext, 1);
		wh = ScreenUtil.getPixel(mContext, 5);
	}

	private void initIndicators() {
		mIndicatorView.removeAllViews();
		indicators.clear();
		// One unselected dot is added per slide, then the dot at currentIndex is marked; the size
		// check avoids calling get on an empty list.
		for (int i = 0; i < mData.size(); i++) {
			final View v = createIndicator();
			indicators.add(v);
			mIndicatorView.addView(v);
			v.setBackgroundResource(unSelectRes);
		}
		if (indicators.size() > 0) {
			indicators.get(currentIndex)
					.setBackgroundResource(selectRes);
		}
	}

	private View createIndicator() {
		final TextView tv = new TextView(mContext);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(wh, wh);
		lp.leftMargin = padding;
		lp.rightMargin = padding;
		tv.setLayoutParams(lp);
		return tv;
	}

	/**
	 * Sends the location as "longitude,latitude" together with the title. A code of 200 stores
	 * data.cid in preferences under CID_KEY and in MyApp; any other code or a parse error leaves
	 * them unchanged. The finally block and onFail both open the main screen and close this one.
	 */
	private void loadLocation() {
		AsyncHttpClientUtil ahcu = AsyncHttpClientUtil.getInstance(this);
		ahcu.loadlocation(MyApp.cityLocationBean.getLongitude() + "," + MyApp.cityLocationBean.getLatitude(),
				MyApp.cityLocationBean.getTitle(), new DefaultAsyncCallback(this) {
					@Override
					public void onSuccess(String content) {
						super.onSuccess(content);
						try {
							JSONObject obj = new JSONObject(content);
							int resultCode = obj.getInt("code");
							if (resultCode == 200) {
								JSONObject data = obj.getJSONObject("data");
								int cid = data.getInt("cid");
								SharedPreferencesUtil.writeInt(SlideActivity.this.mContext, "CID_KEY", cid);
								MyApp.cityLocationBean.setCid(cid);
								MyApp.cid = cid;
							}
						} catch (JSONException e) {
							e.printStackTrace();
						} finally {
							Intent intent = AppIntent.getMainActivity(SlideActivity.this.mContext);
							startActivity(intent);
							finish();
						}
					}

					@Override
					public void onFail(int errorNo, String strMsg) {
						super.onFail(errorNo, strMsg);
						Intent intent = AppIntent.getMainActivity(SlideActivity.this.mContext);
						startActivity(intent);
						finish();
					}
				});
	}
}
