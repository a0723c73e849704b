/*
 * Sets a home row to the full screen width with a height that follows its content; it adds no data
 * binding or listeners.
 */
package com.ellaza.bzfj.app.home.constants;

import android.view.View;
import android.widget.AbsListView;

public class HomeNextStoreViewHolder extends HomeViewHolder {

    public HomeNextStoreViewHolder(View view) {
        super(view);
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(w, AbsListView.LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(params);
    }

    @Override
    public View getView() {
        return super.getView();
    }

}
