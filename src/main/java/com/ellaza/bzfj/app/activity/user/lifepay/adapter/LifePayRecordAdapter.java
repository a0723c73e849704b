/*
 * Fills each payment record row with the item title, address, amount, payment method and payment
 * date from a LifePayRecordBean. The five TextViews are looked up once per inflated row and kept
 * in a ViewHolder in the row's tag. Recycled rows reuse that holder, and all five texts are set
 * again from the bean at the current position.
 */
package com.ellaza.bzfj.app.activity.user.lifepay.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ellaza.bzfj.app.R;
import com.ellaza.bzfj.app.activity.user.lifepay.bean.LifePayRecordBean;

import java.util.List;

/**
 * 缴费记录列表：缴费项目、地址、金额、支付方式和缴费时间
 */
public class LifePayRecordAdapter extends BaseAdapter {

    /**
     * The list is kept by reference, not copied, so callers change it and then call
     * notifyDataSetChanged to refresh.
     */
    private List<LifePayRecordBean> mData;
    private Context mContext;

    public LifePayRecordAdapter(List<LifePayRecordBean> mData, Context mContext) {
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
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder;
        if (convertView == null) {
            // The holder is created before inflation, but it is filled only after the row view
            // exists, because every lookup runs on convertView.
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.view__lifepay_record_item, null);
            viewHolder.title_txt        = (TextView) convertView.findViewById(R.id.title_txt);
            viewHolder.address_txt      = (TextView) convertView.findViewById(R.id.address_txt);
            viewHolder.totalPrice_txt   = (TextView) convertView.findViewById(R.id.totalPrice_txt);
            viewHolder.payAlias_txt     = (TextView) convertView.findViewById(R.id.payAlias_txt);
            viewHolder.createDate_txt   = (TextView) convertView.findViewById(R.id.createDate_txt);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        LifePayRecordBean bean = mData.get(position);
        viewHolder.title_txt.setText(bean.getTitle());
        viewHolder.address_txt.setText(bean.getAddress());
        // Only the amount gets a currency sign; the other fields get text labels. For example,
        // totalPrice "120.00" shows as "￥120.00", and a null value shows as "￥null" through string
        // concatenation.
        viewHolder.totalPrice_txt.setText("￥" + bean.getTotalPrice());
        // The bean holds bare values, and the labels are added only here for display.
        viewHolder.payAlias_txt.setText("支付方式： " + bean.getPayAlias());
        viewHolder.createDate_txt.setText("缴费时间： " + bean.getCreateDate());
        return convertView;
    }

    /**
     * This is a non-static inner class, so each holder keeps a reference to its enclosing adapter.
     */
    private class ViewHolder{
        private TextView title_txt;
        private TextView address_txt;
        private TextView totalPrice_txt;
        private TextView payAlias_txt;
        private TextView createDate_txt;
    }

}
