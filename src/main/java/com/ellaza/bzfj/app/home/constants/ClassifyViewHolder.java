/*
 * Shows classify entries as images set side by side in a horizontal LinearLayout whose height is a
 * fixed share of the screen width. updateData rebuilds the row from the given beans and loads each
 * image with the shared display options. A tap on the first image calls onShake, and a tap on the
 * second calls onClif with a bean.
 */
package com.ellaza.bzfj.app.home.constants;

import android.annotation.SuppressLint;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ellaza.bzfj.app.bean.ClassifyBean;
import com.ellaza.bzfj.app.util.ScreenUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class ClassifyViewHolder extends HomeViewHolder {

    public List<ClassifyBean> mClassifyData;
    public LinearLayout layout;

    @SuppressLint("RtlHardcoded")
    public ClassifyViewHolder(View view) {
        super(view);
        this.mClassifyData = new ArrayList<ClassifyBean>();
        this.layout = (LinearLayout) view;
        layout.setOrientation(LinearLayout.HORIZONTAL);
        int padding = ScreenUtil.getPixel(mContext, 4);
        // Row height is w*100/460; for example, a 1080-pixel-wide screen gives 234 pixels.
        AbsListView.LayoutParams lp = new AbsListView.LayoutParams(w, w * 100 / 460);
        layout.setLayoutParams(lp);
        layout.setPadding(0, padding, 0, 0);
        layout.setGravity(Gravity.LEFT);
    }

    public void updateData(List<ClassifyBean> mData) {
        this.mClassifyData.clear();
        this.mClassifyData.addAll(mData);
        // The old images are removed first, so calling updateData again does not stack rows of
        // images.
        layout.removeAllViews();

        int horizontalSpacing = ScreenUtil.getPixel(mContext, 1);

        // Each image gets half the width left after a 1 dp gap; for example, w 1080 and a 3-pixel
        // gap give (1080-3)/2 = 538 pixels.
        int with = (w - horizontalSpacing) / 2;

        for (int i = 0; i < mClassifyData.size(); i++) {
            ClassifyBean bean = mClassifyData.get(i);

            ImageView imageView = new ImageView(mContext);
            // The view id is the loop index, so the check below finds the second image.
            imageView.setId(i);
            AbsListView.LayoutParams params = new AbsListView.LayoutParams(with, AbsListView.LayoutParams.FILL_PARENT);
            imageView.setLayoutParams(params);
            if (imageView.getId() == 1) {
                // Only the second image gets left padding, which forms the gap between the two
                // images.
                imageView.setPadding(horizontalSpacing, 0, 0, 0);
            }
            layout.addView(imageView);

            ImageLoader.getInstance().displayImage(bean.getImg(), imageView,
                    options);
            // Both listeners are set again on every pass through the loop. The first child always
            // calls onShake, whatever bean it shows.
            if (layout.getChildAt(0) != null) {
                layout.getChildAt(0).setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View arg0) {
                                if (mListener != null) {
                                    mListener.onShake();
                                }
                            }
                        });
            }
            if (layout.getChildAt(1) != null) {
                // The listener is replaced on each later pass, so the bean it reports is the one
                // captured on the last pass through the loop.
                layout.getChildAt(1).setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View arg0) {
                                if (mListener != null) {
                                    mListener.onClif(bean);
                                }
                            }
                        });
            }

        }

    }

    /**
     * Only swaps the list reference; the images on screen change only when updateData runs.
     */
    public void setClassifyData(List<ClassifyBean> mClassifyData) {
        this.mClassifyData = mClassifyData;
    }

}
