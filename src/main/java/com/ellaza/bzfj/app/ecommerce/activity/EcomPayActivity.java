/*
 * Builds the order-confirmation and payment screen for a cart handed over in the launching Intent,
 * then submits the order and drives the chosen payment to a result page. Start-up runs in a fixed
 * order: initDatas reads the cart bean that initViews, laodCoup and every handler later rely on,
 * and initViews fills the address, prices, item list, delivery time and payment views. Submitting
 * posts the order, stores the returned key and starts Alipay, UnionPay or WeChat, or for balance
 * payment jumps straight to the result screen. Each payment result path (Handler message,
 * onActivityResult, onResume) reports to the server through loadPayCallBack, which opens the
 * result page either way.
 */
package com.ellaza.bzfj.app.ecommerce.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.ellaza.bzfj.app.R;
import com.ellaza.bzfj.app.activity.BaseActivity;
import com.ellaza.bzfj.app.activity.user.AddressActivity;
import com.ellaza.bzfj.app.bean.AddrBean;
import com.ellaza.bzfj.app.bean.EcomCartBean;
import com.ellaza.bzfj.app.bean.EcomCartBean.DateBean;
import com.ellaza.bzfj.app.bean.EcomCartBean.PlistItemBean;
import com.ellaza.bzfj.app.bean.OrderPayBean;
import com.ellaza.bzfj.app.bean.OrderPayBean.AliPayObjBean;
import com.ellaza.bzfj.app.bean.OrderPayBean.UnionpayObjBean;
import com.ellaza.bzfj.app.bean.OrderPayBean.weChatObjBean;
import com.ellaza.bzfj.app.bean.PaySuccBean;
import com.ellaza.bzfj.app.bean.PrivilegeBean;
import com.ellaza.bzfj.app.constants.AppIntent;
import com.ellaza.bzfj.app.database.DBManager;
import com.ellaza.bzfj.app.dialog.ChooseDateDialog;
import com.ellaza.bzfj.app.dialog.LoadingDialog;
import com.ellaza.bzfj.app.manager.ActivityManager;
import com.ellaza.bzfj.app.net.AsyncHttpClientUtil;
import com.ellaza.bzfj.app.net.DefaultAsyncCallback;
import com.ellaza.bzfj.app.util.TextUtil;
import com.ellaza.bzfj.app.widget.PayTypeView;
import com.ellaza.bzfj.app.wxapi.WXPayEntryActivity;
import com.ellaza.bzfj.pay.util.AliPayUtil;
import com.ellaza.bzfj.pay.util.PayResult;
import com.ellaza.bzfj.pay.util.UPPayUtil;
import com.ellaza.bzfj.pay.util.WXPayUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 电商-提交-订单(生成订单)
 */
public class EcomPayActivity extends BaseActivity implements ChooseDateDialog.ChooseDateDialogListener, PayTypeView.PayTypeListener {

    // 地址请求码
    public static final int ADDRESSREQUESTCODE = 9;
    // 银联支付回调码
    public static final int UNPAYRESULT = 10;
    // 优惠券回调码
    public static final int COMMRESULT = 12;
    // 数据传递的key
    public static final String CART_DATA_KEY = "CART_DATA_KEY";

    /**
     * Cart snapshot from the Intent; its obj part supplies the prices, balance and flags, and its
     * plist supplies the items that are both shown and submitted.
     */
    private EcomCartBean mData;
    /**
     * Built only after a successful order submission; loadPayCallBack updates its success flag, so
     * that method must not run before an order exists.
     */
    private PaySuccBean mPaySuccData;

    private ChooseDateDialog mChooseDateDialog;
    private LinearLayout plistView;

    private LinearLayout payWayView;
    /**
     * Balance-payment panel, inflated once and swapped into payWayView by onPayType when type is
     * 1.
     */
    private View YE_VIEW;
    /**
     * Online-payment panel holding the radio group that sets payType; shown when type is 2.
     */
    private View ZX_VIEW;

    /**
     * Zero means no address is chosen, and the submit button refuses to continue in that case.
     */
    private int aid;// 地址id
    /**
     * Joined as date, two spaces, time slot by either setDeliverDate overload and sent as-is with
     * the order.
     */
    private String freightTime;// 配送时间

    private int couponsId = -1;// 优惠券id(默认-1)
    private int type = 2;// 支付方式(默认在线支付：1-余额支付 2-在线支付)
    private int payType = 1;// 在线支付类型（支付宝：1，银联：2，微信：5）

    private EditText RemarkInput;

    /**
     * Amount actually to pay: the cart total, or the cart total minus the chosen coupon sum once a
     * coupon is returned.
     */
    private float TotalPrice;

    private EcomCartBean.ObjItemBean objItemBean;

    private List<PrivilegeBean> mCopData;

    /**
     * Order key from the submit response; loadPayCallBack sends it so the server can match the
     * payment result to the order.
     */
    private String key;

    private LoadingDialog mloadingDialog;

    /**
     * Step order matters: initDatas must fill mData before initViews reads it, and laodCoup reads
     * objItemBean, which initViews sets.
     */
    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ecom_order_pay);
        initNav("订单支付");
        initNavHeader();
        initDatas();
        initViews();
        laodCoup();
    }

    @Override
    protected void initDatas() {
        Intent intent = getIntent();
        // The caller must put an EcomCartBean under CART_DATA_KEY; the next line already
        // dereferences it.
        mData = (EcomCartBean) intent.getSerializableExtra(CART_DATA_KEY);
        mChooseDateDialog = new ChooseDateDialog(mContext);
        // Loads the dialog with the same date list that initViews uses for the default delivery
        // slot.
        mChooseDateDialog.updateDate(mData.getDates()); // 初始化配送时间
        mCopData = new ArrayList<PrivilegeBean>();
    }

    @Override
    protected void initViews() {
        mloadingDialog = new LoadingDialog(mContext);
        YE_VIEW = LayoutInflater.from(mContext).inflate(R.layout.pay_ye_view, null);
        ZX_VIEW = LayoutInflater.from(mContext).inflate(R.layout.pay_zx_view, null);
        TextView moneyTxt = (TextView) YE_VIEW.findViewById(R.id.moneyTxt);//余额

        objItemBean = mData.getObj();
        if (objItemBean != null) {
            try {
                // setAddress throws when any of the three fields is null, which is how an order
                // without a saved address falls back to the prompt text below.
                setAddress(objItemBean.getUserName(), objItemBean.getCellPhone(), objItemBean.getAddress());
            } catch (Exception e) {// 没有地址则不显示
                ((TextView) findViewById(R.id.tv_pleass_address)).setText("请选择地址");
            }
            TextView snameTxt = (TextView) findViewById(R.id.snameTxt);
            TextView order_price = (TextView) findViewById(R.id.order_price);
            TextView freightTxt = (TextView) findViewById(R.id.freightTxt);
            TextView minusPrice = (TextView) findViewById(R.id.minusPrice);

            snameTxt.setText(objItemBean.getSname());
            order_price.setText("￥" + objItemBean.getTotalPrice());// 商品总价
            freightTxt.setText("￥" + objItemBean.getFreight());// 订单运费
            minusPrice.setText("-￥" + objItemBean.getMinusPrice());// 优惠折扣

            // The balance arrives as a string and is parsed as a float here, in setpayMoney and on
            // submit.
            moneyTxt.setText(TextUtil.fomat(Float.valueOf(objItemBean.getMoney())) + "元");//余额

            aid = objItemBean.getAid();
            // A non-empty tips string from the cart data is shown once as a long toast.
            if (!objItemBean.getTips().equals("")) {
                Toast.makeText(mContext, objItemBean.getTips(), Toast.LENGTH_LONG).show();
            }
        }

        TotalPrice = objItemBean.getTotalPrice();
        // Fills both price labels and toggles the balance warning for the starting total, before
        // any coupon is chosen.
        setpayMoney(TotalPrice);
        /* 配送时间显示 */
        final List<DateBean> timeList = mData.getDates();
        if (timeList.size() > 0) {
            // Defaults to the first date's first time slot, through the three-argument overload
            // that labels it as bookable and puts the slot in the secondary text.
            setDeliverDate(timeList.get(0).getWeek(), timeList.get(0).getTimes().get(0), 1);
        }

        plistView = (LinearLayout) findViewById(R.id.plistView);
        List<PlistItemBean> plist = mData.getPlist(); // 获取提交商品数据
        onAddOrderItem(plist);
        payWayView = (LinearLayout) findViewById(R.id.payWayView);
        final PayTypeView payTypeView = (PayTypeView) findViewById(R.id.PayTypeView);
        payTypeView.setOnPayTypeListener(this);
        // The payment type widget enables its options from the cart flags, and its selection comes
        // back through onSelectPayType.
        payTypeView.setVIPEnabled(objItemBean.getIsVip() == 1);
        payTypeView.setHDEnabled(objItemBean.getIsNotPay() == 1);

        // This view is hidden when the isNotPay flag equals 1 and shown for any other value.
        findViewById(R.id.notPayVieww).setVisibility(objItemBean.getIsNotPay() == 1 ? View.GONE : View.VISIBLE);

        findViewById(R.id.addressView).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = AppIntent.getAddressActivity(mContext);
                // Asks the address screen to return a pick; the answer arrives in onActivityResult
                // under ADDRESSREQUESTCODE.
                intent.putExtra("KEY_ACTION", AddressActivity.ACTION_FOR_RESULT);
                startActivityForResult(intent, ADDRESSREQUESTCODE);
            }
        });
        /* 选择支付方式 */
        RadioGroup zx_group = (RadioGroup) ZX_VIEW.findViewById(R.id.zx_group);
        zx_group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Maps each radio button to the online code sent with the order: Alipay 1,
                // UnionPay 2, WeChat 5. Other ids leave payType unchanged.
                switch (checkedId) {
                    case R.id.pay_btn_al:
                        payType = 1;
                        break;
                    case R.id.pay_btn_yl:
                        payType = 2;
                        break;
                    case R.id.pay_btn_wx:
                        payType = 5;
                        break;
                }
            }
        });

        /* 选择配送时间 */
        findViewById(R.id.TimeView).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mChooseDateDialog.show();
            }
        });

        RemarkInput = (EditText) findViewById(R.id.remarkEdit);
        if (!TextUtil.isEmpty(objItemBean.getRemarks())) {
            // Server remarks are appended under the default hint, so they show only while the
            // field is empty.
            RemarkInput.setHint("订单备注（30字以内）\n" + objItemBean.getRemarks());
        }
        /* 提交订单 */
        findViewById(R.id.submitBtn).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order: address first, then balance sufficiency only for balance
                // payment. For example, a balance of "30" against a TotalPrice of 40 stops the
                // submit.
                if (aid == 0) {
                    Toast.makeText(mContext, "请选择地址", Toast.LENGTH_SHORT).show();
                } else {
                    if (type == 1 && Float.parseFloat(objItemBean.getMoney()) < TotalPrice) {
                        Toast.makeText(mContext, "余额不足", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    try {
                        JSONArray pitems = getPitems(mData.getPlist());
                        // The loading dialog is shown for every combination except online Alipay
                        // (type 2, payType 1); the response and callback handlers dismiss it only
                        // if it is showing.
                        if (payType != 1 || type != 2) {
                            mloadingDialog.show();
                        }
                        loadOrderSubmit(pitems, RemarkInput.getText().toString());
                    } catch (JSONException e) {
                    }
                }
            }
        });

        // Attaches the starting panel for the default type 2, which is the online-payment view.
        onPayType();// 初始化支付方式

        mChooseDateDialog.setOnChooseDateDialogListener(this);//选择时间监听
    }

    /**
     * 设置地址
     *
     * @param userName
     * @param CellPhone
     * @param Address
     */
    private void setAddress(String userName, String CellPhone, String Address) throws Exception {
        // Null in any field counts as no address; callers catch the exception and show the
        // choose-address prompt.
        if (userName == null || CellPhone == null || Address == null) {
            throw new Exception();
        }
        TextView userNameTxt = (TextView) findViewById(R.id.userNameTxt);
        TextView phone = (TextView) findViewById(R.id.phone);
        TextView address = (TextView) findViewById(R.id.address);

        userNameTxt.setText("送至 ：" + userName);
        phone.setText(CellPhone);
        address.setText(Address);
    }

    /**
     * 加载合计金额
     *
     * @param price
     */
    private void setpayMoney(float price) {
        // Both total labels show the same price, so every change to TotalPrice must go through
        // here to keep them and the warning in step.
        TextView payPriceTxt = (TextView) findViewById(R.id.payPriceTxt);
        TextView payPrice_total = (TextView) findViewById(R.id.payPrice_total);
        View warningview = YE_VIEW.findViewById(R.id.warningVieww);

        payPriceTxt.setText("￥" + price);
        payPrice_total.setText("￥" + price);
        // Warning shows when balance is below the price: balance "30" with price 40 makes it
        // visible, with price 25 hides it.
        warningview.setVisibility(Float.parseFloat(objItemBean.getMoney()) >= price ? View.GONE : View.VISIBLE);// 余额不足
    }

    /**
     * 选择支付方式
     */
    private void onPayType() {
        // Clears first so switching types never stacks both panels; any value other than 1 or 2
        // leaves the area empty.
        payWayView.removeAllViews();
        if (type == 1) {
            payWayView.addView(YE_VIEW);
        }
        if (type == 2) {
            payWayView.addView(ZX_VIEW);
        }
    }

    /**
     * 添加支付的商品
     */
    private void onAddOrderItem(List<PlistItemBean> plist) {
        // One inflated row per cart item showing title, quantity and unit price; the list is
        // rebuilt from scratch on each call.
        plistView.removeAllViews();
        for (PlistItemBean bean : plist) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.view_shop_item, null);

            TextView Name = (TextView) view.findViewById(R.id.nameTxt);
            TextView Num = (TextView) view.findViewById(R.id.numTxt);
            TextView Price = (TextView) view.findViewById(R.id.priceTxt);
            Name.setText(bean.getTitle());
            Num.setText("x" + bean.getNum());
            Price.setText("￥" + bean.getPrice());
            plistView.addView(view);
        }
    }

    /**
     * 提交商品列表
     *
     * @param plist
     * @return
     * @throws JSONException
     */
    private JSONArray getPitems(List<PlistItemBean> plist) throws JSONException {
        // Only pid and num go to the server for each item; prices are not sent from the client.
        JSONArray array = new JSONArray();
        for (PlistItemBean bean : plist) {
            JSONObject object = new JSONObject();
            object.put("pid", bean.getPid());
            object.put("num", bean.getNum());
            array.put(object);
        }
        return array;
    }

    /**
     * 查询优惠券
     */
    private void laodCoup() {
        // Asks for coupons usable on the cart total at this seller; the parsed list is kept in
        // mCopData for the coupon screen.
        AsyncHttpClientUtil.getInstance(mContext).usableCoupon(String.valueOf(objItemBean.getTotalPrice()),
                String.valueOf(objItemBean.getSid()), new DefaultAsyncCallback(mContext) {
                    @SuppressWarnings("serial")
                    public void onSuccess(String str) {

                        super.onSuccess(str);
                        try {
                            JSONObject jsonObject = new JSONObject(str);
                            if (jsonObject.getInt("code") == 200) {
                                // Expects data.items to be a JSON array of coupons; Gson maps it
                                // to PrivilegeBean through the TypeToken, since a generic list
                                // type cannot be passed as a plain class.
                                String data = jsonObject.getJSONObject("data").getString("items");
                                String json = data;
                                Type type = new TypeToken<List<PrivilegeBean>>() {
                                }.getType();
                                List<PrivilegeBean> temp = new Gson().fromJson(json, type);
                                // The list is replaced only on code 200; on other codes or parse
                                // errors the earlier contents stay.
                                mCopData.clear();
                                mCopData.addAll(temp);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            TextView numTxt = (TextView) findViewById(R.id.ucNumTxt);
                            // The coupon row is set up in finally, so it runs even when the
                            // request or parsing fails, and the count comes from the cart data,
                            // not from the fetched list.
                            int num = objItemBean.getUsableNum();
                            if (num > 0) {
                                numTxt.setText(num + "张可用");
                                findViewById(R.id.CoommView).setOnClickListener(new OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent = AppIntent.getOrderCommActivity(mContext);
                                        // The list is passed by reference as Serializable; the
                                        // coupon screen returns its pick under REQ_RESULT with
                                        // COMMRESULT.
                                        intent.putExtra("KEY_DATA", (Serializable) mCopData);
                                        startActivityForResult(intent, COMMRESULT);
                                    }
                                });
                            } else {
                                ((TextView) findViewById(R.id.tv_used)).setText("无可用优惠券");
                                numTxt.setVisibility(View.GONE);
                                findViewById(R.id.ChooseCnTxt).setVisibility(View.GONE);
                                findViewById(R.id.goto_icon).setVisibility(View.GONE);
                            }
                        }
                    }
                });
    }

    /**
     * 提交订单
     *
     * @param pitems
     * @param remarks
     */
    private void loadOrderSubmit(JSONArray pitems, String remarks) {
        // All current choices go with the request: address, delivery time, items, remarks, coupon
        // id (-1 if none), online method and payment type.
        AsyncHttpClientUtil.getInstance(mContext).loadEcomSubmit(aid, 1,
                freightTime, pitems, remarks, couponsId, payType, type, new DefaultAsyncCallback(mContext) {
                    @Override
                    public void onSuccess(String str) {
                        super.onSuccess(str);
                        try {
                            JSONObject jsonObj = new JSONObject(str);
                            if (jsonObj.getInt("code") == 200) {

                                JSONObject items = jsonObj.getJSONObject("data");

                                String json = String.valueOf(items);
                                Gson gson = new Gson();
                                OrderPayBean bean = gson.fromJson(json, OrderPayBean.class);

                                // Result data is prepared now so any later payment path only needs
                                // to set its success flag before opening the result screen.
                                mPaySuccData = new PaySuccBean(bean.getObj().getOid(), payType, type, bean.getObj().getTotalPrice(),
                                        bean.getObj().getOrderNum(), 1, 1);

                                key = bean.getObj().getKey();

                                // For online payment the matching SDK is started with the
                                // server-signed fields and the outcome arrives later; balance
                                // payment goes straight to the result screen.
                                if (type == 2) {
                                    if (payType == 1) {
                                        AliPayObjBean aliBean = bean.getAlipayObj();
                                        AliPayUtil.pay(aliBean.getPartner(), aliBean.getSeller_id(), aliBean.getSubject(), aliBean
                                                .getBody(), aliBean.getTotal_fee(), aliBean.getNotify_url(), aliBean.getOut_trade_no(),
                                                aliBean.getRsa_private(), mHandler, (Activity) mContext);
                                    }
                                    if (payType == 5) {
                                        weChatObjBean chatBean = bean.getWeChatObj();
                                        // The package value is copied by hand from the raw JSON
                                        // object into the bean before the bean's fields are handed
                                        // to WXPayUtil.
                                        chatBean.setPackageWeChat(items.getJSONObject("weChatObj").getString("package"));
                                        WXPayUtil.pay(mContext, chatBean.getAppid(), chatBean.getPartnerid(), chatBean.getPrepayid(),
                                                chatBean.getPackageWeChat(), chatBean.getNoncestr(), chatBean.getTimestamp(),
                                                chatBean.getSign());
                                    }
                                    if (payType == 2) {
                                        UnionpayObjBean unionpayObjBean = bean.getUnionpayObj();
                                        // UnionPay returns through onActivityResult with
                                        // UNPAYRESULT, where pay_result is read.
                                        UPPayUtil.pay((Activity) mContext, unionpayObjBean.getTn());
                                    }
                                } else {
                                    Intent intent = AppIntent.getPaySuccActivity(mContext);
                                    intent.putExtra("KEY_DATA", mPaySuccData);
                                    startActivity(intent);
                                    finish();
                                }
                                // Runs after any successful submission, even after finish() in the
                                // balance branch, removing this seller's items from the local
                                // cart.
                                DBManager.getInstance(mContext).getCartHandler().delCartItemSeller(mData.getObj().getSid());
                            } else {
                                // On a non-200 code the server message is toasted and the screen
                                // stays open for another try.
                                Toast.makeText(mContext, jsonObj.getString("msg"), Toast.LENGTH_SHORT).show();
                                if (mloadingDialog.isShowing()) mloadingDialog.dismiss();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFail(int statusCode, String errMsg) {
                        super.onFail(statusCode, errMsg);
                        if (mloadingDialog.isShowing()) mloadingDialog.dismiss();
                    }
                });
    }

    /**
     * 电商支付结果回调
     *
     * @param payType
     */
    private void loadPayCallBack(int payType, final int status) {
        // Reports the payment outcome with the saved order key; status is 1 for success and 0
        // otherwise.
        AsyncHttpClientUtil.getInstance(mContext).loadECallBack(payType, key, status, new DefaultAsyncCallback(mContext) {
            @Override
            public void onSuccess(String str) {
                super.onSuccess(str);
                if (mloadingDialog.isShowing()) mloadingDialog.dismiss();
                // Success and failure of this report lead to the same result screen; only the
                // status from the payment itself decides the displayed outcome.
                mPaySuccData.setIsSucc(status);
                Intent intent = AppIntent.getPaySuccActivity(mContext);
                intent.putExtra("KEY_DATA", mPaySuccData);
                startActivity(intent);
                finish();
            }

            @Override
            public void onFail(int statusCode, String errMsg) {
                if (mloadingDialog.isShowing()) mloadingDialog.dismiss();
                mPaySuccData.setIsSucc(status);
                Intent intent = AppIntent.getPaySuccActivity(mContext);
                intent.putExtra("KEY_DATA", mPaySuccData);
                startActivity(intent);
                finish();
            }
        });
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled returns do nothing, so aid, couponsId and the prices keep their earlier
        // values.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case COMMRESULT:// 优惠券返回结果
                    PrivilegeBean priBean = (PrivilegeBean) data.getSerializableExtra("REQ_RESULT");
                    couponsId = priBean.getId();
                    TextView ChooseCnTxt = (TextView) findViewById(R.id.ChooseCnTxt);
                    ChooseCnTxt.setText(priBean.getRemarks());
                    // Always taken from the original cart total, so choosing a second coupon
                    // replaces the first: total 50 with a coupon sum of "10" gives 40, not a
                    // further cut.
                    TotalPrice = objItemBean.getTotalPrice() - Float.valueOf(priBean.getSum());
                    TextView minusPrice = (TextView) findViewById(R.id.minusPrice);
                    minusPrice.setText("-￥" + priBean.getSum());
                    setpayMoney(TotalPrice);
                    break;
                case UNPAYRESULT:// 银联回调
                    if (data != null) {
                        // Only "success" sets status 1; "fail", "cancel" and any other string all
                        // report 0.
                        int mpayStatus = 0;
                        String str = data.getExtras().getString("pay_result");
                        if (str.equalsIgnoreCase("success")) {
                            mpayStatus = 1;
                        } else if (str.equalsIgnoreCase("fail")) {
                            mpayStatus = 0;
                        } else if (str.equalsIgnoreCase("cancel")) {
                            mpayStatus = 0;
                        }
                        loadPayCallBack(2, mpayStatus);
                    }
                    break;
                case ADDRESSREQUESTCODE://地址返回结果
                    AddrBean addrBean = (AddrBean) data.getSerializableExtra("KEY_DATA");
                    // The chosen address id is stored even if setAddress then throws and the
                    // prompt is shown.
                    aid = addrBean.getAid();
                    try {
                        setAddress(addrBean.getUserName(), addrBean.getCellPhone(), addrBean.getAddress());
                    } catch (Exception e) {// 没有地址则不显示
                        ((TextView) findViewById(R.id.tv_pleass_address)).setText("请选择地址");
                    }
                    break;
            }
        }
    }

    protected void onResume() {
        super.onResume();
        // The WeChat SDK answers through its own entry activity, so the result is picked up when
        // this screen resumes.
        onWXPayResult();// 微信支付回调
    }

    /**
     * 微信回调
     */
    private void onWXPayResult() {
        // Runs on every resume but acts only when WeChat is selected and an entry activity is
        // registered with ActivityManager; errCode 0 reports 1, any other code reports 0.
        if (payType == 5) {
            WXPayEntryActivity ac = (WXPayEntryActivity) ActivityManager.getInstance().getActivity(WXPayEntryActivity.class);
            if (ac != null) {
                int errCode = ac.getErrCode();
                int mpayStatus = 0;
                if (errCode == 0) {//支付成功
                    mpayStatus = 1;
                }
                loadPayCallBack(5, mpayStatus);
            }
        }
    }

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        // Receives the Alipay result string posted to this handler by AliPayUtil; only
        // resultStatus "9000" counts as success.
        public void handleMessage(Message msg) {
            PayResult payResult = new PayResult((String) msg.obj);
            String resultStatus = payResult.getResultStatus();

            int mpayStatus = 0;
            if (TextUtils.equals(resultStatus, "9000")) {
                mpayStatus = 1;
            } else {
                mpayStatus = 0;
            }
            loadPayCallBack(1, mpayStatus);
        }
    };

    /**
     * Busy windows of 11:30–13:30 and 18:00–19:30; a chosen slot touching either shows the busy
     * toast.
     */
    private Date BeginNoonDate = TextUtil.toDDate("HH:mm", "11:30");
    private Date StopNoonDate = TextUtil.toDDate("HH:mm", "13:30");
    private Date BeginNightDate = TextUtil.toDDate("HH:mm", "18:00");
    private Date StopNightDate = TextUtil.toDDate("HH:mm", "19:30");

    /**
     * 选择时间后设置时间
     */
    private void setDeliverDate(String Data, String TimeResult) {
        TextView pretv = (TextView) findViewById(R.id.preTimeTxt);
        pretv.setVisibility(View.GONE);
        TextView tv = (TextView) findViewById(R.id.TimeTxt);
        View busyView = findViewById(R.id.busyView);
        // Builds the same freightTime string as the default overload but shows it in the main
        // label and hides the secondary one.
        freightTime = Data + "  " + TimeResult;
        tv.setText(freightTime);
        String[] dateArray = TimeResult.split("-");
        // Slots that do not split into exactly two parts on "-" hide the busy view without any
        // time check.
        if (dateArray.length != 2) {
            busyView.setVisibility(View.GONE);
        } else {
            Date startDate = TextUtil.toDDate("HH:mm", dateArray[0]);
            Date stopDate = TextUtil.toDDate("HH:mm", dateArray[1]);
            // Overlap test for each window: the slot ends after the window starts and starts
            // before it ends. For example, 12:00-12:30 overlaps noon and toasts, while 10:00-11:30
            // does not, because its end equals 11:30 and after() is strict.
            if ((stopDate.after(BeginNoonDate) && startDate.before(StopNoonDate))
                    || (stopDate.after(BeginNightDate) && startDate.before(StopNightDate))) {
                // The busy view keeps its current visibility in this branch; only the other branch
                // hides it.
                Toast.makeText(mContext, "小二忙，预计1小时内送达", Toast.LENGTH_SHORT).show();
            } else {
                busyView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 设置默认的可预定配送时间
     */
    private void setDeliverDate(String Data, String TimeResult, int type) {
        // Same busy check as the two-argument overload; only the label text differs, and the type
        // argument is not read.
        TextView pretv = (TextView) findViewById(R.id.preTimeTxt);
        TextView tv = (TextView) findViewById(R.id.TimeTxt);
        View busyView = findViewById(R.id.busyView);
        freightTime = Data + "  " + TimeResult;
        // Main label says the slot is bookable, while the actual slot text goes into the secondary
        // label.
        tv.setText("可预定");
        pretv.setText(freightTime);
        String[] dateArray = TimeResult.split("-");
        if (dateArray.length != 2) {
            busyView.setVisibility(View.GONE);
        } else {
            Date startDate = TextUtil.toDDate("HH:mm", dateArray[0]);
            Date stopDate = TextUtil.toDDate("HH:mm", dateArray[1]);
            if ((stopDate.after(BeginNoonDate) && startDate.before(StopNoonDate))
                    || (stopDate.after(BeginNightDate) && startDate.before(StopNightDate))) {
                Toast.makeText(mContext, "小二忙，预计1小时内送达", Toast.LENGTH_SHORT).show();
            } else {
                busyView.setVisibility(View.GONE);
            }
        }
    }


    @Override
    public void onSubmitClick(String Date, String TimeResult) {
        // Called by ChooseDateDialog when the user confirms a date and slot.
        setDeliverDate(Date, TimeResult);
        System.out.println(TimeResult + "-----" + Date);
    }

    @Override
    public void onSelectPayType(int type) {
        // Called by PayTypeView: 1 shows the balance panel, 2 the online panel; the chosen value
        // is sent on the next submit.
        this.type = type;
        onPayType();// 初始化支付方式
    }
}
