/*
 * Shows one seller order fetched from the server by its id and lets the user cancel it, pay again
 * or leave an evaluation. The id arrives as an int extra in initDatas. Every onResume calls
 * loadData, which parses the response into mData and only then runs initViews, because initViews
 * reads mData and cannot run before the first successful load. A successful cancel calls loadData
 * again, so the screen is rebuilt from fresh server data. The pay and evaluate buttons hand the
 * whole mData bean to the next screen.
 */
package com.ellaza.bzfj.app.activity.order;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ellaza.bzfj.app.R;
import com.ellaza.bzfj.app.activity.BaseActivity;
import com.ellaza.bzfj.app.bean.OrderFoodDetailBean;
import com.ellaza.bzfj.app.constants.AppConfig;
import com.ellaza.bzfj.app.constants.AppIntent;
import com.ellaza.bzfj.app.dialog.LoadingDialog;
import com.ellaza.bzfj.app.net.AsyncHttpClientUtil;
import com.ellaza.bzfj.app.net.DefaultAsyncCallback;
import com.ellaza.bzfj.app.util.TextUtil;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderSellerDetailActivity extends BaseActivity {

	
	/**
	 * Intent extra key for the order id; a missing extra leaves oid at 0, which is still sent to
	 * the server.
	 */
	public static final String KEY_OID = "KEY_OID";
	private int oid;
	
	private LoadingDialog mLoadingDialog;
	/**
	 * Last parsed order detail; null until the first successful load and replaced on each reload.
	 */
	private OrderFoodDetailBean mData;
	private ImageView qr_code;
	private DisplayImageOptions options;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_seller_order_detail);
		this.initNav("订单详情");
		this.initDatas();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Reloads on every resume, so coming back from the pay or evaluate screen shows the
		// current order state.
		loadData();
	}
	
	@Override
	protected void initViews() {
		
		// Rebuilt on each render and used for the item thumbnails in addItem, while the QR code
		// below is loaded with the loader's default options.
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
		
		OrderFoodDetailBean.OrderEatDetailBean orderBean = mData.getObj();
		
		ImageView statusbar_img = (ImageView) findViewById(R.id.statusbar_img);
		statusbar_img.setImageResource(getStatuImage(orderBean.getStatus()));
		
		LinearLayout layout = (LinearLayout) findViewById(R.id.conv);
		addItem(layout , mData.getItems());
		
		TextView sellerName_txt = (TextView) findViewById(R.id.sellerName_txt);
		sellerName_txt.setText(orderBean.getSname());
		TextView totalPrice_txt = (TextView) findViewById(R.id.totalPrice_txt);
		totalPrice_txt.setText("￥" + orderBean.getTotalPrice());
		TextView freightPrice_txt = (TextView) findViewById(R.id.freightPrice_txt);
		freightPrice_txt.setText("￥" + orderBean.getFreight());
		TextView MinusPrice_txt = (TextView) findViewById(R.id.MinusPrice_txt);
		MinusPrice_txt.setText("-￥" + orderBean.getMinusPrice());
		TextView payPrice_txt = (TextView) findViewById(R.id.payPrice_txt);
		payPrice_txt.setText("￥" + orderBean.getPayPrice());
		TextView payType_txt = (TextView) findViewById(R.id.payType_txt);
		payType_txt.setText(orderBean.getPayAlias());
		TextView orderNum_txt = (TextView) findViewById(R.id.orderNum_txt);
		orderNum_txt.setText("订单号码： " + orderBean.getOrderNum());
		TextView createDate_txt = (TextView) findViewById(R.id.createDate_txt);
		createDate_txt.setText("订单时间： " + orderBean.getCreateDate() );
		TextView orderStatu_txt = (TextView) findViewById(R.id.orderStatu_txt);
		// Status is 1-based, so it is shifted to pick the row: status 2 reads row 1, and column 4
		// of that row is the text shown. Status must therefore lie between 1 and the table's row
		// count.
		orderStatu_txt.setText("订单状态： " + AppConfig.getEcomState()[orderBean.getStatus()-1][4] );
		TextView payAlias_txt = (TextView) findViewById(R.id.payAlias_txt);
		payAlias_txt.setText("支付方式： " + orderBean.getPayAlias() );
		TextView userName_txt = (TextView) findViewById(R.id.userName_txt);
		userName_txt.setText("订购姓名: " + orderBean.getUserName());
		TextView cellPhone_txt = (TextView) findViewById(R.id.cellPhone_txt);
		// The phone number goes through TextUtil.PhoneSecret before display instead of being shown
		// raw.
		cellPhone_txt.setText("手机号码: " + TextUtil.PhoneSecret(orderBean.getCellPhone()));
		TextView address_txt = (TextView) findViewById(R.id.address_txt);
		address_txt.setText("收货地址: " + orderBean.getAddress());
		TextView freightTime_txt = (TextView) findViewById(R.id.freightTime_txt);
		freightTime_txt.setText("送达时间: " + orderBean.getFreightTime());
		TextView remarks_txt = (TextView) findViewById(R.id.remarks_txt);
		remarks_txt.setText("订单备注: " + orderBean.getRemarks());
		qr_code = (ImageView) findViewById(R.id.qr_code);
		ImageLoader.getInstance().displayImage(orderBean.getQRCode(), qr_code);
		// The comment area shows only when isComment is 1, and the order action area only while
		// status is 1, the state getStatuImage maps to statusbar_1.
		findViewById(R.id.commentView).setVisibility(orderBean.getIsComment()==1 ? View.VISIBLE : View.GONE);
		findViewById(R.id.OrderView).setVisibility(orderBean.getStatus()==1 ? View.VISIBLE : View.GONE);
		findViewById(R.id.cancel_Btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Cancel needs confirmation; the null negative listener just closes the dialog
				// without sending a request.
				new AlertDialog.Builder(mContext).setTitle("提示").setMessage("确定要取消订单吗？")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						cancelOrder();
					}
				}).setNegativeButton("取消", null).show();
			}
		});
		findViewById(R.id.pay_Btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = AppIntent.getEPayAgainActivity(mContext);
				intent.putExtra("CART_DATA_KEY", mData);
				startActivity(intent);
			}
		});
		findViewById(R.id.comment_Btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = AppIntent.getEvaluateActivity(mContext);
				intent.putExtra("KEY_DATA", mData);
				intent.putExtra("KEY_TYPE", 1);// 电商
				startActivity(intent);
			}
		});
	}

	
	@Override
	protected void initDatas() {
		// Must run before the first onResume, since loadData shows mLoadingDialog and sends oid.
		oid = getIntent().getIntExtra(KEY_OID, 0);
		mLoadingDialog = new LoadingDialog(mContext);
	}
	
	
	private void addItem(LinearLayout layout ,List<OrderFoodDetailBean.OrderItemsBean> mData) {
		// Cleared first because every reload re-renders; without it item rows would pile up.
		layout.removeAllViews();
		for(OrderFoodDetailBean.OrderItemsBean bean : mData) {
			View v = LayoutInflater.from(mContext).inflate(R.layout.view_order_seller_item, null);
			ImageView icon_img = (ImageView) v.findViewById(R.id.icon_img);
			ImageLoader.getInstance().displayImage(bean.getImg(), icon_img, options);
			TextView title_txt = (TextView) v.findViewById(R.id.title_txt);
			title_txt.setText(bean.getTitle());
			TextView num_txt = (TextView) v.findViewById(R.id.num_txt);
			num_txt.setText("x" + bean.getNum());
			TextView code_txt = (TextView) v.findViewById(R.id.code_txt);
			code_txt.setText(bean.getBarCode());
			TextView seller_price = (TextView) v.findViewById(R.id.seller_price);
			seller_price.setText("￥" + bean.getPrice());
			layout.addView(v);
		}
	}
	
	/**
	 * Maps status to the progress image: 1, 2 and 3 use statusbar_1 to statusbar_3, 5 uses
	 * statusbar_4, and every other value, including 4, falls back to statusbar_5.
	 */
	private int getStatuImage(int statu) {
		int imgRes = R.drawable.statusbar_5;
		if(statu==1) {
			imgRes = R.drawable.statusbar_1;
		}else if(statu==2) {
			imgRes = R.drawable.statusbar_2;
		}else if(statu==3) {
			imgRes = R.drawable.statusbar_3;
		}else if(statu==5) {
			imgRes = R.drawable.statusbar_4;
		}
		return imgRes;
	}
	
	private void loadData() {
		mLoadingDialog.show();
		// The loading dialog is handed to the callback as well as shown here.
		AsyncHttpClientUtil.getInstance(mContext).loadOrderSellerDetail(oid , new DefaultAsyncCallback(mContext , mLoadingDialog){
			@Override
			public void onSuccess(String s) {
				super.onSuccess(s);
				try {
					JSONObject jsonObject = new JSONObject(s);
					if(jsonObject.getInt("code")==200) {
						// The data value is read as text and decoded by Gson into the bean; any
						// other code shows the server's msg instead. A malformed body is only
						// logged, leaving the previous render in place.
						String data = jsonObject.getString("data");
						mData = new Gson().fromJson(data, OrderFoodDetailBean.class);
						initViews();
					}else {
						Toast.makeText(mContext, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	
	/**
	 * 取消订单
	 */
	public void cancelOrder() {
		// No loading dialog is passed here; on success the order is re-fetched through loadData,
		// which redraws every view, so OrderView hides once status is no longer 1.
		AsyncHttpClientUtil.getInstance(mContext).closeOrderSeller(oid, new DefaultAsyncCallback(mContext) {
			@Override
			public void onSuccess(String s) {
				super.onSuccess(s);
				try {
					JSONObject jsonObject = new JSONObject(s);
					if(jsonObject.getInt("code")==200) {
						loadData();
					}else {
						Toast.makeText(mContext, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
	
}
