/*
 * Shows a non-cancelable pop-up with one advertising image, loaded through Universal Image Loader,
 * and a close icon. setImageHomeAd sizes the box and starts the load. setAdStart and
 * setDialogDismiss attach the handlers for tapping the image and the close icon, and the close
 * icon does nothing until a handler is set.
 */
package com.ellaza.bzfj.app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.ellaza.bzfj.app.R;
import com.ellaza.bzfj.app.util.ScreenUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

/**
 * 〈广告对话框〉
 */

public class HomeAdDialog extends Dialog {
    private ImageView image_home_ad;
    private ImageView image_home_ad_delete;
    private Context mContext;
    private View v;
    private DisplayImageOptions options;

    public HomeAdDialog(Context context) {
        super(context, R.style.Translucent_NoTitle);
        mContext = context;
        v = LayoutInflater.from(mContext).inflate(R.layout.view_dialog_home_ad, null);
        setContentView(v);
        image_home_ad = (ImageView) findViewById(R.id.image_home_ad);
        image_home_ad_delete = (ImageView) findViewById(R.id.image_home_ad_delete_icon);
        setCancelable(false);
        // The loading drawable is shown while loading, for an empty URI and on failure. RGB_565
        // drops alpha and uses two bytes per pixel, and results are cached both in memory and on
        // disk.
        options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.image_loading)
                .showImageOnLoading(R.drawable.image_loading)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true)
                .showImageOnFail(R.drawable.image_loading).cacheOnDisk(true)
                .displayer(new FadeInBitmapDisplayer(300, true, false, false)).build();
    }

    public void setImageHomeAd(String imageStr) {
        int w = ScreenUtil.getScreenWidth(mContext) * 4 / 5;
        // The box is four fifths of the screen wide with a 4:3 ratio, for example 864 x 648 on a
        // 1080 px screen.
        int h = w * 3 / 4;
        v.setLayoutParams(new FrameLayout.LayoutParams(w, h));
        // Loads asynchronously into image_home_ad; the size set above applies even before the
        // image arrives.
        ImageLoader.getInstance().displayImage(imageStr, image_home_ad, options);
    }

    public void setDialogDismiss(View.OnClickListener listener) {
        image_home_ad_delete.setOnClickListener(listener);
    }

    public void setAdStart(View.OnClickListener listener) {
        image_home_ad.setOnClickListener(listener);
    }
}
