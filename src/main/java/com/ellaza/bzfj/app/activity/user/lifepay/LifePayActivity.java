/*
 * Hub screen for living-expense payments. It shows the user's name and avatar, the selected
 * property address, and one row per payment type. For a signed-in user it fetches the home address
 * into bean and shows the info panel; otherwise it shows the choose-address prompt. Tapping the
 * address area opens the address list for a result, and the result replaces bean. The property,
 * parking and heating rows send bean with an estate type to fetch billing info, then open the
 * confirm screen; the five utility rows only show a toast. A help link is fetched each time
 * initDatas runs and is opened in the in-app web page.
 */
package com.ellaza.bzfj.app.activity.user.lifepay;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ellaza.bzfj.app.MyApp;
import com.ellaza.bzfj.app.R;
import com.ellaza.bzfj.app.activity.BaseActivity;
import com.ellaza.bzfj.app.activity.user.lifepay.bean.MyLifePayAddressBean;
import com.ellaza.bzfj.app.activity.user.lifepay.bean.PayCostInfoBean;
import com.ellaza.bzfj.app.bean.UserBean;
import com.ellaza.bzfj.app.constants.AppIntent;
import com.ellaza.bzfj.app.dialog.LoadingDialog;
import com.ellaza.bzfj.app.net.AsyncHttpClientUtil;
import com.ellaza.bzfj.app.net.DefaultAsyncCallback;
import com.ellaza.bzfj.app.util.SharedPreferencesUtil;
import com.ellaza.bzfj.app.widget.KeyValueRowPay;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.lang.reflect.Type;

import org.json.JSONException;
import org.json.JSONObject;

public class LifePayActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Extra holding the title shown in the navigation bar.
	 */
	public final static String KEY_TITLE = "KEY_TITLE";
	public static final String FLAG_NO_RESUME = "FLAG_NO_RESUME";
	private String title;
	private ImageView head_icon;
	private TextView username;
	private TextView address;
	private TextView address_detail;
	private TextView pay_record;
	private TextView help_center;
	private LinearLayout ll_choose_info;
	private LinearLayout ll_info;
	private LinearLayout ll_login;
	/**
	 * Request code matched in onActivityResult to recognise the address pick.
	 */
	public static final int PAY_ADDRESSREQUESTCODE = 1;
	private LoadingDialog mLoadingDialog;
	private DisplayImageOptions options;
	/**
	 * Currently selected address. LoadData or onActivityResult sets it, and the three payable rows
	 * refuse to proceed while it is null.
	 */
	private MyLifePayAddressBean bean;
	private String cycle;
	/**
	 * Set only when the help response contains data.link; until then it is null.
	 */
	private String help_center_url;

	@Override
	@SuppressLint("ResourceAsColor")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_life_pay);
		// The avatar uses head_icon while loading, for an empty URI and on failure. It is drawn
		// rounded (radius 200, margin 0) and cached in memory and on disk.
		options = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.head_icon)
				.showImageOnLoading(R.drawable.head_icon).imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true).showImageOnFail(R.drawable.head_icon)
				.cacheOnDisk(true).displayer(new RoundedBitmapDisplayer(200, 0)).build();

		title = getIntent().getStringExtra(KEY_TITLE);
		initNav(true, title);

		// initViews must precede initDatas, which writes to these views and shows mLoadingDialog
		// through LoadData.
		initViews();
		initDatas();
	}

	@Override
	protected void initViews() {
		mLoadingDialog = new LoadingDialog(mContext);

		head_icon = (ImageView) findViewById(R.id.iv_head_icon);
		username = (TextView) findViewById(R.id.tv_username);
		address = (TextView) findViewById(R.id.tv_address);
		address_detail = (TextView) findViewById(R.id.tv_address_detail);
		pay_record = (TextView) findViewById(R.id.tv_pay_record);
		help_center = (TextView) findViewById(R.id.tv_help);
		ll_choose_info = (LinearLayout) findViewById(R.id.ll_choose_info);
		ll_info = (LinearLayout) findViewById(R.id.ll_info);
		ll_login = (LinearLayout) findViewById(R.id.ll_login);

		// 点击事件
		ll_login.setOnClickListener(this);
		ll_choose_info.setOnClickListener(this);
		ll_info.setOnClickListener(this);

		// 电费
		KeyValueRowPay Row_pay_electricity = (KeyValueRowPay) findViewById(R.id.Row_pay_electricity);
		Row_pay_electricity.setImg(R.drawable.pay_electricity);
		Row_pay_electricity.setKey("电费");
		Row_pay_electricity.setValue("敬请期待");
		// The five utility rows are labelled "coming soon" and only show a toast when tapped.
		Row_pay_electricity.setOnClickListener(this);
		// 水费
		KeyValueRowPay Row_pay_water = (KeyValueRowPay) findViewById(R.id.Row_pay_water);
		Row_pay_water.setImg(R.drawable.pay_water);
		Row_pay_water.setKey("水费");
		Row_pay_water.setValue("敬请期待");
		Row_pay_water.setOnClickListener(this);
		// 燃气费
		KeyValueRowPay Row_pay_gas = (KeyValueRowPay) findViewById(R.id.Row_pay_gas);
		Row_pay_gas.setImg(R.drawable.pay_gas);
		Row_pay_gas.setKey("燃气费");
		Row_pay_gas.setValue("敬请期待");
		Row_pay_gas.setOnClickListener(this);
		// 有线电视
		KeyValueRowPay Row_pay_tv = (KeyValueRowPay) findViewById(R.id.Row_pay_tv);
		Row_pay_tv.setImg(R.drawable.pay_tv);
		Row_pay_tv.setKey("有线电视");
		Row_pay_tv.setValue("敬请期待");
		Row_pay_tv.setOnClickListener(this);
		// 固话宽带
		KeyValueRowPay Row_pay_internet = (KeyValueRowPay) findViewById(R.id.Row_pay_internet);
		Row_pay_internet.setImg(R.drawable.pay_internet);
		Row_pay_internet.setKey("固话宽带");
		Row_pay_internet.setValue("敬请期待");
		Row_pay_internet.setOnClickListener(this);

		// 可缴费项
		// 物业费
		LinearLayout ll_pay_property = (LinearLayout) findViewById(R.id.Row_pay_property);
		// A plain layout row; its icon and label come from the layout file rather than being set
		// here.
		ll_pay_property.setOnClickListener(this);
		// 车位费
		KeyValueRowPay Row_pay_car = (KeyValueRowPay) findViewById(R.id.Row_pay_car);
		Row_pay_car.setImg(R.drawable.pay_car);
		Row_pay_car.setKey("车位费");
		Row_pay_car.setValue("立即缴费");
		Row_pay_car.setOnClickListener(this);
		// 采暖费
		KeyValueRowPay Row_pay_warm = (KeyValueRowPay) findViewById(R.id.Row_pay_warm);
		Row_pay_warm.setImg(R.drawable.pay_warm);
		Row_pay_warm.setKey("采暖费");
		Row_pay_warm.setValue("立即缴费");
		Row_pay_warm.setOnClickListener(this);

		// 帮助中心
		help_center.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 跳转到内置网页
				Intent intent = AppIntent.getInnerWebActivity(mContext);
				// help_center_url is still null if loadHelpData has not yet succeeded.
				intent.putExtra("KEY_URL", help_center_url);
				startActivity(intent);
			}
		});

		// 缴费记录
		pay_record.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Signed-out users, where MyApp.u is null, go to login instead of the payment
				// record list.
				if (MyApp.u == null) {
					// 跳转到登录界面
					startActivity(AppIntent.getLoginActivity(mContext));
				} else {
					// 跳转到缴费记录界面
					Intent intent = AppIntent.getLifePayRecordActivity(mContext);
					startActivity(intent);
				}
			}
		});
	}

	@Override
	protected void initDatas() {
		// Signed out: a placeholder name and icon are shown, along with the choose-address prompt.
		// Signed in: the login name stands in when the user name is null, and then the home
		// address is requested.
		if (MyApp.u == null) {
			username.setText("立即登录");
			head_icon.setImageResource(R.drawable.head_icon);
			ll_choose_info.setVisibility(View.VISIBLE);
			ll_info.setVisibility(View.GONE);
		} else {
			// 设置用户名和头像
			UserBean user = SharedPreferencesUtil.getUser(mContext);
			if (user.getUserName() == null) {
				username.setText(user.getLoginName());
			} else {
				username.setText(user.getUserName());
			}
			ImageLoader.getInstance().displayImage(user.getLogo(), head_icon, options);
			LoadData();
		}
		// The help link is requested whether or not a user is signed in.
		loadHelpData();
	}

	@Override
	protected void onResume() {
		super.onResume();

		// onResume also runs right after onCreate, while the address is still empty, so initDatas
		// runs a second time then. Once an address is shown, resuming only restores the info panel
		// and sends no request.
		if (address.getText().toString().equals("")) {
			initDatas();
		} else {
			ll_choose_info.setVisibility(View.GONE);
			ll_info.setVisibility(View.VISIBLE);
		}

	}

	@Override
	public void onClick(View v) {
		// Every tap routed here, including the coming-soon rows, leads to login while MyApp.uid is
		// null.
		if (MyApp.uid == null) {
			// 跳转到登陆界面
			startActivity(AppIntent.getLoginActivity(mContext));
		} else {
			int id = v.getId();
			switch (id) {
			case R.id.ll_info:
			case R.id.ll_choose_info:
				// 跳转到查询地址页面
				Intent intent = AppIntent.getMyLifePayAddressActivity(mContext);
				// With ACTION_FOR_RESULT the address screen returns its pick as a Serializable
				// MyLifePayAddressBean under KEY_DATA with RESULT_OK.
				intent.putExtra("KEY_ACTION", MyLifePayAddressActivity.ACTION_FOR_RESULT);
				startActivityForResult(intent, PAY_ADDRESSREQUESTCODE);
				break;
			// Estate types sent to the server: property "1", parking "2", heating "3".
			case R.id.Row_pay_property:
				// 跳转到物业费缴费界面
				if (bean == null) {
					Toast.makeText(mContext, "请先选择房产信息", Toast.LENGTH_SHORT).show();
				} else {
					LoadDataInfo("1");
				}
				break;
			case R.id.Row_pay_car:
				// 跳转到车位费缴费界面
				if (bean == null) {
					Toast.makeText(mContext, "请先选择房产信息", Toast.LENGTH_SHORT).show();
				} else {
					LoadDataInfo("2");
				}
				break;
			case R.id.Row_pay_warm:
				// 跳转到采暖费缴费界面
				if (bean == null) {
					Toast.makeText(mContext, "请先选择房产信息", Toast.LENGTH_SHORT).show();
				} else {
					LoadDataInfo("3");
				}
				break;
			case R.id.Row_pay_electricity:
				// 电费
				Toast.makeText(mContext, "敬请期待", Toast.LENGTH_SHORT).show();
				break;
			case R.id.Row_pay_water:
				// 水费
				Toast.makeText(mContext, "敬请期待", Toast.LENGTH_SHORT).show();
				break;
			case R.id.Row_pay_gas:
				// 燃气费
				Toast.makeText(mContext, "敬请期待", Toast.LENGTH_SHORT).show();
				break;
			case R.id.Row_pay_tv:
				// 有线电视
				Toast.makeText(mContext, "敬请期待", Toast.LENGTH_SHORT).show();
				break;
			case R.id.Row_pay_internet:
				// 固话宽带
				Toast.makeText(mContext, "敬请期待", Toast.LENGTH_SHORT).show();
				break;

			default:
				break;
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK is handled; a cancelled pick keeps the previous bean and text.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case PAY_ADDRESSREQUESTCODE:
				bean = (MyLifePayAddressBean) data.getSerializableExtra("KEY_DATA");
				address.setText(bean.getCcArea());
				// The parts are joined with no separator; for example, Block "3", Unit "2" and
				// Room "101" display as "32101".
				address_detail.setText(bean.getBlock() + bean.getUnit() + bean.getRoom());
				break;
			}
		}
	}

	/**
	 * 进入页面加载“常用地址” 判断是否存在常用地址
	 */
	private void LoadData() {
		mLoadingDialog.show();
		AsyncHttpClientUtil.getInstance(mContext).loadUserHomeInfo(
				new DefaultAsyncCallback(mContext, mLoadingDialog) {
					@Override
					public void onSuccess(String s) {
						super.onSuccess(s);
						try {
							JSONObject json = new JSONObject(s);
							// On 200 the info panel replaces the prompt and bean is parsed from
							// the data.obj string. Any other code shows the prompt and leaves bean
							// unchanged.
							if (json.getInt("code") == 200) {
								ll_choose_info.setVisibility(View.GONE);
								ll_info.setVisibility(View.VISIBLE);

								String obj = json.getJSONObject("data").getString("obj");
								bean = new Gson().fromJson(obj, MyLifePayAddressBean.class);

								address.setText(bean.getCcArea());
								address_detail.setText(bean.getBlock() + bean.getUnit() + bean.getRoom());
							} else {
								ll_choose_info.setVisibility(View.VISIBLE);
								ll_info.setVisibility(View.GONE);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}

	/**
	 * 进入页面选择地址后的请求
	 */
	private void LoadDataInfo(final String estateType) {
		mLoadingDialog.show();
		// The argument order is area, unit, block, room, so unit comes before block, unlike the
		// displayed detail.
		AsyncHttpClientUtil.getInstance(mContext).loadPropertyInfo(estateType, bean.getCcArea(), bean.getUnit(),
				bean.getBlock(), bean.getRoom(), cycle, new DefaultAsyncCallback(mContext, mLoadingDialog) {
					@Override
					public void onSuccess(String s) {
						super.onSuccess(s);
						try {
							JSONObject json = new JSONObject(s);
							if (json.getInt("code") == 200) {
								/*
								 * 跳转到确认缴费页面
								 */
								String data = json.getString("data");

								System.out.println("第一次获取确认缴费信息：" + s);

								Type typeOfT = new TypeToken<PayCostInfoBean>() {
								}.getType();
								PayCostInfoBean temp = new Gson().fromJson(data, typeOfT);

								// The confirm screen receives the billing info, the address bean
								// and the estate type under three separate extras.
								Intent intent = AppIntent.getConfirmPayActivityForWuye(mContext);
								intent.putExtra("KEY_DATA_INFO", temp);
								intent.putExtra("KEY_DATA", bean);
								intent.putExtra("ESTATE_TYPE", estateType);

								startActivity(intent);
							} else {
								// On any non-200 code the server's msg is shown and the user stays
								// on this screen.
								Toast.makeText(mContext, json.getString("msg"), Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}

	private void loadHelpData() {
		// No LoadingDialog is passed to this callback, and none is shown for this request.
		AsyncHttpClientUtil.getInstance(mContext).loadLifePayHelp(new DefaultAsyncCallback(this) {

			@Override
			public void onSuccess(String s) {
				super.onSuccess(s);
				try {
					JSONObject json = new JSONObject(s);
					if (json.getInt("code") == 200) {
						// data 中的 link 为帮助中心的链接地址
						JSONObject data = json.getJSONObject("data");
						// When link is absent, help_center_url keeps whatever value it already
						// had.
						if (data.has("link")) {
							help_center_url = data.getString("link");
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

}
