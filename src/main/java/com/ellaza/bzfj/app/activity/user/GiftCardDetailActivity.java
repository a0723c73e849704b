/*
 * Shows one gift-card order. onCreate sets up the layout and nav bar, then initDatas reads the
 * order id from the launching intent and loadGiftDetail fetches the order over the network. Only
 * when the response code is 200 is the JSON "data.obj" parsed into mData and initViews called to
 * fill the product line, the status badge, and the order and address rows. Any other code toasts
 * the server's msg instead. initViews depends on mData being set, which is why onCreate does not
 * call it directly.
 */
package com.ellaza.bzfj.app.activity.user;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ellaza.bzfj.app.R;
import com.ellaza.bzfj.app.activity.BaseActivity;
import com.ellaza.bzfj.app.bean.GiftCardDetailBean;
import com.ellaza.bzfj.app.constants.AppConfig;
import com.ellaza.bzfj.app.net.AsyncHttpClientUtil;
import com.ellaza.bzfj.app.net.DefaultAsyncCallback;
import com.ellaza.bzfj.app.util.DrawableUtil;
import com.ellaza.bzfj.app.util.ScreenUtil;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

public class GiftCardDetailActivity extends BaseActivity{
	/**
	 * Intent extra key under which callers pass the order id read in initDatas.
	 */
	public static final String KEY_OID = "KEY_OID";
	private GiftCardDetailBean mData;
	private String oid;

	@Override
	@SuppressLint("ResourceAsColor")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_giftdetail);
		initNav("订单详情");
		initNavHeader();
		initDatas();
	}
	
	@Override
	protected void initViews() {
		final TextView TextView_item_stutas = (TextView)findViewById(R.id.TextView_item_stutas);
		TextView Name= (TextView)findViewById(R.id.sname);
		TextView Num= (TextView)findViewById(R.id.snum);
		TextView Price= (TextView)findViewById(R.id.sprice);
		Name.setText(mData.getTitle());
		Num.setText("x"+mData.getNum());
		Price.setText("￥"+mData.getPrice());
		Price.setTextColor(Color.parseColor("#D3112F"));
		int status = mData.getStatus();
		
		// Server status is 1-based while the state table rows are 0-based, so a status of 1 reads
		// row 0.
		status--;
		// Each state-table row holds, by column: the stroke width in dp (0), two values passed to
		// DrawableUtil.createShape (2, then 1), the text color (3) and the label (4). Every value
		// is read through String.valueOf.
		String state = String.valueOf(AppConfig.getEcomState()[status][4]);
		int strokeWidth = ScreenUtil.getPixel(mContext,Integer.parseInt(String.valueOf(AppConfig.getEcomState()[status][0])));
		int radius = ScreenUtil.getPixel(mContext, 5);
		Drawable drawable = DrawableUtil.createShape(strokeWidth,String.valueOf(AppConfig.getEcomState()[status][2]), String.valueOf(AppConfig.getEcomState()[status][1]), radius);
		
		TextView_item_stutas.setText(state);
		TextView_item_stutas.setBackgroundDrawable(drawable);
		TextView_item_stutas.setTextColor(Color.parseColor(String.valueOf(AppConfig.getEcomState()[status][3])));
		
		LinearLayout layout = (LinearLayout)findViewById(R.id.ll_btn);
		
		TextView orderID = (TextView)findViewById(R.id.order_id);
		TextView order_price = (TextView)findViewById(R.id.order_price);
		TextView order_time = (TextView)findViewById(R.id.order_time);
		TextView order_username = (TextView)findViewById(R.id.order_username);
		TextView order_userphone = (TextView)findViewById(R.id.order_userphone);
		TextView order_address = (TextView)findViewById(R.id.order_address);
		
		orderID.setText("订单号：" + mData.getOrderNum());
		order_price.setText("总金额：￥" + mData.getTotalPrice());
		order_time.setText("下单时间：" + mData.getCreateDate());
		order_username.setText(mData.getUserName());
		order_userphone.setText(mData.getCellPhone());
		order_address.setText(mData.getAddress());
	}

	@Override
	protected void initDatas() {
		oid = getIntent().getStringExtra(KEY_OID);
		loadGiftDetail();
	}
	/**获取订单详情*/
	public void loadGiftDetail(){
		// The order id read in initDatas is the only input to the request.
		AsyncHttpClientUtil.getInstance(mContext).LoadGiftDetail(oid, new DefaultAsyncCallback(mContext){
			@Override
			public void onSuccess(String s) {
				super.onSuccess(s);
				JSONObject jo;
				try {
					jo = new JSONObject(s);
					String data = jo.getJSONObject("data").getString("obj");
					// Runs in the network callback; the parsed bean replaces mData before
					// initViews reads it.
					if(jo.getInt("code")==200){
						mData = new Gson().fromJson(data, GiftCardDetailBean.class);
						initViews();
					}else{
						Toast.makeText(mContext, jo.getString("msg"), Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
	
}
