/*
 * Binds one hot-selling shop row of the home list. The constructor hands a single item list to the
 * grid adapter. getView picks the shop for the current position, refills that list in place and
 * notifies the adapter. Taps on the shop button and on grid items go to the inherited listener,
 * when one is set, together with the shop bean. setHotSellerData must run before getView, because
 * getView reads mData.
 */
package com.ellaza.bzfj.app.home.constants;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ellaza.bzfj.app.R;
import com.ellaza.bzfj.app.adapter.SellerGridleAdapter;
import com.ellaza.bzfj.app.bean.HotSellerBean;
import com.ellaza.bzfj.app.widget.noscrollgridview.NoScrollGridView;

import java.util.ArrayList;
import java.util.List;

public class SellerViewHolder extends HomeViewHolder {

	private SellerGridleAdapter mgrildAdapter;
	/**
	 * 热销商铺条目
	 */
	private List<HotSellerBean> mData;

	/**
	 * 某个商铺下面精品
	 */
	private List<HotSellerBean.SellerItemBean> mSellerItemData = new ArrayList<HotSellerBean.SellerItemBean>();

	private View serBtn;

	private NoScrollGridView mSellerGridView;

	public TextView Title;

	public SellerViewHolder(View itemView, int type) {
		super(itemView, type);
		serBtn = itemView.findViewById(R.id.serBtn);
		mgrildAdapter = new SellerGridleAdapter(mContext, mSellerItemData);
		mSellerGridView = (NoScrollGridView) itemView
				.findViewById(R.id.gridview);
		mSellerGridView.setAdapter(mgrildAdapter);
		Title = (TextView) itemView.findViewById(R.id.titleTxt);

	}

	@Override
	public View getView() {
		// Rows before this holder's section are skipped. Position DEFCOUNT reads the first shop,
		// and DEFCOUNT + 1 reads the second.
		final HotSellerBean sellerBean = mData.get(position - DEFCOUNT);
		Title.setText(sellerBean.getSname());
		// The adapter was built over this same list instance, so the list is cleared and refilled
		// instead of being reassigned.
		mSellerItemData.clear();
		mSellerItemData.addAll(sellerBean.getList());
		mgrildAdapter.notifyDataSetChanged();

		// Both listeners are set again on every bind, so each one captures the sellerBean of the
		// row now being shown.
		serBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mListener != null)
					mListener.onSeller(sellerBean);
			}
		});

		mgrildAdapter
				.setOnGrileListener(new SellerGridleAdapter.OnGrileListener() {

					@Override
					public void onItem(HotSellerBean.SellerItemBean bean) {
						if (mListener != null)
							mListener.onItem(sellerBean, bean);
					}

					@Override
					public void onAdd(HotSellerBean.SellerItemBean bean, ImageView img) {
						if (mListener != null)
							mListener.onAdd(bean, img);
					}
				});
		return super.getView();
	}

	public void setHotSellerData(List<HotSellerBean> mData) {
		this.mData = mData;
	}

}
