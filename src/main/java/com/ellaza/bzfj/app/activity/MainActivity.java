/*
 * Hosts the app's five bottom tabs, each backed by a fragment that is created on demand from
 * AppConfig.MAIN_TAB_FRAGMENTS, stored in mFragments under the matching TagVec tag, and switched
 * by hiding and showing within one transaction. On creation it restores the last tab from saved
 * state, reuses fragments the FragmentManager kept by tag, and shows that tab. Startup chains two
 * requests: the home ad request's success callback loads config from a finally block, which may
 * pop an update dialog and a forced-logout dialog, and refreshes the stored telephone. When the
 * stored city has no building, a reverse geocode fills it from the first nearby POI.
 */
package com.ellaza.bzfj.app.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.ellaza.bzfj.app.MyApp;
import com.ellaza.bzfj.app.R;
import com.ellaza.bzfj.app.bean.CartItemBean;
import com.ellaza.bzfj.app.bean.CityBean;
import com.ellaza.bzfj.app.bean.StartAdvetDataBean;
import com.ellaza.bzfj.app.bean.UserBean;
import com.ellaza.bzfj.app.bean.VersionBean;
import com.ellaza.bzfj.app.constants.AppConfig;
import com.ellaza.bzfj.app.constants.AppIntent;
import com.ellaza.bzfj.app.database.CartHandler;
import com.ellaza.bzfj.app.database.DBManager;
import com.ellaza.bzfj.app.dialog.ExitDialog;
import com.ellaza.bzfj.app.dialog.HomeAdDialog;
import com.ellaza.bzfj.app.dialog.UpdateDialog;
import com.ellaza.bzfj.app.fragment.CartFragment;
import com.ellaza.bzfj.app.manager.ActivityManager;
import com.ellaza.bzfj.app.manager.DownLoadManager;
import com.ellaza.bzfj.app.net.AsyncHttpClientUtil;
import com.ellaza.bzfj.app.net.DefaultAsyncCallback;
import com.ellaza.bzfj.app.util.SharedPreferencesUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.lang.reflect.Type;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the geocoder listener so that a reverse geocode started in initDatas reports back to
 * onGetReverseGeoCodeResult.
 */
public class MainActivity extends FragmentActivity implements OnGetGeoCoderResultListener {
	
	/**
	 * Intent extra holding a tab index read by checkToggleMenu; the value 0 means leave the
	 * current tab.
	 */
	public static final String KEY_ACTION = "KEY_ACTION";
	public static final String KEY_CHILD_ACTION = "KEY_CHILD_ACTION";
	/**
	 * Set from the KEY_CHILD_ACTION extra in onNewIntent; -1 when that extra is absent.
	 */
	public int childAction = -1;
	/**
	 * Indexed like TagVec and mFragments; onCreate allocates five slots before initViews fills
	 * them.
	 */
	public View[] btns;
	/**
	 * Index of the tab button currently selected; click handlers compare against it to ignore taps
	 * on the active tab.
	 */
	private int preBtnIndex = 0;
	/**
	 * onCreate replaces this four-slot array with a five-slot one, so every tab index from 0 to 4
	 * is valid.
	 */
	public Fragment[] mFragments = new Fragment[4];
	private TextView cartNumTxt;
	/**
	 * Time of the last back press that showed the exit toast, used by onKeyDown's two-second
	 * window.
	 */
	private long exitTime;
	private FragmentManager fragmentManager;
	private String HomeAdStart_sid ,HomeAdStart_tid;
	private UpdateDialog mUpdateDialog;
	/**
	 * Stays "0.0" if reading the version code throws; this value is sent to the config request.
	 */
	private String version = "0.0";
	private HomeAdDialog HomeAdStartDialog;
	private GeoCoder mSearch;
	private ReverseGeoCodeResult Result;
	private CityBean.CityLocationBean Bean ;
	
	
	
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case -1:
				Toast.makeText(MainActivity.this, "抱歉，下载新版本失败", Toast.LENGTH_SHORT).show();
				break;
			}
		};
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Read before initDatas, which dereferences Bean to decide whether to geocode.
		Bean = SharedPreferencesUtil.getCity(this);
		setContentView(R.layout.activity_main);
		ActivityManager.getInstance().addActivity(this);
		
		
		btns = new View[5];
		mFragments = new Fragment[5];
		initViews();
		initDatas();
		// The restored tab index must be set before changeFragmentNew below uses it.
		if (savedInstanceState != null) {
			mPrevious = savedInstanceState.getInt("statePos", 0);
		}
		fragmentManager = getSupportFragmentManager();
		// After recreation the FragmentManager restores fragments it had added; finding them by
		// tag reuses them instead of adding duplicates, and changeFragmentNew then hides them all
		// but one.
		for (int i = 0; i < TagVec.length; i++) {
			mFragments[i] = fragmentManager.findFragmentByTag(TagVec[i]);
		}
		changeFragmentNew(mPrevious);
	}
	
	private void initDatas(){
		mUpdateDialog = new UpdateDialog(MainActivity.this);
		try {
			version = MyApp.instance.getVersionCode();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The config request is started from this call's success callback, so its success also
		// gates the update and logout checks.
		LoadHomeAdImage();
		
		// Geocoding runs only when no building is stored; the result arrives asynchronously in
		// onGetReverseGeoCodeResult.
		if( Bean.getBuilding() == null || Bean.getBuilding().equals("")){
			 // 创建地理编码检索实例
			mSearch = GeoCoder.newInstance(); 
			mSearch.setOnGetGeoCodeResultListener(this);
			LatLng mLatlng = new LatLng(MyApp.Latitude , MyApp.Longitude);
			ReverseGeoCodeOption mReverseGeoCodeOption = new ReverseGeoCodeOption();
			mReverseGeoCodeOption.location(mLatlng);
			mSearch.reverseGeoCode(mReverseGeoCodeOption);
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		// Runs on every resume, so the badge reflects cart edits made in other screens.
		updateCartNum();
		
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replacing the intent lets checkToggleMenu read the new extras instead of the ones the
		// activity started with.
		setIntent(intent);
		childAction = getIntent().getIntExtra(KEY_CHILD_ACTION, -1);
		checkToggleMenu();
	}

	/**
	 * Reads KEY_ACTION and switches via switchContent, which hides only the previously shown
	 * fragment; a value of 0 returns early, so this path never selects the home tab.
	 */
	private void checkToggleMenu() {
		int keyTo = getIntent().getIntExtra(KEY_ACTION, 0);
		if (keyTo == 0) {
			return;
		}
		btns[preBtnIndex].setSelected(false);
		btns[keyTo].setSelected(true);
		try {
			if (mFragments[keyTo] == null) {
				mFragments[keyTo] = AppConfig.MAIN_TAB_FRAGMENTS[keyTo]
						.newInstance();
			}
			switchContent(mFragments[mPrevious], mFragments[keyTo]);
			mPrevious = keyTo;
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		preBtnIndex = keyTo;
	}

	private void initViews() {
		cartNumTxt = (TextView) findViewById(R.id.TextView_cart_count);

		btns[0] = findViewById(R.id.Btn_tab_home);
		btns[1] = findViewById(R.id.Btn_tab_market);
		btns[2] = findViewById(R.id.Btn_tab_point_mall);
		btns[3] = findViewById(R.id.Btn_tab_cart);
		btns[4] = findViewById(R.id.Btn_tab_user);
		btns[preBtnIndex].setSelected(true);
		for (int i = 0; i < btns.length; i++) {
			final int index = i;
			btns[i].setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (index != preBtnIndex) {
						changeFragmentNew(index);
					}
				}
			});
		}
	}

	/**
	 * Unlike changeFragmentNew, tab 2 requires a logged-in user: with no uid the button selection
	 * is reverted, the login screen opens, and preBtnIndex and mPrevious stay unchanged.
	 */
	public void changeFragment(int index) {
		if (index == preBtnIndex) {
			return;
		}
		btns[preBtnIndex].setSelected(false);
		btns[index].setSelected(true);
		try {
			if (mFragments[index] == null) {
				mFragments[index] = AppConfig.MAIN_TAB_FRAGMENTS[index]
						.newInstance();
			}

			if (index == 2) {
				if (null == MyApp.uid) {
					btns[preBtnIndex].setSelected(true);
					btns[index].setSelected(false);
					startActivity(AppIntent.getLoginActivity(this));
					return;
				}
			}
			switchContent(mFragments[mPrevious], mFragments[index]);
			mPrevious = index;
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		preBtnIndex = index;
	}

	/**
	 * Position i names the fragment for tab i, so tags survive recreation and tagOf can map a
	 * fragment back to its tag.
	 */
	private static final String[] TagVec = { "HomePage", "MarketPage",
			"PointPage", "CartPage", "MyPage" };
	/**
	 * Last fragment shown; switchContent skips the transaction when asked to show it again.
	 */
	private Fragment mContent;
	private int mPrevious = 0;

	@Override
	public void onSaveInstanceState(Bundle outState) {
		outState.putInt("statePos", mPrevious);
		super.onSaveInstanceState(outState);
	}

	/**
	 * Adds the target with its tag on first use, otherwise shows it; hide and show do not trigger
	 * lifecycle resume, so CartFragment's onResume is called by hand to refresh it.
	 */
	public void switchContent(Fragment from, Fragment to) {
		if (mContent != to) {
			mContent = to;
			FragmentTransaction transaction = getSupportFragmentManager()
					.beginTransaction();
			if (!to.isAdded()) { // 先判断是否被add过
				transaction.hide(from).add(R.id.contanierMain, to, tagOf(to)).commit(); // 隐藏当前的fragment，add下一个到Activity中
			} else {
				transaction.hide(from).show(to).commit(); // 隐藏当前的fragment，显示下一个
				if (to instanceof CartFragment) {
					to.onResume();
				}
			}
		}
	}

	/**
	 * Returns the tag by identity match, or null when the fragment is not in mFragments.
	 */
	private String tagOf(Fragment f) {
		for (int i = 0; i < mFragments.length; i++) {
			if (mFragments[i] == f) {
				return TagVec[i];
			}
		}
		return null;
	}

	private void LoadConfig(final String version) {
		AsyncHttpClientUtil.getInstance(this).LoadConfig( version,
				new DefaultAsyncCallback(this) {
					@Override
					public void onSuccess(String s) {
						super.onSuccess(s);
						// 解析json
						doRes(s , version);
					}
				});
	}
	// 解析Config信息
	private void  doRes(String s ,final String version){
		// Any missing key makes getX throw JSONException, which skips every later step; for
		// example, without "verObj" neither the logout check nor the telephone update runs.
		try {
			JSONObject json = new JSONObject(s);
			if (json.getInt("code") == 200) {
				JSONObject data = json.getJSONObject("data");
				JSONObject verObj = data.getJSONObject("verObj");
				
				 Type type2 = new TypeToken<VersionBean>() {}.getType();
				 // The version bean is parsed before verObj's own code is checked, so a malformed
				 // "data" string aborts even when no update is offered.
				 final VersionBean d =  new Gson().fromJson(verObj.getString("data"), type2);
				 if (verObj.getInt("code") == 200) {
					 popUpdateAppWindow(d);
				 }
				 JSONObject userObjData = data.getJSONObject("userObj").getJSONObject("data");
				 // A loginCode of 201 shows a dialog whose button logs the user out, both in
				 // memory and in stored preferences.
				 if(userObjData.getInt("loginCode") == 201){
					 final ExitDialog distanceLogin  = new ExitDialog(this);
					 distanceLogin.setMessageTxt(userObjData.getString("loginMsg"));
					 distanceLogin.setBtnClick(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							MyApp.uid = null;
							MyApp.u = null;
							SharedPreferencesUtil.clearUser(MainActivity.this);
							distanceLogin.dismiss();
							
						}
					});
					 distanceLogin.show();
				 }
				 // Both branches store the server's telephone on the saved user; an empty value
				 // clears it.
				 if(!data.getString("telephone").equals("")){
					 UserBean user = SharedPreferencesUtil.getUser(this);
					 user.setTelephone(data.getString("telephone"));
					 SharedPreferencesUtil.writeUser(MainActivity.this, user);
				 }else{
					 UserBean user = SharedPreferencesUtil.getUser(this);
					 user.setTelephone("");
					 SharedPreferencesUtil.writeUser(MainActivity.this, user);
				 }
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	
	}
	/**
	 * The dialog's confirm button starts the download; a flag of 1 is passed to isConstraint.
	 */
	private void popUpdateAppWindow(final VersionBean d) {
		mUpdateDialog.setBtnClick(null, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mUpdateDialog.dismiss();
				downloadApk(d.getLink());
			}
		});
		mUpdateDialog.setMessageTxt(d.getContent());
		mUpdateDialog.isConstraint(d.getFlag() == 1);
		mUpdateDialog.show();
	}
	/**
	 * Downloads on a background thread with the progress dialog passed to DownLoadManager; a file
	 * whose signature does not match is deleted and the thrown exception lands in the catch, which
	 * posts -1 to the handler for the failure toast.
	 */
	private void downloadApk(final String lnk) {
		final ProgressDialog pd; // 进度条对话框
		pd = new ProgressDialog(this);
		pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		pd.setMessage("正在下载更新");
		pd.show();
		new Thread() {
			@Override
			public void run() {
				try {
					File file = DownLoadManager.getFileFromServer(lnk, pd);
					if (!isSignedLikeInstalledApp(file)) {
						file.delete();
						throw new IllegalStateException("package signature mismatch");
					}
					sleep(3000);
					installApk(file);
					pd.dismiss(); // 结束掉进度条对话框
				} catch (Exception e) {
					Message msg = new Message();
					msg.what = -1;
					handler.sendMessage(msg);
					pd.dismiss();
					e.printStackTrace();
				}
			}
		}.start();
	}
	
	/**
	 * Accepts the archive only if it parses, has this app's package name, and its signature array
	 * equals the installed app's non-empty one element by element; a failed lookup of the
	 * installed package also returns false.
	 */
	private boolean isSignedLikeInstalledApp(File file) {
		PackageManager pm = getPackageManager();
		PackageInfo archive = pm.getPackageArchiveInfo(file.getAbsolutePath(), PackageManager.GET_SIGNATURES);
		if (archive == null || !getPackageName().equals(archive.packageName)) {
			return false;
		}
		try {
			PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
			return installed.signatures != null && installed.signatures.length > 0
					&& Arrays.equals(installed.signatures, archive.signatures);
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/**
	 * Opens the package installer by viewing the file URI with the APK MIME type.
	 */
	protected void installApk(File file) {
		Intent intent = new Intent();
		// 执行动作
		intent.setAction(Intent.ACTION_VIEW);
		// 执行的数据类型
		intent.setDataAndType(Uri.fromFile(file),
				"application/vnd.android.package-archive");
		startActivity(intent);
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag;
		// Key code 4 is KEYCODE_BACK and action 0 is ACTION_DOWN. A first press at 10000 ms shows
		// the toast and stores it; a second at 11500 ms is within 2000 ms, so the app finishes and
		// exits, while one at 12500 ms only shows the toast again and restarts the window.
		if ((keyCode == 4) && (event.getAction() == 0)) {
			if (System.currentTimeMillis() - this.exitTime > 2000L) {
				Toast.makeText(this, R.string.app_exit, Toast.LENGTH_SHORT).show();
				this.exitTime = System.currentTimeMillis();
			}else {
				finish();
				System.exit(0);
			}
			 
			 flag = true;
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}
	 /**
	  * Sums item quantities rather than counting rows: items with quantities 2 and 3 show "5"; a
	  * total of zero hides the badge.
	  */
	 public void updateCartNum() {		
		// 初始化购物车数量
			CartHandler CartDB = DBManager.getInstance(this).getCartHandler();
			List<CartItemBean> cartList = CartDB.getCart();
			int count = 0;
			for (CartItemBean cib:cartList ) {
				count+=cib.getNum();
			}
			if (count>0) {
				cartNumTxt.setText(String.valueOf(count));
				cartNumTxt.setVisibility(View.VISIBLE);
			}else {
				
				cartNumTxt.setVisibility(View.GONE);
			}
			
	}
	 
	/**
	 * Hides every existing fragment, then adds the chosen one on first use or shows it and calls
	 * onResume by hand; mPrevious and mContent are updated so that switchContent and saved state
	 * stay consistent.
	 */
	public void changeFragmentNew(int index) {
		clearSelection();
		btns[index].setSelected(true);
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		hideAllFragments(transaction);
		try {
			if (mFragments[index] == null) {
				mFragments[index] = AppConfig.MAIN_TAB_FRAGMENTS[index].newInstance();
				transaction.add(R.id.contanierMain, mFragments[index] , TagVec[index]);
			} else {
				transaction.show(mFragments[index]);
				mFragments[index].onResume();
			}
			transaction.commit();
			mPrevious = index;
			mContent = mFragments[index];
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		preBtnIndex = index;
	}

	private void hideAllFragments(FragmentTransaction transaction) {
		for (Fragment frag : mFragments) {
			if (frag != null) {
				transaction.hide(frag);
			}
		}
	}

	private void clearSelection() {
		for (View view : btns) {
			view.setSelected(false);
		}
	}
	
	/**
	 * On code 200 parses data.obj into the ad bean and shows the ad dialog; setting lp.y to 0
	 * removes any vertical offset from the dialog's window.
	 */
	private void LoadHomeAdImage() {
		AsyncHttpClientUtil.getInstance(this).LoadHomeAdImage(
				new DefaultAsyncCallback(this) {
					@Override
					public void onSuccess(String s) {
						super.onSuccess(s);
						try {
							JSONObject json = new JSONObject(s);
							if (json.getInt("code") == 200) {
								JSONObject data = json.getJSONObject("data");
								 Type type = new TypeToken<StartAdvetDataBean>() {}.getType();
								 final StartAdvetDataBean temp =  new Gson().fromJson(data.getString("obj"), type);
							        HomeAdStartDialog = new HomeAdDialog(MainActivity.this);
							        HomeAdStartDialog.show();
							        HomeAdStartDialog.setImageHomeAd(temp.getImg());
							        Window dialogWindow = HomeAdStartDialog.getWindow();
							        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
							        lp.y = 0;
							        dialogWindow.setAttributes(lp);
							        HomeAdStartDialog.setDialogDismiss(new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											HomeAdStartDialog.dismiss();
										}
									});
									HomeAdStartDialog.setAdStart(new View.OnClickListener() {
										
										@Override
										public void onClick(View v) {
											// Routes by type: "1" uses columnType ("1" opens a
											// market list or a seller list by template, both with
											// the tid; "7", "8", "10" with the link as KEY_URL,
											// and "11" open fixed screens), "2" opens a product
											// list with the sid, and "3" opens product detail with
											// the pid. An unmatched value leaves intent null, and
											// the dialog is dismissed either way.
											Intent intent =null;
											//表示店铺
											if(temp.getType().equals("1")){
												// 商超类型
												if (temp.getColumnType().equals("1")) {
													//便利购
													if (temp.getTemplate() == 1) {
														intent = AppIntent.getMarcketListActivity(MainActivity.this);
														intent.putExtra("TID_KEY", temp.getTid());
													}
													//特色购
													else {
														intent = AppIntent.getTSellerListActivity(MainActivity.this);
														intent.putExtra("TID_KEY", temp.getTid());
													}
												} 
												// 特卖会
												else if (temp.getColumnType().equals("7")){
													intent = AppIntent.getSaleActivity(MainActivity.this);
												}
												// 红包广场
												else if(temp.getColumnType().equals("8")){
													intent = AppIntent.getGiftCardActivity(MainActivity.this);
												}
												//轻食
												else if (temp.getColumnType().equals("10")) {
													intent = AppIntent.getInnerWebActivity(MainActivity.this);
														intent.putExtra("KEY_URL", temp.getLink());
												} 
												//积分商城
												else if (temp.getColumnType().equals("11")){
													intent = AppIntent.getPointMallActivity(MainActivity.this);
												} 
											}
											//判断type表示电商分类
											else if(temp.getType().equals("2")){
												intent = AppIntent.getEcomProListActivity(MainActivity.this);
												intent.putExtra("KEY_SID", temp.getSid());
												HomeAdStartDialog.dismiss();
											}
											//判断type表示商品
											else if(temp.getType().equals("3")){
												intent = AppIntent.getEcomProDetailActivity(MainActivity.this);
												intent.putExtra("PID_KEY", temp.getPid());
											}
											if(intent !=null){
												startActivity(intent);
											}
											HomeAdStartDialog.dismiss();
										}
									});
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}finally{
							// Runs after parsing whether or not it threw, so the config still
							// loads when the ad JSON is malformed.
							LoadConfig(version);
						}
					}
		
				});
	}

	@Override
	public void onGetGeoCodeResult(GeoCodeResult result) {
		
	}

	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult Result) {
		this.Result = Result;
		if (Result.error == SearchResult.ERRORNO.NO_ERROR) {
			List<PoiInfo> list = Result.getPoiList();
			if(list != null && !list.isEmpty()){
				Bean.setBuilding(list.get(0).name);
				SharedPreferencesUtil.writeCity(this, Bean);
			}
		}
	}
}
