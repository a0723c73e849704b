/*
 * Shows a product detail page as a single list row: header image, title, member price,
 * struck-through original price, an add-to-cart button, a vertical stack of detail images, and a
 * grid of recommended items. All content comes from one ProductOrderDetailBean. Recommendations
 * are copied into mGridData, the list shared with the GrildAdapter that each holder creates.
 * Before add-to-cart is forwarded to the listener, the quantity already in the cart is read from
 * the CartHandler and checked against inventory. Grid item taps and grid adds are forwarded to the
 * same listener.
 */
package com.ellaza.bzfj.app.ecommerce.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.SpannableString;
import android.text.style.StrikethroughSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ellaza.bzfj.app.R;
import com.ellaza.bzfj.app.adapter.GrildAdapter;
import com.ellaza.bzfj.app.bean.HotSellerBean;
import com.ellaza.bzfj.app.bean.ProductOrderDetailBean;
import com.ellaza.bzfj.app.database.CartHandler;
import com.ellaza.bzfj.app.database.DBManager;
import com.ellaza.bzfj.app.util.ScreenUtil;
import com.ellaza.bzfj.app.widget.noscrollgridview.NoScrollGridView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;

/**
 * 产品详情
 */
public class EcommerceProDetailAdapter extends BaseAdapter {

	private Context mContext;
	private ProductOrderDetailBean mData;
	private DisplayImageOptions options;

	private int w;
	private List<HotSellerBean.SellerItemBean> mGridData;
	private onEcommerceProDetailListener mListener;
	private CartHandler mCartHandler;

	public EcommerceProDetailAdapter(ProductOrderDetailBean mData, Context mContext) {
		this.mData = mData;
		this.mContext = mContext;
		// Images span the full screen width w at a height of w×100/160; for example, 720px gives
		// 450px.
		w = ScreenUtil.getScreenWidth(mContext);

		// Same as the list adapter's options, but with no separate failure image.
		options = new DisplayImageOptions.Builder()
		.showImageForEmptyUri(R.drawable.image_loading)
		.showImageOnLoading(R.drawable.image_loading)
		.imageScaleType(ImageScaleType.EXACTLY).bitmapConfig(Bitmap.Config.RGB_565)
		.cacheInMemory(true).cacheOnDisk(true)
		.displayer(new FadeInBitmapDisplayer(300, true, false, false))
		.build();

		// A shared list that each holder's GrildAdapter reads; getView refills it in place instead
		// of replacing it.
		mGridData = new ArrayList<HotSellerBean.SellerItemBean>();

		mCartHandler = DBManager.getInstance(mContext).getCartHandler();

	}

	@Override
	public int getCount() {
		// The page is always exactly one row, and getItem returns null.
		return 1;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}


	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView= LayoutInflater.from(mContext).inflate(R.layout.view_marcket_product_detail, null);
			holder.imgIcon=(ImageView)convertView.findViewById(R.id.imgIcon);
			holder.titleTxt =(TextView)convertView.findViewById(R.id.titleTxt);
			holder.priceTxt =(TextView)convertView.findViewById(R.id.priceTxt);
			holder.oldPriceTxt =(TextView)convertView.findViewById(R.id.oldPriceTxt);
			holder.cartBtn =(TextView)convertView.findViewById(R.id.cartBtn);
			holder.conDetail=(LinearLayout)convertView.findViewById(R.id.conDetail);
			holder.gridview=(NoScrollGridView)convertView.findViewById(R.id.gridview);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(w, w * 100 / 160);
			holder.imgIcon.setLayoutParams(params);
			holder.imgIcon.setScaleType(ImageView.ScaleType.FIT_XY);
			// The grid adapter is attached once, when the row is inflated; later binds only notify
			// it of changes.
			holder.gridview.setAdapter(holder.mGrildAdapter);
			convertView.setTag(holder);
		}else{
			holder=(ViewHolder) convertView.getTag();
		}

		// If obj is null, the header views keep whatever they showed before and no cart click
		// handler is set on this bind.
		final ProductOrderDetailBean.objBean obj = mData.getObj();
		if (obj != null) {
			ImageLoader.getInstance().displayImage(obj.getImg(), holder.imgIcon, options);
			holder.titleTxt.setText(obj.getTitle());
			holder.priceTxt.setText("会员价￥" + obj.getPrice());
			String pri= "原价￥" + obj.getOldPrice();
			SpannableString sp=new SpannableString(pri);
			// The strikethrough covers the whole string, from index 0 to its length.
			sp.setSpan(new StrikethroughSpan(), 0, pri.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
			holder.oldPriceTxt.setText(sp);
			final ViewHolder cartHolder = holder;
			holder.cartBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Reads the quantity of this product already in the cart. When it reaches or
					// exceeds inventory, only a toast is shown; for example, inventory 5 with 5 in
					// the cart blocks the add.
					int proCount=mCartHandler.getProCount(obj.getPid());
					if(proCount>=obj.getInventory())
					{
						Toast.makeText(mContext, R.string.understock, Toast.LENGTH_SHORT).show();
					}
					else if (mListener != null) {
						// Passes the button view along with the product id.
						mListener.onAddToCart(obj.getPid(), cartHolder.cartBtn);
					}
				}
			});

		}


		List<String> temp= mData.getImgList();
		if (temp != null) {
			// conDetail is cleared before the images are appended, so rebinding the same row
			// shows each image once.
			holder.conDetail.removeAllViews();
			for (String imgUrl : temp) {
				ImageView imageView= new ImageView(mContext);
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(w, w * 100 / 160);
				imageView.setLayoutParams(lp);
				int padding= ScreenUtil.getPixel(mContext, 10);
				// Padding goes on the left, top and right, and none at the bottom, so stacked
				// images sit without a gap below each one.
				imageView.setPadding(padding, padding, padding, 0);
				ImageLoader.getInstance().displayImage(imgUrl, imageView, options);  // 缓存

				holder.conDetail.addView(imageView);
			}
		}


		// Clear-then-add keeps the same list instance the grid adapter holds. When the
		// recommendation list is null, the grid keeps its previous contents.
		if (mData.getRecomList() != null) {
			mGridData.clear();
			mGridData.addAll(mData.getRecomList());
			holder.mGrildAdapter.notifyDataSetChanged();
		}

		// Set on every bind. Each callback checks mListener when the click happens, not when the
		// callback is set.
		holder.mGrildAdapter.setOnGrileListener(new GrildAdapter.OnGrileListener() {

			@Override
			public void onItem(HotSellerBean.SellerItemBean bean) {
				if (mListener != null) {
					mListener.onSellerItem(bean);
				}
			}

			@Override
			public void onAdd(HotSellerBean.SellerItemBean bean, ImageView Img) {
				if (mListener != null) {
					mListener.onSellerAdd(bean, Img);
				}
			}
		});


		return convertView;
	}

	private class ViewHolder{
		ImageView imgIcon;
		TextView titleTxt, priceTxt, oldPriceTxt, cartBtn;
		LinearLayout conDetail;
		/**
		 * This initializer runs when a holder is created, after the constructor has set mGridData,
		 * so the adapter wraps the shared list.
		 */
		GrildAdapter mGrildAdapter= new GrildAdapter(mContext, mGridData);
		NoScrollGridView gridview;
	}

	public void  setOnEcommerceProDetailListener(onEcommerceProDetailListener li){
		this.mListener=li;
	}

	/**
	 * Receives add-to-cart requests that passed the inventory check, plus taps and adds from the
	 * recommendation grid.
	 */
	public interface onEcommerceProDetailListener {

		public void onAddToCart(int pid,View view);

		public void onSellerItem(HotSellerBean.SellerItemBean bean);

		public void onSellerAdd(HotSellerBean.SellerItemBean bean, View img);

	}

}
