/*
 * Shows a flash-sale screen: a banner image sized to the screen width, a countdown and a
 * pinned-header list of products grouped in sections. onCreate calls initDatas, which sizes the
 * banner, builds the image options and starts laodData. The server response fills mData, and
 * initViews then binds the views from it. Tapping a product opens its detail page by pid. The
 * adapter's submit callback first requires a login, then loadCart pre-submits one unit and opens
 * SalePayActivity with the returned SaleCartBean.
 */
package com.ellaza.bzfj.app.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.ellaza.bzfj.app.MyApp;
import com.ellaza.bzfj.app.R;
import com.ellaza.bzfj.app.adapter.SaleAdapter;
import com.ellaza.bzfj.app.bean.SaleBean;
import com.ellaza.bzfj.app.bean.SaleCartBean;
import com.ellaza.bzfj.app.constants.AppIntent;
import com.ellaza.bzfj.app.dialog.LoadingDialog;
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

import za.co.immedia.pinnedheaderlistview.PinnedHeaderListView;

public class SaleActivity extends BaseActivity {

	/**
	 * Built in initDatas before laodData starts, so it is ready when initViews displays the
	 * banner.
	 */
	private DisplayImageOptions options;
	private LoadingDialog mLoadingDialog;
	/**
	 * Stays null unless the sale response has code 200; initViews binds nothing while it is null.
	 */
	private SaleBean mData;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sale);
		initNav("秒杀活动");
		initNavHeader();
		initDatas();
	}

	@Override
	protected void initViews() {
		// initViews runs from laodData's finally block even when parsing fails or the code is not
		// 200, so this guard leaves the screen unbound in those cases.
		if (mData != null) {
			ImageView ImgIcon = (ImageView) findViewById(R.id.ImgIcon);
			ImageLoader.getInstance().displayImage(mData.getAdImg(), ImgIcon,
					options);
			TimerTextView timerTextView = (TimerTextView) findViewById(R.id.TimerTxt);
			timerTextView.setDotColor();
			// Skips resetting a countdown that is already ticking if the views are bound again.
			if (!timerTextView.isRunning()) {
				timerTextView.setSecond(mData.getTiming());
				timerTextView.start();
			}
			PinnedHeaderListView listView = (PinnedHeaderListView) findViewById(R.id.ListView_proList);
			SaleAdapter mAdapter = new SaleAdapter(mData.getItems(), mContext);
			listView.setAdapter(mAdapter);
			listView.setOnItemClickListener(new PinnedHeaderListView.OnItemClickListener() {

				@Override
				public void onSectionClick(AdapterView<?> adapterView,
						View view, int section, long id) {

				}

				@Override
				public void onItemClick(AdapterView<?> adapterView, View view,
						int section, int position, long id) {
					// section indexes mData.getItems() and position indexes that section's plist,
					// so the pid matches the tapped row.
					Intent intent = AppIntent
							.getSaleProductDetailActivity(mContext);
					intent.putExtra("KEY_PID", mData.getItems()
							.get(section).getPlist().get(position).getPid());
					startActivity(intent);
				}
			});
			mAdapter.setOnSaleAdapterListener(new SaleAdapter.OnSaleAdapterListener() {
				
				@Override
				public void onSubmit(SaleBean.PlistItemBean bean) {
					// A null or empty uid counts as logged out, and the user is sent to login
					// instead.
					if (TextUtils.isEmpty(MyApp.uid)) {// 判斷是否登陸
						Intent intent = AppIntent.getLoginActivity(mContext);
						startActivity(intent);
					} else {
						// Builds a one-element item array by concatenation, e.g. pid 42 gives
						// [{pid:42,num:1}]. org.json's tokener accepts the unquoted keys.
						String pitems = "[{pid:"+bean.getPid() +",num:1}]";
						try {
							JSONArray packArray = new JSONArray(pitems);
							loadCart(packArray);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}
			});
		}
	}

	@Override
	protected void initDatas() {
		int screenWidth = ScreenUtil.getScreenWidth(mContext);
		mLoadingDialog = new LoadingDialog(mContext);
		View view = findViewById(R.id.ImgIcon);
		// Height keeps a 310:100 ratio with integer division, e.g. a width of 1080 gives 108000 /
		// 310 = 348.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				screenWidth, screenWidth * 100 / 310);
		view.setLayoutParams(params);
		// Uses one placeholder for both loading and an empty URI, RGB_565 to store fewer bytes per
		// pixel, and a 300 ms fade that runs only for images fetched from the network.
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.image_loading)
				.showImageOnLoading(R.drawable.image_loading)
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true)
				.cacheOnDisk(true)
				.displayer(new FadeInBitmapDisplayer(300, true, false, false))
				.build();
		laodData();
	}

	private void laodData() {
		// The dialog is shown here and handed to DefaultAsyncCallback together with the request.
		mLoadingDialog.show();
		AsyncHttpClientUtil.getInstance(mContext).SeckillProduct(
				new DefaultAsyncCallback(mContext, mLoadingDialog) {
					@Override
					public void onSuccess(String response) {
						super.onSuccess(response);
						try {
							JSONObject object = new JSONObject(response);
							if (object.getInt("code") == 200) {
								mData = new Gson().fromJson(object.getString("data"), SaleBean.class);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}finally{
							initViews();
						}
					}
				});
	}
	
	
	private void loadCart(JSONArray pitems){
		mLoadingDialog.show();
		AsyncHttpClientUtil.getInstance(mContext).preSubmitEcoOrder(pitems, 2,
				new DefaultAsyncCallback(mContext, mLoadingDialog) {
					@Override
					public void onSuccess(String response) {
						super.onSuccess(response);
						try {
							JSONObject object = new JSONObject(response);
							// On 200 the data object becomes a SaleCartBean passed as a
							// Serializable extra, which SalePayActivity reads under KEY_DATA. Any
							// other code shows the server's msg.
							if (object.getInt("code") == 200) {
								JSONObject data = object.getJSONObject("data");
								SaleCartBean bean = new Gson().fromJson(data.toString(), 
										SaleCartBean.class);
								Intent intent = AppIntent
										.getSalePayActivity(mContext);
								intent.putExtra(SalePayActivity.KEY_DATA, bean);
								startActivity(intent);
							} else {
								Toast.makeText(mContext, object.getString("msg"),Toast.LENGTH_SHORT)
										.show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}

}
