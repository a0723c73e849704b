package com.ellaza.bzfj.app.wheelview.adapter;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.LinkedList;
import java.util.List;

/**
 * Text wheel adapter: each item is a centered TextView showing getItemText(index).
 */
public abstract class AbstractWheelTextAdapter implements WheelViewAdapter {

	/** Text color of the items */
	public static final int DEFAULT_TEXT_COLOR = 0xFF585858;
	/** Text size of the items, in sp */
	public static final int DEFAULT_TEXT_SIZE = 18;
	/** Vertical padding of an item, in dp */
	private static final int ITEM_PADDING = 8;

	protected Context context;
	private List<DataSetObserver> datasetObservers;

	protected AbstractWheelTextAdapter(Context context) {
		this.context = context;
	}

	/**
	 * Returns text for the specified item
	 * 
	 * @param index
	 *            the item index
	 * @return the text of the specified item
	 */
	protected abstract CharSequence getItemText(int index);

	@Override
	public View getItem(int index, View convertView, ViewGroup parent) {
		// Returns null when out of range; WheelView skips null views.
		if (index < 0 || index >= getItemsCount()) {
			return null;
		}
		TextView textView = getTextView(convertView);
		CharSequence text = getItemText(index);
		// A null text is shown as empty.
		textView.setText(text == null ? "" : text);
		return textView;
	}

	@Override
	public View getEmptyItem(View convertView, ViewGroup parent) {
		TextView textView = getTextView(convertView);
		textView.setText("");
		return textView;
	}

	private TextView getTextView(View convertView) {
		// Only a TextView is reused; any other view is replaced.
		if (convertView instanceof TextView) {
			return (TextView) convertView;
		}
		TextView view = new TextView(context);
		view.setTextColor(DEFAULT_TEXT_COLOR);
		view.setTextSize(TypedValue.COMPLEX_UNIT_SP, DEFAULT_TEXT_SIZE);
		view.setGravity(Gravity.CENTER);
		view.setSingleLine(true);
		// 8 dp, so density 2 gives 16 px above and below. The cast truncates.
		int padding = (int) (ITEM_PADDING * context.getResources().getDisplayMetrics().density);
		view.setPadding(0, padding, 0, padding);
		return view;
	}

	@Override
	public void registerDataSetObserver(DataSetObserver observer) {
		// Created on the first register. Unregister before that does nothing.
		if (datasetObservers == null) {
			datasetObservers = new LinkedList<DataSetObserver>();
		}
		// Duplicates are kept: the same observer added twice is stored twice.
		datasetObservers.add(observer);
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		if (datasetObservers != null) {
			datasetObservers.remove(observer);
		}
	}
}
