package com.ellaza.bzfj.app.fragment.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;

import java.util.List;

/**
 * ViewPager adapter over a list of fragments. setPagerItems swaps in new page instances: the old
 * ones are removed from the FragmentManager first, so the pager builds the new ones instead of
 * finding the old ones again by their tags.
 */
public class MyPagerAdapter extends FragmentPagerAdapter {

	private FragmentManager fm;
	private List<Fragment> fragments;
	private OnReloadListener onReloadListener;

	public MyPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
		super(fm);
		this.fm = fm;
		this.fragments = fragments;
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}

	@Override
	public int getItemPosition(Object object) {
		// Pages replaced by setPagerItems are rebuilt; the current ones stay where they are.
		return fragments.contains(object) ? POSITION_UNCHANGED : POSITION_NONE;
	}

	public void setPagerItems(List<Fragment> items) {
		FragmentTransaction ft = fm.beginTransaction();
		for (Fragment f : fragments) {
			// Fragments not added to this manager return another manager or null and are skipped.
			if (f.getFragmentManager() == fm) {
				ft.remove(f);
			}
		}
		// Allows the commit after the state has been saved, where commit would throw; the removal
		// may then be lost if the activity is restored.
		ft.commitAllowingStateLoss();
		// Runs the removal now, before the pager asks for pages again. Otherwise it could find the
		// old fragments by tag and reuse them. This call must run on the main thread.
		fm.executePendingTransactions();
		// The list is kept by reference; later changes to it change the pages.
		fragments = items;
		notifyDataSetChanged();
	}

	public void setOnReloadListener(OnReloadListener onReloadListener) {
		this.onReloadListener = onReloadListener;
	}

	public interface OnReloadListener {
		void onReload();
	}
}
