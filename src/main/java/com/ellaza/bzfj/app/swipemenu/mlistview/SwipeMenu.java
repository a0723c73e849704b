package com.ellaza.bzfj.app.swipemenu.mlistview;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * 一行滑开后显示的菜单，由SwipeMenuCreator填充菜单项
 */
public class SwipeMenu {

	private Context mContext;
	private List<SwipeMenuItem> mItems;

	public SwipeMenu(Context context) {
		mContext = context;
		mItems = new ArrayList<SwipeMenuItem>();
	}

	public Context getContext() {
		return mContext;
	}

	public void addMenuItem(SwipeMenuItem item) {
		mItems.add(item);
	}

	public List<SwipeMenuItem> getMenuItems() {
		return mItems;
	}
}
