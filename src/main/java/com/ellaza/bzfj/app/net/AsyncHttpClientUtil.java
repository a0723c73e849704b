/*
 * Wraps one shared AsyncHttpClient so that screens can call the shop backend through one method
 * per endpoint. Each method builds a RequestParams from its arguments and from session data, then
 * starts an asynchronous GET or POST and hands the response to the supplied callback. Session data
 * comes either from the static fields on MyApp (u, uid, cid, coordinates) or from the user and
 * city saved through SharedPreferencesUtil. Optional keys are added only when a check passes: an
 * id above zero, a couponsId other than -1, non-empty text, or a type of 2. Nothing is returned or
 * awaited. The client and its persistent cookie store are static and built once, so getInstance
 * must run before any request method.
 */
package com.ellaza.bzfj.app.net;

import android.content.Context;
import android.util.Log;

import com.ellaza.bzfj.app.MyApp;
import com.ellaza.bzfj.app.bean.CityBean;
import com.ellaza.bzfj.app.push.BZPush;
import com.ellaza.bzfj.app.util.SharedPreferencesUtil;
import com.ellaza.bzfj.app.util.TextUtil;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.PersistentCookieStore;
import com.loopj.android.http.RequestParams;

import java.io.InputStream;

import org.json.JSONArray;

/**
 * 网络请求工具类
 * 
 */
public class AsyncHttpClientUtil {

	/**
	 * 网络请求客户端
	 */
	private static AsyncHttpClient client;

	/**
	 * 实例
	 */
	private static AsyncHttpClientUtil instance;

	/**
	 * Context used by cancelRequests and by every SharedPreferencesUtil lookup of the saved city
	 * and user. It is assigned only in the constructor branch that also creates the shared client,
	 * so it is the context that was passed at the first construction.
	 */
	private Context mContext;

	/**
	 * 获取实例
	 * 
	 * @param context
	 *            上下文
	 * @return instance 实例
	 */
	public static AsyncHttpClientUtil getInstance(Context context) {
		// A new wrapper is built only when no instance exists yet or the static client is missing.
		// Otherwise the existing instance, with the context it captured, is returned, whatever
		// context the caller passes now.
		if (instance == null || client == null) {
			instance = new AsyncHttpClientUtil(context);
		}
		return instance;
	}

	/**
	 * 构造函数
	 * 
	 * @param context
	 *            上下文
	 */
	private AsyncHttpClientUtil(Context context) {
		// Because client is static, only the construction that finds it null does this setup. Any
		// later construction reuses the existing client and cookie store.
		if (client == null) {
			client = new AsyncHttpClient();
			// The persistent cookie store saves cookies the server sets and sends them back on
			// later requests, also after the app restarts. Every endpoint below shares this one
			// cookie jar because all of them go through the same static client.
			PersistentCookieStore myCookieStore = new PersistentCookieStore(
					context);
			client.setCookieStore(myCookieStore);
			mContext = context;
		}
	}

	/**
	 * 取消网络请求
	 */
	public void cancelRequests() {
		// Asks the shared client to cancel requests the library tracks under the stored context.
		// The true flag allows requests already in progress to be interrupted as well as queued
		// ones.
		client.cancelRequests(mContext, true);
	}

	/**
	 * 定位接口
	 * 
	 * @param longAlt
	 *            经纬度
	 * @param cityName
	 *            城市
	 * @param callback
	 */
	public void loadlocation(String longAlt, String cityName,
			final DefaultAsyncCallback callback) {
		// The caller supplies both the coordinate string and the city name. They are logged to
		// standard output and then sent as query parameters of an asynchronous GET.
		RequestParams params = new RequestParams();
		params.put("longAlt", longAlt);
		params.put("cityName", cityName);
		System.out.println("定位接口的par：" + params);
		client.get("http://shop-api.example/api/baseData_location", params, callback);
	}

	/**
	 * 加载启动配置
	 * 
	 * @param ver
	 * @param callback
	 */
	public void LoadConfig(String ver, final DefaultAsyncCallback callback) {
		RequestParams params = new RequestParams();
		// device is always the fixed text "2". ver goes through String.valueOf, so a null version
		// is sent as the literal text "null" and the key is still present.
		String deviceType = String.valueOf(2);
		params.put("device", deviceType);
		params.put("ver", String.valueOf(ver));
		// u and the push token are optional here: each is added only when MyApp or BZPush already
		// holds a non-null value, so a call made before they are set simply omits those keys.
		if (MyApp.u != null) {
			params.put("u", MyApp.u);
		}
		if (BZPush.TOKEN != null) {
			params.put("token", BZPush.TOKEN);
		}
		// The coordinate pair is read from the MyApp globals, not from the saved city. Longitude
		// 113.25 and latitude 23.1 become "113.25,23.1". Most other location-aware requests below
		// read the pair from SharedPreferencesUtil.getCity instead.
		params.put(
				"longAlt",
				new StringBuilder(String.valueOf(MyApp.Longitude)).append(",")
						.append(MyApp.Latitude).toString());
		System.out.println("加载启动配置par:" + params);
		client.get("http://shop-api.example/api/baseData_loadConfig", params, callback);
	}

	/**
	 * 发送手机验证码
	 * 
	 * @param mobile
	 *            手机号码
	 * @param chkCode
	 *            图片验证码
	 * @param callback
	 *            回调
	 */
	public void sendSMS(int type, String mobile, String chkCode,
			final DefaultAsyncCallback callback) {
		RequestParams params = new RequestParams();
		params.put("mobile", mobile);
		// type is always sent as its decimal text. Only when type is 1 is the image code chkCode
		// added, so for any other type the chkCode argument has no effect on the request.
		params.put("type", String.valueOf(type));
		if (type == 1) {
			params.put("chkCode", chkCode);
		}
		client.get("http://shop-api.example/api/sms_send", params, callback);
	}

	/**
	 * 获取图形验证码
	 * 
	 * @param callback
	 *            回调
	 */
	public void ImgCode(final ImgCodeAsyncCallback callback) {
		// No parameters are sent. The response goes to an ImgCodeAsyncCallback; this is the only
		// method in the class that uses that handler type instead of DefaultAsyncCallback.
		client.get("http://shop-api.example/api/baseData_checkCode", callback);
	}

	/**
	 * 手机注册账号
	 * 
	 * @param loginName
	 *            登录名
	 * @param password
	 *            密码
	 * @param userName
	 *            昵称
	 * @param mcode
	 *            手机验证码
	 * @param inpcode
	 *            推荐人码
	 * @param inviteCode 邀请码
	 * @param callback
	 *            回调
	 */
	public void reg(String loginName, String password, String userName,
			String mcode, String inpcode, String inviteCode,
			final DefaultAsyncCallback callback) {
		// All six registration values and the push token are sent as query parameters of a GET.
		// Unlike LoadConfig, the token is put here without a null check on BZPush.TOKEN.
		RequestParams params = new RequestParams();
		params.put("loginName", loginName);
		params.put("password", password);
		params.put("mcode", mcode);
		params.put("inpcode", inpcode);
		params.put("userName", userName);
		params.put("inviteCode", inviteCode);
		params.put("token", BZPush.TOKEN);
		client.get("http://shop-api.example/api/user_reg", params, callback);
	}

	/**
	 * 用户登陆
	 * 
	 * @param loginName
	 *            登录名
	 * @param password
	 *            密码
	 * @param callback
	 *            回调
	 */
	public void login(String loginName, String password,
			final DefaultAsyncCallback callback) {
		RequestParams params = new RequestParams();
		params.put("loginName", loginName);
		params.put("password", password);
		// machineType is the fixed text "2". The login name, password and push token travel as GET
		// query parameters alongside it.
		params.put("machineType", String.valueOf(2));
		params.put("token", BZPush.TOKEN);
		client.get("http://shop-api.example/api/user_login", params, callback);
	}

	/**
	 * 关于
	 */
	public void loadAboutUs(final DefaultAsyncCallback callback) {
		// Plain GET with no parameters; the callback receives whatever body the server returns.
		client.get("http://shop-api.example/api/baseData_aboutus", callback);
	}

	/**
	 * 分享给好友
	 * 
	 * @param callback
	 */
	public void LoadShareFriend(final DefaultAsyncCallback callback) {
		// Plain GET with no parameters, like loadAboutUs.
		client.get("http://shop-api.example/api/baseData_invitation", callback);
	}

	/**
	 * 意见反馈
	 * 
	 * @param content
	 * @param callback
	 */
	public void feedback(String content, final DefaultAsyncCallback callback) {
		RequestParams params = new RequestParams();
		// The sender is identified by MyApp.uid. Other calls identify the user by MyApp.u, and the
		// two are separate session fields, so the one that matches the endpoint must be set.
		params.put("uid", MyApp.uid);
		params.put("content", content);
		client.get("http://shop-api.example/api/baseData_feedback", params, callback);
	}

	/**
	 * 找回密码
	 * 
	 * @param loginName
	 *            登录名
	 * @param password
	 *            新密码
	 * @param mcode
	 *            手机验证码
	 * @param inpcode
	 *            图形验证码
	 * @param callback
	 *            回调
	 */
	public void findPwd(String loginName, String password, String mcode,
			String inpcode, final DefaultAsyncCallback callback) {
		// The new password is sent together with both codes under the same keys that reg uses:
		// mcode for the SMS code and inpcode for the image code.
		RequestParams params = new RequestParams();
		params.put("loginName", loginName);
		params.put("password", password);
		params.put("mcode", mcode);
		params.put("inpcode", inpcode);
		client.get("http://shop-api.example/api/user_retrievePwd", params, callback);
	}

	/**
	 * Reads no session field from MyApp, so the caller must supply the login name and password
	 * that are sent as query parameters.
	 */
	public void logout(String loginName, String password,
			final DefaultAsyncCallback callback) {
		RequestParams params = new RequestParams();
		params.put("loginName", loginName);
		params.put("password", password);
		client.get("http://shop-api.example/api/user_logout", params, callback);
	}

	/**
	 * Sends a multipart POST carrying the head image stream under "head", together with uid and
	 * loginName. The library reads the stream while sending, after this method has returned, so
	 * the caller must keep the stream open until the callback runs.
	 */
	public void uploadUser(String loginName, InputStream headIcon,
			final DefaultAsyncCallback callback) {
		RequestParams params = new RequestParams();
		params.put("uid", MyApp.uid);
		params.put("loginName", loginName);
		// The file name is uid, then the current milliseconds, then ".jpg". For example, uid "15"
		// at 1234567 ms gives "151234567.jpg", so uploads made at different milliseconds get
		// distinct names.
		params.put(
				"head",
				headIcon,
				new StringBuilder(String.valueOf(MyApp.uid)).append(
						System.currentTimeMillis()).append(".jpg").toString());
		client.post("http://shop-api.example/api/user_head", params, callback);
	}

	/**
	 * POSTs userName, email and logo as a form body, together with the session token MyApp.u.
	 */
	public void saveUser(String userName, String password, String email,
			String logo, DefaultAsyncCallback callback) {
		RequestParams params = new RequestParams();
		params.put("u", MyApp.u);
		params.put("userName", userName);
		params.put("email", email);
		params.put("logo", logo);
		client.post("http://shop-api.example/api/user_save", params, callback);
	}

	/**
	 * pwd1 and pwd2 are not compared here. Both are sent exactly as given, under newpassword and
	 * repassword, in a POST body along with MyApp.u.
	 */
	public void changeUser(String pwd1, String pwd2,
			DefaultAsyncCallback callback) {
		RequestParams params = new RequestParams();
		params.put("u", MyApp.u);
		params.put("newpassword", pwd1);
		params.put("repassword", pwd2);
		client.post("http://shop-api.example/api/user_changePwd", params, callback);
	}

	/**
	 * 查找
	 * 
	 * @param keywords
	 *            关键字
	 * @param pageIndex
	 *            分页索引
	 * @param callback
	 *            回调
	 */
	public void Search(String keywords, int pageIndex,
			final DefaultAsyncCallback callback) {
		// pageIndex is sent as its decimal text, so 3 becomes "3". keywords is passed unchanged,
		// and URL encoding is left to the library.
		RequestParams params = new RequestParams();
		params.put("keywords", keywords);
		params.put("pageIndex", String.valueOf(pageIndex));
		client.get("http://shop-api.example/api/baseData_search2", params, callback);
	}

	/**
	 * 热搜词
	 * 
	 * @param callback
	 *            回调
	 */
	public void HotSearch(final DefaultAsyncCallback callback) {
		// No parameters; returns the hot search terms through the callback.
		client.get("http://shop-api.example/api/baseData_hotSearch", callback);
	}

	/**
	 * 获取城市列表
	 * 
	 */
	public void loadCities(final DefaultAsyncCallback callback) {
		// No parameters; the city list comes back through the callback.
		client.get("http://shop-api.example/api/baseData_city", callback);
	}

	/**
	 * 获取广告列表
	 * 
	 * @param adType
	 * @param tid
	 * @param cid
	 * @param callback
	 */
	public void loadAds(int adType, int tid, int cid,
			final DefaultAsyncCallback callback) {
		RequestParams params = new RequestParams();
		// The city id and coordinates come from the city saved through SharedPreferencesUtil.
		// getCity must return a bean here, otherwise the first getter call throws
		// NullPointerException and no request is sent.
		CityBean.CityLocationBean cob = SharedPreferencesUtil.getCity(mContext);
		String ver = null;
		// Reading the version code may throw. In that case the exception is printed, ver stays
		// null, and the request is still sent with that value.
		try {
			ver = MyApp.instance.getVersionCode();
		} catch (Exception e) {
			e.printStackTrace();
		}
		String device = "2";
		params.put("adType", String.valueOf(adType));
		params.put("cid", String.valueOf(cob.getCid()));
		params.put("ver", ver);
		params.put("device", device);
		// longAlt is built as "longitude,latitude" from the saved city. For example, 113.25 and
		// 23.1 give "113.25,23.1".
		params.put(
				"longAlt",
				new StringBuilder(String.valueOf(cob.getLongitude()))
						.append(",").append(cob.getLatitude()).toString());
		System.out.println("首页轮播广告par" + params);
		client.get("http://shop-api.example/api/baseData_advert", params, callback);
	}

	/**
	 * 获取分类列表
	 * 
	 * @param callback
	 */
	public void loadCates(final DefaultAsyncCallback callback) {
		// Uses the same saved-city, version and device inputs as loadAds, but without the ad type
		// and coordinate pair.
		RequestParams params = new RequestParams();
		CityBean.CityLocationBean cob = SharedPreferencesUtil.getCity(mContext);
		String ver = null;
		try {
			ver = MyApp.instance.getVersionCode();
		} catch (Exception e) {
			e.printStackTrace();
		}
		String device = String.valueOf(2);
		params.put("cid", String.valueOf(cob.getCid()));
		params.put("ver", ver);
		params.put("device", device);
		System.out.println("首页栏目分类par" + params);
		client.get("http://shop-api.example/api/baseData_columnv2", params, callback);
	}

	/**
	 * 获取新闻列表
	 * 
	 * @param callback
	 */
	public void loadNews(final DefaultAsyncCallback callback) {
		// No parameters; the result goes straight to the callback.
		client.get("http://shop-api.example/api/notice_top", callback);
	}

	/**
	 * 获取热卖推荐
	 * 
	 * @param pageIndex
	 * @param callback
	 */
	public void loadSellers(int pageIndex, final DefaultAsyncCallback callback) {
		// Sends the page number together with the saved city's cid and coordinate pair, so the
		// list follows the stored city rather than the MyApp globals.
		RequestParams params = new RequestParams();
		CityBean.CityLocationBean cob = SharedPreferencesUtil.getCity(mContext);
		params.put("pageIndex", String.valueOf(pageIndex));
		params.put("cid", String.valueOf(cob.getCid()));
		params.put(
				"longAlt",
				new StringBuilder(String.valueOf(cob.getLongitude()))
						.append(",").append(cob.getLatitude()).toString());
		System.out.println("首页热卖推荐商品par:" + params);
		client.get("http://shop-api.example/api/baseData_hot", params, callback);
	}

	/**
	 * 二级分类商品列表
	 * 
	 * @param tid
	 * @param callback
	 */
	public void LoadTypeTwo(int tid, final DefaultAsyncCallback callback) {
		// tid is combined with the saved city's cid and coordinate pair, in the same way as
		// loadSellers combines the page number.
		RequestParams params = new RequestParams();
		CityBean.CityLocationBean cob = SharedPreferencesUtil.getCity(mContext);
		params.put("tid", String.valueOf(tid));
		params.put("cid", String.valueOf(cob.getCid()));
		params.put(
				"longAlt",
				new StringBuilder(String.valueOf(cob.getLongitude()))
						.append(",").append(cob.getLatitude()).toString());
		System.out.println("二级分类栏目par：" + params);
		client.get("http://shop-api.example/api/baseData_typeTwo", params, callback);
	}

	/**
	 * 商城店铺列表页
	 * 
	 * @param tid
	 * @param longAlt
	 * @param cid
	 * @param pageIndex
	 * @param callback
	 */
	public void loadMarcketSellerList(int tid, String longAlt, int cid,
			int pageIndex, final DefaultAsyncCallback callback) {
		RequestParams params = new RequestParams();
		// Each filter is optional: tid and cid are added only when above zero, and longAlt only
		// when TextUtil.isEmpty reports it non-empty. Passing tid 0, cid 0 and an empty longAlt
		// therefore sends only pageIndex.
		if (tid > 0) {
			params.put("tid", String.valueOf(tid));
		}
		if (!TextUtil.isEmpty(longAlt)) {
			params.put("longAlt", longAlt);
		}
		if (cid > 0) {
			params.put("cid", String.valueOf(cid));
		}
		params.put("pageIndex", String.valueOf(pageIndex));
		System.out.println("电商商家列表par:" + params);
		client.get("http://shop-api.example/api/storeSeller_list", params, callback);
	}

	/**
	 * 商家商品列表
	 * 
	 * @param sid
	 * @param callback
	 */
	public void loadMarcketProducts(int sid, final DefaultAsyncCallback callback) {
		RequestParams params = new RequestParams();
		params.put("sid", String.valueOf(sid));
		// These parameters are logged through Log.d under the tag "tag", not to standard output
		// like the other methods.
		Log.d("tag", params.toString());
		client.get("http://shop-api.example/api/storeProduct_list", params, callback);
	}

	/**
	 * 商家详情
	 * 
	 * @param sid
	 * @param callback
	 */
	public void loadMarcketSellerInfo(int sid,
			final DefaultAsyncCallback callback) {
		RequestParams params = new RequestParams();
		params.put("sid", String.valueOf(sid));
		// uid is added only when MyApp.uid is non-null, so the seller view can be requested before
		// a user id is known.
		if (MyApp.uid != null) {
			params.put("uid", MyApp.uid);
		}
		client.get("http://shop-api.example/api/storeSeller_view", params, callback);
	}

	/**
	 * 提交电商订单页
	 * 
	 * @param pitems
	 * @param pageType
	 * @param callback
	 */
	public void preSubmitEcoOrder(JSONArray pitems, int pageType,
			final DefaultAsyncCallback callback) {
		RequestParams params = new RequestParams();
		params.put("uid", MyApp.uid);
		// String.valueOf turns the JSONArray into its JSON text through toString, or into the word
		// "null" for a null array. The server receives the whole array as one query value.
		params.put("pitems", String.valueOf(pitems));
		params.put("pageType", String.valueOf(pageType));
		client.get("http://shop-api.example/api/storeOrder_submitCart", params,
				callback);
	}

	/**
	 * 电商购物车提交
	 * 
	 * @param aid
	 * @param pageType
	 * @param freightTime
	 * @param pitems
	 * @param remarks
	 * @param couponsId
	 * @param payType
	 * @param type
	 * @param callback
	 */
	public void loadEcomSubmit(int aid, int pageType, String freightTime,
			JSONArray pitems, String remarks, int couponsId, int payType,
			int type, final DefaultAsyncCallback callback) {
		RequestParams params = new RequestParams();
		// The user token is read from the user saved through SharedPreferencesUtil rather than
		// from MyApp.u, so a user must have been saved before this call or getUser(...).getU()
		// fails.
		params.put("u", SharedPreferencesUtil.getUser(mContext).getU());
		params.put("pageType", String.valueOf(pageType));
		params.put("aid", String.valueOf(aid));
		params.put("freightTime", freightTime);
		params.put("pitems", String.valueOf(pitems));
		params.put("type", String.valueOf(type));
		// Three keys are optional: remarks only when not empty, couponsId only when not -1, and
		// payType only when type is 2. With type 1 and couponsId -1, the request carries just u,
		// pageType, aid, freightTime, pitems and type.
		if (!TextUtil.isEmpty(remarks)) {
			params.put("remarks", remarks);
		}
		if (couponsId != -1) {
			params.put("couponsId", String.valueOf(couponsId));
		}
		if (type == 2) {
			params.put("payType", String.valueOf(payType));
		}
		client.get("http://shop-api.example/api/storeOrder_submit", params, callback);
	}

	/**
	 * 再次支付电商订单
	 * 
	 * @param oid
	 * @param payType
	 * @param type
	 * @param callback
	 */
	public void submitAgainEcoOrder(String oid, int payType, int type,
			final DefaultAsyncCallback callback) {
		RequestParams params = new RequestParams();
		// Pays again for an existing order identified by oid, with the token taken from the saved
		// user. As in loadEcomSubmit, payType is attached only when type is 2.
		params.put("u", SharedPreferencesUtil.getUser(mContext).getU());
		params.put("oid", oid);
		params.put("type", String.valueOf(type));
		if (type == 2) {
			params.put("payType", String.valueOf(payType));
		}
		client.get("http://shop-api.example/api/storeOrder_againPay", params,
				callback);
	}

	/**
	 * 电商回调
	 * 
	 * @param type
	 * @param key
	 * @param status
	 * @param callback
	 */
	public void loadECallBack(int type, String key, int status,
			final DefaultAsyncCallback callback) {
		RequestParams params = new RequestParams();
		// Reports a payment result as type, key and status, using the saved user's token.
		// loadCallBack, loadICallBack, RechargePay, giftCardPay and loadLifePayCallBack build
		// exactly this shape for their own endpoints.
		params.put("u", SharedPreferencesUtil.getUser(mContext).getU());
		params.put("type", String.valueOf(type));
		params.put("key", key);
		params.put("status", String.valueOf(status));
		client.get("http://shop-api.example/api/storeOrder_pay", params, callback);
	}

	/**
	 * 餐饮商店详情
	 * 
	 * @param sid
	 * @param callback
	 */
	public void loadEatSellerDetail(int sid,
			final DefaultAsyncCallback callback) {
		RequestParams params = new RequestParams();
		params.put("sid", String.valueOf(sid));
		// uid is put here unconditionally, unlike loadMarcketSellerInfo, which skips a null uid.
		params.put("uid", MyApp.uid);
		client.get("http://shop-api.example/api/eatSeller_view", params, callback);
	}

	/**
	 * 商家评论
	 * 
	 * @param sid
	 * @param callback
	 */
	public void loadMarcketSellerCommen(int sid, int flag, int page,
			final DefaultAsyncCallback callback) {
		RequestParams params = new RequestParams();
		params.put("sid", String.valueOf(sid));
		// flag 1 sends flag and no page number. Any other flag sends pageIndex and no flag, so
		// flag 0 with page 2 yields only sid and pageIndex=2.
		if (flag == 1) {
			params.put("flag", String.valueOf(flag));
		} else {
			params.put("pageIndex", String.valueOf(page));
		}
		client.get("http://shop-api.example/api/storeSeller_comm", params, callback);
	}

	/**
	 * 商家商品详情
	 * 
	 * @param pid
	 * @param callback
	 */
	public void loadMarcketProductsDetail(int pid,
			final DefaultAsyncCallback callback) {
		RequestParams params = new RequestParams();
		// Only the product id is sent.
		params.put("pid", String.valueOf(pid));
		client.get("http://shop-api.example/api/storeProduct_view", params, callback);
	}

	/**
	 * 商家订单列表
	 * 
	 * @param pageIndex
	 * @param callback
	 */
	public void orderSeller(int pageIndex, final DefaultAsyncCallback callback) {
		RequestParams params = new RequestParams();
		// Returns one page of store orders for the session token MyApp.u per call.
		params.put("u", MyApp.u);
		params.put("pageIndex", String.valueOf(pageIndex));
		client.get("http://shop-api.example/api/storeOrder_list", params, callback);
	}

	/**
	 * 商家订单详情
	 * 
	 * @param oid
	 * @param callback
	 */
	public void loadOrderSellerDetail(int oid,
			final DefaultAsyncCallback callback) {
		RequestParams params = new RequestParams();
		params.put("u", MyApp.u);
		// Needs both the session token and the order id; oid is sent as its decimal text.
		params.put("oid", String.valueOf(oid));
		client.get("http://shop-api.example/api/storeOrder_view", params, callback);
	}

	/**
	 * 商家关闭订单
	 * 
	 * @param oid
	 * @param callback
	 */
	public void closeOrderSeller(int oid, final DefaultAsyncCallback callback) {
		RequestParams params = new RequestParams();
		params.put("u", MyApp.u);
		// Builds the same request as closeOrderGroup but sends it to the store-order close
		// endpoint.
		params.put("oid", String.valueOf(oid));
		client.get("http://shop-api.example/api/storeOrder_close", params, callback);
	}

	/**
	 * 商家关闭团购订单
	 * 
	 * @param oid
	 * @param callback
	 */
	public void closeOrderGroup(int oid, final DefaultAsyncCallback callback) {
		RequestParams params = new RequestParams();
		// Builds the same request as closeOrderSeller but sends it to the buy-order close
		// endpoint.
		params.put("u", MyApp.u);
		params.put("oid", String.valueOf(oid));
		client.get("http://shop-api.example/api/buyOrder_close", params, callback);
	}

	/**
	 * 餐饮商品详情
	 * 
	 * @param pid
	 * @param callback
	 */
	public void loadEatProductsDetail(int pid, final DefaultAsyncCallback callback) {
		RequestParams params = new RequestParams();
		// Only the product id is sent.
		params.put("pid", String.valueOf(pid));
		client.get("http://shop-api.example/api/eatProduct_view", params, callback);
	}

	/**
	 * 餐饮商家评论
	 * 
	 * @param sid
	 * @param flag
	 * @param pageIndex
	 * @param callback
	 */
	public void loadEatComm(int sid, String flag, int pageIndex,
			final DefaultAsyncCallback callback) {
		RequestParams params = new RequestParams();
		params.put("sid", String.valueOf(sid));
		// flag is optional and added only when not empty, while pageIndex is always sent. This
		// differs from loadMarcketSellerCommen, which sends one or the other.
		if (!TextUtil.isEmpty(flag)) {
			params.put("flag", flag);
		}
		params.put("pageIndex", String.valueOf(pageIndex));
		client.get("http://shop-api.example/api/eatSeller_comm", params, callback);
	}

	/**
	 * 电商商家评论列表
	 * 
	 * @param sid
	 * @param flag
	 * @param pageIndex
	 * @param callback
	 */
	public void loadSellerComm(int sid, String flag, int pageIndex,
			final DefaultAsyncCallback callback) {
		RequestParams params = new RequestParams();
		params.put("sid", String.valueOf(sid));
		// Same parameter rules as loadEatComm, but sent to the endpoint that
		// loadMarcketSellerCommen also uses.
		if (!TextUtil.isEmpty(flag)) {
			params.put("flag", flag);
		}
		params.put("pageIndex", String.valueOf(pageIndex));
		client.get("http://shop-api.example/api/storeSeller_comm", params, callback);
	}

	/**
	 * 团购商家评论列表
	 * 
	 * @param sid
	 * @param flag
	 * @param pageIndex
	 * @param callback
	 */
	public void loadGroupComm(int sid, String flag, int pageIndex,
			final DefaultAsyncCallback callback) {
		RequestParams params = new RequestParams();
		params.put("sid", String.valueOf(sid));
		// Identical to loadBuySellserComm: same keys, same rules and same endpoint.
		if (!TextUtil.isEmpty(flag)) {
			params.put("flag", flag);
		}
		params.put("pageIndex", String.valueOf(pageIndex));
		client.get("http://shop-api.example/api/buySeller_comm", params, callback);
	}

	/**
	 * 收藏商家
	 * 
	 * @param type
	 * @param itemId
	 * @param callback
	 */
	public void addCollect(String type, int itemId,
			final DefaultAsyncCallback callback) {
		RequestParams params = new RequestParams();
		// type is passed through as the caller's string. itemId becomes its decimal text, and the
		// collector is identified by MyApp.uid.
		params.put("type", type);
		params.put("uid", MyApp.uid);
		params.put("itemId", String.valueOf(itemId));
		client.get("http://shop-api.example/api/collect_coll", params, callback);
	}

	/**
	 * 取消收藏
	 * 
	 * @param ids
	 * @param callback
	 */
	public void delCollect(String ids, final DefaultAsyncCallback callback) {
		RequestParams params = new RequestParams();
		params.put("uid", MyApp.uid);
		// ids is sent as one string exactly as given, so combining several ids into that string
		// happens in the caller.
		params.put("ids", ids);
		client.get("http://shop-api.example/api/collect_del", params, callback);
	}

	/**
	 * 餐饮订单列表
	 * 
	 * @param pageIndex
	 * @param callback
	 */
	public void orderFood(int pageIndex, final DefaultAsyncCallback callback) {
		RequestParams params = new RequestParams();
		// Returns one page of food orders for MyApp.u.
		params.put("u", MyApp.u);
		params.put("pageIndex", String.valueOf(pageIndex));
		client.get("http://shop-api.example/api/eatOrder_list", params, callback);
	}

	/**
	 * 餐饮订单详情
	 * 
	 * @param oid
	 * @param callback
	 */
	public void LoadOrderFoodDetail(int oid, final DefaultAsyncCallback callback) {
		RequestParams params = new RequestParams();
		// Sends the session token together with the food order id.
		params.put("u", MyApp.u);
		params.put("oid", String.valueOf(oid));
		client.get("http://shop-api.example/api/eatOrder_view", params, callback);
	}

	/**
	 * 餐饮关闭订单
	 * 
	 * @param oid
	 * @param callback
	 */
	public void closeOrder(int oid, final DefaultAsyncCallback callback) {
		RequestParams params = new RequestParams();
		// Same request shape as closeOrderSeller, sent to the food-order close endpoint.
		params.put("u", MyApp.u);
		params.put("oid", String.valueOf(oid));
		client.get("http://shop-api.example/api/eatOrder_close", params, callback);
	}

	/**
	 * 餐饮商家列表
	 * 
	 * @param tid
	 * @param longAlt
	 * @param cid
	 * @param pageIndex
	 * @param callback
	 */
	public void loadEatSeller(int tid, String longAlt, int cid, int pageIndex,
			final DefaultAsyncCallback callback) {
		RequestParams params = new RequestParams();
		// Same optional-filter rules as loadMarcketSellerList: tid and cid only when above zero,
		// and longAlt only when not empty. pageIndex is always sent.
		if (tid > 0)
			params.put("tid", String.valueOf(tid));
		if (!TextUtil.isEmpty(longAlt))
			params.put("longAlt", longAlt);
		if (cid > 0)
			params.put("cid", String.valueOf(cid));
		params.put("pageIndex", String.valueOf(pageIndex));
		client.get("http://shop-api.example/api/eatSeller_list", params, callback);
	}

	/**
	 * 餐饮商品列表
	 * 
	 * @param sid
	 * @param callback
	 */
	public void loadEatProducts(int sid, final DefaultAsyncCallback callback) {
		RequestParams params = new RequestParams();
		// Only the seller id is sent.
		params.put("sid", String.valueOf(sid));
		client.get("http://shop-api.example/api/eatProduct_list", params, callback);
	}

	/**
	 * 提交购物车
	 * 
	 * @param pitems
	 * @param callback
	 */
	public void loadOrderCart(JSONArray pitems,
			final DefaultAsyncCallback callback) {
		RequestParams params = new RequestParams();
		params.put("uid", MyApp.uid);
		// The cart items travel as the JSON text of the array, and the user is identified by
		// MyApp.uid. This is the same as preSubmitEcoOrder but without pageType.
		params.put("pitems", String.valueOf(pitems));
		client.get("http://shop-api.example/api/eatOrder_submitCart", params,
				callback);
	}

	/**
	 * 餐饮提交订单
	 * 
	 * @param aid
	 * @param freightTime
	 * @param pitems
	 * @param remarks
	 * @param type
	 * @param callback
	 */
	public void loadOrderSubmit(int aid, String freightTime, JSONArray pitems,
			String remarks, int couponsId, int payType, int type,
			final DefaultAsyncCallback callback) {
		RequestParams params = new RequestParams();
		// The token comes from the saved user. The optional keys follow the same rules as
		// loadEcomSubmit: remarks when not empty, couponsId when not -1, payType when type is 2.
		// pageType is not sent.
		params.put("u", SharedPreferencesUtil.getUser(mContext).getU());
		params.put("aid", String.valueOf(aid));
		params.put("freightTime", freightTime);
		params.put("pitems", String.valueOf(pitems));
		params.put("type", String.valueOf(type));
		if (!TextUtil.isEmpty(remarks)) {
			params.put("remarks", remarks);
		}
		if (couponsId != -1) {
			params.put("couponsId", String.valueOf(couponsId));
		}
		if (type == 2) {
			params.put("payType", String.valueOf(payType));
		}
		client.get("http://shop-api.example/api/eatOrder_submit", params, callback);
	}

	/**
	 * 再次提交支付
	 * 
	 * @param payType
	 * @param type
	 * @param callback
	 */

	public void loadOrderAgainSubmit(String oid, int payType, int type,
			final DefaultAsyncCallback callback) {
		RequestParams params = new RequestParams();
		// Pays again for food order oid, with the token taken from the saved user. payType is
		// added only for type 2.
		params.put("u", SharedPreferencesUtil.getUser(mContext).getU());
		params.put("oid", oid);
		params.put("type", String.valueOf(type));
		if (type == 2) {
			params.put("payType", String.valueOf(payType));
		}
		client.get("http://shop-api.example/api/eatOrder_againPay", params, callback);
	}

	/**
	 * 餐饮回调
	 * 
	 * @param type
	 * @param key
	 * @param status
	 * @param callback
	 */
	public void loadCallBack(int type, String key, int status,
			final DefaultAsyncCallback callback) {
		RequestParams params = new RequestParams();
		// Same type/key/status shape as loadECallBack, sent to the food-order pay endpoint.
		params.put("u", SharedPreferencesUtil.getUser(mContext).getU());
		params.put("type", String.valueOf(type));
		params.put("key", key);
		params.put("status", String.valueOf(status));
		client.get("http://shop-api.example/api/eatOrder_pay", params, callback);
	}

	/**
	 * 品质精选商品列表
	 * 
	 * @param pageIndex
	 * @param callback
	 */
	public void ProductBoutique(int pageIndex, final DefaultAsyncCallback callback) {
		RequestParams params = new RequestParams();
		// The city comes from the MyApp.cid global, not from the saved city bean that methods such
		// as loadSellers read.
		params.put("cid", String.valueOf(MyApp.cid));
		params.put("pageIndex", String.valueOf(pageIndex));
		client.get("http://shop-api.example/api/buyProduct_boutique", params, callback);
	}

	/**
	 * 二级类别商家列表
	 * 
	 * @param tid
	 * @param sort
	 * @param callback
	 */
	public void loadBuySeller(int tid, String sort, int pageIndex,
			final DefaultAsyncCallback callback) {
		RequestParams params = new RequestParams();
		params.put("tid", String.valueOf(tid));
		params.put("cid", String.valueOf(MyApp.cid));
		params.put("sort", sort);
		params.put("pageIndex", String.valueOf(pageIndex));
		// sort must parse as a decimal integer. A non-numeric or null sort makes Integer.parseInt
		// throw NumberFormatException, and nothing is sent. Only sort 3 also reads the saved city
		// and adds longAlt; any other value omits it.
		if (Integer.parseInt(sort) == 3) {
			CityBean.CityLocationBean cob = SharedPreferencesUtil.getCity(mContext);
			params.put(
					"longAlt",
					new StringBuilder(String.valueOf(cob.getLongitude()))
							.append(",").append(cob.getLatitude()).toString());
		}
		client.get("http://shop-api.example/api/buySeller_list", params, callback);
	}

	/**
	 * 团购商家详情
	 * 
	 * @param sid
	 * @param callback
	 */
	public void loadBuySellerView(int sid, final DefaultAsyncCallback callback) {
		RequestParams params = new RequestParams();
		// Both sid and MyApp.uid are put without checks, unlike loadMarcketSellerInfo.
		params.put("sid", String.valueOf(sid));
		params.put("uid", MyApp.uid);
		client.get("http://shop-api.example/api/buySeller_view", params, callback);
	}

	/**
	 * 团购商品详情
	 * 
	 * @param pid
	 * @param callback
	 */
	public void loadBuyProductView(int pid, final DefaultAsyncCallback callback) {
		RequestParams params = new RequestParams();
		// Sends the product id and MyApp.uid; uid is put without a null check.
		params.put("pid", String.valueOf(pid));
		params.put("uid", MyApp.uid);
		client.get("http://shop-api.example/api/buyProduct_view", params, callback);
	}

	/**
	 * 团购商品评论列表
	 * 
	 * @param pid
	 * @param flag
	 * @param pageIndex
	 * @param callback
	 */
	public void loadBuyProductsComm(int pid, String flag, int pageIndex,
			final DefaultAsyncCallback callback) {
		RequestParams params = new RequestParams();
		// Same flag and page rules as the seller comment calls, keyed by product id pid instead of
		// sid.
		params.put("pid", String.valueOf(pid));
		if (!TextUtil.isEmpty(flag)) {
			params.put("flag", flag);
		}
		params.put("pageIndex", String.valueOf(pageIndex));
		client.get("http://shop-api.example/api/buyProduct_comm", params, callback);
	}

	/**
	 * 团购商家评论列表
	 * 
	 * @param sid
	 * @param flag
	 * @param pageIndex
	 * @param callback
	 */
	public void loadBuySellserComm(int sid, String flag, int pageIndex,
			final DefaultAsyncCallback callback) {
		RequestParams params = new RequestParams();
		// Identical to loadGroupComm: same keys, same rules and same endpoint.
		params.put("sid", String.valueOf(sid));
		if (!TextUtil.isEmpty(flag)) {
			params.put("flag", flag);
		}
		params.put("pageIndex", String.valueOf(pageIndex));
		client.get("http://shop-api.example/api/buySeller_comm", params, callback);
	}

	/**
	 * 获取余额和代金卷
	 * 
	 * @param callback
	 */
	public void loadDatManey(final DefaultAsyncCallback callback) {
		RequestParams params = new RequestParams();
		// Uses the same endpoint as loadBalance. The difference is only the token source: here the
		// saved user's getU(), there MyApp.u.
		params.put("u", SharedPreferencesUtil.getUser(mContext).getU());
		client.get("http://shop-api.example/api/baseData_money", params, callback);
	}

	/**
	 * 团购提交订单
	 * 
	 * @param pid
	 * @param num
	 * @param couponsId
	 * @param type
	 * @param callback
	 */
	public void loadBuyOrderSubmit(int pid, int num, int couponsId,
			int payType, int type, final DefaultAsyncCallback callback) {
		RequestParams params = new RequestParams();
		params.put("u", SharedPreferencesUtil.getUser(mContext).getU());
		params.put("num", String.valueOf(num));
		params.put("pid", String.valueOf(pid));
		// couponsId -1 is omitted, and payType is added only when type is 2. For example, num 2,
		// couponsId 7, type 2 and payType 1 send num=2, pid, couponsId=7, type=2 and payType=1.
		if (couponsId != -1) {
			params.put("couponsId", String.valueOf(couponsId));
		}
		params.put("type", String.valueOf(type));
		if (type == 2) {
			params.put("payType", String.valueOf(payType));
		}
		client.get("http://shop-api.example/api/buyOrder_submit", params, callback);
	}

	/**
	 * 再次支付团购订单
	 * 
	 * @param oid
	 * @param payType
	 * @param type
	 * @param callback
	 */
	public void loadBuyOrderAgainSubmit(String oid, int payType, int type,
			final DefaultAsyncCallback callback) {
		RequestParams params = new RequestParams();
		// Pays again for buy order oid with the saved user's token. payType is attached only for
		// type 2.
		params.put("u", SharedPreferencesUtil.getUser(mContext).getU());
		params.put("oid", oid);
		params.put("type", String.valueOf(type));
		if (type == 2) {
			params.put("payType", String.valueOf(payType));
		}
		client.get("http://shop-api.example/api/buyOrder_againPay", params, callback);
	}

	/**
	 * 团购回调
	 * 
	 * @param type
	 * @param key
	 * @param status
	 * @param callback
	 */
	public void loadICallBack(int type, String key, int status,
			final DefaultAsyncCallback callback) {
		RequestParams params = new RequestParams();
		// Same type/key/status shape as loadECallBack, sent to the buy-order pay endpoint.
		params.put("u", SharedPreferencesUtil.getUser(mContext).getU());
		params.put("type", String.valueOf(type));
		params.put("key", key);
		params.put("status", String.valueOf(status));
		client.get("http://shop-api.example/api/buyOrder_pay", params, callback);
	}

	/**
	 * 摇福利
	 * 
	 * @param callback
	 */
	public void ShakeLucky(final DefaultAsyncCallback callback) {
		RequestParams params = new RequestParams();
		// The user id comes from getUid() of the saved user rather than from MyApp.uid.
		params.put("uid", SharedPreferencesUtil.getUser(mContext).getUid());
		client.get("http://shop-api.example/api/shake_lucky", params, callback);
	}

	/**
	 * 秒杀商品列表
	 * 
	 * @param callback
	 */
	public void SeckillProduct(final DefaultAsyncCallback callback) {
		RequestParams params = new RequestParams();
		// The city comes from MyApp.cid.
		params.put("cid", String.valueOf(MyApp.cid));
		client.get("http://shop-api.example/api/seckillProduct_list", params, callback);
	}

	/**
	 * 用户团购订单列表
	 * 
	 * @param pageIndex
	 * @param callback
	 */
	public void orderGroup(int pageIndex, final DefaultAsyncCallback callback) {
		RequestParams params = new RequestParams();
		// Returns one page of buy orders for MyApp.u.
		params.put("u", MyApp.u);
		params.put("pageIndex", String.valueOf(pageIndex));
		client.get("http://shop-api.example/api/buyOrder_list", params, callback);
	}

	/**
	 * 用户团购订单详情
	 * 
	 * @param oid
	 * @param callback
	 */
	public void LoadOrderGroupDetail(int oid, final DefaultAsyncCallback callback) {
		RequestParams params = new RequestParams();
		// Sends the session token together with the buy order id.
		params.put("u", MyApp.u);
		params.put("oid", String.valueOf(oid));
		client.get("http://shop-api.example/api/buyOrder_view", params, callback);
	}

	/**
	 * 评论订单
	 */
	public void EvaluateOrder(String content, String score, String oid,
			DefaultAsyncCallback callback) {
		RequestParams params = new RequestParams();
		// score is passed as a string, exactly as given. EvaluateOrder, EvaluateSeller and
		// EvaluateGroup build identical parameters and differ only in the endpoint they call.
		params.put("content", content);
		params.put("score", score);
		params.put("oid", oid);
		params.put("u", MyApp.u);
		client.get("http://shop-api.example/api/eatOrder_comm", params, callback);
	}

	/**
	 * 评论电商
	 */
	public void EvaluateSeller(String content, String score, String oid,
			DefaultAsyncCallback callback) {
		RequestParams params = new RequestParams();
		// Same four keys as EvaluateOrder, sent to the store-order comment endpoint.
		params.put("content", content);
		params.put("score", score);
		params.put("oid", oid);
		params.put("u", MyApp.u);
		client.get("http://shop-api.example/api/storeOrder_comm", params, callback);
	}

	/**
	 * 评论团购
	 */
	public void EvaluateGroup(String content, String score, String oid,
			DefaultAsyncCallback callback) {
		RequestParams params = new RequestParams();
		// Same four keys as EvaluateOrder, sent to the buy-order comment endpoint.
		params.put("content", content);
		params.put("score", score);
		params.put("oid", oid);
		params.put("u", MyApp.u);
		client.get("http://shop-api.example/api/buyOrder_comm", params, callback);
	}

	/**
	 * 获取收藏列表
	 * 
	 * @param type
	 * @param pageIndex
	 * @param callback
	 */
	public void loadCollectSellers(int type, int pageIndex,
			final DefaultAsyncCallback callback) {
		RequestParams params = new RequestParams();
		// type and pageIndex are sent as decimal text, and the user is identified by MyApp.uid.
		params.put("type", String.valueOf(type));
		params.put("uid", MyApp.uid);
		params.put("pageIndex", String.valueOf(pageIndex));
		client.get("http://shop-api.example/api/collect_list", params, callback);
	}

	/**
	 * Sends a POST form body, not query parameters, with type and pageIndex as decimal text and
	 * the session token u.
	 */
	public void myCoupon(int type, int pageIndex,
			final DefaultAsyncCallback callback) {
		RequestParams params = new RequestParams();
		params.put("u", MyApp.u);
		params.put("type", String.valueOf(type));
		params.put("pageIndex", String.valueOf(pageIndex));
		client.post("http://shop-api.example/api/coupons_mylist", params, callback);
	}

	/**
	 * Also a POST. price and sid are taken as strings and sent unchanged, so their format is set
	 * by the caller.
	 */
	public void usableCoupon(String price, String sid,
			final DefaultAsyncCallback callback) {
		RequestParams params = new RequestParams();
		params.put("u", MyApp.u);
		params.put("price", price);
		params.put("sid", sid);
		client.post("http://shop-api.example/api/coupons_usable", params, callback);
	}

	/**
	 * 获取地址列表
	 * 
	 * @param isdef
	 * @param callback
	 */
	public void loadAddrs(int isdef, final DefaultAsyncCallback callback) {
		RequestParams params = new RequestParams();
		params.put("uid", MyApp.uid);
		// isDef is added only when isdef is 1; any other value, for example 0, omits the key
		// entirely.
		if (isdef == 1) {
			params.put("isDef", String.valueOf(isdef));
		}
		client.get("http://shop-api.example/api/address_list", params, callback);
	}

	/**
	 * 添加修改地址
	 */
	public void saveAddr(String cid, int aid, String userName,
			String cellPhone, int isDef, String city, String district,
			String block, String detail, String longAlt,
			final DefaultAsyncCallback callback) {
		RequestParams params = new RequestParams();
		params.put("uid", MyApp.uid);
		params.put("cid", cid);
		// aid is added only when above zero, and isDef only when not -1; every other field is
		// always sent. For example, aid 0 with isDef -1 sends neither of those two keys.
		if (aid > 0) {
			params.put("aid", String.valueOf(aid));
		}
		params.put("userName", userName);
		params.put("cellPhone", cellPhone);
		if (isDef != -1)
			params.put("isDef", String.valueOf(isDef));
		params.put("city", city);
		params.put("district", district);
		params.put("block", block);
		params.put("detail", detail);
		params.put("longAlt", longAlt);
		// Logs the parameters to standard output with a marker suffix before sending.
		System.out.println(params.toString() + "----+++");
		client.get("http://shop-api.example/api/address_save", params, callback);
	}

	/**
	 * 获取地址详情
	 * 
	 * @param aid
	 *            地址id
	 * @param callback
	 *            回调
	 */
	public void loadAddrDetail(int aid, final DefaultAsyncCallback callback) {
		RequestParams params = new RequestParams();
		params.put("uid", MyApp.uid);
		// Looks up one address by aid for MyApp.uid.
		params.put("aid", String.valueOf(aid));
		client.get("http://shop-api.example/api/address_edit", params, callback);
	}

	/**
	 * 删除地址
	 * 
	 * @param aid
	 *            地址id
	 * @param callback
	 *            回调
	 */
	public void delAddr(int aid, final DefaultAsyncCallback callback) {
		RequestParams params = new RequestParams();
		params.put("uid", MyApp.uid);
		// Sends the same two keys as loadAddrDetail, to the delete endpoint.
		params.put("aid", String.valueOf(aid));
		client.get("http://shop-api.example/api/address_del", params, callback);
	}

	/**
	 * 绑定推荐人
	 */
	public void binDing(String inpcode, String cellPhone,
			DefaultAsyncCallback callback) {
		// Sends the given inpcode and cellPhone together with the session token MyApp.u.
		RequestParams params = new RequestParams();
		params.put("inpcode", inpcode);
		params.put("mcode", inpcode);
		params.put("cellPhone", cellPhone);
		params.put("u", MyApp.u);
		client.get("http://shop-api.example/api/baseData_binding", params, callback);
	}

	/**
	 * 充值列表
	 */
	public void reChange(DefaultAsyncCallback callback) {
		// No parameters; the recharge options come back through the callback.
		client.get("http://shop-api.example/api/recharge_list", callback);
	}

	/**
	 * 获取余额
	 */
	public void loadBalance(DefaultAsyncCallback callback) {
		RequestParams params = new RequestParams();
		// Same endpoint as loadDatManey, but with the token taken from MyApp.u.
		params.put("u", MyApp.u);
		client.get("http://shop-api.example/api/baseData_money", params, callback);
	}

	/**
	 * 提交充值
	 */
	public void loadSubmit(String rid, int payType, DefaultAsyncCallback callback) {
		RequestParams params = new RequestParams();
		// rid is sent as given, and payType as its decimal text.
		params.put("u", MyApp.u);
		params.put("rid", rid);
		params.put("payType", String.valueOf(payType));
		client.get("http://shop-api.example/api/recharge_submit", params, callback);
	}

	/**
	 * 兑换礼品卡
	 */
	public void loadRechangeGift(String pwd, DefaultAsyncCallback callback) {
		RequestParams params = new RequestParams();
		// The card password pwd is sent as a query parameter together with MyApp.u.
		params.put("u", MyApp.u);
		params.put("pwd", pwd);
		client.get("http://shop-api.example/api/recharge_giftCard", params, callback);
	}

	/**
	 * 充值回调
	 */
	public void RechargePay(int type, String key, int status,
			DefaultAsyncCallback callback) {
		RequestParams params = new RequestParams();
		// Same type/key/status shape as loadECallBack, sent to the recharge pay endpoint.
		params.put("u", SharedPreferencesUtil.getUser(mContext).getU());
		params.put("type", String.valueOf(type));
		params.put("key", key);
		params.put("status", String.valueOf(status));
		client.get("http://shop-api.example/api/recharge_pay", params, callback);
	}

	/**
	 * 充值信息
	 */
	public void reChangeInfo(int pageIndex, DefaultAsyncCallback callback) {
		RequestParams params = new RequestParams();
		// Returns one page of recharge records for MyApp.u.
		params.put("u", MyApp.u);
		params.put("pageIndex", String.valueOf(pageIndex));
		client.get("http://shop-api.example/api/recharge_detail", params, callback);
	}

	/**
	 * 余额信息
	 */
	public void LoadBalanceDetail(int pageIndex, DefaultAsyncCallback callback) {
		RequestParams params = new RequestParams();
		// Returns one page of balance records for MyApp.u.
		params.put("u", MyApp.u);
		params.put("pageIndex", String.valueOf(pageIndex));
		client.get("http://shop-api.example/api/balance_list", params, callback);
	}

	/**
	 * 礼品卡
	 */
	public void giftCard(DefaultAsyncCallback callback) {
		// No parameters are sent.
		client.get("http://shop-api.example/api/giftCard_list", callback);
	}

	/**
	 * 缴纳礼品卡
	 */
	public void loadgiftCardSubmit(String gid, int aid, int BuyNum,
			int payType, DefaultAsyncCallback callback) {
		RequestParams params = new RequestParams();
		params.put("u", MyApp.u);
		params.put("gid", gid);
		params.put("aid", String.valueOf(aid));
		// The BuyNum argument is sent under the key num. aid and payType are sent as decimal text.
		params.put("num", String.valueOf(BuyNum));
		params.put("payType", String.valueOf(payType));
		client.get("http://shop-api.example/api/giftCard_submit", params, callback);
	}

	/**
	 * 礼物回调
	 */
	public void giftCardPay(int type, String key, int status,
			DefaultAsyncCallback callback) {
		RequestParams params = new RequestParams();
		// Same type/key/status shape as loadECallBack, sent to the gift card pay endpoint.
		params.put("u", SharedPreferencesUtil.getUser(mContext).getU());
		params.put("type", String.valueOf(type));
		params.put("key", key);
		params.put("status", String.valueOf(status));
		client.get("http://shop-api.example/api/giftCard_pay", params, callback);
	}

	/**
	 * 我的礼品卡
	 */
	public void loadMyGift(int pageIndex, DefaultAsyncCallback callback) {
		RequestParams params = new RequestParams();
		// Returns one page of the user's gift cards for MyApp.u.
		params.put("u", MyApp.u);
		params.put("pageIndex", String.valueOf(pageIndex));
		client.get("http://shop-api.example/api/giftCard_myList", params, callback);
	}

	/**
	 * 礼品卡详情
	 */
	public void LoadGiftDetail(String oid, DefaultAsyncCallback callback) {
		RequestParams params = new RequestParams();
		params.put("u", MyApp.u);
		// oid is a string here and is sent exactly as given.
		params.put("oid", oid);
		client.get("http://shop-api.example/api/giftCard_orderView", params, callback);
	}

	/**
	 * 电商热销商品
	 */
	public void loadStoreHot(String sid, DefaultAsyncCallback callback) {
		RequestParams params = new RequestParams();
		// Only the store id is sent, as the caller's string.
		params.put("sid", sid);
		client.get("http://shop-api.example/api/storeSeller_hot", params, callback);
	}

	/**
	 * Requests the product label list for store sid, sending only that id.
	 */
	public void LoadCateHotData(String sid, DefaultAsyncCallback callback) {
		RequestParams params = new RequestParams();
		params.put("sid", sid);
		client.get("http://shop-api.example/api/storeProduct_labelList", params, callback);
	}

	/**
	 * 电商热销商品二
	 */
	public void loadStoreHot2(String sid, int lid, int sort, int page,
			DefaultAsyncCallback callback) {
		RequestParams params = new RequestParams();
		// lid, sort and page are sent as decimal text; page goes under the key pageIndex.
		params.put("sid", sid);
		params.put("lid", String.valueOf(lid));
		params.put("sort", String.valueOf(sort));
		params.put("pageIndex", String.valueOf(page));
		client.get("http://shop-api.example/api/storeProduct_list2", params, callback);
	}

	/**
	 * 电商商家搜索接口
	 */
	public void loadSellerSerach(String sid, String keywords, int page,
			DefaultAsyncCallback callback) {
		RequestParams params = new RequestParams();
		// Uses the same endpoint as StoreInSearch, but takes sid as a string instead of an int.
		params.put("sid", sid);
		params.put("keywords", keywords);
		params.put("pageIndex", String.valueOf(page));
		client.get("http://shop-api.example/api/storeProduct_serach", params, callback);
	}

	/**
	 * 获取首页二维码
	 */
	public void UserQRCode(DefaultAsyncCallback callback) {
		RequestParams params = new RequestParams();
		// Only the session token is sent.
		params.put("u", MyApp.u);
		client.get("http://shop-api.example/api/user_QRCode", params, callback);
	}

	/**
	 * 获取vip
	 */
	public void loadVIP(DefaultAsyncCallback callback) {
		RequestParams params = new RequestParams();
		// Only the session token is sent.
		params.put("u", MyApp.u);
		client.get("http://shop-api.example/api/user_getVip", params, callback);
	}

	/**
	 * 我的积分
	 */
	public void LoadPointsList(int pageIndex, DefaultAsyncCallback callback) {
		RequestParams params = new RequestParams();
		// Returns one page of points records for MyApp.u.
		params.put("u", MyApp.u);
		params.put("pageIndex", String.valueOf(pageIndex));
		client.get("http://shop-api.example/api/points_list", params, callback);
	}

	/**
	 * 兑换代金卷
	 */
	public void loadExchange(String Num, DefaultAsyncCallback callback) {
		RequestParams params = new RequestParams();
		// The Num argument is sent unchanged under the key points.
		params.put("u", MyApp.u);
		params.put("points", Num);
		client.get("http://shop-api.example/api/points_exchange", params, callback);
	}

	/**
	 * 检查库存接口
	 */
	public void LoadInventory(String pids, DefaultAsyncCallback callback) {
		RequestParams params = new RequestParams();
		// pids is one string passed as given, so joining several product ids into it is the
		// caller's job.
		params.put("pids", pids);
		client.get("http://shop-api.example/api/storeOrder_chkInventory", params, callback);
	}

	/**
	 * 帮助
	 */
	public void loadHelp(DefaultAsyncCallback callback) {
		// No parameters are sent.
		client.get("http://shop-api.example/api/baseData_help", callback);
	}

	/**
	 * 用户协议
	 */
	public void loadUserAgreement(DefaultAsyncCallback callback) {
		// No parameters are sent.
		client.get("http://shop-api.example/api/baseData_protocol", callback);
	}

	/**
	 * 特卖商品详情
	 * 
	 * @param pid
	 * @param callback
	 */
	public void loadSaleProductDetail(int pid,
			final DefaultAsyncCallback callback) {
		RequestParams params = new RequestParams();
		// The city comes from MyApp.cid and is sent together with the product id.
		params.put("cid", String.valueOf(MyApp.cid));
		params.put("pid", String.valueOf(pid));
		client.get("http://shop-api.example/api/seckillProduct_view", params,
				callback);
	}

	/**
	 * Sends the card number and card password under vipCardNum and vipCardPwd, together with
	 * MyApp.u, as GET query parameters.
	 */
	public void loadVipSave(String vipCardNum, String vipCardPwd,
			DefaultAsyncCallback callback) {
		RequestParams params = new RequestParams();
		params.put("u", MyApp.u);
		params.put("vipCardNum", vipCardNum);
		params.put("vipCardPwd", vipCardPwd);
		client.get("http://shop-api.example/api/user_bindingVip", params, callback);
	}

	/**
	 * 申请开店
	 */
	public void loadOpenStore(DefaultAsyncCallback callback) {
		// No parameters are sent.
		client.get("http://shop-api.example/api/baseData_applyShop", callback);
	}

	/**
	 * 会员
	 * 
	 * @param type
	 * @param pgnum
	 * @param callback
	 */
	public void loadLeaguerList(int type, int pgnum,
			DefaultAsyncCallback callback) {
		RequestParams params = new RequestParams();
		// The type argument is sent under the key levelType, and pgnum under pageIndex.
		params.put("u", MyApp.u);
		params.put("levelType", String.valueOf(type));
		params.put("pageIndex", String.valueOf(pgnum));
		client.get("http://shop-api.example/api/user_memberList", params, callback);
	}

	/**
	 * 店外搜索
	 * 
	 * @param keywords
	 * @param pageIndex
	 * @param callback
	 */
	public void StoreOutSearch(String keywords, int pageIndex,
			DefaultAsyncCallback callback) {
		RequestParams params = new RequestParams();
		params.put("keywords", keywords);
		params.put("pageIndex", String.valueOf(pageIndex));
		// The city id and coordinate pair come from the saved city, in the same format as loadAds,
		// for example "113.25,23.1".
		CityBean.CityLocationBean cityLocationBean = SharedPreferencesUtil
				.getCity(mContext);
		params.put("cid", String.valueOf(cityLocationBean.getCid()));
		params.put(
				"longAlt",
				new StringBuilder(String.valueOf(cityLocationBean
						.getLongitude())).append(",")
						.append(cityLocationBean.getLatitude()).toString());
		System.out.println("店外搜索par：" + params);
		client.get("http://shop-api.example/api/baseData_search3", params, callback);
	}

	/*
	 * 积分商城列表
	 */
	public void LoadPointMallData(int pageIndex, DefaultAsyncCallback callback) {
		RequestParams params = new RequestParams();
		// Only the page number is sent.
		params.put("pageIndex", String.valueOf(pageIndex));
		client.get("http://shop-api.example/api/pointProduct_list", params, callback);
	}

	/*
	 * 积分商城详情
	 */
	public void LoadPointMallDetailInfo(String shopId,
			DefaultAsyncCallback callback) {
		RequestParams params = new RequestParams();
		// The shopId argument is sent under the key pid.
		params.put("pid", shopId);
		client.get("http://shop-api.example/api/pointProduct_view", params, callback);
	}

	/**
	 * 积分商城兑换提交
	 */
	public void SubmitExchangeMall(int aid, String shopId,
			DefaultAsyncCallback callback) {
		RequestParams params = new RequestParams();
		// Sends the product as pid, the address as aid and the session token, and logs these
		// parameters before sending.
		params.put("pid", shopId);
		params.put("aid", String.valueOf(aid));
		params.put("u", MyApp.u);
		System.out.println("积分商城兑换提交par：" + params);
		client.get("http://shop-api.example/api/pointOrder_submit", params, callback);
	}

	/**
	 * 积分兑换列表
	 */
	public void LoadExchangeListInfo(int pageIndex, DefaultAsyncCallback callback) {
		RequestParams params = new RequestParams();
		// Returns one page of exchange orders for MyApp.u.
		params.put("pageIndex", String.valueOf(pageIndex));
		params.put("u", MyApp.u);
		client.get("http://shop-api.example/api/pointOrder_list", params, callback);
	}

	/**
	 * 积分兑换详情
	 */
	public void LoadExchangeDetailInfo(String oid, DefaultAsyncCallback callback) {
		RequestParams params = new RequestParams();
		// The order id is sent as given, together with the session token.
		params.put("oid", oid);
		params.put("u", MyApp.u);
		client.get("http://shop-api.example/api/pointOrder_view", params, callback);
	}

	/*
	 * 加载闪送超市商品
	 */
	public void loadSupermarketProducts(int sid,
			final DefaultAsyncCallback callback) {
		RequestParams params = new RequestParams();
		// Sends the store id together with the saved city's coordinate pair and cid.
		CityBean.CityLocationBean cityLocationBean = SharedPreferencesUtil
				.getCity(mContext);
		if (String.valueOf(sid) != null) {
			params.put("sid", String.valueOf(sid));
		}
		params.put(
				"longAlt",
				new StringBuilder(String.valueOf(cityLocationBean
						.getLongitude())).append(",")
						.append(cityLocationBean.getLatitude()).toString());
		params.put("cid", String.valueOf(cityLocationBean.getCid()));
		System.out.println("第一次加载闪送超市par:" + params);
		client.get("http://shop-api.example/api/storeProduct_type4list", params, callback);
	}

	/*
	 * 闪送超市列表界面
	 */
	public void loadListProducts(int sid, String tid, String tidTwo,
			String sort, final DefaultAsyncCallback callback) {
		RequestParams params = new RequestParams();
		// tid, tidTwo and sort are passed as the caller's strings without checks; sid becomes its
		// decimal text.
		params.put("sid", String.valueOf(sid));
		params.put("tid", tid);
		params.put("tidTwo", tidTwo);
		params.put("sort", sort);
		System.out.println("闪送超市列表par:" + params);
		client.get("http://shop-api.example/api/storeProduct_newlist", params, callback);
	}

	/*
	 * 店内搜索
	 */
	public void StoreInSearch(int sid, int pgnm, String keywords,
			DefaultAsyncCallback callback) {
		RequestParams params = new RequestParams();
		// pgnm is sent under the key pageIndex.
		params.put("sid", String.valueOf(sid));
		params.put("pageIndex", String.valueOf(pgnm));
		params.put("keywords", keywords);
		System.out.println("店内搜索par:" + params);
		client.get("http://shop-api.example/api/storeProduct_serach", params, callback);
	}
	/*
	 * 首页广告图
	 */
	public void LoadHomeAdImage(DefaultAsyncCallback callback){
		RequestParams params = new RequestParams();
		// The cid and coordinate pair are read from the saved city, as in loadAds.
		CityBean.CityLocationBean cob = SharedPreferencesUtil.getCity(mContext);
		params.put("cid", String.valueOf(cob.getCid()));
		params.put(
				"longAlt",
				new StringBuilder(String.valueOf(cob.getLongitude())).append(
						",").append(cob.getLatitude()).toString());
		System.out.println("店首页启动广告par:" + params);
		client.get("http://shop-api.example/api/baseData_advertStart", params, callback);
	}
	
	/*
	 * 保存生活缴费地址
	 */
	public void saveLifePayAddress(String str_community_name,String str_building,String str_cell,String str_house_number,String edit_key,DefaultAsyncCallback callback){
		RequestParams params = new RequestParams();
		params.put("u", MyApp.u);
		params.put("ccArea", str_community_name);
		params.put("block", str_building);
		params.put("unit", str_cell);
		params.put("room", str_house_number);
		// edit_key must be non-null, or equals throws NullPointerException. An empty edit_key
		// omits housingId; any other value is sent as housingId.
		if(!edit_key.equals("")){
			params.put("housingId", edit_key);
		}
		client.get("http://shop-api.example/api/housingInfor_save", params, callback);
	}
	
	/*
	 * 生活缴费我的地址
	 */
	public void loadMyLifePayAddress(DefaultAsyncCallback callback){
		RequestParams params = new RequestParams();
		// Only the session token is sent; the parameters are logged first.
		params.put("u", MyApp.u);
		System.out.println("生活缴费地址列表par:"+params);
		client.get("http://shop-api.example/api/housingInfor_list", params, callback);
	}
	/*
	 * 生活缴费删除地址
	 */
	public void delMyLifePayAddress(String aid,DefaultAsyncCallback callback){
		RequestParams params = new RequestParams();
		// The aid argument is sent under the key housingId.
		params.put("u", MyApp.u);
		params.put("housingId", aid);
		System.out.println("生活缴费删除地址par:"+params);
		client.get("http://shop-api.example/api/housingInfor_del", params, callback);
	}
	/*
	 * 生活缴费地址详情
	 */
	public void LoadDataAddressInfo(String aid,DefaultAsyncCallback callback){
		RequestParams params = new RequestParams();
		// The aid argument is sent as housingId, as in delMyLifePayAddress.
		params.put("u", MyApp.u);
		params.put("housingId", aid);
		client.get("http://shop-api.example/api/housingInfor_edit", params, callback);
	}
	
	/*
	 * 生活缴费首页的信息
	 */
	public void loadUserHomeInfo(DefaultAsyncCallback callback){
		RequestParams params = new RequestParams();
		// Only the session token is sent.
		params.put("u", MyApp.u);
		client.get("http://shop-api.example/api/estate_estateInfo", params, callback);
	}
	
	/*
	 * 确认缴费物业费信息
	 */
	public void loadPropertyInfo(String estateType,String ccArea,String unit,String block,String room,String cycle,DefaultAsyncCallback callback){
		RequestParams params = new RequestParams();
		params.put("ccArea", ccArea);
		params.put("unit", unit);
		params.put("block", block);
		params.put("room", room);
		
		// The log runs before cycle is added, so the printed parameters never include cycle.
		System.out.println("确认缴费物业费信息par："+params);
		// estateType picks the endpoint: "1" and "2" add cycle and call the property and park
		// endpoints, while "3" calls the steam endpoint without cycle. Any other value sends
		// nothing, so the callback is never invoked. estateType must also be non-null, or equals
		// throws.
		if(estateType.equals("1")){
			params.put("cycle", cycle);
			client.get("http://shop-api.example/api/estate_property", params, callback);
		}else if(estateType.equals("2")){
			params.put("cycle", cycle);
			client.get("http://shop-api.example/api/estate_park", params, callback);
		}else if(estateType.equals("3")){
			client.get("http://shop-api.example/api/estate_steam", params, callback);
		}
	}
	
	public void loadLifePayHelp(DefaultAsyncCallback callback){
		// No parameters are sent.
		client.get("http://shop-api.example/api/estate_help", callback);
	}
	
	/*
	 * 确认缴费提交订单
	 */
	public void submitConfirmPay(int payType,String estateType,String name,String square,String ccArea,String unit,String block,String room,String cycle,final DefaultAsyncCallback callback){
		RequestParams params = new RequestParams();
		params.put("u", MyApp.u);
		params.put("payType", String.valueOf(payType));
		params.put("estateType", estateType);
		params.put("name", name);
		params.put("square", square);
		params.put("ccArea", ccArea);
		params.put("unit", unit);
		params.put("block", block);
		params.put("room", room);
		// cycle is added unless it is the empty string; every other field is always sent.
		if(!String.valueOf(cycle).equals("")){
		params.put("cycle", cycle);
		}
		System.out.println("确认缴费提交订单par："+params);
		client.get("http://shop-api.example/api/estate_submit", params, callback);
	}
	
	/*
	 * 生活缴费智慧缴回调
	 */
	public void loadLifePayCallBack(int type, String key, int status,
			final DefaultAsyncCallback callback) {
		RequestParams params = new RequestParams();
		// Same type/key/status shape as loadECallBack, sent to the estate pay endpoint.
		params.put("u", SharedPreferencesUtil.getUser(mContext).getU());
		params.put("type", String.valueOf(type));
		params.put("key", key);
		params.put("status", String.valueOf(status));
		client.get("http://shop-api.example/api/estate_pay", params, callback);
	}
	
	/*
	 * 生活缴费缴费记录
	 */
	public void loadLifePayRecord(String estateType,int pageIndex,final DefaultAsyncCallback callback) {
		RequestParams params = new RequestParams();
		params.put("u", SharedPreferencesUtil.getUser(mContext).getU());
		// estateType must be non-null, or equals throws. An empty estateType omits the key, so the
		// record request runs without that filter.
		if(!estateType.equals("")){
		params.put("estateType", estateType);
		}
		params.put("pageIndex", String.valueOf(pageIndex));
		System.out.println("缴费记录par："+params);
		client.get("http://shop-api.example/api/estate_list", params, callback);
	}
}
