/*
 * Shows the building name of the stored location and asks the home listener to open address choice
 * when the row is tapped.
 */
package com.ellaza.bzfj.app.home.constants;

import android.view.View;
import android.widget.TextView;

import com.ellaza.bzfj.app.R;
import com.ellaza.bzfj.app.bean.CityBean;
import com.ellaza.bzfj.app.util.SharedPreferencesUtil;

public class LocationAddressHolder extends HomeViewHolder {

    public TextView tv_location_address_text;

    public LocationAddressHolder(View view) {
        super(view);

        // Computed but not read anywhere in this class.
        int i = w * 100 / 930;

        tv_location_address_text = (TextView) view
                .findViewById(R.id.tv_location_address_text);
        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // There is no null check here, so setOnHomeListener must be called before the row
                // can be tapped.
                mListener.onChooseAddress();
            }
        });
    }

    public void updateData() {
        // Reads the stored city location on every call, so the text always reflects the value
        // saved at that moment.
        CityBean.CityLocationBean mLocation = SharedPreferencesUtil.getCity(mContext);
        tv_location_address_text.setText(mLocation.getBuilding());

    }

    @Override
    public View getView() {
        return super.getView();
    }

}
