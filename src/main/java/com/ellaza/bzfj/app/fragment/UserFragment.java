/*
 * Shows the user's account page: a header with name and avatar, point, balance and coupon totals,
 * a collapsible three-level contact count, and a set of menu rows. initViews runs once from
 * onActivityCreated and wires every row to the single onClick handler. onResume re-reads the
 * stored user for the header and fetches the totals again each time the fragment returns. onClick
 * lets three rows open without a login and sends all others to the login screen while MyApp.uid is
 * null. The VIP and QR rows first send a request and open a screen only from its reply.
 */
package com.ellaza.bzfj.app.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ellaza.bzfj.app.MyApp;
import com.ellaza.bzfj.app.R;
import com.ellaza.bzfj.app.bean.MyCodeBean;
import com.ellaza.bzfj.app.bean.UserBean;
import com.ellaza.bzfj.app.constants.AppIntent;
import com.ellaza.bzfj.app.net.AsyncHttpClientUtil;
import com.ellaza.bzfj.app.net.DefaultAsyncCallback;
import com.ellaza.bzfj.app.util.ScreenUtil;
import com.ellaza.bzfj.app.util.SharedPreferencesUtil;
import com.ellaza.bzfj.app.widget.KeyValueRow;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import org.json.JSONException;
import org.json.JSONObject;

public class UserFragment extends BaseFragment implements View.OnClickListener {

	/**
	 * Whether the three leaguer sub-rows are expanded; starts collapsed and flips on each tap of
	 * Row_leaguer.
	 */
	private Boolean isShow = false;
	private TextView numTxt, num1Txt, num2Txt, num3Txt;
	private ImageView imgArrow;
	private DisplayImageOptions options;
	/**
	 * Points total as text from the last loadData reply. It is null until one succeeds and is
	 * passed to the points screen as POINT_KEY.
	 */
	private String Point;
	/**
	 * Service number read once in initViews from the stored user; it is not read again on resume.
	 */
	private String tel;
	private TextView headName;
	private ImageView headImg;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_user, null);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Built before initViews and before onResume, where initDatas uses it for the avatar. The
		// head icon covers an empty URI, loading and failure, and the rounded displayer clips the
		// image with a corner radius of 200 and no margin.
		options = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.head_icon).showImageOnLoading(R.drawable.head_icon).
				imageScaleType(ImageScaleType.EXACTLY).bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true).
				showImageOnFail(R.drawable.head_icon).cacheOnDisk(true).displayer(new RoundedBitmapDisplayer(200, 0)).build();
		initViews();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs on every resume, so a login or profile change made in another screen shows when the
		// user comes back.
		initDatas();
		loadData();
	}

	@Override
	protected void initDatas() {
		if (MyApp.uid != null) {
			// Logged in: show the stored user name, or the login name when no user name is stored,
			// and load the stored logo.
			UserBean data = SharedPreferencesUtil.getUser(mContext);
			if (data.getUserName() == null) {
				headName.setText(data.getLoginName());
			} else {
				headName.setText(data.getUserName());
			}
			ImageLoader.getInstance().displayImage(data.getLogo(), headImg, options);
		} else {
			// Logged out: show a prompt and the default icon; a tap on the header then leads to
			// login through onClick.
			headName.setText("点击登录");
			headImg.setImageResource(R.drawable.head_icon);
		}
	}

	@Override
	protected void initViews() {
		LinearLayout linear_bar = (LinearLayout) findViewById(R.id.stateBar);
		// From KitKat on, the spacer takes the status-bar height so the page starts below it;
		// older versions hide it.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			linear_bar.setVisibility(View.VISIBLE);
			int statusHeight = ScreenUtil.getStatusBarHeight(getActivity());
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) linear_bar.getLayoutParams();
			params.height = statusHeight;
			linear_bar.setLayoutParams(params);
		} else {
			linear_bar.setVisibility(View.GONE);
		}

		LinearLayout ll_telephone = (LinearLayout) findViewById(R.id.ll_telephone);
		headName = (TextView) findViewById(R.id.headName);
		headImg = (ImageView) findViewById(R.id.headImg);

		// Image and name share one click target that opens the account screen.
		findViewById(R.id.headImg).setOnClickListener(this);
		findViewById(R.id.headName).setOnClickListener(this);

		KeyValueRow mRow_todayGame = (KeyValueRow) findViewById(R.id.Row_today_game);
		mRow_todayGame.setImg(R.drawable.icon_my_luck);
		mRow_todayGame.setKey("今日手气");
		mRow_todayGame.setOnClickListener(this);

		KeyValueRow mRow_openStore = (KeyValueRow) findViewById(R.id.Row_openStore);
		mRow_openStore.setImg(R.drawable.openstore_icon);
		mRow_openStore.setKey("申请开店");
		mRow_openStore.setOnClickListener(this);

		KeyValueRow mRow_myOrder = (KeyValueRow) findViewById(R.id.Row_myOrder);
		mRow_myOrder.setImg(R.drawable.user_my_order_icon);
		mRow_myOrder.setKey("我的订单");
		mRow_myOrder.setOnClickListener(this);

		KeyValueRow myAddress = (KeyValueRow) getView().findViewById(R.id.Row_myAddress);
		myAddress.setImg(R.drawable.myaddress);
		myAddress.setKey("我的地址");
		myAddress.setOnClickListener(this);

		KeyValueRow myCollect = (KeyValueRow) getView().findViewById(R.id.Row_myCollect);
		myCollect.setImg(R.drawable.mycollect);
		myCollect.setKey("我的收藏");
		myCollect.setOnClickListener(this);

		KeyValueRow myExchange = (KeyValueRow) getView().findViewById(R.id.Row_myExchange);
		myExchange.setImg(R.drawable.user_my_exchange_icon);
		myExchange.setKey("我的兑换");
		myExchange.setOnClickListener(this);

		KeyValueRow mRow_rechar = (KeyValueRow) getView().findViewById(R.id.Row_rechar);
		mRow_rechar.setImg(R.drawable.rechar_icon);
		mRow_rechar.setKey("充值");
		mRow_rechar.setOnClickListener(this);

		KeyValueRow mRow_vip = (KeyValueRow) getView().findViewById(R.id.Row_vip);
		mRow_vip.setImg(R.drawable.vip_icon);
		mRow_vip.setKey("绑定会员卡");
		mRow_vip.setOnClickListener(this);

		KeyValueRow myGiftCard = (KeyValueRow) getView().findViewById(R.id.Row_myGiftCard);
		myGiftCard.setImg(R.drawable.giftcard);
		myGiftCard.setKey("我的礼品卡");
		myGiftCard.setOnClickListener(this);

		// 联系客服
		tel = SharedPreferencesUtil.getUser(mContext).getTelephone();
		// The contact row is shown and wired only when a non-empty number is stored. Otherwise its
		// container is GONE and the row never gets a click listener.
		if (tel != null && !tel.equals("")) {
			ll_telephone.setVisibility(View.VISIBLE);
			KeyValueRow telephone = (KeyValueRow) getView().findViewById(R.id.Row_telephone);
			telephone.setImg(R.drawable.icon_my_phone);
			telephone.setKey("联系客服");
			telephone.setValue(tel);
			telephone.setOnClickListener(this);
		} else {
			ll_telephone.setVisibility(View.GONE);
		}

		KeyValueRow more = (KeyValueRow) getView().findViewById(R.id.Row_more);
		more.setImg(R.drawable.more);
		more.setKey("更多");
		more.setOnClickListener(this);

		KeyValueRow CodeRow = (KeyValueRow) findViewById(R.id.Row_Code);
		CodeRow.setImg(R.drawable.code_icon);
		CodeRow.setKey("推荐好友下载");
		CodeRow.setOnClickListener(this);

		// The three total buttons and the four leaguer rows use the same onClick handler.
		findViewById(R.id.pointBtn).setOnClickListener(this);
		findViewById(R.id.balanceBtn).setOnClickListener(this);
		findViewById(R.id.couponBtn).setOnClickListener(this);

		findViewById(R.id.Row_leaguer).setOnClickListener(this);
		findViewById(R.id.Row_leaguer1).setOnClickListener(this);
		findViewById(R.id.Row_leaguer2).setOnClickListener(this);
		findViewById(R.id.Row_leaguer3).setOnClickListener(this);

		numTxt = (TextView) findViewById(R.id.TextView_value);
		imgArrow = (ImageView) findViewById(R.id.ImageView_arrow);

		num1Txt = (TextView) findViewById(R.id.TextView_row_value1);
		num2Txt = (TextView) findViewById(R.id.TextView_row_value2);
		num3Txt = (TextView) findViewById(R.id.TextView_row_value3);

		// Applies the starting collapsed state so the sub-rows are hidden and the arrow matches
		// before any tap.
		setLeaguerVisible(isShow);
	}

	@Override
	public void onClick(View v) {
		// 更多
		if (v.getId() == R.id.Row_more) {
			Intent intent = AppIntent.getMoreActivity(mContext);
			startActivity(intent);
		}

		// 申请开店
		else if (v.getId() == R.id.Row_openStore) {
			Intent intent = AppIntent.getOpenStoreActivity(mContext);
			startActivity(intent);
		}

		// 联系客服
		else if (v.getId() == R.id.Row_telephone) {
			// tel is non-empty here, since this row only gets a listener when a number was stored.
			submitCall(tel);
		}

		else {
			// 如果未登录
			if (MyApp.uid == null) {
				Intent intent = AppIntent.getLoginActivity(mContext);
				startActivity(intent);
				return;
			}
			// Stays null for the leaguer toggle and for the VIP and QR rows, which start a request
			// instead of opening a screen.
			Intent intent = null;
			switch (v.getId()) {
			case R.id.headImg:
			case R.id.headName:
				// 我的账户
				intent = AppIntent.getAccountActivity(mContext);
				break;
			case R.id.pointBtn:
				// 我的积分
				intent = AppIntent.getPointActivity(mContext);
				// Point is null here if loadData has not yet succeeded.
				intent.putExtra("POINT_KEY", Point);
				break;
			// balanceBtn and Row_rechar open the same recharge screen.
			case R.id.balanceBtn:
				// 充值
				intent = AppIntent.getReChangeActivity(mContext);
				break;
			case R.id.couponBtn:
				// 优惠券
				intent = AppIntent.getPrivilegeActivity(mContext);
				break;
			case R.id.Row_today_game:
				// 今日手气
				intent = AppIntent.getEnjoyListActivity(mContext);
				break;
			case R.id.Row_myOrder:
				// 我的订单
				intent = AppIntent.getMyOrderActivity(mContext);
				break;
			case R.id.Row_myAddress:
				// 我的地址
				intent = AppIntent.getAddressActivity(mContext);
				break;
			case R.id.Row_myCollect:
				// 我的收藏
				intent = AppIntent.getCollectActivity(mContext);
				break;
			case R.id.Row_myExchange:
				// 我的兑换
				intent = AppIntent.getExchangeListActivity(mContext);
				break;
			case R.id.Row_rechar:
				// 充值
				intent = AppIntent.getReChangeActivity(mContext);
				break;
			case R.id.Row_vip:
				// 绑定会员卡
				loadVIP();
				break;
			case R.id.Row_Code:
				// 推荐我的二维码下载
				loadUserQRCode();
				break;
			case R.id.Row_myGiftCard:
				// 我的礼品卡
				intent = AppIntent.getMyGiftCardActivity(mContext);
				break;
			case R.id.Row_leaguer:
				isShow = isShow ? false : true;
				setLeaguerVisible(isShow);
				break;
			// The three leaguer lists share one screen, told apart by KEY_TYPE 1, 2 or 3 and
			// titled by KEY_NAV_TITLE.
			case R.id.Row_leaguer1:
				// 一级好友名单
				intent = AppIntent.getMyLeaguerActivity(mContext);
				intent.putExtra("KEY_NAV_TITLE", "一级好友名单");
				intent.putExtra("KEY_TYPE", 1);
				break;
			case R.id.Row_leaguer2:
				// 二级好友名单
				intent = AppIntent.getMyLeaguerActivity(mContext);
				intent.putExtra("KEY_NAV_TITLE", "二级好友名单");
				intent.putExtra("KEY_TYPE", 2);
				break;
			case R.id.Row_leaguer3:
				// 三级好友名单
				intent = AppIntent.getMyLeaguerActivity(mContext);
				intent.putExtra("KEY_NAV_TITLE", "三级好友名单");
				intent.putExtra("KEY_TYPE", 3);
				break;
			default:
				break;
			}
			if (intent != null) {
				startActivity(intent);
			}
		}
	}

	// 获取我的信息
	public void loadData() {
		// Fetches points, balance, coupons and the leaguer counts in one reply and fills the
		// header boxes and count rows.
		AsyncHttpClientUtil.getInstance(mContext).loadBalance(new DefaultAsyncCallback(mContext) {
			@Override
			public void onSuccess(String s) {
				super.onSuccess(s);
				TextView pointTxt = (TextView) findViewById(R.id.pointTxt);
				TextView balanceTxt = (TextView) findViewById(R.id.balanceTxt);
				TextView couponTxt = (TextView) findViewById(R.id.couponTxt);
				try {
					JSONObject json = new JSONObject(s);
					JSONObject data = json.getJSONObject("data");
					// points, coupons and money are read as strings and shown exactly as sent.
					Point = data.getString("points");
					pointTxt.setText(Point);
					couponTxt.setText(data.getString("coupons"));
					balanceTxt.setText(data.getString("money"));

					// 人脉

					setLeaguerNum(data.getInt("totalLevelNum"), data.getInt("oneLevelNum"), data.getInt("twoLevelNum"), data.getInt("threeLevelNum"));

				} catch (JSONException e) {
					// A malformed reply blanks the three totals rather than leaving stale values.
					pointTxt.setText(null);
					couponTxt.setText(null);
					balanceTxt.setText(null);
				}
			}
		});
	}

	private void loadUserQRCode() {
		AsyncHttpClientUtil.getInstance(mContext).UserQRCode(new DefaultAsyncCallback(mContext) {
			@Override
			public void onSuccess(String s) {
				super.onSuccess(s);
				try {
					JSONObject json = new JSONObject(s);
					int code = json.getInt("code");
					// Code 200 carries the QR data, which is parsed to MyCodeBean and handed to
					// the code screen as an extra. Any other code shows the server's msg as a
					// toast.
					if (code == 200) {
						String data = json.getString("data");
						MyCodeBean bean = new Gson().fromJson(data, MyCodeBean.class);
						Intent intent = AppIntent.getMyCodeActivity(mContext);
						// Passing a bean through putExtra requires MyCodeBean to be Serializable
						// or Parcelable.
						intent.putExtra("KEY_DATA", bean);
						startActivity(intent);
					} else {
						String msg = json.getString("msg");
						Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	// 检查VIP是否绑定
	private void loadVIP() {
		AsyncHttpClientUtil.getInstance(mContext).loadVIP(new DefaultAsyncCallback(mContext) {
			@Override
			public void onSuccess(String s) {
				super.onSuccess(s);
				try {
					JSONObject json = new JSONObject(s);
					int code = json.getInt("code");
					// Code 200 is taken to mean a card is bound, and the card number and balance
					// from data.obj go to the VIP screen. Any other code opens the add-card
					// screen.
					if (code == 200) {
						String vipCardNum = json.getJSONObject("data").getJSONObject("obj").getString("vipCardNum");
						String vipBalance = json.getJSONObject("data").getJSONObject("obj").getString("money");
						Intent intent = AppIntent.getUserVipActivity(mContext);
						intent.putExtra("KEY_VIPCARDNUM", vipCardNum);
						intent.putExtra("KEY_VIPBALANCE", vipBalance);
						startActivity(intent);
					} else {
						Intent intent = AppIntent.getAddVipActivity(mContext);
						startActivity(intent);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

		});
	}

	// 拨打电话
	private void submitCall(final String tel) {
		// Asks before dialing; the cancel button has no listener and just closes the dialog.
		new AlertDialog.Builder(mContext).setMessage("是否拨打 " + tel + " ？").setPositiveButton("呼叫", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				startActivity(AppIntent.toTel(tel));
			}
		}).setNegativeButton("取消", null).show();
	}

	/**
	 * 设置人脉
	 * */
	private void setLeaguerNum(int total, int once, int sec, int third) {
		// Counts are turned into strings first, because TextView.setText(int) would treat the
		// number as a string resource id.
		numTxt.setText("" + total);
		// The count views are made visible only once real numbers arrive.
		numTxt.setVisibility(View.VISIBLE);
		num1Txt.setText("" + once);
		num2Txt.setText("" + sec);
		num3Txt.setText("" + third);

		num1Txt.setVisibility(View.VISIBLE);
		num2Txt.setVisibility(View.VISIBLE);
		num3Txt.setVisibility(View.VISIBLE);
	}

	private void setLeaguerVisible(Boolean isShow) {
		// The three rows are GONE when collapsed so they take no space, and the arrow points down
		// when expanded.
		findViewById(R.id.Row_leaguer1).setVisibility(isShow ? View.VISIBLE : View.GONE);
		findViewById(R.id.Row_leaguer2).setVisibility(isShow ? View.VISIBLE : View.GONE);
		findViewById(R.id.Row_leaguer3).setVisibility(isShow ? View.VISIBLE : View.GONE);
		imgArrow.setImageResource(isShow ? R.drawable.arrow_down : R.drawable.arrow_icon);
	}

}
