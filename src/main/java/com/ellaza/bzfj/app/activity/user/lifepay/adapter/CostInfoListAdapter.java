/*
 * Binds a list of cost entries to rows that show each entry's title, unit price, start and end
 * dates and subtotal. The list calls getCount and getView. getView inflates a row only when no
 * recycled row is offered, keeps its five text views in a ViewHolder stored as the row's tag, and
 * then fills them from the entry at the given position.
 */
package com.ellaza.bzfj.app.activity.user.lifepay.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ellaza.bzfj.app.R;
import com.ellaza.bzfj.app.activity.user.lifepay.bean.PayCostInfoBean;

import java.util.List;

public class CostInfoListAdapter extends BaseAdapter{

    private Context mContext;
    private List<PayCostInfoBean.CostInfoBean> mData;

    /**
     * Keeps the caller's list itself, not a copy, so changes the caller makes to it show once the
     * list is told the data changed.
     */
    public CostInfoListAdapter(List<PayCostInfoBean.CostInfoBean> mData, Context mContext) {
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
        // The id is just the position, so it does not follow an entry if the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.view_life_pay_cost_info_item, null);
            viewHolder.cost_type           = (TextView) convertView.findViewById(R.id.tv_cost_type);
            viewHolder.cost_price          = (TextView) convertView.findViewById(R.id.tv_cost_cell_price);
            viewHolder.cost_start_time       = (TextView) convertView.findViewById(R.id.tv_cost_start_time);
            viewHolder.cost_end_time        = (TextView) convertView.findViewById(R.id.tv_cost_end_time);
            viewHolder.cost_subtotal          = (TextView) convertView.findViewById(R.id.tv_cost_subtotal);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.cost_type.setText(mData.get(position).getTitle());
        // Price and subtotal get a "￥" prefix with no formatting, so a price of 3.5 shows as ￥3.5.
        viewHolder.cost_price.setText("￥"+ mData.get(position).getPrice());
        viewHolder.cost_start_time.setText(mData.get(position).getBeginDate());
        viewHolder.cost_end_time.setText(mData.get(position).getEndDate());
        viewHolder.cost_subtotal.setText("￥"+mData.get(position).getSubtotal());
        return convertView;
    }

    private class ViewHolder{
        private TextView cost_type;
        private TextView cost_price;
        private TextView cost_start_time;
        private TextView cost_end_time;
        private TextView cost_subtotal;
    }

}
