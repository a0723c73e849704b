/*
 * Shows items in a three-column grid of fixed-size white cells, each with an image, title, price
 * and add button, and reports image taps and add taps to an EGrileListener. getCount pads the
 * count up to a multiple of 3. getView fills real positions from the list and empties padding
 * cells by removing their children. An emptied cell is inflated again when it is offered for
 * reuse. Before an add is reported, the cart database is asked how many of that product are
 * already in the cart.
 */
package com.ellaza.bzfj.app.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ellaza.bzfj.app.R;
import com.ellaza.bzfj.app.bean.HotSellerBean;
import com.ellaza.bzfj.app.database.CartHandler;
import com.ellaza.bzfj.app.database.DBManager;
import com.ellaza.bzfj.app.util.ScreenUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.List;

public class EGrildAdapter extends BaseAdapter {

    private Context mContext;
    private List<HotSellerBean.SellerItemBean> mData;
    private int w;
    private int padding;
    /**
     * May be null, and each tap checks it, so taps do nothing until a listener is set.
     */
    public EGrileListener listener;
    private DisplayImageOptions options;
    private CartHandler mCartHandler;

    public EGrildAdapter(Context mContext, List<HotSellerBean.SellerItemBean> mData) {
        this.mContext = mContext;
        this.mData = mData;

        int with = ScreenUtil.getScreenWidth(mContext);
        // Three cells across after a 4 inset. For a 1080 px screen where that inset comes to 12
        // px, w = 1068 / 3 = 356.
        this.w = (with - ScreenUtil.getPixel(mContext, 4)) / 3;
        this.padding = ScreenUtil.getPixel(mContext, 8);

        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.image_loading)
                .showImageOnLoading(R.drawable.image_loading)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .cacheInMemory(true)
                .showImageOnFail(R.drawable.image_loading)
                .cacheOnDisk(true).displayer(new FadeInBitmapDisplayer(300, true, false, false));
        options = builder.build();
        // Taken once from the DBManager singleton and queried on every add tap.
        mCartHandler = DBManager.getInstance(mContext).getCartHandler();
    }

    public void setOnEGrileListener(EGrileListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        // Pads to a multiple of 3: 7 entries give n = 2 and a count of 9, 6 entries give n = 3 and
        // stay at 6, and an empty list stays at 0.
        int n = 3 - mData.size() % 3;
        if (n == 3) {
            return mData.size();
        } else {
            return mData.size() + n;
        }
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

        ViewHolder holder;

        // A padding cell has had its children removed, so it lacks the views the ViewHolder points
        // at and is inflated again instead of reused. The cast requires the row root to be a
        // LinearLayout.
        if (convertView == null || ((LinearLayout) convertView).getChildCount() == 0) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.view_home_seller_item, null);
            holder.item_icon = (ImageView) convertView.findViewById(R.id.item_icon);
            holder.item_sname = (TextView) convertView.findViewById(R.id.item_sname);
            holder.item_price = (TextView) convertView.findViewById(R.id.item_price);
            holder.item_add = (ImageView) convertView.findViewById(R.id.item_add);

            // The cell is w wide and w * 100 / 70 tall. With w = 356 that is 508 px after
            // truncation.
            AbsListView.LayoutParams params = new AbsListView.LayoutParams(w, w * 100 / 70);
            convertView.setLayoutParams(params);
            convertView.setPadding(padding, padding, padding, padding);
            convertView.setBackgroundResource(android.R.color.white);
            // The image is a square, narrower than the cell by a 20 inset, and is cropped to fill
            // it.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(w - ScreenUtil.getPixel(mContext, 20), w - ScreenUtil.getPixel(mContext, 20));
            holder.item_icon.setLayoutParams(lp);
            holder.item_icon.setScaleType(ImageView.ScaleType.CENTER_CROP);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        if (position < mData.size()) {
            final HotSellerBean.SellerItemBean bean = mData.get(position);
            ImageLoader.getInstance().displayImage(bean.getImg(), holder.item_icon, options);
            holder.item_sname.setText(bean.getTitle());
            holder.item_price.setText("￥" + bean.getPrice());

            holder.item_icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItem(bean);
                    }
                }
            });

            // Copied to a final local so the anonymous handler can reach the add icon, which it
            // hands to onAdd.
            final ViewHolder itemHolder = holder;
            holder.item_add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The check runs at tap time, so it sees cart changes made since the cell was
                    // drawn. With inventory 5 and 5 already in the cart, the understock toast
                    // shows and onAdd is not called.
                    int cartCount = mCartHandler.getProCount(bean.getPid());
                    if(cartCount >= bean.getInventory()){
                        Toast.makeText(mContext, R.string.understock,Toast.LENGTH_SHORT).show();
                    }
                    else
                    {
                        if (listener != null) {
                            listener.onAdd(bean, itemHolder.item_add);
                        }
                    }
                }
            });
        } else {
            ((LinearLayout) convertView).removeAllViews();
        }
        return convertView;
    }

    class ViewHolder {
        ImageView item_icon, item_add;
        TextView item_sname, item_price;
    }

    public interface EGrileListener {
        public void onItem(HotSellerBean.SellerItemBean bean);

        public void onAdd(HotSellerBean.SellerItemBean bean, ImageView v);
    }

}
