/*
 * Shows exchange records as rows with a product image, title, total points, creation date and a
 * status label coloured by status code. getView reuses rows through a ViewHolder tag and resizes
 * the image on every bind. It loads the image through Universal Image Loader with options built
 * once in the constructor, then sets the texts from the entry at the position.
 */
package com.ellaza.bzfj.app.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ellaza.bzfj.app.R;
import com.ellaza.bzfj.app.bean.ExchangeListItemBean;
import com.ellaza.bzfj.app.util.ScreenUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.List;

public class ExchangeListAdapter extends BaseAdapter {

    private Context mContext;
    private List<ExchangeListItemBean> mData;
    private DisplayImageOptions options;

    public ExchangeListAdapter(Context mContext, List<ExchangeListItemBean> mData) {
        this.mContext = mContext;
        this.mData = mData;

        // Loading and empty-URI cases show the placeholder, and no image is given for a failed
        // load. Images are cached in memory and on disk and fade in over 300 ms.
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.image_loading)
                .showImageOnLoading(R.drawable.image_loading)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .cacheInMemory(true)
                .cacheOnDisk(true).displayer(new FadeInBitmapDisplayer(300, true, false, false));
        options = builder.build();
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
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.view_exchange_list_item, null);
            viewHolder.shop_image              = (ImageView) convertView.findViewById(R.id.shop_image);
            viewHolder.shop_title              = (TextView) convertView.findViewById(R.id.shop_title);
            viewHolder.shop_status              = (TextView) convertView.findViewById(R.id.shop_status);
            viewHolder.shop_points              = (TextView) convertView.findViewById(R.id.shop_points);
            viewHolder.shop_time           = (TextView) convertView.findViewById(R.id.shop_time);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Recomputed on every bind from the screen width plus a 10 inset. For a 1080 px screen
        // where that inset comes to 30 px, w = 1110 / 6 = 185, giving a 185 px square image.
        int w = (ScreenUtil.getScreenWidth(mContext)+ ScreenUtil.getPixel(mContext,10))/6;
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(w,w);

        viewHolder.shop_image.setLayoutParams(lp);
        // Requested on every bind, so a recycled row shows the loading placeholder in place of its
        // old image until this one arrives.
        ImageLoader.getInstance().displayImage(mData.get(position).getImg(), viewHolder.shop_image, options);

        viewHolder.shop_title.setText(mData.get(position).getTitle());
        viewHolder.shop_points.setText(mData.get(position).getTotalPoint());
        viewHolder.shop_time.setText(mData.get(position).getCreateDate());
        // Only statuses "2", "3" and "5" set a label. Any other value clears the label text.
        // A null status throws here.
        if(mData.get(position).getStatus().equals("2")){
            // The label means awaiting shipment and is drawn in the background_navcolor colour.
            viewHolder.shop_status.setText("待发货");
            viewHolder.shop_status.setTextColor(mContext.getResources().getColor(R.color.background_navcolor));
        }else if(mData.get(position).getStatus().equals("5")){
            // The label means completed and is drawn in Text_gray.
            viewHolder.shop_status.setText("已完成");
            viewHolder.shop_status.setTextColor(mContext.getResources().getColor(R.color.Text_gray));
        }else if(mData.get(position).getStatus().equals("3")){
            // The label means awaiting receipt and is drawn in yellow.
            viewHolder.shop_status.setText("待收货");
            viewHolder.shop_status.setTextColor(mContext.getResources().getColor(R.color.yellow));
        }else{
            viewHolder.shop_status.setText("");
        }
        return convertView;
    }
    /**
     * Holds the five row views found once at inflation, so rebinding skips findViewById.
     */
    private class ViewHolder{
        private ImageView shop_image;
        private TextView  shop_title;
        private TextView  shop_status;
        private TextView  shop_points;
        private TextView  shop_time;
    }
}
