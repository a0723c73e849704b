/*
 * Shows activity items in a one-column grid that does not scroll on its own, through a
 * SkillAdapter, and passes the adapter's onInCar callback on to the home listener. The holder owns
 * mData, and the adapter is built over that same list, so updateData only refills the list and
 * notifies the adapter.
 */
package com.ellaza.bzfj.app.home.constants;

import android.view.View;

import com.ellaza.bzfj.app.adapter.SkillAdapter;
import com.ellaza.bzfj.app.bean.ActBean;
import com.ellaza.bzfj.app.util.ScreenUtil;
import com.ellaza.bzfj.app.widget.noscrollgridview.NoScrollGridView;

import java.util.ArrayList;
import java.util.List;

public class ActViewHolder extends HomeViewHolder implements SkillAdapter.onSkillListener {

    private List<ActBean> mData;
    private SkillAdapter mAdapter;
    private NoScrollGridView noScrollGridView;

    public ActViewHolder(View view) {
        super(view);
        // The root view passed in must itself be a NoScrollGridView, or this cast throws.
        this.noScrollGridView = (NoScrollGridView) view;
        noScrollGridView.setNumColumns(1);
        // 10 dp converted to pixels and used as the gap between rows.
        int magin = ScreenUtil.getPixel(mContext, 10);
        noScrollGridView.setVerticalSpacing(magin);
        this.mData = new ArrayList<ActBean>();
        this.mAdapter = new SkillAdapter(mData, mContext);
        noScrollGridView.setAdapter(mAdapter);

    }

    @Override
    public View getView() {
        // The holder becomes the adapter's listener only when getView is called, so onInCar calls
        // can come in only after that.
        mAdapter.setOnSkillListener(this);
        return super.getView();
    }

    public void updateData(List<ActBean> mActBean) {
        mData.clear();
        mData.addAll(mActBean);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onInCar(ActBean actBean) {
        // Taps made before setOnHomeListener are dropped.
        if (mListener != null) {
            mListener.onInCar(actBean);
        }
    }
}
