/*
 * Shows a three-page recharge screen: a ViewPager holds online recharge, gift card and recharge
 * info fragments, with three text tabs above it. Tapping a tab sets type and moves the pager.
 * Swiping reaches changetitle through the page listener, which repaints the tabs to match. The
 * static childAction lets other code ask for a page, which is applied and cleared on the next
 * onResume. A payment result arriving with request code 10 is reduced to 1 or 0 and handed to the
 * online fragment held in BSFragment.
 */
package com.ellaza.bzfj.app.activity.user;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ellaza.bzfj.app.R;
import com.ellaza.bzfj.app.fragment.adapter.MyPagerAdapter;
import com.ellaza.bzfj.app.fragment.rechange.GiftCardFragment;
import com.ellaza.bzfj.app.fragment.rechange.OnlineFragment;
import com.ellaza.bzfj.app.fragment.rechange.RechangeInfoFragment;
import com.ellaza.bzfj.app.util.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description:充值页面包括线上充值 游戏卡 充值信息
 */
public class ReChangeActivity extends FragmentActivity {

	protected Context mContext;
	protected LinearLayout navHeader;
	/**
	 * Holds the first page so onActivityResult can pass payment results to it; onReload replaces
	 * it so results go to the live instance.
	 */
	private OnlineFragment BSFragment;
	public ViewPager mViewPager;
	private List<Fragment> listFragments;
	private LinearLayout ll_re_change;
	private TextView tv_rechange_line, tv_rechange_card, tv_rechange_info;
	/**
	 * Index of the selected page, 0 to 2, in the same order the fragments are added.
	 */
	private int type = 0;
	/**
	 * A value of -1 means no pending page request; any other value is applied and reset on the
	 * next onResume.
	 */
	public static int childAction = -1;
	public MyPagerAdapter adapter;

	@SuppressLint("ResourceAsColor")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_rechange);
		initNavHeader();
		initNav("充值");
		initViews();
	}

	protected void initViews() {
		mViewPager = (ViewPager) findViewById(R.id.viewpager);
		BSFragment = new OnlineFragment();
		listFragments = new ArrayList<Fragment>();
		listFragments.add(BSFragment);
		listFragments.add(new GiftCardFragment());
		listFragments.add(new RechangeInfoFragment());
		// With three pages, a limit of 3 keeps every page alive, so switching tabs does not
		// recreate the fragments.
		mViewPager.setOffscreenPageLimit(3);
		adapter = new MyPagerAdapter(getSupportFragmentManager(), listFragments);
		adapter.setOnReloadListener(new MyPagerAdapter.OnReloadListener() {

			@Override
			public void onReload() {
				// Builds fresh fragment instances in the same order and gives the new list to the
				// adapter; the order must stay online, card, info to match the tab indexes.
				listFragments = null;
				List<Fragment> list = new ArrayList<Fragment>();
				BSFragment = new OnlineFragment();
				list.add(BSFragment);
				list.add(new GiftCardFragment());
				list.add(new RechangeInfoFragment());
				adapter.setPagerItems(list);
			}
		});
		// The adapter is set and the item chosen before the page listener is attached, so
		// changetitle is not called before the tab views below are looked up.
		mViewPager.setAdapter(adapter);
		mViewPager.setCurrentItem(type);
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int arg0) {

			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageSelected(int position) {
				// Keeps the tab colors in step when the user swipes instead of tapping.
				changetitle(position);

			}
		});
		ll_re_change = (LinearLayout) findViewById(R.id.ll_re_change);
		tv_rechange_line = (TextView) findViewById(R.id.tv_rechange_line);
		tv_rechange_card = (TextView) findViewById(R.id.tv_rechange_card);
		tv_rechange_info = (TextView) findViewById(R.id.tv_rechange_info);
		// Each tab repaints at once; setCurrentItem then fires onPageSelected when the page
		// actually changes, which repaints the same way through changetitle.
		tv_rechange_line.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				type = 0;
				// "线上充值"
				ll_re_change
						.setBackgroundResource(R.drawable.privilege_bg_1);
				// The selected tab gets white text and the other two get the shared non-selected
				// color.
				tv_rechange_line.setTextColor(Color.parseColor("#FFFFFF"));
				tv_rechange_card.setTextColor(Color.parseColor("#D3112F"));
				tv_rechange_info.setTextColor(Color.parseColor("#D3112F"));
				mViewPager.setCurrentItem(type);
				adapter.notifyDataSetChanged();
			}
		});
		tv_rechange_card.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				type = 1;
				// "游戏点卡"
				ll_re_change.setBackgroundResource(R.drawable.privilege_bg_2);
				tv_rechange_card.setTextColor(Color.parseColor("#FFFFFF"));
				tv_rechange_line.setTextColor(Color.parseColor("#D3112F"));
				tv_rechange_info.setTextColor(Color.parseColor("#D3112F"));
				mViewPager.setCurrentItem(type);
				adapter.notifyDataSetChanged();
			}
		});
		tv_rechange_info.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				type = 2;
				// "充值信息"
				ll_re_change.setBackgroundResource(R.drawable.privilege_bg_3);
				tv_rechange_info.setTextColor(Color.parseColor("#FFFFFF"));
				tv_rechange_card.setTextColor(Color.parseColor("#D3112F"));
				tv_rechange_line.setTextColor(Color.parseColor("#D3112F"));
				mViewPager.setCurrentItem(type);
				adapter.notifyDataSetChanged();
			}
		});
	}

	/**
	 * Stores the position as type; a position outside 0 to 2 updates type but leaves the tab
	 * background and colors unchanged.
	 */
	protected void changetitle(int position) {
		type = position;
		switch (position) {
		case 0:
			// "线上充值"
			ll_re_change.setBackgroundResource(R.drawable.privilege_bg_1);
			tv_rechange_line.setTextColor(Color.parseColor("#FFFFFF"));
			tv_rechange_card.setTextColor(Color.parseColor("#D3112F"));
			tv_rechange_info.setTextColor(Color.parseColor("#D3112F"));
			break;
		case 1:
			// "游戏点卡"
			ll_re_change.setBackgroundResource(R.drawable.privilege_bg_2);
			tv_rechange_card.setTextColor(Color.parseColor("#FFFFFF"));
			tv_rechange_line.setTextColor(Color.parseColor("#D3112F"));
			tv_rechange_info.setTextColor(Color.parseColor("#D3112F"));
			break;
		case 2:
			// "充值信息"
			ll_re_change.setBackgroundResource(R.drawable.privilege_bg_3);
			tv_rechange_info.setTextColor(Color.parseColor("#FFFFFF"));
			tv_rechange_card.setTextColor(Color.parseColor("#D3112F"));
			tv_rechange_line.setTextColor(Color.parseColor("#D3112F"));
			break;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// For example, if childAction is 1, the card tab is highlighted, the pager moves to page
		// 1, and childAction goes back to -1 so later resumes do not repeat the jump.
		if (childAction != -1) {
			type = childAction;
			changetitle(type);
			mViewPager.setCurrentItem(type);
			childAction = -1;
		}
	}

	protected void initNav(String title) {
		initNav(true, title);
	}

	/**
	 * When shown, the left button finishes this activity; when hidden it uses GONE so it takes no
	 * space.
	 */
	protected void initNav(boolean leftBtnIsShow, String title) {
		TextView titleTxt = (TextView) findViewById(R.id.Nav_title);
		titleTxt.setText(title);
		if (leftBtnIsShow) {
			findViewById(R.id.Nav_left).setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View arg0) {
							finish();
						}
					});
		}
		findViewById(R.id.Nav_left).setVisibility(
				leftBtnIsShow ? View.VISIBLE : View.GONE);
	}

	protected void initNavHeader() {
		navHeader = (LinearLayout) findViewById(R.id.navHeader);
		navHeader.setBackgroundResource(R.color.background_navcolor);
		navHeader.setGravity(Gravity.CENTER_HORIZONTAL);
		LinearLayout.LayoutParams params;
		int with = ScreenUtil.getScreenWidth(this);
		// The header height is one eighth of the screen width; for example, a width of 1080 gives
		// 1080 * 100 / 800 = 135.
		int he = with * 100 / 800;
		params = new LinearLayout.LayoutParams(with, he);
		int padding = ScreenUtil.getPixel(this, 10);
		navHeader.setPadding(padding, padding, padding, padding);
		navHeader.setLayoutParams(params);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only RESULT_OK with request code 10 is handled; every other result is ignored.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {

			case 10: {
				// A null intent returns without notifying the fragment.
				if (data == null) {
					return;
				}
				String str = data.getExtras().getString("pay_result");
				int a = 0;// 支付结果
				// The string is compared case-insensitively; only "success" gives 1, while "fail",
				// "cancel" and any other value leave 0.
				if (str.equalsIgnoreCase("success")) {
					a = 1;// 支付成功
				} else if (str.equalsIgnoreCase("fail")) {
					a = 0;// 支付失败
				} else if (str.equalsIgnoreCase("cancel")) {
					a = 0;// 取消支付
				}
				// Always forwards with first argument 2 and the computed flag to the current
				// online fragment.
				BSFragment.loadPayCallBack(2, a);
			}
			}
		}
	}
}
