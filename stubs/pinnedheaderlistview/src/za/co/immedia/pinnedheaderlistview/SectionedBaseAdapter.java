/*
 * Stand-in for the pinnedheaderlistview library's SectionedBaseAdapter, not the real library: a
 * small replacement written from the adapters that extend it.
 */
package za.co.immedia.pinnedheaderlistview;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * 分组列表的适配器：每组先是一行组头，再是该组的各行。ListView 的位置（position）由
 * getSectionCount() 与 getCountForSection(section) 算出。
 */
public abstract class SectionedBaseAdapter extends BaseAdapter {
	private static final int TYPE_ITEM = 0;
	private static final int TYPE_HEADER = 1;

	public abstract Object getItem(int section, int position);

	public abstract long getItemId(int section, int position);

	public abstract int getSectionCount();

	public abstract int getCountForSection(int section);

	public abstract View getItemView(int section, int position, View convertView, ViewGroup parent);

	public abstract View getSectionHeaderView(int section, View convertView, ViewGroup parent);

	@Override
	public final int getCount() {
		int count = 0;
		int sections = getSectionCount();
		for (int i = 0; i < sections; i++) {
			count += getCountForSection(i) + 1;
		}
		return count;
	}

	@Override
	public final Object getItem(int position) {
		return isSectionHeader(position) ? null
				: getItem(getSectionForPosition(position), getPositionInSectionForPosition(position));
	}

	@Override
	public final long getItemId(int position) {
		return isSectionHeader(position) ? -1
				: getItemId(getSectionForPosition(position), getPositionInSectionForPosition(position));
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		int section = getSectionForPosition(position);
		if (isSectionHeader(position)) {
			return getSectionHeaderView(section, convertView, parent);
		}
		return getItemView(section, getPositionInSectionForPosition(position), convertView, parent);
	}

	@Override
	public int getViewTypeCount() {
		// The stub always reports two view types, one for rows and one for headers. The library
		// instead sums getItemViewTypeCount and getSectionHeaderViewTypeCount, and lets subclasses
		// give their own view types per row and per header. This stub has none of those hooks.
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		return isSectionHeader(position) ? TYPE_HEADER : TYPE_ITEM;
	}

	/** position 所在的组 */
	public int getSectionForPosition(int position) {
		int start = 0;
		int sections = getSectionCount();
		for (int i = 0; i < sections; i++) {
			int end = start + getCountForSection(i) + 1;
			if (position < end) {
				return i;
			}
			start = end;
		}
		return Math.max(sections - 1, 0);
	}

	/** position 在组内的行号；组头为 -1 */
	public int getPositionInSectionForPosition(int position) {
		return position - getPositionForSection(getSectionForPosition(position)) - 1;
	}

	/** position 是否组头 */
	public boolean isSectionHeader(int position) {
		return getPositionInSectionForPosition(position) < 0;
	}

	/** 组头所在的 position */
	public int getPositionForSection(int section) {
		int position = 0;
		for (int i = 0; i < section; i++) {
			position += getCountForSection(i) + 1;
		}
		return position;
	}
}
