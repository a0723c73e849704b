/*
 * Shows product rows with an image, title, description, current price, struck-through old price
 * and sales count. The constructor builds one set of image-loading options and works out the image
 * width once from the screen width. getView inflates a row only when none is recycled, and at that
 * point it sizes the image, sets the strike-through and caches the views in a ViewHolder tag. It
 * then binds the entry at the position, and Universal Image Loader loads the image asynchronously.
 */
package com.ellaza.bzfj.app.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ellaza.bzfj.app.R;
import com.ellaza.bzfj.app.bean.BoutiqueBean;
import com.ellaza.bzfj.app.util.ScreenUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.List;

public class BoutiqueAdapter extends BaseAdapter{

    private Context mContext;
    private List<BoutiqueBean> mData;
    private int w;
    private DisplayImageOptions options;

    public BoutiqueAdapter(List<BoutiqueBean> mData, Context mContext) {
        this.mData = mData;
        this.mContext = mContext;

        // Loading, empty-URI and failed loads all show the same placeholder. Images are decoded as
        // RGB_565, cached in memory and on disk, and fade in over 300 ms.
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.image_loading)
                .showImageOnLoading(R.drawable.image_loading)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .cacheInMemory(true)
                .showImageOnFail(R.drawable.image_loading)
                .cacheOnDisk(true).displayer(new FadeInBitmapDisplayer(300, true, false, false));
        options = builder.build();
        // Two sixths of the width left after a 30 inset, rounded down before doubling. For a 1080
        // px screen where that inset comes to 90 px: (1080 - 90) / 6 = 165, times 2 = 330.
        this.w = (ScreenUtil.getScreenWidth(mContext) - ScreenUtil.getPixel(mContext,30))/6*2 ;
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
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.view_boutique_item, null);
            viewHolder.imgIcon = (ImageView) convertView.findViewById(R.id.ImageView_item_img);

            // Keeps a 16:12 box. With w = 330, h = 330 * 12 / 16 = 247 after truncation, and
            // CENTER_CROP fills that box and trims the overflow.
            int h = w *12/16;
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(w,h);
            viewHolder.imgIcon.setScaleType(ImageView.ScaleType.CENTER_CROP);
            viewHolder.imgIcon.setLayoutParams(lp);


            viewHolder.SnameTxt      = (TextView) convertView.findViewById(R.id.SnameTxt);
            viewHolder.contentTxt    = (TextView) convertView.findViewById(R.id.contentTxt);
            viewHolder.priceTxt      = (TextView) convertView.findViewById(R.id.priceTxt);
            viewHolder.oldPriceTxt   = (TextView) convertView.findViewById(R.id.oldPriceTxt);
            viewHolder.numTxt        = (TextView) convertView.findViewById(R.id.numTxt);
            // Set only when a row is created. Recycled rows keep the flag, so old prices show
            // struck through on every row.
            viewHolder.oldPriceTxt.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        BoutiqueBean bouBean = mData.get(position);
        ImageLoader.getInstance().displayImage(bouBean.getImg(), viewHolder.imgIcon, options);

        viewHolder.SnameTxt.setText(bouBean.getTitle());
        viewHolder.contentTxt.setText(bouBean.getContent());
        viewHolder.priceTxt.setText("￥"+ bouBean.getPrice());
        viewHolder.oldPriceTxt.setText(bouBean.getOldPrice());
        // The sales count is followed by "人" (people).
        viewHolder.numTxt.setText(bouBean.getSalesNum()+"人");

        return convertView;
    }

    private class ViewHolder{
        ImageView imgIcon;
        TextView SnameTxt,contentTxt,priceTxt,oldPriceTxt,numTxt;

    }
}
