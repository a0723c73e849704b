/*
 * Sizes the search bar row to the screen width and exposes its search and barcode views for the
 * host to wire up.
 */
package com.ellaza.bzfj.app.home.constants;

import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ellaza.bzfj.app.R;

public class SearchViewHolder extends HomeViewHolder {

    public ImageView barcodeBtn;
    public TextView searchBtn;

    public SearchViewHolder(View view) {
        super(view);

        // Height is w*100/930; for example, 1080 gives 116 pixels after integer division.
        int h = w * 100 / 930;
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(w, h);
        view.setLayoutParams(params);
        view.setBackgroundResource(android.R.color.white);

        searchBtn = (TextView) view.findViewById(R.id.searchBtn);
        barcodeBtn = (ImageView) view.findViewById(R.id.barcodeBtn);
    }

    @Override
    public View getView() {
        return super.getView();
    }

}
