package com.ellaza.bzfj.app.ecommerce.trophy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ellaza.bzfj.app.R;
import com.ellaza.bzfj.app.bean.TSellerHotBean;
import com.ellaza.bzfj.app.widget.noscrollgridview.NoScrollGridView;

import java.util.List;

/**
 * Store home sections: each row is one label with a "more" button and its items in a two-column
 * grid run by HotItemAdapter, whose item listener is taken from TSellerHotListener.
 */
public class TSellerHotAdapter extends BaseAdapter {

	private Context mContext;
	private List<TSellerHotBean.ItemsBean> mData;
	private TSellerHotListener onTSellerHotListener;

	public TSellerHotAdapter(List<TSellerHotBean.ItemsBean> mData, Context mContext) {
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
	public View getView(int position, View v, ViewGroup parent) {
		ViewHolder vh;
		if (v == null) {
			vh = new ViewHolder();
			v = LayoutInflater.from(mContext).inflate(R.layout.view_ecom_item_tseller, null);
			vh.lableTxt = (TextView) v.findViewById(R.id.TextView_item_lable);
			vh.moreBtn = v.findViewById(R.id.moreBtn);
			vh.gridview = (NoScrollGridView) v.findViewById(R.id.gridview);
			v.setTag(vh);
		} else {
			vh = (ViewHolder) v.getTag();
		}

		final TSellerHotBean.ItemsBean bean = mData.get(position);
		vh.lableTxt.setText(bean.getLable());

		// A new grid adapter per bind, over the bean's own list, so quantities changed in the
		// grid stay on the shared ListBean objects.
		HotItemAdapter adapter = new HotItemAdapter(bean.getList(), mContext);
		// The grid listener is read at bind time; a listener set later reaches existing grids only
		// after they are bound again.
		if (onTSellerHotListener != null) {
			adapter.setOntHotItemListener(onTSellerHotListener.getOntHotItemListener());
		}
		vh.gridview.setAdapter(adapter);

		// Set anew on every bind so a recycled row reports its current bean. The null check runs
		// at click time, so a listener set later still gets clicks.
		vh.moreBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (onTSellerHotListener != null)
					onTSellerHotListener.onMoreClick(bean);
			}
		});
		return v;
	}

	private class ViewHolder {
		TextView lableTxt;
		View moreBtn;
		NoScrollGridView gridview;
	}

	public void setOnTSellerHotListener(TSellerHotListener onTSellerHotListener) {
		this.onTSellerHotListener = onTSellerHotListener;
	}

	public interface TSellerHotListener {
		public void onMoreClick(TSellerHotBean.ItemsBean bean);//查看该标签全部商品

		public HotItemAdapter.HotItemListener getOntHotItemListener();//网格内商品的监听
	}
}
