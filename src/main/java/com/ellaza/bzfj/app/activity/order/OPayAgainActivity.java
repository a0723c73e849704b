/*
 * Shows an order that is being paid again, lets the user pick a payment method, submits the
 * payment request and reports the result back to the server. The order comes from an intent extra,
 * the user's balance is loaded in the background, and a radio group picks the category `type`
 * while a nested group picks the online channel `payType`. Submitting stores `key` and
 * `mPaySuccData`, which `loadPayCallBack` needs later. Channel results arrive by different routes:
 * Alipay through `mHandler`, WeChat in `onResume` and UnionPay in `onActivityResult`. Each route
 * then opens the pay-success screen.
 */
package com.ellaza.bzfj.app.activity.order;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.ellaza.bzfj.app.R;
import com.ellaza.bzfj.app.activity.BaseActivity;
import com.ellaza.bzfj.app.bean.OrderFoodDetailBean;
import com.ellaza.bzfj.app.bean.OrderPayBean;
import com.ellaza.bzfj.app.bean.PaySuccBean;
import com.ellaza.bzfj.app.constants.AppIntent;
import com.ellaza.bzfj.app.dialog.LoadingDialog;
import com.ellaza.bzfj.app.manager.ActivityManager;
import com.ellaza.bzfj.app.net.AsyncHttpClientUtil;
import com.ellaza.bzfj.app.net.DefaultAsyncCallback;
import com.ellaza.bzfj.app.util.TextUtil;
import com.ellaza.bzfj.app.wxapi.WXPayEntryActivity;
import com.ellaza.bzfj.pay.util.AliPayUtil;
import com.ellaza.bzfj.pay.util.PayResult;
import com.ellaza.bzfj.pay.util.UPPayUtil;
import com.ellaza.bzfj.pay.util.WXPayUtil;
import com.google.gson.Gson;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class OPayAgainActivity extends BaseActivity {
    /**
     * Request code that onActivityResult treats as the UnionPay result; its status is reported
     * with channel 2.
     */
    public static final int UNPAYRESULT = 10;
    /**
     * Extra key for the serialized OrderFoodDetailBean read in initDatas; without it mData is null
     * and initViews throws at mData.getObj().
     */
    public static final String DATA_KEY = "CART_DATA_KEY";

    private OrderFoodDetailBean mData;
    private LoadingDialog mloadingDialog;

    private View YE_VIEW;
    private View ZX_VIEW;
    private View warningview;
    private TextView moneyTxt;
    /**
     * Header part of mData; when null the address, prices and remarks stay unset and oid stays
     * null.
     */
    private OrderFoodDetailBean.OrderEatDetailBean objItemBean;
    private LinearLayout payWayView;
    private RadioButton YE_pay;
    private RadioButton ZX_pay;
    private RadioButton HD_pay;
    private LinearLayout plistView;
    private String oid;
    /**
     * Payment category set by onPayType: 1 when YE_pay is checked, 2 for ZX_pay, 3 for HD_pay; the
     * initial 2 applies only until onPayType runs.
     */
    private int type = 2;
    /**
     * Online channel used when type is 2: 1 Alipay, 5 WeChat, 2 UnionPay, as set by the zx_group
     * listener; defaults to Alipay.
     */
    private int payType = 1;
    /**
     * User balance filled by loadMoney; stays 0 until the request succeeds.
     */
    private float Money;
    /**
     * Built on a successful submission and passed to the success screen; the payment callbacks
     * only overwrite its success flag, so submission must come first.
     */
    private PaySuccBean mPaySuccData;
    /**
     * Key returned by the submission response and sent back with every payment callback.
     */
    private String key;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_again_pay);
        initNav("订单支付");
        initNavHeader();
        // initDatas must run before initViews, which reads mData; loadMoney comes last because its
        // callback writes to views created in initViews.
        initDatas();
        initViews();
        loadMoney();
    }

    @Override
    protected void initDatas() {
        mData = (OrderFoodDetailBean) getIntent().getSerializableExtra(DATA_KEY);
    }

    @Override
    protected void initViews() {
        mloadingDialog = new LoadingDialog(mContext);
        // Both detail panels are inflated once with no parent so onPayType can attach and detach
        // them freely.
        YE_VIEW = LayoutInflater.from(mContext).inflate(R.layout.pay_ye_view, null);
        ZX_VIEW = LayoutInflater.from(mContext).inflate(R.layout.pay_zx_view, null);
        // Found now, while YE_VIEW may still be detached, so loadMoney can update the balance text
        // whichever panel is shown.
        warningview = YE_VIEW.findViewById(R.id.warningVieww);
        moneyTxt = (TextView) YE_VIEW.findViewById(R.id.moneyTxt);
        objItemBean = mData.getObj();
        if (objItemBean != null) {
            setAddress(objItemBean.getUserName(), objItemBean.getCellPhone(), objItemBean.getAddress());
            TextView snameTxt = (TextView) findViewById(R.id.snameTxt);
            TextView order_price = (TextView) findViewById(R.id.order_price);
            TextView freightTxt = (TextView) findViewById(R.id.freightTxt);
            TextView minusPrice = (TextView) findViewById(R.id.minusPrice);
            snameTxt.setText(objItemBean.getSname());
            order_price.setText("￥" + objItemBean.getTotalPrice());
            freightTxt.setText("￥" + objItemBean.getFreight());
            minusPrice.setText("￥" + objItemBean.getMinusPrice());
            oid = objItemBean.getOid();
            TextView TimeTxt = (TextView) findViewById(R.id.TimeTxt);
            TimeTxt.setText(objItemBean.getFreightTime());
            // The shown amount is the pay price, while loadMoney compares the balance against the
            // total price.
            setpayMoney(objItemBean.getPayPrice());
            TextView remarksTxt = (TextView) findViewById(R.id.remarksTxt);
            remarksTxt.setText("订单备注 ：" + objItemBean.getRemarks());
        }
        plistView = (LinearLayout) findViewById(R.id.plistView);
        // onAddOrderItem iterates this list directly, so getItems must return a non-null list.
        List<OrderFoodDetailBean.OrderItemsBean> plist = mData.getItems();
        onAddOrderItem(plist);
        YE_pay = (RadioButton) findViewById(R.id.YE_pay);
        ZX_pay = (RadioButton) findViewById(R.id.ZX_pay);
        HD_pay = (RadioButton) findViewById(R.id.HD_pay);
        payWayView = (LinearLayout) findViewById(R.id.payWayView);
        RadioGroup PayType = (RadioGroup) findViewById(R.id.payType);
        // Any change in the main group rebuilds the detail area and updates type.
        PayType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                onPayType();
            }
        });
        RadioGroup zx_group = (RadioGroup) ZX_VIEW.findViewById(R.id.zx_group);
        zx_group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Ids not matched here leave payType at its previous value.
                switch (checkedId) {
                    case R.id.pay_btn_wx:
                        payType = 5;
                        break;
                    case R.id.pay_btn_al:
                        payType = 1;
                        break;
                    case R.id.pay_btn_yl:
                        payType = 2;
                        break;
                }
            }
        });
        findViewById(R.id.submitBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The loading dialog is shown for every combination except online Alipay (payType
                // 1 with type 2); for example, a balance payment (type 1) shows it.
                if (payType != 1 || type != 2) {
                    mloadingDialog.show();
                }
                loadOrderSubmit();
            }
        });
        // Syncs type and the detail area with whichever button the layout checks initially.
        onPayType();
    }

    /**
     * 设置收货地址
     */
    private void setAddress(String userName, String CellPhone, String Address) {
        TextView userNameTxt = (TextView) findViewById(R.id.userNameTxt);
        TextView phone = (TextView) findViewById(R.id.phone);
        TextView address = (TextView) findViewById(R.id.address);
        userNameTxt.setText("送至 ：" + userName);
        phone.setText(CellPhone);
        address.setText(Address);
    }

    private void setpayMoney(String price) {
        TextView payPriceTxt = (TextView) findViewById(R.id.payPriceTxt);
        TextView payPrice_total = (TextView) findViewById(R.id.payPrice_total);
        payPriceTxt.setText("￥" + price);
        payPrice_total.setText("￥" + price);
    }

    /**
     * 选择支付方式
     */
    private void onPayType() {
        // Clearing first keeps at most one panel attached; adding YE_VIEW or ZX_VIEW again while
        // it still has a parent would throw IllegalStateException.
        payWayView.removeAllViews();
        if (YE_pay.isChecked()) {
            type = 1;
            payWayView.addView(YE_VIEW);
        }
        if (ZX_pay.isChecked()) {
            type = 2;
            payWayView.addView(ZX_VIEW);
        }
        // Type 3 attaches no panel, so the detail area stays empty.
        if (HD_pay.isChecked()) {
            type = 3;
        }
    }

    /**
     * 添加订单列表
     */
    private void onAddOrderItem(List<OrderFoodDetailBean.OrderItemsBean> plist) {
        plistView.removeAllViews();
        // Inflates one row per item, showing title, "x" plus quantity, and price.
        for (OrderFoodDetailBean.OrderItemsBean bean : plist) {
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
     * 加载用户余额
     */
    private void loadMoney() {
        AsyncHttpClientUtil.getInstance(mContext).loadDatManey(new DefaultAsyncCallback(mContext) {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                try {
                    JSONObject object = new JSONObject(s);
                    // Reads data.money; if parsing fails, Money keeps its previous value and the
                    // finally block still displays it.
                    Money = (float) object.getJSONObject("data").getDouble("money");
                    // The warning is hidden when there is no header or the balance covers the
                    // total; for example, Money 20 against total "25.5" shows it, and 30 hides it.
                    warningview.setVisibility(objItemBean == null || Money >= Float.valueOf(objItemBean.getTotalPrice()) ? View.GONE : View.VISIBLE);
                } catch (JSONException e) {
                    e.printStackTrace();
                } finally {
                    moneyTxt.setText(TextUtil.fomat(Money) + "元");
                }
            }
        });
    }

    /**
     * 订单提交
     */
    private void loadOrderSubmit() {
        // Sends order id, channel and category; the loading dialog is handed to the callback
        // together with the context.
        AsyncHttpClientUtil.getInstance(mContext).loadOrderAgainSubmit(oid, payType, type,
                new DefaultAsyncCallback(mContext, mloadingDialog) {
                    @Override
                    public void onSuccess(String s) {
                        super.onSuccess(s);
                        try {
                            JSONObject object = new JSONObject(s);
                            // Only code 200 is treated as accepted; any other code shows the
                            // server's msg as a toast.
                            if (object.getInt("code") == 200) {
                                JSONObject items = object.getJSONObject("data");
                                OrderPayBean bean = new Gson().fromJson(String.valueOf(items), OrderPayBean.class);
                                mPaySuccData = new PaySuccBean(bean.getObj().getOid(), payType, type, bean.getObj()
                                        .getTotalPrice(), bean.getObj().getOrderNum(), 1, 2);
                                key = bean.getObj().getKey();
                                // Only type 2 starts an external payment; other categories go
                                // straight to the success screen and finish this activity.
                                if (type == 2) {
                                    // 支付宝
                                    if (payType == 1) {
                                        OrderPayBean.AliPayObjBean aliBean = bean.getAlipayObj();
                                        AliPayUtil.pay(aliBean.getPartner(), aliBean.getSeller_id(), aliBean.getSubject(),
                                                aliBean.getBody(), aliBean.getTotal_fee(), aliBean.getNotify_url(),
                                                aliBean.getOut_trade_no(), aliBean.getRsa_private(), mHandler,
                                                (Activity) mContext);
                                    }
                                    // 微信
                                    if (payType == 5) {
                                        OrderPayBean.weChatObjBean chatBean = bean.getWeChatObj();
                                        // package is a Java keyword and cannot be a field name, so
                                        // the value is copied from the raw JSON into the bean by
                                        // hand.
                                        chatBean.setPackageWeChat(items.getJSONObject("weChatObj").getString("package"));
                                        WXPayUtil.pay(mContext, chatBean.getAppid(), chatBean.getPartnerid(),
                                                chatBean.getPrepayid(), chatBean.getPackageWeChat(),
                                                chatBean.getNoncestr(), chatBean.getTimestamp(), chatBean.getSign());
                                    }
                                    // 银联
                                    if (payType == 2) {
                                        OrderPayBean.UnionpayObjBean unionpayObjBean = bean.getUnionpayObj();
                                        // The UnionPay result comes back through onActivityResult,
                                        // where request code UNPAYRESULT is handled.
                                        UPPayUtil.pay((Activity) mContext, unionpayObjBean.getTn());
                                    }
                                } else {
                                    Intent intent = AppIntent.getPaySuccActivity(mContext);
                                    intent.putExtra("KEY_DATA", mPaySuccData);
                                    startActivity(intent);
                                    finish();
                                }
                            } else {
                                Toast.makeText(mContext, object.getString("msg"), Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * 订单回调
     */
    private void loadPayCallBack(int payTypeOf, final int status) {
        // Reports the channel (1 Alipay, 5 WeChat, 2 UnionPay as used by the callers), the key and
        // the status (1 success, 0 otherwise). On success it records the status in mPaySuccData,
        // opens the success screen and finishes.
        AsyncHttpClientUtil.getInstance(mContext).loadCallBack(payTypeOf, key, status, new DefaultAsyncCallback(mContext) {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                mPaySuccData.setIsSucc(status);
                Intent intent = AppIntent.getPaySuccActivity(mContext);
                intent.putExtra("KEY_DATA", mPaySuccData);
                startActivity(intent);
                finish();
            }
        });
    }

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // msg.obj holds the Alipay result string; only resultStatus "9000" maps to 1, any
            // other status to 0. It is always reported as channel 1, whatever msg.what is.
            PayResult payResult = new PayResult((String) msg.obj);
            int payStatus = TextUtils.equals(payResult.getResultStatus(), "9000") ? 1 : 0;
            loadPayCallBack(1, payStatus);
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the first start, so the WeChat result is picked up when
        // the user returns from the WeChat payment screen.
        onWXPayResult();
    }

    /**
     * 微信支付状态获取
     */
    private void onWXPayResult() {
        // Acts only when WeChat is selected and a WXPayEntryActivity instance is registered in
        // ActivityManager; otherwise nothing is reported. errCode 0 maps to status 1, anything
        // else to 0.
        if (payType == 5) {
            WXPayEntryActivity ac = (WXPayEntryActivity) ActivityManager.getInstance().getActivity(
                    WXPayEntryActivity.class);
            if (ac != null) {
                int payStatus = ac.getErrCode() == 0 ? 1 : 0;
                loadPayCallBack(5, payStatus);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled. A pay_result of "success" (case-insensitive) gives 1; "fail",
        // "cancel" or any other value leaves 0. The status is reported as channel 2.
        if (RESULT_OK == resultCode) {
            switch (requestCode) {
                case UNPAYRESULT:
                    if (data != null) {
                        String str = data.getExtras().getString("pay_result");
                        int status = 0;
                        if (str.equalsIgnoreCase("success")) {
                            status = 1;
                        } else if (str.equalsIgnoreCase("fail")) {
                            status = 0;
                        } else if (str.equalsIgnoreCase("cancel")) {
                            status = 0;
                        }
                        loadPayCallBack(2, status);
                    }
                    break;
            }
        }
    }
}
