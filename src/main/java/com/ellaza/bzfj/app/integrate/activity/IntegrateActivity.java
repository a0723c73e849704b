/*
 * Shows one category's header, with its title and rounded icon, above a grid of its subcategories
 * fetched from the server by the category's tid. onCreate sets up the nav header, then initViews,
 * then initDatas. That order matters because initViews creates the shared mData list and the
 * adapter that the network callback later fills. Tapping a grid cell hands the whole list plus the
 * tapped position to the product list screen.
 */
package com.ellaza.bzfj.app.integrate.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ellaza.bzfj.app.R;
import com.ellaza.bzfj.app.activity.BaseActivity;
import com.ellaza.bzfj.app.bean.CateBean;
import com.ellaza.bzfj.app.bean.TypeTwoBean;
import com.ellaza.bzfj.app.constants.AppIntent;
import com.ellaza.bzfj.app.integrate.adapter.IntegrateAdaper;
import com.ellaza.bzfj.app.net.AsyncHttpClientUtil;
import com.ellaza.bzfj.app.net.DefaultAsyncCallback;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 综合列表
 */
public class IntegrateActivity extends BaseActivity {

	/**
	 * Intent extra key under which the launching screen must put the CateBean this screen
	 * displays.
	 */
	public static final String KEY_DATA = "KEY_DATA";
	private IntegrateAdaper mAdapter;
	/**
	 * Backing list shared with mAdapter; it is changed in place, never reassigned, so the adapter
	 * always reads the same instance.
	 */
	private List<TypeTwoBean> mData;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_integrate_home);
		initNavHeader();
		initViews();
		initDatas();
	}

	@Override
	protected void initViews() {
		GridView gradeView = (GridView) findViewById(R.id.gradeView);
		mData = new ArrayList<TypeTwoBean>();
		mAdapter = new IntegrateAdaper(mData, mContext);
		gradeView.setAdapter(mAdapter);
		gradeView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Only launches for positions inside the current list, so taps on a stale or
				// out-of-range cell do nothing.
				if (position < mData.size()) {
					Intent intent = AppIntent.getIProductListActivity(mContext);
					// The whole list is sent, cast to Serializable since it is an ArrayList, so
					// the next screen gets every subcategory and starts at POSITION_KEY.
					intent.putExtra("DATA_KEY", (Serializable) mData);
					intent.putExtra("POSITION_KEY", position);
					startActivity(intent);
				}
			}
		});

	}

	@Override
	protected void initDatas() {
		// Requires the intent to carry a CateBean under KEY_DATA; its title, image and tid drive
		// the rest of this method.
		CateBean mCataData = (CateBean) getIntent().getSerializableExtra(KEY_DATA);
		initNav(mCataData.getTitle());

		// Uses head_icon for empty, loading and failed images, and RGB_565 to use fewer bytes per
		// pixel. A 200 px corner radius with zero margin rounds the icon.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.head_icon)
				.showImageOnLoading(R.drawable.head_icon)
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.cacheInMemory(true)
				.showImageOnFail(R.drawable.head_icon)
				.cacheOnDisk(true)
				.displayer(new RoundedBitmapDisplayer(200, 0))
				.build() ;
		ImageView ImgIcon = (ImageView) findViewById(R.id.ImgIcon);
		TextView sNameTxt = (TextView) findViewById(R.id.sNameTxt);
		sNameTxt.setText(mCataData.getTitle());
		ImageLoader.getInstance().displayImage(mCataData.getImg(), ImgIcon, options);

		// The category's tid is sent as the parent ID, so the reply lists its child types.
		loadData(mCataData.getTid());
	}

	/**
	 * 加载分类数据
	 * 
	 * @param tid
	 *            父节点ID
	 */
	private void loadData(final int tid) {
		AsyncHttpClientUtil.getInstance(mContext).LoadTypeTwo(tid, new DefaultAsyncCallback(mContext) {

			@Override
			public void onSuccess(String s) {
				super.onSuccess(s);
				try {
					JSONObject object = new JSONObject(s);
					// Only code 200 updates the grid; any other code leaves the current items as
					// they are, and a JSON error is just printed.
					if (object.getInt("code") == 200) {
						JSONObject temp = object.getJSONObject("data");
						// items is read as raw JSON text and handed to Gson with a TypeToken, so
						// the list's element type TypeTwoBean survives generic erasure.
						String items = temp.getString("items");
						Type typeOfT = new TypeToken<List<TypeTwoBean>>() {
						}.getType();
						List<TypeTwoBean> tmp = new Gson().fromJson(items, typeOfT);
						// Clear-then-addAll keeps mData the same object the adapter holds;
						// assigning a new list would leave the adapter showing the old one.
						mData.clear();
						mData.addAll(tmp);
						mAdapter.notifyDataSetChanged();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

}
