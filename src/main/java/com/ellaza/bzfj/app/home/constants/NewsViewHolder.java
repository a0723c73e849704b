/*
 * Sizes the news strip to the screen width and routes its taps. The scrolling news text opens the
 * link of the current news item, and the news button calls onNewsBtn. Listeners are attached only
 * when getView is called.
 */
package com.ellaza.bzfj.app.home.constants;

import android.view.View;
import android.widget.LinearLayout;

import com.ellaza.bzfj.app.R;
import com.ellaza.bzfj.app.util.NewsUtil;
import com.ellaza.bzfj.app.util.ScreenUtil;
import com.ellaza.bzfj.app.widget.AutoTextView;

public class NewsViewHolder extends HomeViewHolder implements
        View.OnClickListener {
    private NewsUtil newsUtil;

    public View NewsBtn;
    public AutoTextView newTxt;

    public NewsViewHolder(View view) {
        super(view);
        View newsLin = view.findViewById(R.id.viewHomeNews);
        int maginTop = ScreenUtil.getPixel(mContext, 1);
        int maginBottom = ScreenUtil.getPixel(mContext, 10);
        newsLin.setBackgroundResource(android.R.color.white);
        // The strip is screen-wide and one tenth as tall: 1080 gives 1080 by 108 pixels, with a 1
        // dp top margin and a 10 dp bottom margin.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(w, w / 10);
        params.setMargins(0, maginTop, 0, maginBottom);
        newsLin.setLayoutParams(params);

        newTxt = (AutoTextView) view.findViewById(R.id.NewsTxt);
        // The NewsUtil is tied to newTxt, and the click handler asks it for the news count and the
        // current link.
        newsUtil = NewsUtil.gtInstance(newTxt);
        NewsBtn = newsLin.findViewById(R.id.NewsBtn);
    }

    @Override
    public View getView() {
        newTxt.setOnClickListener(this);
        NewsBtn.setOnClickListener(this);
        return super.getView();
    }

    @Override
    public void onClick(View v) {
        if (mListener != null) {
            switch (v.getId()) {
                case R.id.NewsTxt:
                    // A link is asked for only when at least one news item is loaded, so a tap on
                    // an empty strip does nothing.
                    if (newsUtil != null && newsUtil.getNewsSize() > 0) {
                        mListener.onNews(newsUtil.getNewLink());
                    }
                    break;
                case R.id.NewsBtn:
                    mListener.onNewsBtn();
                    break;
            }
        }
    }
}
