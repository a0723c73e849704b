/*
 * Shows hot search terms as a four-column grid of fixed-size gray text cells and reports the
 * tapped term to a HotSearchLisListener. Each position's TextView is built once and cached in a
 * map. Its text is set only at creation, while its click listener is rebound on every call.
 */
package com.ellaza.bzfj.app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ellaza.bzfj.app.R;
import com.ellaza.bzfj.app.util.ScreenUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @ClassName: HotSearchAdapter
 * @Description: 热门搜索适配器
 * 
 */
public class HotSearchAdapter extends BaseAdapter {
    private List<String> mData;
    private int w;
    private Context mContext;

    public HotSearchAdapter(List<String> data, Context context) {
        this.mData = data;
        this.mContext = context;
        // Four columns share the screen width after five gaps. With a 1080-pixel screen and
        // getPixel(mContext, 3) giving 9, w is (1080 - 45) / 4 = 258.
        w = (ScreenUtil.getScreenWidth(mContext) - ScreenUtil.getPixel(mContext, 3) * 5) / 4;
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

    // one cached view per position, recycled views are not used
    private Map<Integer, View> map = new HashMap<Integer, View>();

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Read on every call, cached or not, so the click listener below reports the term now
        // stored at this position.
        final String info = mData.get(position);
       View itemView ;
        if(map.containsKey(position)){
             itemView = map.get(position);
        }else{
        	TextView tv = new TextView(mContext);
            tv.setTextColor(Color.parseColor("#949494"));
            // The height is w*100/325, so w of 258 gives a cell 79 high.
            tv.setLayoutParams(new AbsListView.LayoutParams(w, w * 100 / 325));
            tv.setGravity(Gravity.CENTER);
            tv.setText(info);
            tv.setBackgroundResource(R.drawable.gray_bg);
            itemView = tv;
            map.put(position, itemView);
        }
        itemView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (onHotSearchLisListener != null) {
                    onHotSearchLisListener.onClick(info);
                }
            }
        });
        return itemView;
    }

    public void setOnHotSearchLisListener(HotSearchLisListener onHotSearchLisListener) {
        this.onHotSearchLisListener = onHotSearchLisListener;
    }

    /**
     * Null until set; clicks are ignored until then.
     */
    private HotSearchLisListener onHotSearchLisListener;

    public interface HotSearchLisListener {
        public void onClick(String info);
    }
}
