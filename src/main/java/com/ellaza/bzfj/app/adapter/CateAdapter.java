/*
 * Shows one page of a category grid. Each page holds at most APP_PAGE_SIZE entries, read from the
 * shared list starting at an offset derived from page_num. The constructor fixes the square cell
 * and image sizes from the screen width and computes that offset. getCount caps the count to one
 * page from the offset, and getView adds the offset to the position when page_num is above 1.
 * Cells are recycled through a ViewHolder tag, and images load through Universal Image Loader.
 */
package com.ellaza.bzfj.app.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ellaza.bzfj.app.R;
import com.ellaza.bzfj.app.bean.CateBean;
import com.ellaza.bzfj.app.util.ScreenUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.List;

public class CateAdapter extends BaseAdapter {
    public static final int APP_PAGE_SIZE = 10;
    private List<CateBean> mData;
    private Context mContext;
    private int page_num;
    private int offset;
    /**
     * Holds whatever getCount last computed and stays 0 until its first call.
     */
    public int DEFCOUNT_COUNT;

    private int wh,imgWh;
    private DisplayImageOptions options;

    public CateAdapter(Context context, List<CateBean> data, int page_num) {

        this.mData = data;
        this.mContext = context;
        this.page_num = page_num;
        // Four square cells across. For a 1080 px screen where the 40 inset comes to 120 px, wh =
        // 960 / 4 = 240. If the 20 inset comes to 60 px, the image is 180 px square.
        this.wh = (ScreenUtil.getScreenWidth(mContext) - ScreenUtil.getPixel(mContext,40))/4;
        this.imgWh  = wh - ScreenUtil.getPixel(mContext,20);


        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.image_loading)
                .showImageOnLoading(R.drawable.image_loading)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .cacheInMemory(true)
                .cacheOnDisk(true).displayer(new FadeInBitmapDisplayer(300, true, false, false));
        options = builder.build();

        int start = page_num * APP_PAGE_SIZE;
        int end = (page_num + 1) * APP_PAGE_SIZE;
        for(int i =0;i<mData.size();i++){
        }
        // Pages after the first are given the list from the second page on, so a page starts
        // (page_num - 1) pages into it.
        offset = page_num > 1 ? (page_num - 1) * APP_PAGE_SIZE : 0;

    }

    /**
     * The count is the entries from the page's offset on, capped at APP_PAGE_SIZE and cached in
     * DEFCOUNT_COUNT each time it is called. With 25 entries it returns 10.
     */
    @Override
    public int getCount() {
        // With page_num 2 and 14 entries the offset is 10, and 14 - 10 = 4 is not above 10, so the
        // page shows 4 cells.
        if (mData.size() - offset > APP_PAGE_SIZE) {
            DEFCOUNT_COUNT = APP_PAGE_SIZE;
        } else {
            DEFCOUNT_COUNT = mData.size() - offset;
        }
        return DEFCOUNT_COUNT;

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
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder vh;
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.view_cate_item, null);
            vh = new ViewHolder();
            vh.img = (ImageView) view.findViewById(R.id.ImageView_item_img);
            vh.titleTxt = (TextView) view.findViewById(R.id.TextView_item_title);
            // Inflating with a null parent drops the layout's own root size, so the cell and its
            // image are sized here, once per created cell.
            AbsListView.LayoutParams lp = new AbsListView.LayoutParams(wh, wh);
            view.setLayoutParams(lp);
            LinearLayout.LayoutParams imgLp = new LinearLayout.LayoutParams(imgWh, imgWh);
            vh.img.setLayoutParams(imgLp);
            view.setTag(vh);
        } else {
            vh = (ViewHolder) view.getTag();
        }
        if (mData != null) {
            // From the third page on the view reads from the page's offset.
            if(page_num > 1 )
            {
                ImageLoader.getInstance().displayImage(mData.get(i+offset).getImg(), vh.img, options);
                vh.titleTxt.setText(mData.get(i+offset).getTitle());
            }else{
                // For page_num 0 or 1 the offset is 0, so this branch reads the same index the
                // other branch would.
                ImageLoader.getInstance().displayImage(mData.get(i).getImg(), vh.img, options);
                vh.titleTxt.setText(mData.get(i).getTitle());
            }

        }

        return view;
    }

    /**
     * Holds the cell's image and title views, found once at inflation.
     */
    class ViewHolder {
        ImageView img;
        TextView titleTxt;
    }

}
