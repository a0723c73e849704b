/*
 * Builds explicit Android Intents that open the app's screens, with one static factory per
 * destination activity, plus one implicit Intent that places a phone call. Each factory pairs the
 * caller's Context with a fixed class and returns a fresh Intent with no extras, flags or data.
 * The caller adds whatever arguments the target screen reads and then starts the Intent itself.
 * The class keeps no fields or shared state, so its methods can be called in any order from
 * anywhere that holds a Context. Several factories reach the same or similarly named screens, so
 * the target class, not the method name, decides where navigation lands.
 */
package com.ellaza.bzfj.app.constants;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.ellaza.bzfj.app.activity.BoutiqueActivity;
import com.ellaza.bzfj.app.activity.ExchangeDetailActivity;
import com.ellaza.bzfj.app.activity.ExchangeListActivity;
import com.ellaza.bzfj.app.activity.GiftCardActivity;
import com.ellaza.bzfj.app.activity.GiftOrderActivity;
import com.ellaza.bzfj.app.activity.InnerWebActivity;
import com.ellaza.bzfj.app.activity.MainActivity;
import com.ellaza.bzfj.app.activity.NewSActivity;
import com.ellaza.bzfj.app.activity.NowExchangeActivity;
import com.ellaza.bzfj.app.activity.PointMallActivity;
import com.ellaza.bzfj.app.activity.PointMallDetailActivity;
import com.ellaza.bzfj.app.activity.SaleActivity;
import com.ellaza.bzfj.app.activity.SalePayActivity;
import com.ellaza.bzfj.app.activity.SaleProductDetailActivity;
import com.ellaza.bzfj.app.activity.SearchActivity;
import com.ellaza.bzfj.app.activity.SearchResultActivity;
import com.ellaza.bzfj.app.activity.ShakeActivity;
import com.ellaza.bzfj.app.activity.SlideActivity;
import com.ellaza.bzfj.app.activity.StoreInSearchActivity;
import com.ellaza.bzfj.app.activity.StoreOutSearchActivity;
import com.ellaza.bzfj.app.activity.address.AddAddressActivity;
import com.ellaza.bzfj.app.activity.address.EditAddressActivity;
import com.ellaza.bzfj.app.activity.barcode.BarcodContentActivity;
import com.ellaza.bzfj.app.activity.barcode.MipcaActivityCapture;
import com.ellaza.bzfj.app.activity.location.AddressListActivity;
import com.ellaza.bzfj.app.activity.location.LocationActivity;
import com.ellaza.bzfj.app.activity.location.LocationListActivity;
import com.ellaza.bzfj.app.activity.order.EPayAgainActivity;
import com.ellaza.bzfj.app.activity.order.IPayAgainActivity;
import com.ellaza.bzfj.app.activity.order.OPayAgainActivity;
import com.ellaza.bzfj.app.activity.order.OrderFoodDetailActivity;
import com.ellaza.bzfj.app.activity.order.OrderGroupDetailActivity;
import com.ellaza.bzfj.app.activity.order.OrderSellerDetailActivity;
import com.ellaza.bzfj.app.activity.user.AboutUsActivity;
import com.ellaza.bzfj.app.activity.user.AccountActivity;
import com.ellaza.bzfj.app.activity.user.AddVipActivity;
import com.ellaza.bzfj.app.activity.user.AddressActivity;
import com.ellaza.bzfj.app.activity.user.BalanceDetailActivity;
import com.ellaza.bzfj.app.activity.user.EnjoyDetail4SQKActivity;
import com.ellaza.bzfj.app.activity.user.EnjoyListActivity;
import com.ellaza.bzfj.app.activity.user.EvaluateActivity;
import com.ellaza.bzfj.app.activity.user.FeedbackActivity;
import com.ellaza.bzfj.app.activity.user.FindPwd1Activity;
import com.ellaza.bzfj.app.activity.user.FindPwd2Activity;
import com.ellaza.bzfj.app.activity.user.FindPwd3Activity;
import com.ellaza.bzfj.app.activity.user.GiftCardDetailActivity;
import com.ellaza.bzfj.app.activity.user.LoginActivity;
import com.ellaza.bzfj.app.activity.user.MoreActivity;
import com.ellaza.bzfj.app.activity.user.MyCodeActivity;
import com.ellaza.bzfj.app.activity.user.MyCollectActivity;
import com.ellaza.bzfj.app.activity.user.MyGiftActivity;
import com.ellaza.bzfj.app.activity.user.MyLeaguerActivity;
import com.ellaza.bzfj.app.activity.user.MyOrderActivity;
import com.ellaza.bzfj.app.activity.user.MyPrivilegeActivity;
import com.ellaza.bzfj.app.activity.user.OpenStoreActivity;
import com.ellaza.bzfj.app.activity.user.PointActivity;
import com.ellaza.bzfj.app.activity.user.QuestionHelpActivity;
import com.ellaza.bzfj.app.activity.user.ReChangeActivity;
import com.ellaza.bzfj.app.activity.user.RegActivity;
import com.ellaza.bzfj.app.activity.user.RegPhoneActivity;
import com.ellaza.bzfj.app.activity.user.ShareActivity;
import com.ellaza.bzfj.app.activity.user.UpdateAccountActivity;
import com.ellaza.bzfj.app.activity.user.UpdatePwdActivity;
import com.ellaza.bzfj.app.activity.user.UserAgreementActivity;
import com.ellaza.bzfj.app.activity.user.UserVipActivity;
import com.ellaza.bzfj.app.activity.user.lifepay.AddPayAddressActivity;
import com.ellaza.bzfj.app.activity.user.lifepay.ConfirmPayActivityForWuye;
import com.ellaza.bzfj.app.activity.user.lifepay.EditPayAddressActivity;
import com.ellaza.bzfj.app.activity.user.lifepay.LifePayActivity;
import com.ellaza.bzfj.app.activity.user.lifepay.LifePayRecordActivity;
import com.ellaza.bzfj.app.activity.user.lifepay.LifePaySuccActivity;
import com.ellaza.bzfj.app.activity.user.lifepay.MyLifePayAddressActivity;
import com.ellaza.bzfj.app.ecommerce.activity.AllianceActivity;
import com.ellaza.bzfj.app.ecommerce.activity.CartActivity;
import com.ellaza.bzfj.app.ecommerce.activity.EcomPayActivity;
import com.ellaza.bzfj.app.ecommerce.activity.EcomProDetailActivity;
import com.ellaza.bzfj.app.ecommerce.activity.EcomProListActivity;
import com.ellaza.bzfj.app.ecommerce.activity.EcommerceItemActivity;
import com.ellaza.bzfj.app.ecommerce.activity.EcommerceListActivity;
import com.ellaza.bzfj.app.ecommerce.trophy.activity.TSellerCateActivity;
import com.ellaza.bzfj.app.ecommerce.trophy.activity.TSellerHotActivity;
import com.ellaza.bzfj.app.ecommerce.trophy.activity.TSellerListActivity;
import com.ellaza.bzfj.app.integrate.activity.IProductDetailActivity;
import com.ellaza.bzfj.app.integrate.activity.IProductListActivity;
import com.ellaza.bzfj.app.integrate.activity.ISellerDetailActivity;
import com.ellaza.bzfj.app.integrate.activity.IntegrateActivity;
import com.ellaza.bzfj.app.integrate.pay.BinDingActivity;
import com.ellaza.bzfj.app.integrate.pay.IntegratePayActivity;
import com.ellaza.bzfj.app.map.BZMap;
import com.ellaza.bzfj.app.order.activity.EvaluateDetailActivity;
import com.ellaza.bzfj.app.order.activity.ProductDetailActivity;
import com.ellaza.bzfj.app.order.activity.ProductListActivity;
import com.ellaza.bzfj.app.order.activity.SellerDetailActivity;
import com.ellaza.bzfj.app.order.activity.SellerListActivity;
import com.ellaza.bzfj.app.order.pay.OrderCommActivity;
import com.ellaza.bzfj.app.order.pay.OrderPayActivity;
import com.ellaza.bzfj.app.order.pay.OrderTimeActivity;
import com.ellaza.bzfj.app.order.pay.PaySuccActivity;

/**
 * Only static factories live here, and nothing in this class starts an activity. A returned Intent
 * has no effect until the caller passes it to startActivity or startActivityForResult.
 */
public class AppIntent {

	/*
	 * 广告
	 */
	public static Intent getSlideActivity(Context mContext) {
		// The Context only supplies the package for the component name. If the caller holds a
		// non-Activity Context, such as the application, it must add FLAG_ACTIVITY_NEW_TASK before
		// starting, because no flags are set here.
		Intent i_getvalue = new Intent(mContext, SlideActivity.class);
		return i_getvalue;
	}

	/*
	 * 首次定位
	 */
	public static Intent getLocationActivity(Context mContext) {
		// A new Intent is built on every call. Callers can put extras on it or change it without
		// affecting any other caller.
		Intent i_getvalue = new Intent(mContext, LocationActivity.class);
		return i_getvalue;
	}

	/*
	 * 地址列表
	 */
	public static Intent getLocationListActivity(Context mContext) {
		// Targets LocationListActivity from the location package. getAddressListActivity below
		// targets a different class in the same package.
		Intent i_getvalue = new Intent(mContext, LocationListActivity.class);
		return i_getvalue;
	}

	public static Intent getAddressListActivity(Context mContext) {
		// Targets AddressListActivity from the location package. getAddressActivity opens
		// AddressActivity from the user package, and getMyLifePayAddressActivity opens a
		// lifepay-package screen, so the three address methods are not interchangeable.
		Intent i_getvalue = new Intent(mContext, AddressListActivity.class);
		return i_getvalue;
	}

	/*
	 * 主页
	 */
	public static Intent getMainActivity(Context mContext) {
		// No clear-task or clear-top flag is set. Starting this Intent therefore pushes
		// MainActivity onto the current back stack, unless its manifest entry declares a launch
		// mode that changes that.
		Intent i_getvalue = new Intent(mContext, MainActivity.class);
		return i_getvalue;
	}

	/*
	 * WebView 活动
	 */
	public static Intent getInnerWebActivity(Context mContext) {
		// No data Uri is attached, unlike toTel. Any input the web screen needs is left to the
		// caller to add as an extra.
		Intent i_getvalue = new Intent(mContext, InnerWebActivity.class);
		return i_getvalue;
	}

	/*
	 * 最新 活动
	 */
	public static Intent getNewSActivity(Context mContext) {
		Intent i_getvalue = new Intent(mContext, NewSActivity.class);
		return i_getvalue;
	}

	/*
	 * 搜索框 活动
	 */
	public static Intent getSearchActivity(Context mContext) {
		Intent i_getvalue = new Intent(mContext, SearchActivity.class);
		return i_getvalue;
	}

	public static Intent getSearchResultActivity(Context mContext) {
		// Opens SearchResultActivity. Compare getSearchResultActivity2, which shares the name but
		// not the target.
		Intent i_getvalue = new Intent(mContext, SearchResultActivity.class);
		return i_getvalue;
	}

	public static Intent getSearchResultActivity2(Context mContext) {
		// Despite the suffix, this targets StoreInSearchActivity, not SearchResultActivity.
		// getStoreOutSearchActivity opens the separate StoreOutSearchActivity.
		Intent i_getvalue = new Intent(mContext, StoreInSearchActivity.class);
		return i_getvalue;
	}

	/*
	 * 二维码 活动
	 */
	public static Intent getMipcaActivityCapture(Context mContext) {
		// MipcaActivityCapture comes from the barcode package. Like every other factory here, it
		// gets no request code, so a caller wanting a result must use startActivityForResult
		// itself.
		Intent i_getvalue = new Intent(mContext, MipcaActivityCapture.class);
		return i_getvalue;
	}

	public static Intent getBarcodContentActivity(Context mContext) {
		// Targets BarcodContentActivity in the barcode package, the sibling of the capture screen
		// above. Nothing is passed from one to the other here; any content moves through extras
		// added by the caller.
		Intent i_getvalue = new Intent(mContext, BarcodContentActivity.class);
		return i_getvalue;
	}

	/*
	 * 摇一摇 活动
	 */
	public static Intent getShakeActivity(Context mContext) {
		Intent i_getvalue = new Intent(mContext, ShakeActivity.class);
		return i_getvalue;
	}

	/*
	 * 网上超市 活动
	 */
	public static Intent getSaleActivity(Context mContext) {
		// Targets SaleActivity from the top-level activity package.
		Intent i_getvalue = new Intent(mContext, SaleActivity.class);
		return i_getvalue;
	}

	public static Intent getSalePayActivity(Context mContext) {
		// SalePayActivity sits in the same package as SaleActivity. It is distinct from
		// EcomPayActivity, OrderPayActivity and IntegratePayActivity, which are opened by other
		// factories.
		Intent i_getvalue = new Intent(mContext, SalePayActivity.class);
		return i_getvalue;
	}

	/*
	 * 精品团购 活动
	 */
	public static Intent getBoutiqueActivity(Context mContext) {
		Intent i_getvalue = new Intent(mContext, BoutiqueActivity.class);
		// BoutiqueActivity is in the top-level activity package, while the order-detail screens
		// below come from activity.order.
		return i_getvalue;
	}

	/*
	 * 生日卡 活动
	 */
	public static Intent getGiftCardActivity(Context mContext) {
		Intent i_getvalue = new Intent(mContext, GiftCardActivity.class);
		return i_getvalue;
	}

	/*
	 * 礼品兑换 活动
	 */
	public static Intent getGiftOrderActivity(Context mContext) {
		Intent i_getvalue = new Intent(mContext, GiftOrderActivity.class);
		return i_getvalue;
	}

	/*
	 * 外卖-商家列表
	 */
	public static Intent getSellerListActivity(Context mContext) {
		// This and the next four factories target classes in the order.activity package.
		Intent i_getvalue = new Intent(mContext, SellerListActivity.class);
		return i_getvalue;
	}

	/*
	 * 外卖-商家详情
	 */
	public static Intent getSellerDetailActivity(Context mContext) {
		Intent i_getvalue = new Intent(mContext, SellerDetailActivity.class);
		return i_getvalue;
	}

	/*
	 * 外卖-商品列表
	 */
	public static Intent getProductListActivity(Context mContext) {
		Intent i_getvalue = new Intent(mContext, ProductListActivity.class);
		return i_getvalue;
	}

	/*
	 * 外卖-商品详情
	 */
	public static Intent getProductDetailActivity(Context mContext) {
		Intent i_getvalue = new Intent(mContext, ProductDetailActivity.class);
		return i_getvalue;
	}

	/*
	 * 外卖-评价列表
	 */
	public static Intent getEvaluateDetailActivity(Context mContext) {
		// Targets EvaluateDetailActivity from order.activity. getEvaluateActivity opens a
		// different class, EvaluateActivity, from the user package.
		Intent i_getvalue = new Intent(mContext, EvaluateDetailActivity.class);
		return i_getvalue;
	}

	/*
	 * 直接拨打电话
	 */

	public static Intent toTel(String phoneNumber) {
		// The string is the value of Intent.ACTION_CALL, which dials at once instead of showing
		// the dialer. The app must hold the CALL_PHONE permission at start time, or startActivity
		// throws SecurityException. No Context is needed, because the Intent names no component.
		// The number is appended to the scheme unencoded, so an argument of 12345 yields the Uri
		// tel:12345.
		return new Intent("android.intent.action.CALL", Uri.parse("tel:"
				+ phoneNumber));
	}

	/*
	 * 外卖-主订单
	 */
	public static Intent getOrderPayActivity(Context mContext) {
		// OrderPayActivity comes from the order.pay package, alongside OrderTimeActivity,
		// OrderCommActivity and PaySuccActivity.
		Intent i_getvalue = new Intent(mContext, OrderPayActivity.class);
		return i_getvalue;
	}

	public static Intent getOPayAgainActivity(Context mContext) {
		// OPayAgainActivity lives in activity.order. Its siblings IPayAgainActivity and
		// EPayAgainActivity are opened by getIPayAgainActivity and getEPayAgainActivity, so pick
		// the one matching the flow the order came from.
		Intent i_getvalue = new Intent(mContext, OPayAgainActivity.class);
		return i_getvalue;
	}

	public static Intent getOrderTimeActivity(Context mContext) {
		// Targets OrderTimeActivity from order.pay. Any data it needs is carried by extras the
		// caller adds.
		Intent i_getvalue = new Intent(mContext, OrderTimeActivity.class);
		return i_getvalue;
	}

	public static Intent getOrderCommActivity(Context mContext) {
		// Targets OrderCommActivity from order.pay.
		Intent i_getvalue = new Intent(mContext, OrderCommActivity.class);
		return i_getvalue;
	}

	/*
	 * 积分兑换 活动
	 */
	public static Intent getIntegrateActivity(Context mContext) {
		// This and the next four factories target classes under the integrate package: activity
		// classes first, then IntegratePayActivity from integrate.pay.
		Intent i_getvalue = new Intent(mContext, IntegrateActivity.class);
		return i_getvalue;
	}

	/*
	 * 积分兑换- 商品列表 活动
	 */
	public static Intent getIProductListActivity(Context mContext) {
		Intent i_getvalue = new Intent(mContext, IProductListActivity.class);
		return i_getvalue;
	}

	/*
	 * 积分兑换-商家详情 活动
	 */
	public static Intent getISellerDetailActivity(Context mContext) {
		Intent i_getvalue = new Intent(mContext, ISellerDetailActivity.class);
		return i_getvalue;
	}

	/*
	 * 积分兑换-商品详情 活动
	 */
	public static Intent getIProductDetailActivity(Context mContext) {
		Intent i_getvalue = new Intent(mContext, IProductDetailActivity.class);
		return i_getvalue;
	}

	/*
	 * 积分兑换-订单确认 活动
	 */
	public static Intent getIntegratePayActivity(Context mContext) {
		Intent i_getvalue = new Intent(mContext, IntegratePayActivity.class);
		// IntegratePayActivity shares the integrate.pay package with BinDingActivity, which
		// getBinDingActivity opens.
		return i_getvalue;
	}

	public static Intent getIPayAgainActivity(Context mContext) {
		// IPayAgainActivity is in activity.order, not in the integrate package like the screens
		// above it.
		Intent i_getvalue = new Intent(mContext, IPayAgainActivity.class);
		return i_getvalue;
	}

	public static Intent getEvaluateActivity(Context mContext) {
		// EvaluateActivity comes from the user package. It is a different screen from the
		// EvaluateDetailActivity returned by getEvaluateDetailActivity.
		Intent i_getvalue = new Intent(mContext, EvaluateActivity.class);
		return i_getvalue;
	}

	/*
	 * 首页 订单
	 */
	public static Intent getOrderFoodDetailActivity(Context mContext) {
		// This and the next two factories target the three order-detail classes in activity.order.
		Intent i_getvalue = new Intent(mContext, OrderFoodDetailActivity.class);
		return i_getvalue;
	}

	public static Intent getOrderSellerDetailActivity(Context mContext) {
		// The constructor call is wrapped over two lines only because of its length. It builds the
		// same kind of explicit Intent as the others.
		Intent i_getvalue = new Intent(mContext,
				OrderSellerDetailActivity.class);
		return i_getvalue;
	}

	public static Intent getOrderGroupDetailActivity(Context mContext) {
		Intent i_getvalue = new Intent(mContext, OrderGroupDetailActivity.class);
		return i_getvalue;
	}

	/*
	 * 网上超市 活动
	 */
	public static Intent getAllianceActivity(Context mContext) {
		// The existing heading matches the one above getSaleActivity, but this method targets
		// AllianceActivity from the ecommerce package, not SaleActivity.
		Intent i_getvalue = new Intent(mContext, AllianceActivity.class);
		return i_getvalue;
	}

	public static Intent getCartActivity(Context mContext) {
		// CartActivity comes from the ecommerce package.
		Intent i_getvalue = new Intent(mContext, CartActivity.class);
		return i_getvalue;
	}

	public static Intent getMarcketListActivity(Context mContext) {
		// The method name says Marcket, but the target is EcommerceListActivity. Search by the
		// class name when tracing callers.
		Intent i_getvalue = new Intent(mContext, EcommerceListActivity.class);
		return i_getvalue;
	}

	public static Intent getEcomProListActivity(Context mContext) {
		// Targets EcomProListActivity, which is separate from EcommerceListActivity above.
		Intent i_getvalue = new Intent(mContext, EcomProListActivity.class);
		return i_getvalue;
	}

	public static Intent getMarcketItemActivity(Context mContext) {
		// The Marcket name again maps to an Ecommerce class, here EcommerceItemActivity.
		Intent i_getvalue = new Intent(mContext, EcommerceItemActivity.class);
		return i_getvalue;
	}

	public static Intent getEcomProDetailActivity(Context mContext) {
		// EcomProDetailActivity is the ecommerce product detail. getProductDetailActivity and
		// getIProductDetailActivity open other detail screens.
		Intent i_getvalue = new Intent(mContext, EcomProDetailActivity.class);
		return i_getvalue;
	}

	public static Intent getEcomPayActivity(Context mContext) {
		// Targets EcomPayActivity from the ecommerce package.
		Intent i_getvalue = new Intent(mContext, EcomPayActivity.class);
		return i_getvalue;
	}

	public static Intent getEPayAgainActivity(Context mContext) {
		// EPayAgainActivity is in activity.order, even though it sits among the ecommerce
		// factories.
		Intent i_getvalue = new Intent(mContext, EPayAgainActivity.class);
		return i_getvalue;
	}

	public static Intent getTSellerListActivity(Context mContext) {
		// This and the next two factories target the ecommerce.trophy.activity package.
		Intent i_getvalue = new Intent(mContext, TSellerListActivity.class);
		return i_getvalue;
	}

	public static Intent getTSellerHotActivity(Context mContext) {
		Intent i_getvalue = new Intent(mContext, TSellerHotActivity.class);
		return i_getvalue;
	}

	public static Intent getTSellerCateActivity(Context mContext) {
		Intent i_getvalue = new Intent(mContext, TSellerCateActivity.class);
		return i_getvalue;
	}

	public static Intent getBZMap(Context mContext) {
		// BZMap comes from the map package rather than an activity package. The Intent names it as
		// the component in the same way as every other target.
		Intent i_getvalue = new Intent(mContext, BZMap.class);
		return i_getvalue;
	}

	public static Intent getLoginActivity(Context mContext) {
		// LoginActivity is in the user package, as are the registration and password screens that
		// follow.
		Intent i_getvalue = new Intent(mContext, LoginActivity.class);
		return i_getvalue;
	}

	// 注册 手机号
	public static Intent getRegPhoneActivity(Context mContext) {
		Intent i_getvalue = new Intent(mContext, RegPhoneActivity.class);
		return i_getvalue;
	}

	public static Intent getRegActivity(Context mContext) {
		// Targets RegActivity, which is separate from RegPhoneActivity above. Nothing here links
		// the two, so carrying data from one to the other is up to the caller.
		Intent i_getvalue = new Intent(mContext, RegActivity.class);
		return i_getvalue;
	}

	// 找回密码
	public static Intent getFindPwd1Activity(Context mContext) {
		// The three FindPwd factories target numbered classes 1 to 3. Each returns an independent
		// Intent, so any sequence between them is driven by the screens themselves.
		Intent i_getvalue = new Intent(mContext, FindPwd1Activity.class);
		return i_getvalue;
	}

	public static Intent getFindPwd2Activity(Context mContext) {
		// Targets FindPwd2Activity.
		Intent i_getvalue = new Intent(mContext, FindPwd2Activity.class);
		return i_getvalue;
	}

	public static Intent getFindPwd3Activity(Context mContext) {
		// Targets FindPwd3Activity.
		Intent i_getvalue = new Intent(mContext, FindPwd3Activity.class);
		return i_getvalue;
	}

	// 账户信息
	public static Intent getAccountActivity(Context mContext) {
		Intent i_getvalue = new Intent(mContext, AccountActivity.class);
		return i_getvalue;
	}

	// 充值
	public static Intent getReChangeActivity(Context mContext) {
		Intent i_getvalue = new Intent(mContext, ReChangeActivity.class);
		return i_getvalue;
	}

	// 积分
	public static Intent getPointActivity(Context mContext) {
		Intent i_getvalue = new Intent(mContext, PointActivity.class);
		return i_getvalue;
	}

	// 特权卡
	public static Intent getPrivilegeActivity(Context mContext) {
		// Targets the same MyPrivilegeActivity as getMyPrivilegeActivity, so the two methods reach
		// the same screen.
		Intent i_getvalue = new Intent(mContext, MyPrivilegeActivity.class);
		return i_getvalue;
	}

	// 礼品卡
	public static Intent getMyGiftCardActivity(Context mContext) {
		// The method name says GiftCard, but the target is MyGiftActivity. GiftCardActivity is
		// opened by getGiftCardActivity instead.
		Intent i_getvalue = new Intent(mContext, MyGiftActivity.class);
		return i_getvalue;
	}

	// 礼品卡详情
	public static Intent getGiftCardDetailActivity(Context mContext) {
		// GiftCardDetailActivity comes from the user package, while GiftCardActivity comes from
		// the top-level activity package.
		Intent i_getvalue = new Intent(mContext, GiftCardDetailActivity.class);
		return i_getvalue;
	}

	// 我的收藏
	public static Intent getCollectActivity(Context mContext) {
		Intent i_getvalue = new Intent(mContext, MyCollectActivity.class);
		return i_getvalue;
	}

	// 地址管理
	public static Intent getAddressActivity(Context mContext) {
		Intent i_getvalue = new Intent(mContext, AddressActivity.class);
		return i_getvalue;
	}

	public static Intent getAddAddressActivity(Context context) {
		// The parameter is named context instead of mContext, and the local i instead of
		// i_getvalue. Behaviour is identical to the other factories.
		Intent i = new Intent(context, AddAddressActivity.class);
		return i;
	}

	public static Intent getEditAddressActivity(Context context) {
		// EditAddressActivity and AddAddressActivity come from activity.address, not from the
		// lifepay package that has its own add and edit address screens.
		Intent i = new Intent(context, EditAddressActivity.class);
		return i;
	}

	// 完善资料
	public static Intent getUpdateAccountActivity(Context mContext) {
		Intent i_getvalue = new Intent(mContext, UpdateAccountActivity.class);
		return i_getvalue;
	}

	// 修改密码
	public static Intent getUpdatePwdActivity(Context mContext) {
		Intent i_getvalue = new Intent(mContext, UpdatePwdActivity.class);
		return i_getvalue;
	}

	// 更多
	public static Intent getMoreActivity(Context context) {
		// MoreActivity comes from the user package.
		Intent i = new Intent(context, MoreActivity.class);
		return i;
	}

	// 意见反馈
	public static Intent getFeedbackActivity(Context mContext) {
		Intent i_getvalue = new Intent(mContext, FeedbackActivity.class);
		return i_getvalue;
	}

	// 关于我们
	public static Intent getAboutUsActivity(Context mContext) {
		Intent i_getvalue = new Intent(mContext, AboutUsActivity.class);
		return i_getvalue;
	}

	// 我的二维码
	public static Intent getMyCodeActivity(Context mContext) {
		Intent i_getvalue = new Intent(mContext, MyCodeActivity.class);
		return i_getvalue;
	}

	// 特权卡添加
	public static Intent getAddVipActivity(Context mContext) {
		// AddVipActivity and UserVipActivity are both in the user package. BinDingActivity below
		// comes from integrate.pay.
		Intent i_getvalue = new Intent(mContext, AddVipActivity.class);
		return i_getvalue;
	}

	// 特权卡信息
	public static Intent getUserVipActivity(Context mContext) {
		Intent i_getvalue = new Intent(mContext, UserVipActivity.class);
		return i_getvalue;
	}

	// 特权卡绑定
	public static Intent getBinDingActivity(Context mContext) {
		// Targets BinDingActivity in integrate.pay, the same package as IntegratePayActivity.
		Intent i_getvalue = new Intent(mContext, BinDingActivity.class);
		return i_getvalue;
	}

	// 关于问号
	public static Intent getQuestionHelpActivity(Context mContext) {
		Intent i_getvalue = new Intent(mContext, QuestionHelpActivity.class);
		return i_getvalue;
	}

	// 免费使用
	public static Intent getShareActivity(Context mContext) {
		// Targets ShareActivity from the user package.
		Intent i_getvalue = new Intent(mContext, ShareActivity.class);
		return i_getvalue;
	}

	// 用户协议
	public static Intent getUserAgreementActivity(Context mContext) {
		Intent i_getvalue = new Intent(mContext, UserAgreementActivity.class);
		return i_getvalue;
	}

	// 网上超市商品详情
	public static Intent getSaleProductDetailActivity(Context mContext) {
		// SaleProductDetailActivity comes from the top-level activity package, next to
		// SaleActivity and SalePayActivity.
		Intent i_getvalue = new Intent(mContext,
				SaleProductDetailActivity.class);
		return i_getvalue;
	}

	// 网上超市支付详情
	public static Intent getPaySuccActivity(Context mContext) {
		// Targets PaySuccActivity from order.pay, the same package as OrderPayActivity. It is not
		// a class of the sale package; LifePaySuccActivity is a separate success screen.
		Intent i_getvalue = new Intent(mContext, PaySuccActivity.class);
		return i_getvalue;
	}

	// 申请成为加盟商
	public static Intent getOpenStoreActivity(Context mContext) {
		// OpenStoreActivity and MyLeaguerActivity are both in the user package.
		Intent i_getvalue = new Intent(mContext, OpenStoreActivity.class);
		return i_getvalue;
	}

	// 我的加盟商
	public static Intent getMyLeaguerActivity(Context mContext) {
		Intent i_getvalue = new Intent(mContext, MyLeaguerActivity.class);
		return i_getvalue;
	}

	// 商家外搜索
	public static Intent getStoreOutSearchActivity(Context mContext) {
		// StoreOutSearchActivity is the counterpart class to the StoreInSearchActivity that
		// getSearchResultActivity2 returns.
		Intent i_getvalue = new Intent(mContext, StoreOutSearchActivity.class);
		return i_getvalue;
	}

	// 积分商场列表
	public static Intent getPointMallActivity(Context mContext) {
		// PointMallActivity and PointMallDetailActivity are in the top-level activity package,
		// unlike PointActivity, which is in the user package.
		Intent i_getvalue = new Intent(mContext, PointMallActivity.class);
		return i_getvalue;
	}

	// 积分商城详情页
	public static Intent getPointMallDetailActivity(Context mContext) {
		Intent i_getvalue = new Intent(mContext, PointMallDetailActivity.class);
		return i_getvalue;
	}

	// 立即兑换页面
	public static Intent getNowExchangeActivity(Context mContext) {
		// NowExchangeActivity, ExchangeListActivity and ExchangeDetailActivity all come from the
		// top-level activity package.
		Intent i_getvalue = new Intent(mContext, NowExchangeActivity.class);
		return i_getvalue;
	}

	// 我的兑换页面
	public static Intent getExchangeListActivity(Context mContext) {
		Intent i_getvalue = new Intent(mContext, ExchangeListActivity.class);
		return i_getvalue;
	}

	public static Intent getExchangeDetailActivity(Context mContext) {
		// Targets ExchangeDetailActivity. The detail it shows has to be identified by extras the
		// caller adds.
		Intent i_getvalue = new Intent(mContext, ExchangeDetailActivity.class);
		return i_getvalue;
	}

	public static Intent getMyOrderActivity(Context mContext) {
		// MyOrderActivity is in the user package, apart from the order-detail classes in
		// activity.order.
		Intent i_getvalue = new Intent(mContext, MyOrderActivity.class);
		return i_getvalue;
	}

	public static Intent getMyPrivilegeActivity(Context mContext) {
		// Returns an Intent for the same class as getPrivilegeActivity.
		Intent i = new Intent(mContext, MyPrivilegeActivity.class);
		return i;
	}

	public static Intent getEnjoyDetail4SQKActivity(Context context) {
		// EnjoyDetail4SQKActivity and EnjoyListActivity come from the user package. The class name
		// is used exactly as declared.
		Intent i = new Intent(context, EnjoyDetail4SQKActivity.class);
		return i;
	}

	public static Intent getEnjoyListActivity(Context context) {
		// Targets EnjoyListActivity.
		Intent i = new Intent(context, EnjoyListActivity.class);
		return i;
	}

	public static Intent getBalanceDetailActivity(Context mContext) {
		// BalanceDetailActivity comes from the user package, alongside ReChangeActivity and
		// AccountActivity.
		Intent i_getvalue = new Intent(mContext, BalanceDetailActivity.class);
		return i_getvalue;
	}

	// 生活缴费
	public static Intent getLifePayActivity(Context mContext) {
		// From here to the end, every target is in the user.lifepay package.
		Intent i = new Intent(mContext, LifePayActivity.class);
		return i;
	}

	// 生活缴费－－添加地址
	public static Intent getAddPayAddressActivity(Context mContext) {
		// AddPayAddressActivity is the lifepay add-address screen, separate from
		// AddAddressActivity in activity.address.
		Intent i = new Intent(mContext, AddPayAddressActivity.class);
		return i;
	}

	// 生活缴费－－我的地址
	public static Intent getMyLifePayAddressActivity(Context mContext) {
		// Targets MyLifePayAddressActivity.
		Intent i = new Intent(mContext, MyLifePayAddressActivity.class);
		return i;
	}

	// 生活缴费－－编辑地址
	public static Intent getEditPayAddressActivity(Context mContext) {
		// EditPayAddressActivity is distinct from the EditAddressActivity returned by
		// getEditAddressActivity.
		Intent i = new Intent(mContext, EditPayAddressActivity.class);
		return i;
	}

	// 生活缴费--确认支付--物业
	public static Intent getConfirmPayActivityForWuye(Context mContext) {
		// The class name ends in ForWuye and is used as declared. It is the only confirm-pay
		// screen this class can open.
		Intent i = new Intent(mContext, ConfirmPayActivityForWuye.class);
		return i;
	}

	// 生活缴费--缴费记录
	public static Intent getLifePayRecordActivity(Context mContext) {
		// Targets LifePayRecordActivity.
		Intent i = new Intent(mContext, LifePayRecordActivity.class);
		return i;
	}

	// 生活缴费--缴费成功
	public static Intent getLifePaySuccActivity(Context mContext) {
		// LifePaySuccActivity is separate from the PaySuccActivity opened by getPaySuccActivity.
		Intent i = new Intent(mContext, LifePaySuccActivity.class);
		return i;
	}

}
