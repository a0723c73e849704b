package com.ellaza.bzfj.app.wheelview.adapter;

import android.content.Context;

import java.util.List;

/**
 * The simple List wheel adapter
 * 
 */
public class ArrayWheelAdapter<T> extends AbstractWheelTextAdapter {

	// items
	private List mData;

	/**
	 * Constructor
	 * 
	 * @param context
	 *            the current context
	 * @param data
	 *            the item list
	 */
	public ArrayWheelAdapter(Context context, List data) {
		super(context);

		mData = data;
	}

	@Override
	public CharSequence getItemText(int index) {
		// Out-of-range indexes return null instead of throwing; non-text items are shown through
		// toString().
		if (index >= 0 && index < mData.size()) {
			Object item = mData.get(index);
			if (item instanceof CharSequence) {
				return (CharSequence) item;
			}
			return item.toString();
		}

		return null;
	}

	@Override
	public int getItemsCount() {
		return mData.size();
	}
}
