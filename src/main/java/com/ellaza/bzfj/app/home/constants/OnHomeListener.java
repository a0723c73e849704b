/*
 * Callbacks through which the home-screen row holders pass user taps to their host, each carrying
 * the bean behind the tapped element where there is one. Holders call these only after a listener
 * has been set with setOnHomeListener.
 */
package com.ellaza.bzfj.app.home.constants;

import android.widget.ImageView;

import com.ellaza.bzfj.app.bean.ActBean;
import com.ellaza.bzfj.app.bean.AdBean;
import com.ellaza.bzfj.app.bean.CateBean;
import com.ellaza.bzfj.app.bean.ClassifyBean;
import com.ellaza.bzfj.app.bean.HotSellerBean;

public interface OnHomeListener {
    void onShake();

    void onChooseAddress();

    void onNewsBtn();

    void onSeller(HotSellerBean mHotSellerBean);

    void onNews(String link);

    void onInCar(ActBean act);

    void onAdd(HotSellerBean.SellerItemBean item, ImageView imgView);

    void onCate(CateBean mCate);

    void onItem(HotSellerBean seller, HotSellerBean.SellerItemBean item);

    void onFocusAd(AdBean mAdBean);

    void onClif(ClassifyBean bean);

    void onShopImageDetail(int position);
}
