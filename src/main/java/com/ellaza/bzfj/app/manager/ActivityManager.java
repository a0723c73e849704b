/*
 * Keeps a process-wide singleton list of `Activity` objects in the order they were added. Lookups
 * walk from newest to oldest, so the most recently added instance of a class wins. Matching is by
 * exact class. Entries stay until `deleteActivity` or `finishActivity` removes them.
 */
package com.ellaza.bzfj.app.manager;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 页面管理：记录打开过的 Activity，可按类查找最近打开的一个
 */
public class ActivityManager {

	private static ActivityManager instance;
	private List<Activity> mActivities = new ArrayList<Activity>();

	public static ActivityManager getInstance() {
		// Created lazily on the first call.
		if (instance == null) {
			instance = new ActivityManager();
		}
		return instance;
	}

	private ActivityManager() {
	}

	public void addActivity(Activity activity) {
		mActivities.add(activity);
	}

	/**
	 * 最近加入的该类 Activity（已关闭的也算，直到 deleteActivity），没有时返回 null
	 */
	public Activity getActivity(Class<?> cls) {
		for (int i = mActivities.size() - 1; i >= 0; i--) {
			Activity activity = mActivities.get(i);
			// `equals` on the class means only the exact class matches; subclasses do not.
			if (activity.getClass().equals(cls)) {
				return activity;
			}
		}
		return null;
	}

	/**
	 * 移除该类的全部 Activity 记录
	 */
	public void deleteActivity(Class<?> cls) {
		// Walking backwards keeps the indices not yet visited valid while entries are removed.
		for (int i = mActivities.size() - 1; i >= 0; i--) {
			if (mActivities.get(i).getClass().equals(cls)) {
				mActivities.remove(i);
			}
		}
	}

	/**
	 * 是否记录有该类的 Activity
	 */
	public boolean isExist(Class<?> cls) {
		return getActivity(cls) != null;
	}

	/**
	 * 关闭该类的全部 Activity 并移除记录
	 */
	public void finishActivity(Class<?> cls) {
		for (int i = mActivities.size() - 1; i >= 0; i--) {
			Activity activity = mActivities.get(i);
			if (activity.getClass().equals(cls)) {
				// Each matching activity is asked to finish and its entry is dropped in the same
				// pass.
				activity.finish();
				mActivities.remove(i);
			}
		}
	}
}
