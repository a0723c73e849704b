/*
 * Base class for the home-screen row holders. It keeps the row view, its context, the screen width
 * and one image-loading setup, and it stores the OnHomeListener that subclasses call when the user
 * acts. Both constructors set these up before a subclass constructor body runs, so subclasses can
 * size their views from w straight away.
 */
package com.ellaza.bzfj.app.home.constants;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import com.ellaza.bzfj.app.R;
import com.ellaza.bzfj.app.util.ScreenUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

public class HomeViewHolder {

    /**
     * The row view given to the constructor; getView returns it, and subclasses override getView
     * to attach listeners first.
     */
    private View view;

    protected Context mContext;
    protected OnHomeListener mListener;
    /**
     * Shows the loading drawable for an empty URI, while loading and on failure; scales images
     * exactly, decodes as RGB_565, caches in memory and on disk, and fades them in over 300 ms.
     */
    protected DisplayImageOptions options;

    /**
     * Screen width in pixels; subclasses size their rows from it.
     */
    protected int w;

    protected int DEFCOUNT = 7;

    /**
     * Set only by the two-argument constructor; otherwise it stays 0.
     */
    protected int position;

    public HomeViewHolder(View view) {
        this.view = view;
        this.mContext = view.getContext();
        setConstants();
    }

    public HomeViewHolder(View view, int position) {
        this.view = view;
        this.position = position;
        this.mContext = view.getContext();
        setConstants();
    }

    public View getView() {
        return view;
    }

    public void setOnHomeListener(OnHomeListener mListener) {
        this.mListener = mListener;
    }

    private void setConstants() {
        w = ScreenUtil.getScreenWidth(mContext);
        options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.image_loading)
                .showImageOnLoading(R.drawable.image_loading)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .cacheInMemory(true)
                .showImageOnFail(R.drawable.image_loading)
                .cacheOnDisk(true)
                .displayer(new FadeInBitmapDisplayer(300, true, false, false))
                .build();
    }

}
