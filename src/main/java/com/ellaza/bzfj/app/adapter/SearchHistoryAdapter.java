/*
 * Shows saved search keywords, one plain TextView per row, read from SSearchHandler. The list is
 * loaded in the constructor and read again in notifyDataSetChanged, so callers change the stored
 * history and then call notifyDataSetChanged rather than editing mData. Clicking a row passes its
 * keyword to the SearchHistoryListener.
 */
package com.ellaza.bzfj.app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ellaza.bzfj.app.database.SSearchHandler;
import com.ellaza.bzfj.app.util.ScreenUtil;

import java.util.List;

/**
 * @ClassName: SearchHistoryAdapter
 * @Description: 搜索历史适配器，数据取自本地搜索历史表，最新的在前
 * 
 */
public class SearchHistoryAdapter extends BaseAdapter {
    private SSearchHandler mSearchHandler;
    private Context mContext;
    private List<String> mData;

    public SearchHistoryAdapter(SSearchHandler handler, Context context) {
        this.mSearchHandler = handler;
        this.mContext = context;
        // Loaded here so the first layout has data; getCount calls size() on the result.
        mData = handler.getSearchHistory();
    }

    /**
     * 重新读取搜索历史后刷新
     */
    @Override
    public void notifyDataSetChanged() {
        // The history is read again before super, because super notifies the list, which then
        // calls getCount and getView against the new data.
        mData = mSearchHandler.getSearchHistory();
        super.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Declared final so the click listener can capture the keyword for this row.
        final String info = mData.get(position);
        TextView tv;
        if (convertView == null) {
            tv = new TextView(mContext);
            // Each row is built in code: full width, a height from getPixel(mContext, 44), single
            // line and vertically centred.
            tv.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                    ScreenUtil.getPixel(mContext, 44)));
            tv.setGravity(Gravity.CENTER_VERTICAL);
            tv.setPadding(ScreenUtil.getPixel(mContext, 15), 0, ScreenUtil.getPixel(mContext, 15), 0);
            tv.setSingleLine(true);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            tv.setTextColor(Color.parseColor("#666666"));
            convertView = tv;
        } else {
            // This adapter creates no other row type, so every recycled view is one of these
            // TextViews.
            tv = (TextView) convertView;
        }
        tv.setText(info);
        // 每次绑定都重设监听，复用的行不会回调旧的关键字
        tv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (onSearchHistoryListener != null) {
                    onSearchHistoryListener.onClick(info);
                }
            }
        });
        return convertView;
    }

    public void setOnSearchHistoryListener(SearchHistoryListener onSearchHistoryListener) {
        this.onSearchHistoryListener = onSearchHistoryListener;
    }

    /**
     * Null until set, in which case clicks are ignored.
     */
    private SearchHistoryListener onSearchHistoryListener;

    public interface SearchHistoryListener {
        public void onClick(String info);
    }
}
