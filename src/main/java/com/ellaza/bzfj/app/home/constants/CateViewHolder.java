/*
 * Shows categories as pages of a ViewPager, ten per page in a five-column grid, with left and
 * right arrow images that show which way the user can swipe. updateData resets the pager to page
 * 0. It uses the full list for the first page and the items from index 10 onward for every later
 * page. It then builds one NoScrollGridView per page and installs them through a new
 * CateViewPagerAdapter. The page listener stores the selected page in choose_num, and onItemClick
 * uses it to map a tapped grid item back to its index in mCateData.
 */
package com.ellaza.bzfj.app.home.constants;

import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ellaza.bzfj.app.R;
import com.ellaza.bzfj.app.adapter.CateAdapter;
import com.ellaza.bzfj.app.adapter.CateViewPagerAdapter;
import com.ellaza.bzfj.app.bean.CateBean;
import com.ellaza.bzfj.app.widget.WrapContentHeightViewPager;
import com.ellaza.bzfj.app.widget.noscrollgridview.NoScrollGridView;

import java.util.ArrayList;
import java.util.List;

public class CateViewHolder extends HomeViewHolder implements
        AdapterView.OnItemClickListener {
    // 每一页所包括的应用数目
    private static final float APP_PAGE_SIZE = 10.0f;
    /**
     * Holds the grid built most recently in the updateData loop; each page's grid is kept in
     * array.
     */
    private NoScrollGridView appPage;
    private ArrayList<NoScrollGridView> array;
    private WrapContentHeightViewPager viewPager;
    private CateViewPagerAdapter adapter;
    /**
     * Index of the page selected last; it stays 0 until the user changes page.
     */
    private int choose_num;
    private ImageView img_slip_left, img_slip_right;

    public CateAdapter mCateAdapter;
    private List<CateBean> mCateData_linshi = new ArrayList<>();
    private List<CateBean> mCateData = new ArrayList<>();
    private List<CateBean> mCateData_page1 = new ArrayList<>();
    private List<CateBean> mCateData_page2 = new ArrayList<>();

    public CateViewHolder(View view) {
        super(view);

        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        viewPager = (WrapContentHeightViewPager) view
                .findViewById(R.id.viewpager_cate);
        img_slip_left = (ImageView) view.findViewById(R.id.cate_img_slip_left);
        img_slip_right = (ImageView) view
                .findViewById(R.id.cate_img_slip_right);
        // These margins are raw pixels, not dp.
        lp.setMargins(5, 0, 20, 0);
        viewPager.setLayoutParams(lp);
    }

    @Override
    public View getView() {
        return super.getView();
    }

    public void updateData(List<CateBean> mData) {
        mCateData_page1.clear();
        mCateData_linshi.clear();
        mCateData_page2.clear();
        mCateData.clear();

        // 不管怎样都要重置
        viewPager.setCurrentItem(0);

        mCateData.addAll(mData);
        int PageCount;
        // The float divisor keeps the fraction: 23 items gives 2.3, which rounds up to 3 pages, 10
        // items gives 1 page, and 0 items gives 0 pages and so no grid.
        PageCount = (int) Math.ceil(mCateData.size() / APP_PAGE_SIZE);// 计算页数
        // The arrows are set only when there are two or more pages; with fewer, they keep whatever
        // visibility they had before.
        if (PageCount >= 2) {
            img_slip_left.setVisibility(View.GONE);
            img_slip_right.setVisibility(View.VISIBLE);
            // 第二页的数据
            for (int i = 0; i < mCateData.size() - 10; i++) {
                CateBean cateData = mData.get(i + 10);
                mCateData_linshi.add(cateData);
            }
            mCateData_page2.addAll(mCateData_linshi);
        }
        // 总数据mCateData mCateData_page2第二页数据 APP_PAGE_SIZE每页十个数据

        array = new ArrayList<NoScrollGridView>();
        // 分类是10个一页
        for (int i = 0; i < PageCount; i++) {
            appPage = new NoScrollGridView(mContext);
            appPage.setOnItemClickListener(this);
            if (i == 0) {
                // The first page's adapter gets the whole list along with its page index i.
                mCateAdapter = new CateAdapter(mContext, mCateData, i);
            } else {
                // Every page after the first gets the same list, the one holding items from index
                // 10 onward.
                mCateAdapter = new CateAdapter(mContext, mCateData_page2, i);
            }
            mCateAdapter.notifyDataSetChanged();
            appPage.setAdapter(mCateAdapter);
            appPage.setNumColumns(5);// 5列、2行
            array.add(appPage);
        }
        adapter = new CateViewPagerAdapter(mContext, array);
        viewPager.setAdapter(adapter);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int arg0) {

            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
                // While the pager scrolls, the parent is told not to intercept touches, so an
                // enclosing list does not take over a sideways swipe.
                viewPager.getParent().requestDisallowInterceptTouchEvent(true);
            }

            @Override
            public void onPageSelected(int num) {
                choose_num = num;
                // Any page after the first shows only the left arrow; the first page shows only
                // the right arrow.
                if (num >= 1) {
                    img_slip_right.setVisibility(View.GONE);
                    img_slip_left.setVisibility(View.VISIBLE);
                } else {
                    img_slip_left.setVisibility(View.GONE);
                    img_slip_right.setVisibility(View.VISIBLE);
                }
            }
        });
        viewPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent arg1) {
                view.getParent().requestDisallowInterceptTouchEvent(true);
                // Returns false so the pager still handles the touch itself after the parent has
                // been told not to intercept it.
                return false;
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        if (mListener != null) {
            // For example, with choose_num 1 and an item id of 3, this picks mCateData index 13.
            // The index comes from the adapter's item id, not from the position.
            if (choose_num >= 1) {
                // On later pages the id is relative to that page, so 10 for each page before it
                // is added to reach the index in mCateData.
                mListener.onCate(mCateData.get((int) id + choose_num * 10));
            } else {
                mListener.onCate(mCateData.get((int) id));
            }

        }
    }
}
