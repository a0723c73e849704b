/*
 * Contract for feeding a wheel item views: a count, a view for each index or an empty item, each
 * possibly reusing convertView, plus data-set observer registration.
 */
package com.ellaza.bzfj.app.wheelview.adapter;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

public interface WheelViewAdapter {
    public int getItemsCount();
    public View getItem(int index, View convertView, ViewGroup parent);
    public View getEmptyItem(View convertView, ViewGroup parent);
    public void registerDataSetObserver(DataSetObserver observer);
    public void unregisterDataSetObserver(DataSetObserver observer);
}
