/*
 * Order screen with three tabs (seller, food, group) backed by a ViewPager of child fragments. The
 * field type holds the selected tab index and is shared by tab clicks, page swipes through
 * changetitle, and onResume. onResume takes a one-time tab request from MainActivity.childAction
 * and resets it to -1. The strip's background drawable and the text colors mark the current tab.
 */
package com.ellaza.bzfj.app.fragment;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ellaza.bzfj.app.R;
import com.ellaza.bzfj.app.activity.MainActivity;
import com.ellaza.bzfj.app.fragment.adapter.MyPagerAdapter;
import com.ellaza.bzfj.app.fragment.orderfragment.OrderFoodFragment;
import com.ellaza.bzfj.app.fragment.orderfragment.OrderGroupFragment;
import com.ellaza.bzfj.app.fragment.orderfragment.OrderSellerFragment;
import com.ellaza.bzfj.app.util.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的订单界面
 *
 */
public class OrderFragment extends BaseFragment {
	private TextView tv_order_seller;
	private TextView tv_order_food;
	private TextView tv_order_group;
	private LinearLayout ll_order_change;
	private ViewPager mViewPager;
	private List<Fragment> listFragments;
	private MyPagerAdapter adapter;
	/**
	 * Ranges over 0 to 2, matching the index of the page and of the tab button.
	 */
	private int type = 0;   // 当前选中的页签, 默认是0

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_order, null);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initNavHeader();
		initNav(false, "订单",false);
		initViews();
		initDatas();
	}

	@Override
	protected void initDatas() {

	}

	@Override
	protected void initViews() {
		//顶部状态栏
		LinearLayout linear_bar=(LinearLayout)findViewById(R.id.stateBar);
		if(Build.VERSION.SDK_INT>=19){
			linear_bar.setVisibility(View.VISIBLE);
			int statusHeight=ScreenUtil.getStatusBarHeight(getActivity());
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) linear_bar.getLayoutParams();
			params.height=statusHeight;
			linear_bar.setLayoutParams(params);
		}else{
			linear_bar.setVisibility(View.GONE);
		}

		mViewPager = (ViewPager) findViewById(R.id.viewpager);
		listFragments = new ArrayList<Fragment>();
		listFragments.add(new OrderSellerFragment());
		listFragments.add(new OrderFoodFragment());
		listFragments.add(new OrderGroupFragment());

		// With three pages, a limit of 3 keeps every page attached, so switching tabs does not
		// rebuild them.
		mViewPager.setOffscreenPageLimit(3);

		// Uses the child fragment manager because the pages are nested inside this fragment.
		adapter = new MyPagerAdapter(getChildFragmentManager(),
				listFragments);
		adapter.setOnReloadListener(new MyPagerAdapter.OnReloadListener() {

			@Override
			public void onReload() {
				// Three fresh fragments go to the adapter, and listFragments no longer refers to
				// the pages after a reload.
				listFragments = null;
				List<Fragment> list = new ArrayList<Fragment>();
				list.add(new OrderSellerFragment());
				list.add(new OrderFoodFragment());
				list.add(new OrderGroupFragment());
				adapter.setPagerItems(list);

			}
		});

		mViewPager.setAdapter(adapter);
		// 显示指定item 指定的viewpager
		mViewPager.setCurrentItem(type);
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				changetitle(position);
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}
			@Override
			public void onPageScrollStateChanged(int arg0) {
			}

		});



		ll_order_change = (LinearLayout) findViewById(R.id.ll_order_change);
		tv_order_seller = (TextView) findViewById(R.id.tv_order_seller);
		tv_order_food = (TextView) findViewById(R.id.tv_order_food);
		tv_order_group = (TextView) findViewById(R.id.tv_order_group);
		final View btns[] = new View[3];
		btns[0] = tv_order_seller;
		btns[1] = tv_order_food;
		btns[2] = tv_order_group;
		// The first button is marked selected whatever type holds.
		btns[0].setSelected(true);

		for (int i = 0; i < btns.length; i++) {
			final int index = i;
			btns[i].setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// type still holds the previous tab here, so its button is deselected before
					// type is overwritten.
					btns[type].setSelected(false);
					btns[index].setSelected(true);
					type = index;
					int res = 0;
					if (type == 0) {
						res = R.drawable.privilege_bg_1;
					} else if (type == 1) {
						res = R.drawable.privilege_bg_2;
					} else if (type == 2) {
						res = R.drawable.privilege_bg_3;
					}
					ll_order_change.setBackgroundResource(res);
					// Switching to a different page fires onPageSelected, which calls changetitle
					// to set the text colors.
					mViewPager.setCurrentItem(type);
					adapter.notifyDataSetChanged();
				}

			});
		}
	}

	/**
	 * The chosen tab's text turns white (#FFFFFF) and the other two #D3112F. A position outside 0
	 * to 2 only updates type.
	 */
	public void changetitle(int position) {
		type = position;
		switch (position) {
		case 0:
			ll_order_change.setBackgroundResource(R.drawable.privilege_bg_1);
			tv_order_seller.setTextColor(Color.parseColor("#FFFFFF"));
			tv_order_food.setTextColor(Color.parseColor("#D3112F"));
			tv_order_group.setTextColor(Color.parseColor("#D3112F"));
			break;
		case 1:
			ll_order_change.setBackgroundResource(R.drawable.privilege_bg_2);
			tv_order_food.setTextColor(Color.parseColor("#FFFFFF"));
			tv_order_seller.setTextColor(Color.parseColor("#D3112F"));
			tv_order_group.setTextColor(Color.parseColor("#D3112F"));
			break;
		case 2:
			ll_order_change.setBackgroundResource(R.drawable.privilege_bg_3);
			tv_order_group.setTextColor(Color.parseColor("#FFFFFF"));
			tv_order_seller.setTextColor(Color.parseColor("#D3112F"));
			tv_order_food.setTextColor(Color.parseColor("#D3112F"));
			break;

		default:
			break;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// -1 means no pending request. Any other value is applied once and then reset so later
		// resumes do not repeat it.
		int position = ((MainActivity) getActivity()).childAction;
		if(position != -1){
			type = position;
			changetitle(type);
			mViewPager.setCurrentItem(type);
			((MainActivity) getActivity()).childAction = -1;
		}
	}
}
