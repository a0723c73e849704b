/*
 * Shows one exchange order. The order id arrives as the SHOP_DETAIL_OID extra, and loadData
 * fetches its detail while a loading dialog shows. The success callback parses data.obj into an
 * ExchangeDetailBean and fills the image and text views. The image options, the oid and the views
 * must all be set before the request starts, so onCreate builds the options and reads the extra
 * before calling initViews and initDatas.
 */
package com.ellaza.bzfj.app.activity;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ellaza.bzfj.app.R;
import com.ellaza.bzfj.app.bean.ExchangeDetailBean;
import com.ellaza.bzfj.app.dialog.LoadingDialog;
import com.ellaza.bzfj.app.net.AsyncHttpClientUtil;
import com.ellaza.bzfj.app.net.DefaultAsyncCallback;
import com.ellaza.bzfj.app.util.ScreenUtil;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import org.json.JSONException;
import org.json.JSONObject;

public class ExchangeDetailActivity extends BaseActivity {
	/**
	 * Extra key that callers, such as the exchange list, use to pass the order id.
	 */
	public static final String SHOP_DETAIL_OID = "SHOP_DETAIL_OID";
	private LoadingDialog loadingDialog;
	private ImageView shop_image;
	private TextView shop_title;
	private TextView shop_status;
	private TextView shop_order_num;
	private TextView shop_points;
	private TextView shop_time;
	private TextView shop_getter_people;
	private TextView shop_getter_phone;
	private TextView shop_getter_address;
	private String oid;
	private ExchangeDetailBean mData;
	private DisplayImageOptions options;

	@Override
	@SuppressLint("ResourceAsColor")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_exchange_detail);
		// RGB_565 stores two bytes per pixel instead of four. The 300 ms fade applies only to
		// images loaded from the network, not from the disk or memory cache.
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.image_loading)
				.showImageOnLoading(R.drawable.image_loading)
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true)
				.cacheOnDisk(true)
				.displayer(new FadeInBitmapDisplayer(300, true, false, false))
				.build();// 构建完成
		oid = getIntent().getStringExtra(SHOP_DETAIL_OID);
		initNav("兑换详情");
		initViews();
		initDatas();
	}

	@Override
	protected void initViews() {
		loadingDialog = new LoadingDialog(mContext);
		shop_image = (ImageView) findViewById(R.id.shop_image);
		shop_title = (TextView) findViewById(R.id.shop_title);
		shop_status = (TextView) findViewById(R.id.shop_status);
		shop_order_num = (TextView) findViewById(R.id.shop_order_num);
		shop_points = (TextView) findViewById(R.id.shop_points);
		shop_time = (TextView) findViewById(R.id.shop_time);
		shop_getter_people = (TextView) findViewById(R.id.shop_getter_people);
		shop_getter_phone = (TextView) findViewById(R.id.shop_getter_phone);
		shop_getter_address = (TextView) findViewById(R.id.shop_getter_address);
		// The image is square, with each side a sixth of the screen width plus
		// ScreenUtil.getPixel(mContext, 10). If those give 1080 and 30, each side is 1110 / 6 =
		// 185 pixels.
		int w = (ScreenUtil.getScreenWidth(mContext) + ScreenUtil
				.getPixel(mContext, 10)) / 6;
		android.widget.LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				w, w);
		shop_image.setLayoutParams(lp);
	}

	@Override
	protected void initDatas() {
		laodData();

	}

	private void laodData() {
		loadingDialog.show();
		// The same loadingDialog shown here is also passed to the callback.
		AsyncHttpClientUtil.getInstance(mContext).LoadExchangeDetailInfo(oid,
				new DefaultAsyncCallback(mContext, loadingDialog) {

					@Override
					public void onSuccess(String t) {
						super.onSuccess(t);
						JSONObject object;
						try {
							object = new JSONObject(t);
							if (object.getInt("code") == 200) {
								// Unlike the list screens, data is read as a nested object, and
								// its obj field is taken as text and handed to Gson.
								JSONObject data = object.getJSONObject("data");
								mData = new Gson().fromJson(
										data.getString("obj"),
										ExchangeDetailBean.class);
								ImageLoader.getInstance().displayImage(
										mData.getImg(), shop_image, options);
								shop_title.setText(mData.getTitle());
								// Status codes 2, 3 and 5 each set their own label and colour. Any
								// other code leaves the status text and colour as the layout set
								// them.
								if (mData.getStatus().equals("2")) {
									shop_status.setText("待发货");
									shop_status.setTextColor(mContext
											.getResources().getColor(
													R.color.background_navcolor));
								} else if (mData.getStatus().equals("5")) {
									shop_status.setText("已完成");
									shop_status.setTextColor(mContext
											.getResources().getColor(
													R.color.Text_gray));
								} else if (mData.getStatus().equals("3")) {
									shop_status.setText("待收货");
									shop_status.setTextColor(mContext
											.getResources().getColor(
													R.color.possible_result_points));

								}
								// If the bean returns null for a field, the text null appears
								// after its label.
								shop_order_num
										.setText("订单号：" + mData.getOrderNum());
								shop_points.setText("积分：" + mData
										.getTotalPoint());
								shop_time.setText("下单时间：" + mData
										.getCreateDate());
								shop_getter_people.setText("收货人：" + mData
										.getUserName());
								shop_getter_phone.setText("手机号码：" + mData
										.getCellPhone());
								shop_getter_address.setText("收货地址：" + mData
										.getAddress());

							}
						} catch (JSONException e) {
							e.printStackTrace();
						} finally {
							initViews();
						}
					}

				});
	}
}
