/*
 * Base for the app's screens. onCreate registers each instance with the shared ActivityManager and
 * keeps the activity as mContext. Subclasses then set their layout and call one of the nav
 * helpers, initViews and initDatas, in that order. The nav helpers look up views by id, so they
 * only work after setContentView with a layout that holds those ids. onComplete ends the refresh
 * or load-more animation of an XListView, using the same state codes that the list screens keep.
 */
package com.ellaza.bzfj.app.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ellaza.bzfj.app.R;
import com.ellaza.bzfj.app.manager.ActivityManager;
import com.ellaza.bzfj.app.util.DateTimeUtil;
import com.ellaza.bzfj.app.util.ScreenUtil;
import com.ellaza.bzfj.app.widget.xlistview.XListView;

/**
 * Subclasses supply initViews and initDatas and also call them themselves; onCreate here never
 * does.
 */
public abstract class BaseActivity extends Activity {

	protected Context mContext;
	protected ActivityManager mActivityManger;
	protected LinearLayout navHeader;
 
	@Override
	@SuppressLint("ResourceAsColor")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.mContext = this;
		mActivityManger = ActivityManager.getInstance();
		mActivityManger.addActivity(this);
	}

	protected abstract void initViews();

	protected abstract void initDatas();

	/**
	 * Height is width*100/800, so a screen 1080 pixels wide gives a header 135 pixels tall. The
	 * same padding of ScreenUtil.getPixel(mContext, 10) goes on all four sides.
	 */
	protected void initNavHeader() {
		navHeader = (LinearLayout) findViewById(R.id.navHeader);
		navHeader.setBackgroundResource(R.color.background_navcolor);
		navHeader.setGravity(Gravity.CENTER_HORIZONTAL);
		int width = ScreenUtil.getScreenWidth(mContext);
		android.widget.LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				width, width * 100 / 800);
		int pading = ScreenUtil.getPixel(mContext, 10);
		navHeader.setPadding(pading, pading, pading, pading);
		navHeader.setLayoutParams(params);
	}

	protected void initNav(String title) {
		initNav(true, title);

	}

	/**
	 * The back listener that calls finish is attached only when the button is shown. A hidden
	 * button is GONE and takes no space.
	 */
	protected void initNav(boolean leftBtnIsShow, String title) {
		TextView titleTxt = (TextView) findViewById(R.id.Nav_title);
		titleTxt.setText(title);
		if (leftBtnIsShow)
			findViewById(R.id.Nav_left).setOnClickListener(
					new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							finish();

						}
					});
		findViewById(R.id.Nav_left).setVisibility(
				leftBtnIsShow ? View.VISIBLE : View.GONE);
	}

	protected void initNav(boolean leftBtnIsShow, String title,
			boolean rightBtnIsShow) {
		TextView titleTxt = (TextView) findViewById(R.id.Nav_title);
		titleTxt.setText(title);
		if (leftBtnIsShow)
			findViewById(R.id.Nav_left).setOnClickListener(
					new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							finish();

						}
					});
		findViewById(R.id.Nav_left).setVisibility(
				leftBtnIsShow ? View.VISIBLE : View.GONE);
		findViewById(R.id.rightBtn).setVisibility(
				rightBtnIsShow ? View.VISIBLE : View.GONE);
	}

	/**
	 * Unlike the initNav variants, hidden buttons here are INVISIBLE, so they keep their space.
	 * One flag shows or hides both search and share together.
	 */
	protected void initNavShare(boolean leftBtnIsShow, String title,
			boolean rightBtnIsShow) {
		TextView titleTxt = (TextView) findViewById(R.id.Nav_title);
		titleTxt.setText(title);
		if (leftBtnIsShow)
			findViewById(R.id.Nav_left).setOnClickListener(
					new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							finish();

						}
					});
		findViewById(R.id.Nav_search).setVisibility(
				rightBtnIsShow ? View.VISIBLE : View.INVISIBLE);
		findViewById(R.id.Nav_Share).setVisibility(
				rightBtnIsShow ? View.VISIBLE : View.INVISIBLE);
		findViewById(R.id.Nav_left).setVisibility(
				leftBtnIsShow ? View.VISIBLE : View.INVISIBLE);
	}

	/**
	 * The rightBtn visibility is set first, then the two-argument form shows the back button and
	 * sets the title.
	 */
	protected void initNav(String title, boolean rightBtnShow) {
		TextView titleTxt = (TextView) findViewById(R.id.rightBtn);
		titleTxt.setVisibility(rightBtnShow ? View.VISIBLE : View.GONE);
		initNav(true, title);
	}

	protected void setNavTitle(String title) {
		TextView titleTxt = (TextView) findViewById(R.id.Nav_title);
		titleTxt.setText(title);
	}

	protected void BaseStartActivity(Intent intent) {
		startActivity(intent);
	}
	protected void toggleEmptyView(View emptyContanier, boolean isShow) {
		emptyContanier.setVisibility(isShow ? View.VISIBLE : View.GONE);
	}
	/**
	 * listview 下拉与加载更多的onComplete动画
	 * 
	 * @param listview
	 * @param state
	 *            1:下拉刷新0：第一页或消息不显示的下拉刷新，2：加载更多
	 */
	public void onComplete(XListView listview, int state) {
		// Any state other than 1 or 0, not only 2, ends a load-more.
		if (state == 1) {
			listview.stopRefresh();
			listview.setRefreshTime(DateTimeUtil.getCurrentTime());
		} else if (state == 0) {
			listview.updateBack();
			listview.setRefreshTime(DateTimeUtil.getCurrentTime());
		} else {
			listview.stopLoadMore();
		}

	}
	/**
	 * Flag 0 hides the keyboard with no extra conditions. The window token comes from the given
	 * field.
	 */
	protected void collapseSoftInputMethod(EditText inputText){
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(inputText.getWindowToken(), 0);
	}
}
