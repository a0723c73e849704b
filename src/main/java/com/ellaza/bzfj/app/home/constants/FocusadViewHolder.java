/*
 * Drives a rolling image banner of focus ads. updateData keeps the ad beans and passes their image
 * URLs to the ImgRollNewHomeView in the same order. A tap on banner position n then reports the
 * n-th ad to the home listener.
 */
package com.ellaza.bzfj.app.home.constants;

import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ellaza.bzfj.app.bean.AdBean;
import com.ellaza.bzfj.app.widget.imgrollview.ImgRollNewHomeView;

import java.util.ArrayList;
import java.util.List;

public class FocusadViewHolder extends HomeViewHolder implements ImgRollNewHomeView.OnItemClickLisener {

    private List<AdBean> mFocusAdData;
    private List<String> temp = new ArrayList<>();

    public ImageView barcodeBtn;
    public TextView searchBtn;

    public ImgRollNewHomeView view;

    public FocusadViewHolder(View view) {
        super(view);
        this.view = (ImgRollNewHomeView) view;
        this.mFocusAdData = new ArrayList<AdBean>();
        // The banner is half as tall as the screen is wide; for example, 1080 gives 540 pixels.
        int h = w / 2;
        AbsListView.LayoutParams lp = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, h);
        view.setLayoutParams(lp);
        view.setBackgroundResource(android.R.color.white);
    }

    @Override
    public View getView() {
        // The click listener is set when the view is fetched, so taps come through only after
        // getView has been called.
        view.setOnItemClickLisener(this);
        return super.getView();
    }

    public void updateData(List<AdBean> mData) {
        // Both lists are rebuilt in the same order, so a banner position is also an index into
        // mFocusAdData.
        temp.clear();
        mFocusAdData.clear();
        mFocusAdData.addAll(mData);
        for (AdBean bean : mFocusAdData) {
            temp.add(bean.getImg());
        }
        view.updateData(temp);
    }

    @Override
    public void onItemClick(int position) {
        if (mListener != null) {
            mListener.onFocusAd(mFocusAdData.get(position));
        }
    }
}
