/*
 * Fetches one points-mall item by the pid passed in the Intent and shows its image, points, sales
 * count, title, description and a list of extra images. onCreate reads shopId before initViews and
 * initDatas, because loadData sends it. The bean parsed into mData is the object handed to
 * NowExchangeActivity when the exchange button is tapped. That screen therefore receives whatever
 * the last successful load produced.
 */
package com.ellaza.bzfj.app.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ellaza.bzfj.app.R;
import com.ellaza.bzfj.app.adapter.PointMallDetailImageListAdapter;
import com.ellaza.bzfj.app.bean.PointMallDetailBean;
import com.ellaza.bzfj.app.constants.AppIntent;
import com.ellaza.bzfj.app.dialog.LoadingDialog;
import com.ellaza.bzfj.app.net.AsyncHttpClientUtil;
import com.ellaza.bzfj.app.net.DefaultAsyncCallback;
import com.ellaza.bzfj.app.util.ScreenUtil;
import com.ellaza.bzfj.app.widget.noscrollgridview.NoScrollListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 积分商城详情
 * 
 */
public class PointMallDetailActivity extends BaseActivity {

	/**
	 * Extra key under which PointMallActivity puts the tapped item's pid string.
	 */
	public static final String KEY_PID = "KEY_PID";

	private TextView tv_point, tv_sail_num, tv_title, tv_now_exchange, tv_content;
	private ImageView shop_image;

	private String shopId;

	// data
	private PointMallDetailBean mData;
	/**
	 * Image URLs parsed from the imgList field of the reply and handed to the list adapter.
	 */
	private List<String> mDataImgList;

	private PointMallDetailImageListAdapter adapter;

	/**
	 * Display options used only for the main image; the image list adapter is given just the URL
	 * list.
	 */
	private DisplayImageOptions options;
	private LoadingDialog loadingDialog;

	private NoScrollListView listview;

	@SuppressLint("ResourceAsColor")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_point_mall_detail);

		shopId = getIntent().getStringExtra(KEY_PID);

		initNav(true, "详情");

		initViews();
		initDatas();
	}

	@Override
	protected void initViews() {

		loadingDialog = new LoadingDialog(mContext);

		// RGB_565 uses two bytes per pixel instead of four for ARGB_8888. Images are cached in
		// memory and on disk, and the 300 ms fade runs only for images loaded from the network,
		// not from disk or memory.
		options = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.image_loading) // 空图片的情况。
				.showImageOnLoading(R.drawable.image_loading) // 加载时显示的图片
				.imageScaleType(ImageScaleType.EXACTLY).bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true)
				.cacheOnDisk(true).displayer(new FadeInBitmapDisplayer(300, true, false, false)).build();

		shop_image = (ImageView) findViewById(R.id.iv_shop_image);

		tv_point = (TextView) findViewById(R.id.tv_point);
		tv_sail_num = (TextView) findViewById(R.id.tv_sail_num);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_now_exchange = (TextView) findViewById(R.id.tv_now_exchange);
		tv_content = (TextView) findViewById(R.id.tv_content);
		listview= (NoScrollListView) findViewById(R.id.listview);
		// 设置图片高和宽
		int w = ScreenUtil.getScreenWidth(mContext);
		// Keeps a 5:8 height-to-width ratio with integer division; a 1080 px wide screen gives
		// 1080 * 5 / 8 = 675 px.
		int h = w * 5 / 8;
		// LinearLayout.LayoutParams fits this view only if its parent is a LinearLayout.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(w, h);
		shop_image.setLayoutParams(lp);

		// 立即兑换
		tv_now_exchange.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = AppIntent.getNowExchangeActivity(mContext);
				// Passes mData as it stands when the button is tapped.
				intent.putExtra(NowExchangeActivity.DATA_POINT_DETAIL, mData);
				startActivity(intent);
			}
		});
	}

	@Override
	protected void initDatas() {
		loadData();
	}

	private void loadData() {
		loadingDialog.show();
		AsyncHttpClientUtil.getInstance(mContext).LoadPointMallDetailInfo(shopId,
				new DefaultAsyncCallback(mContext, loadingDialog) {
					@Override
					public void onSuccess(String s) {
						super.onSuccess(s);
						JSONObject object;
						try {
							object = new JSONObject(s);
							// A non-200 code leaves the views unchanged and shows no message.
							if (object.getInt("code") == 200) {
								JSONObject data = object.getJSONObject("data");
								// The obj and imgList fields are JSON strings inside data, so each
								// one is read with getString and parsed separately by Gson.
								mData = new Gson().fromJson(data.getString("obj"), PointMallDetailBean.class);
								Type typeOfT = new TypeToken<List<String>>() {
								}.getType();
								mDataImgList = new Gson().fromJson(data.getString("imgList"), typeOfT);
								ImageLoader.getInstance().displayImage(mData.getImg(), shop_image, options);
								tv_point.setText(mData.getPoint());
								tv_sail_num.setText(mData.getSalesNum());
								tv_title.setText(mData.getTitle());
								tv_content.setText("简介："+mData.getContent());
								
								// A new adapter is built on every successful load rather than
								// updating an existing one.
								adapter = new PointMallDetailImageListAdapter(PointMallDetailActivity.this.mContext, mDataImgList);
								listview.setAdapter(adapter);
								adapter.notifyDataSetChanged();
								
								
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}
				});
	}
}
