/*
 * Shows a non-scrolling list of shop images inside a home row. updateShopImageList copies new
 * items into the list the adapter was built with and refreshes it. getView registers the holder as
 * the adapter's listener, so the position of a tapped image is passed unchanged to the inherited
 * listener when one is set.
 */
package com.ellaza.bzfj.app.home.constants;

import android.view.View;

import com.ellaza.bzfj.app.R;
import com.ellaza.bzfj.app.adapter.ShopImageListAdapter;
import com.ellaza.bzfj.app.bean.HomeShopImageBean;
import com.ellaza.bzfj.app.widget.noscrollgridview.NoScrollListView;

import java.util.ArrayList;
import java.util.List;

public class ShopImageListViewHolder extends HomeViewHolder implements
        ShopImageListAdapter.onShopImageListListener {

    private ShopImageListAdapter mAdapter;
    private List<HomeShopImageBean> mData;
    private NoScrollListView mlistview;

    public ShopImageListViewHolder(View parent) {
        super(parent);
        mlistview = (NoScrollListView) parent
                .findViewById(R.id.home_shop_image_list_listview);
        mData = new ArrayList<HomeShopImageBean>();
        mAdapter = new ShopImageListAdapter(mData, mContext);
        mlistview.setAdapter(mAdapter);
    }

    @Override
    public View getView() {
        mAdapter.setonShopImageListListener(this);
        return super.getView();
    }

    public void updateShopImageList(List<HomeShopImageBean> mShopImageData) {
        // The items are copied into the adapter's own list, so later changes to the caller's list
        // show only after another call.
        mData.clear();
        mData.addAll(mShopImageData);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onShopImageDetail(int pos) {
        if (mListener != null) {
            mListener.onShopImageDetail(pos);
        }
    }

}
