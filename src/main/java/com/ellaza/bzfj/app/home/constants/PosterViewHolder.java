/*
 * Adds an ImgRollView banner for poster ads into the row's LinearLayout and reports taps as
 * focus-ad events. The tapped position is mapped back to the matching ad bean.
 */
package com.ellaza.bzfj.app.home.constants;

import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;

import com.ellaza.bzfj.app.bean.AdBean;
import com.ellaza.bzfj.app.util.ScreenUtil;
import com.ellaza.bzfj.app.widget.imgrollview.ImgRollView;

import java.util.ArrayList;
import java.util.List;

public class PosterViewHolder extends HomeViewHolder implements ImgRollView.OnItemClickLisener {

    private List<AdBean> mPosterAdData = new ArrayList<>();//本地
    private List<String> mTemp = new ArrayList<>();
    /**
     * Field initializers run after the super constructor, so mContext is already set when this
     * view is created.
     */
    public ImgRollView rollView = new ImgRollView(mContext);

    public PosterViewHolder(View view) {
        super(view);

        // Banner height is w*150/480; for example, 1080 gives 337 pixels after integer division.
        int h = w * 150 / 480;
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, h);
        int margin = ScreenUtil.getPixel(mContext, 5);

        lp.setMargins(0, margin, 0, 0);
        // The outer row wraps its content, so it grows to fit the banner plus its 5 dp top margin.
        view.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));

        rollView.setLayoutParams(lp);
        ((LinearLayout) view).addView(rollView);

    }

    @Override
    public View getView() {
        rollView.setOnItemClickLisener(this);
        return super.getView();
    }

    public void updateData(List<AdBean> mData) {
        mTemp.clear();
        mPosterAdData.clear();
        mPosterAdData.addAll(mData);
        for (AdBean bean : mPosterAdData) {
            mTemp.add(bean.getImg());
        }
        // The URLs keep the order of mPosterAdData, so a tapped position indexes the matching ad.
        rollView.updateData(mTemp);
    }

    @Override
    public void onItemClick(int position) {
        if (mListener != null) {
            // Uses the same onFocusAd callback as the focus banner, so the host handles poster
            // taps and focus-ad taps the same way.
            mListener.onFocusAd(mPosterAdData.get(position));
        }
    }
}
