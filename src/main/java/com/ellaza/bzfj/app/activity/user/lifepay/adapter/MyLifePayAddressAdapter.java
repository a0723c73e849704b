/*
 * Shows a list of saved addresses, each row with the joined address text and edit and delete
 * buttons, and passes button taps to one listener set through setOnMyLifePayAddressListener.
 * getView reuses recycled rows through a ViewHolder tag and rebinds both click handlers on every
 * call, so a recycled row reports the item it now shows.
 */
package com.ellaza.bzfj.app.activity.user.lifepay.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ellaza.bzfj.app.R;
import com.ellaza.bzfj.app.activity.user.lifepay.bean.MyLifePayAddressBean;

import java.util.List;

public class MyLifePayAddressAdapter extends BaseAdapter{
    private Context mContext;
    private List<MyLifePayAddressBean> mData;
    /**
     * Null until setOnMyLifePayAddressListener is called. Each handler checks it at tap time, so
     * taps before that do nothing, and a listener set after the rows are drawn still gets later
     * taps.
     */
    private MyLifePayAddressListener onMyLifePayAddressListener;

    public MyLifePayAddressAdapter(List<MyLifePayAddressBean> mData, Context mContext) {
        this.mData = mData;
        this.mContext = mContext;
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
            convertView = LayoutInflater.from(mContext).inflate(R.layout.view_my_lifepay_address_item, null);
            viewHolder.address            = (TextView) convertView.findViewById(R.id.tv_address);
            viewHolder.Edit_Btn           = (LinearLayout) convertView.findViewById(R.id.Edit_Btn);
            viewHolder.delete_Btn         = (LinearLayout) convertView.findViewById(R.id.delete_Btn);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        final MyLifePayAddressBean addressBean = mData.get(position);
        // The four address parts are joined with no separator, so area "A", block "3", unit "2"
        // and room "101" show as "A32101".
        viewHolder.address.setText(addressBean.getCcArea()+addressBean.getBlock()+
                addressBean.getUnit()+addressBean.getRoom());

        viewHolder.Edit_Btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onMyLifePayAddressListener!=null){
                    onMyLifePayAddressListener.onEdit(addressBean);
                }
            }
        });
        viewHolder.delete_Btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onMyLifePayAddressListener!=null){
                    // The position is the one captured when the row was bound, so it matches the
                    // list only until the list changes and the row is bound again.
                    onMyLifePayAddressListener.onDelete(addressBean, position);
                }
            }
        });
        return convertView;
    }
    public void setOnMyLifePayAddressListener(MyLifePayAddressListener listener) {
        this.onMyLifePayAddressListener = listener;
    }


    public interface MyLifePayAddressListener {
        void onEdit(MyLifePayAddressBean bean);
        void onDelete(MyLifePayAddressBean bean, int position);
    }
    /**
     * Holds the row's views found once at inflation, so rebinding skips findViewById.
     */
    private class ViewHolder{
        private TextView  address;
        private LinearLayout Edit_Btn;
        private LinearLayout delete_Btn;
    }
}
