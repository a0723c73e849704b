/*
 * Shows one sale product fetched by id and lets the user start buying a single unit of it.
 * initViews reads the product id from the launching intent, and initDatas then requests the
 * detail. On a 200 reply the "obj" string is parsed into a SaleProductDetailBean and passed with
 * the "timing" string to setData, which fills the views, starts the countdown and installs the
 * click handlers. The buy button sends a one-item list to loadCart, whose parsed reply is handed
 * to the pay screen; other reply codes show the server message.
 */
package com.ellaza.bzfj.app.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StrikethroughSpan;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ellaza.bzfj.app.R;
import com.ellaza.bzfj.app.bean.SaleCartBean;
import com.ellaza.bzfj.app.bean.SaleProductDetailBean;
import com.ellaza.bzfj.app.constants.AppIntent;
import com.ellaza.bzfj.app.net.AsyncHttpClientUtil;
import com.ellaza.bzfj.app.net.DefaultAsyncCallback;
import com.ellaza.bzfj.app.util.ScreenUtil;
import com.ellaza.bzfj.app.widget.TimerTextView;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SaleProductDetailActivity extends BaseActivity {
	/**
	 * Intent extra key for the product id; callers must put an int under it, because initViews
	 * reads it with getIntExtra.
	 */
	protected static final String KEY_PID = "KEY_PID";

	private ImageView imgIcon;
	private TextView tvTitle;
	private TextView tvTime;
	private TextView tvPrice;
	private TextView tv_sname;
	private LinearLayout linearSeller;
	private TextView tvOldPrice;

	private DisplayImageOptions options;
	private TextView Btn_submit;
	/**
	 * Product id sent by the detail request in initDatas; it is 0 when the extra is absent.
	 */
	private int pid;
	private TimerTextView TimerTxt;
	private TextView Btn_submitOut;

	@Override
	protected void initViews() {
		// Display options shared by the product image: a placeholder while loading or when the URI
		// is empty, RGB_565 decoding, memory and disk caching, and a 300 ms fade-in.
		options = new DisplayImageOptions.Builder()
				// 设置图片Uri为空或是错误的时候显示的图片
				.showImageForEmptyUri(R.drawable.image_loading)
				// 设置图片在下载期间显示的图片
				.showImageOnLoading(R.drawable.image_loading)
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true)
				.cacheOnDisk(true)
				.displayer(new FadeInBitmapDisplayer(300, true, false, false))
				.build();
		// This must run before initDatas, which sends pid to the detail request.
		pid = getIntent().getIntExtra(KEY_PID, 0);

		imgIcon = (ImageView) findViewById(R.id.imgIcon);
		tvTitle = (TextView) findViewById(R.id.titleTxt);
		tvTime = (TextView) findViewById(R.id.timeTxt);
		tvPrice = (TextView) findViewById(R.id.priceTxt);
		tvOldPrice = (TextView) findViewById(R.id.oldPriceTxt);
		linearSeller = (LinearLayout) findViewById(R.id.ll_seller);
		Btn_submit = (TextView) findViewById(R.id.Btn_submit);
		TimerTxt = (TimerTextView) findViewById(R.id.downtimeTxt);
		tv_sname = (TextView) findViewById(R.id.tv_sname);
		Btn_submitOut = (TextView) findViewById(R.id.Btn_submitOut);
	}

	@SuppressLint("ResourceAsColor")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sale_product_detail);
		initNav("商品详情");
		initNavHeader();
		// initViews has to come first because it sets pid and the view fields that the response
		// callback writes to.
		initViews();
		initDatas();

	}

	@Override
	protected void initDatas() {
		AsyncHttpClientUtil.getInstance(mContext).loadSaleProductDetail(pid,
				new DefaultAsyncCallback(mContext) {
					@Override
					public void onSuccess(String s) {
						super.onSuccess(s);
						try {

							JSONObject res = new JSONObject(s);
							// getInt throws JSONException when "code" is missing; the catch below
							// swallows it, and the screen stays unfilled.
							int code = res.getInt("code");
							if (code == 200) {
								JSONObject data = res.getJSONObject("data");
								String obj = data.getString("obj");
								// "timing" is read as text and only parsed to a long in setData.
								String timing = data.getString("timing");
								SaleProductDetailBean temp = new Gson()
										.fromJson(obj,
												SaleProductDetailBean.class);
								setData(temp, timing);
							} else {
								String msg = res.getString("msg");

								// An empty message is skipped so that no blank toast appears.
								if(msg.length()!=0){
									
									Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
								}

							}
						} catch (JSONException e) {

						}
					}
				});

	}

	protected void setData(final SaleProductDetailBean mData, String timing) {
		/* 设置图片平铺效果 */

		int w = ScreenUtil.getScreenWidth(mContext);
		// The image height is 100/160 of the screen width in integer arithmetic, so a 1080 px wide
		// screen gives a 1080 x 675 box; FIT_XY then stretches the bitmap to fill it.
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(w, w
				* 100 / 160);
		imgIcon.setLayoutParams(params);
		imgIcon.setScaleType(ImageView.ScaleType.FIT_XY);
		if (mData != null) {
			ImageLoader.getInstance().displayImage(mData.getImg(), imgIcon,
					options);
			tvTitle.setText(mData.getTitle());
			tvPrice.setText("￥" + mData.getPrice());
			tv_sname.setText(mData.getSname());
			String pri = "￥" + mData.getOldPrice();
			SpannableString sp = new SpannableString(pri);
			sp.setSpan(new StrikethroughSpan(), 0, pri.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			tvOldPrice.setText(sp);
			// If setData runs again while the countdown is active, the running timer is left alone
			// instead of being reset.
			if (!TimerTxt.isRunning()) {
				// timing must be a decimal integer string, or Long.parseLong throws
				// NumberFormatException.
				TimerTxt.setSecond(Long.parseLong(timing));
				TimerTxt.start();
			}

			linearSeller.setOnClickListener(new View.OnClickListener() {

				// Template 1 opens the e-commerce product list with the sid as an int under
				// KEY_SID. Template 2 opens the seller screen with the sid as a string under
				// SID_KEY. Any other template value does nothing.
				@Override
				public void onClick(View v) {
					/**
					 * mData.getTemplate 1:电商 2:服务商
					 */

					if (mData.getTemplate() == 1) {
						Intent intent = AppIntent
								.getEcomProListActivity(mContext);
						intent.putExtra("KEY_SID",
								mData.getSid());
						startActivity(intent);
					} else if (mData.getTemplate() == 2) {
						Intent intent = AppIntent
								.getTSellerHotActivity(mContext);
						intent.putExtra("SID_KEY",
								String.valueOf(mData.getSid()));
						startActivity(intent);
						
					}

				}
			});
			// A sellout of 1 shows the sold-out button in place of the buy button. Any other value
			// shows the buy button and attaches its handler.
			if (mData.getSellout() == 1) {
				Btn_submitOut.setVisibility(View.VISIBLE);
				Btn_submit.setVisibility(View.GONE);
			} else {
				Btn_submitOut.setVisibility(View.GONE);
				Btn_submit.setVisibility(View.VISIBLE);
				Btn_submit.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Builds a one-entry cart with the quantity fixed at 1; for pid 42 this
						// gives [{pid:42,num:1}]. The keys are unquoted, which the lenient
						// org.json parser accepts.
						String pitems = "[{pid:" + mData.getPid() + ",num:"
								+ 1 + "}]";
						try {
							JSONArray att = new JSONArray(pitems);
							loadCart(att);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
			}
		}

	}

	/**
	 * Sends the item list to the pre-submit order call with 2 as its second argument. On a 200
	 * reply the whole "data" object is re-serialised, parsed into a SaleCartBean and passed under
	 * KEY_DATA to the pay screen; other codes toast the server "msg".
	 */
	private void loadCart(JSONArray pitems) {

		AsyncHttpClientUtil.getInstance(mContext).preSubmitEcoOrder(pitems, 2,
				new DefaultAsyncCallback(mContext) {

					@Override
					public void onSuccess(String s) {
						super.onSuccess(s);
						try {
							JSONObject object = new JSONObject(s);
							if (object.getInt("code") == 200) {

								JSONObject data = object
										.getJSONObject("data");
								SaleCartBean bean = new Gson().fromJson(
										data.toString(), SaleCartBean.class);

								Intent intent = AppIntent
										.getSalePayActivity(mContext);

								intent.putExtra("KEY_DATA", bean);
								startActivity(intent);
							} else {
								Toast.makeText(mContext,
										object.getString("msg"),
										Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}
				});
	}

}
