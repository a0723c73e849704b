/*
 * Drives a list with exactly two rows: row 0 is an image carousel (ImgRollView) fed with ad image
 * URLs, and row 1 is a two-column NoScrollGridView whose cells come from AlianceGridviewAdapter
 * over the TypeTwoBean list. setImgRow copies each AdBean's image URL into mAdData and keeps the
 * AdBean list, so a carousel tap at index i maps back to the same AdBean. The carousel, the grid
 * and the grid adapter are each kept in a field after they are first created and reused on later
 * binds. Taps on either row go to the AlianceListener when one is set.
 */
package com.ellaza.bzfj.app.ecommerce.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.ellaza.bzfj.app.R;
import com.ellaza.bzfj.app.bean.AdBean;
import com.ellaza.bzfj.app.bean.TypeTwoBean;
import com.ellaza.bzfj.app.util.ScreenUtil;
import com.ellaza.bzfj.app.widget.imgrollview.ImgRollView;
import com.ellaza.bzfj.app.widget.noscrollgridview.NoScrollGridView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;

/**
 * 联盟数据
 */
public class AllianceAdaper extends BaseAdapter {
    /**
     * 上下文
     */
    private Context mContext;
    /**
     * 数据
     */
    private List<TypeTwoBean> mData;
    private NoScrollGridView noscrollgridview;
    private AlianceGridviewAdapter mAdapter;
    private ImgRollView mImgRollView;
    private AlianceListener onAlianceListenerListener;
    private int w, h;
    private List<AdBean> mFocusAdData;
    private List<String> mAdData;
    private DisplayImageOptions options;

    public AllianceAdaper(Context context, List<TypeTwoBean> data) {
        mContext = context;
        mData = data;
        w = ScreenUtil.getScreenWidth(mContext) * 190 / 524;
        h = (w * 12) / 19;
        mAdData = new ArrayList<String>();
        options = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.image_loading) // 设置图片Uri为空或是错误的时候显示的图片
                .showImageOnLoading(R.drawable.image_loading) // 设置图片下载期间显示的图片
                .imageScaleType(ImageScaleType.EXACTLY).bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true).showImageOnFail(R.drawable.image_loading) // 设置图片加载或解码过程中发生错误显示的图片
                .cacheOnDisk(true)// 设置下载的图片是否缓存在SD卡中
                .displayer(new FadeInBitmapDisplayer(300, true, false, false)).build();
    }

    @Override
    public int getCount() {
        // The row count is fixed at two whatever the size of mData: one carousel row and one grid
        // row that holds all the items.
        return 2;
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

        try {
            int type = getItemViewType(position);

            if (type == 0) {// 轮播图
                // A null convertView means the list has no recycled carousel; otherwise the
                // carousel already held in mImgRollView is reused instead of the passed view.
                if (convertView == null) {
                    mImgRollView = createFocusAdView();

                }
                mImgRollView.updateData(mAdData);
                System.out.println("轮播数据：" + mAdData.size());
                // Restores the full height whenever ads are present, undoing an earlier 0x0
                // collapse; the height matches createFocusAdView, e.g. 300 px on a 1080 px wide
                // screen.
                if (mAdData.size() > 0) {
                    mImgRollView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, ScreenUtil.getScreenWidth(mContext) * 100 / 360));
                }
                // The Handler binds to the looper of the calling thread, and every bind posts its
                // own delayed check.
                Handler mHandler = new Handler();
                // If the ad list is still empty 1.5 s after binding, the carousel is collapsed to
                // 0x0 and hidden. A later bind with ads restores its size.
                mHandler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        if (mAdData.size() <= 0) {
                            System.out.println("轮播没有数据");
                            AbsListView.LayoutParams lp_Gone = new AbsListView.LayoutParams(0, 0);
                            mImgRollView.setLayoutParams(lp_Gone);
                            mImgRollView.viewIsInvisible();

                        }
                    }
                }, 1500);
                convertView = mImgRollView;

            } else {// 网格图
                if (convertView == null) {
                    // The grid and its adapter are made once; the adapter receives the mData list
                    // that is current at that moment.
                    noscrollgridview = new NoScrollGridView(mContext);
                    AbsListView.LayoutParams lp = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
                    noscrollgridview.setLayoutParams(lp);
                    // Two columns, with 1 px spacing between cells.
                    noscrollgridview.setNumColumns(2);
                    noscrollgridview.setVerticalSpacing(1);
                    noscrollgridview.setHorizontalSpacing(1);
                    mAdapter = new AlianceGridviewAdapter(mContext, mData);
                    noscrollgridview.setAdapter(mAdapter);
                }
                // The listener is set again on every bind; pos is used directly as an index into
                // mData, so grid positions must match the list order.
                noscrollgridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> arg0, View arg1, int pos, long arg3) {
                        if (onAlianceListenerListener != null)
                            onAlianceListenerListener.onItem(mData.get(pos), pos);
                    }
                });
                convertView = noscrollgridview;
            }



        } catch (Exception e) {
        }


        // If binding throws, the exception is dropped and convertView is returned as it came in,
        // which may be null.
        return convertView;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 is the carousel type; with getViewTypeCount returning 2, the list hands
        // a carousel only a recycled carousel and a grid only a recycled grid.
        return position == 0 ? 0 : 1;
    }

    /**
     * Keeps the AdBean list for click lookup and rebuilds mAdData in the same order, so carousel
     * index i matches mFocusAdData index i; mAdData is cleared in place rather than replaced.
     */
    public void setImgRow(List<AdBean> mData) {
        mFocusAdData = mData;
        mAdData.clear();
        for (AdBean bean : mData) {
            mAdData.add(bean.getImg());
        }
        notifyDataSetChanged();
    }

    /**
     * Needs the grid row to have been bound at least once, since mAdapter is created only in
     * getView.
     */
    public void setGridViewData(List<TypeTwoBean> mData) {
        this.mData = mData;
        mAdapter.notifyDataSetChanged();
    }

    /**
     * 创建轮播图控件
     */
    private ImgRollView createFocusAdView() {
        // Carousel height is screen width × 100 / 360 in integer math, e.g. 1080 × 100 / 360 = 300
        // px.
        int h = ScreenUtil.getScreenWidth(mContext) * 100 / 360;
        ImgRollView view = new ImgRollView(mContext);
        AbsListView.LayoutParams lp = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, h);
        view.setLayoutParams(lp);
        // A tap at carousel index i is looked up in mFocusAdData, so setImgRow must have run
        // before any tap.
        view.setOnItemClickLisener(new ImgRollView.OnItemClickLisener() {
            @Override
            public void onItemClick(int i) {
                if (onAlianceListenerListener != null)
                    onAlianceListenerListener.onFocusAd(mFocusAdData.get(i));
            }
        });
        return view;
    }

    public void setOnAlianceListenerListener(
            AlianceListener onAlianceListenerListener) {
        this.onAlianceListenerListener = onAlianceListenerListener;
    }

    /**
     * onItem reports a grid cell and its position; onFocusAd reports the tapped carousel ad.
     */
    public interface AlianceListener {
        void onItem(TypeTwoBean bean, int position);

        void onFocusAd(AdBean bean);
    }

}
