/*
 * Shows one seller's detail page as a single-row list. getView fills that row from the
 * MarcketSellerdetailBean given to setDetailData and from the comment list given to setCommenData.
 * Each setter stores its data and calls notifyDataSetChanged, so the row is rebuilt from scratch.
 * Clicks on the comment area, the phone button and the address row are sent to the
 * EcommerceSellerListener if one has been set. Those click handlers are attached only after
 * setDetailData has supplied a bean.
 */
package com.ellaza.bzfj.app.ecommerce.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ellaza.bzfj.app.R;
import com.ellaza.bzfj.app.bean.CommenBean;
import com.ellaza.bzfj.app.bean.MarcketSellerdetailBean;
import com.ellaza.bzfj.app.util.ScreenUtil;
import com.ellaza.bzfj.app.util.TextUtil;
import com.ellaza.bzfj.app.widget.GradeView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;

public class EcommerceSellerAdapter extends BaseAdapter {

	
	private Context mContext;
	private EcommerceSellerListener ecommerceSellerListener;
	private List<CommenBean> mData;
	/**
	 * Null until setDetailData is called; while it is null, getView leaves the seller fields at
	 * their layout defaults and attaches no click handlers.
	 */
	private MarcketSellerdetailBean mbean;
	private DisplayImageOptions options;
	private int w,h;
	public EcommerceSellerAdapter(Context context) {
		mContext = context;
		mData = new ArrayList<CommenBean>();
		
		// The logo width is 152/524 of the screen width and the height keeps a 152:97 ratio, with
		// integer division truncating; e.g. a 1080 px screen gives w = 1080*152/524 = 313 and h =
		// 313*97/152 = 199.
		w = ScreenUtil.getScreenWidth(mContext) * 152 / 524;
		h = w * 97 / 152;
		options = new DisplayImageOptions.Builder()
		.showImageForEmptyUri(R.drawable.image_loading)
		.showImageOnLoading(R.drawable.image_loading)
		.imageScaleType(ImageScaleType.EXACTLY)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.cacheInMemory(true)
		.showImageOnFail(R.drawable.image_loading)
		.cacheOnDisk(true)
		.displayer(new FadeInBitmapDisplayer(300, true, false, false))
		.build();
		
	}

	@Override
	public int getCount() {
		// Always one row, the whole seller page, whether or not detail data has arrived.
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
		// A fresh row is inflated on every call and convertView is not used, so every view below
		// starts from the layout's defaults.
		View view = LayoutInflater.from(mContext).inflate(R.layout.view_marcket_seller_item,null);
		final TextView sellerTxt = (TextView) view.findViewById(R.id.Seller_title);
		final TextView serviceDtTxt = (TextView) view.findViewById(R.id.Seller_servicetime);
		final TextView scoreTxt = (TextView) view.findViewById(R.id.Seller_score);
		final TextView remarksTxt = (TextView) view.findViewById(R.id.Seller_remarks);
		final TextView addrTxt = (TextView) view.findViewById(R.id.Seller_address);
		final TextView scoreCommTxt = (TextView) view.findViewById(R.id.Seller_score_comment);
		final TextView totalCommTxt = (TextView) view.findViewById(R.id.Seller_comment_num);
		final GradeView gradeview = (GradeView) view.findViewById(R.id.GradeView);
		final GradeView gradecommview = (GradeView) view.findViewById(R.id.GradeView_comment);
		final LinearLayout ll_address = (LinearLayout) view.findViewById(R.id.ll_address);
		final LinearLayout commenView = (LinearLayout) view.findViewById(R.id.Seller_comment_container);
		final LinearLayout comm = (LinearLayout) view.findViewById(R.id.CommView);
		final ImageView img = (ImageView) view.findViewById(R.id.Seller_logo);
		final LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(w, h);
		img.setLayoutParams(lp);
		final TextView minusTt = (TextView) view.findViewById(R.id.Seller_minu);
		final TextView notransTxt = (TextView) view.findViewById(R.id.Seller_notrans);
		final TextView invoiceTxt = (TextView) view.findViewById(R.id.Seller_invoice);
		final LinearLayout subView = (LinearLayout) view.findViewById(R.id.Seller_sub_con);
		final LinearLayout minusView = (LinearLayout) view.findViewById(R.id.Seller_minu_con);
		final LinearLayout notransView = (LinearLayout) view.findViewById(R.id.Seller_notrans_con);
		final LinearLayout invoiceView = (LinearLayout) view.findViewById(R.id.Seller_invoice_con);
		
		final View line1 = view.findViewById(R.id.Seller_line1);
		final View line2 = view.findViewById(R.id.Seller_line2);
		
		if(mbean != null){
			sellerTxt.setText(mbean.getSname());
			serviceDtTxt.setText("服务时间："+mbean.getServiceTime());
			scoreTxt.setText(mbean.getEvalStar() + "分");
			scoreCommTxt.setText(mbean.getEvalStar() + "分");
			remarksTxt.setText(mbean.getRemarks());
			addrTxt.setText(mbean.getAddr());
			// Float.parseFloat throws if the star value is null or not numeric, so the bean must
			// carry a numeric string here.
			gradeview.setSelectCnt(Float.parseFloat(mbean.getEvalStar()));
			gradecommview.setSelectCnt(Float.parseFloat(mbean.getEvalStar()));
			
			// Each flag records whether its promotion text was non-empty and its entry shown; the
			// separators and the container below are set from these flags.
			Boolean isMinus = false;
			Boolean isNoTrans = false;
			Boolean isInvoice = false;
			
			if(!TextUtil.isEmpty(mbean.getMinusStr())){
				minusTt.setText(mbean.getMinusStr());
				
				minusView.setVisibility(View.VISIBLE);
				isMinus = true;
			}else{
				
				minusView.setVisibility(View.GONE);
			}
			if(!TextUtil.isEmpty(mbean.getFreightStr())){
				notransTxt.setText(mbean.getFreightStr());
				notransView.setVisibility(View.VISIBLE);
				isNoTrans = true;
			}else{
				
				notransView.setVisibility(View.GONE);
			}
			if(!TextUtil.isEmpty(mbean.getInvoiceStr())){
				invoiceTxt.setText(mbean.getInvoiceStr());
				invoiceView.setVisibility(View.VISIBLE);
				isInvoice = true;
			}else{
				
				invoiceView.setVisibility(View.GONE);
			}
			// Separator lines shown only between visible promotion entries
			if(isMinus){
				// This tree shows line1 only when the minus entry and at least one other entry are
				// visible, and line2 only when both the freight and invoice entries are visible;
				// e.g. minus plus invoice alone gives line1 only.
				if(isNoTrans){
					line1.setVisibility(View.VISIBLE);
					if(isInvoice){
						line2.setVisibility(View.VISIBLE);
					}else{
						line2.setVisibility(View.GONE);
					}
					
				}else{
					line2.setVisibility(View.GONE);
					if(isInvoice){
						line1.setVisibility(View.VISIBLE);
					}else{
						line1.setVisibility(View.GONE);
					}
				}
			}else{
				line1.setVisibility(View.GONE);
				if(isNoTrans){
					if(isInvoice){
						line2.setVisibility(View.VISIBLE);
					}else{
						line2.setVisibility(View.GONE);
					}
				}else{
					line2.setVisibility(View.GONE);
				}
			}
			// The whole promotion block hides when none of the three entries has text.
			if(isMinus || isNoTrans || isInvoice){
				subView.setVisibility(View.VISIBLE);
			}else{
				subView.setVisibility(View.GONE);
			}
			ImageLoader.getInstance().displayImage(mbean.getLogo(), img, options);
			// The handlers read ecommerceSellerListener at click time, so a listener set after
			// binding still receives clicks.
			comm.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(ecommerceSellerListener != null){
						ecommerceSellerListener.onComm();
					}
				}
			});
			
			view.findViewById(R.id.Seller_tel).setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(ecommerceSellerListener != null){
						ecommerceSellerListener.onCall(mbean.getTel());
					}
				}
			});
			
			ll_address.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(ecommerceSellerListener != null){
						// Passes the bean's getLongAlt value, not getAddr, to onAdress.
						ecommerceSellerListener.onAdress(mbean.getLongAlt());
					}
				}
			});
		}
		
		// The comment section depends only on mData, not on mbean, so it can appear before detail
		// data is set; the count text is the list size, e.g. three comments give "3人评价".
		if(mData != null && mData.size() > 0){
			createCommenView(commenView,mData);
			commenView.setVisibility(View.VISIBLE);
			totalCommTxt.setText(mData.size() + "人评价");
		}else{
			commenView.removeAllViews();
			commenView.setVisibility(View.GONE);
			totalCommTxt.setText("0人评价");
		}
		
		return view;
	}
	
	/**
	 * Clears the container first so redraws don't stack old rows, then adds one record and one
	 * separator per comment, so n comments give 2n children. Each score must also parse as a
	 * float.
	 */
	private void createCommenView(LinearLayout con,List<CommenBean> mData){
		con.removeAllViews();
		for(CommenBean cb : mData){
			View v = LayoutInflater.from(mContext).inflate(R.layout.view_commen_record_item,null);
			TextView tiTxt = (TextView) v.findViewById(R.id.commen_user);
			TextView dtTxt = (TextView) v.findViewById(R.id.commen_dt);
			TextView conTxt = (TextView) v.findViewById(R.id.commen_content);
			GradeView gradeview = (GradeView) v.findViewById(R.id.GradeView);
			
			tiTxt.setText(cb.getUName());
			dtTxt.setText(cb.getDt());
			conTxt.setText(cb.getContent());
			gradeview.setSelectCnt(Float.parseFloat(cb.getScore()));
			
			con.addView(v);
			con.addView(createLine());
		}
	}
	
	/**
	 * Builds a separator one pixel tall and as wide as the screen, light grey, centred
	 * horizontally in its LinearLayout parent.
	 */
	private View createLine(){
		int w = ScreenUtil.getScreenWidth(mContext);
		View v = new View(mContext);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(w, 1);
		lp.gravity = Gravity.CENTER_HORIZONTAL;
		
		v.setLayoutParams(lp);
		v.setBackgroundColor(Color.parseColor("#e3e3e3"));
		
		return v;
	}
	public void setDetailData(MarcketSellerdetailBean bean){
		mbean = bean;
		notifyDataSetChanged();
	}

	public void setCommenData(List<CommenBean> list){
		// Copies the elements into the adapter's own list rather than keeping the caller's list; a
		// null argument makes addAll throw.
		mData.clear();
		mData.addAll(list);
		notifyDataSetChanged();
	}
	
	public void setOnEcommerceSellerListener(
			EcommerceSellerListener ecommerceSellerListener) {
		this.ecommerceSellerListener = ecommerceSellerListener;
	}

	public interface EcommerceSellerListener {
		public void onComm();
		public void onCall(String tel);
		public void onAdress(String address);
	}

}
