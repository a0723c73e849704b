/*
 * Checkout screen that turns a serialized cart from the launching intent into an order. It lets
 * the user pick an address, delivery time, coupon and payment method, then submits the order and
 * starts the chosen payment. Data flows from the intent bean into the views in initViews. Picker
 * screens report back through onActivityResult and update the shared fields aid, freightTime,
 * couponsId and TotalPrice that loadOrderSubmit sends. For balance payment the submit response
 * alone finishes the flow. For online payment, the Alipay handler, the UnionPay activity result or
 * the WeChat check in onResume calls loadPayCallBack with a success flag, and that call needs the
 * key and PaySuccBean saved by the submit response.
 */
package com.ellaza.bzfj.app.order.pay;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.ellaza.bzfj.app.R;
import com.ellaza.bzfj.app.activity.BaseActivity;
import com.ellaza.bzfj.app.activity.user.AddressActivity;
import com.ellaza.bzfj.app.bean.AddrBean;
import com.ellaza.bzfj.app.bean.OrderCartBean;
import com.ellaza.bzfj.app.bean.OrderPayBean;
import com.ellaza.bzfj.app.bean.PaySuccBean;
import com.ellaza.bzfj.app.bean.PrivilegeBean;
import com.ellaza.bzfj.app.constants.AppIntent;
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

public class OrderPayActivity extends BaseActivity implements PayTypeView.PayTypeListener {

    /**
     * Intent extra under which the caller must put a Serializable OrderCartBean; initDatas reads
     * it before any view is built.
     */
    public static final String CART_DATA_KEY = "CART_DATA_KEY";
    private OrderCartBean mData;
    private LinearLayout payWayView, plistView;
    /**
     * Selected coupon id sent with the order; it stays -1 until a coupon is chosen in the
     * COMMRESULT branch.
     */
    private int couponsId = -1;
    private OrderCartBean.ObjItemBean objItemBean;
    /**
     * Request codes matched in onActivityResult; each picker screen is started with its own code
     * so its result reaches the matching branch.
     */
    public static final int ADDRESSREQUESTCODE = 9;
    public static final int UNPAYRESULT = 10;
    public static final int COMMRESULT = 12;
    public static final int ORDERTIMEEQUESTCODE = 11;
    /**
     * Address id sent with the order; 0 means no address, which the submit button refuses.
     */
    private int aid;
    /**
     * Delivery time string sent with the order, first taken from the cart's date list and then
     * replaced by whatever the time picker returns.
     */
    private String freightTime;
    private int type = 2;// 1余额 2在线
    private int payType = 1;// 1支付宝 2银联 5微信
    private View YE_VIEW, ZX_VIEW;
    /**
     * Order key from the submit response; loadPayCallBack sends it back, so it must be set before
     * any payment result is reported.
     */
    private String key;
    private PaySuccBean mPaySuccData;
    private LoadingDialog mloadingDialog;
    private List<PrivilegeBean> mCopData;
    private EditText RemarkInput;
    /**
     * Amount to pay after any coupon, that is the cart total minus the chosen coupon sum; the
     * submit check compares it with the balance.
     */
    private float TotalPrice;
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            PayResult payResult = new PayResult((String) msg.obj);
            /**
             *
             * paySuccess 标识 0:支付失败 1:支付成功
             *
             */
            int payStatus = 0;
            // Only the exact status string 9000 marks success; any other value, or a missing
            // status, reports 0, and the server callback is sent either way.
            if (TextUtils.equals(payResult.getResultStatus(), "9000")) {
                payStatus = 1;
            }
            // 1 tells the server the result came from Alipay; the UnionPay branch reports 2 and
            // the WeChat check 5, matching the payType codes.
            loadPayCallBack(1, payStatus);
        }
    };
    /**
     * Busy windows for the delivery-time check, parsed with the same hour-minute pattern as the
     * picked time; comparisons are strict, so a time equal to a bound counts as outside the
     * window.
     */
    private Date BeginNoonDate = TextUtil.toDDate("HH:mm", "11:30");
    private Date StopNoonDate = TextUtil.toDDate("HH:mm", "13:30");
    private Date BeginNightDate = TextUtil.toDDate("HH:mm", "18:00");
    private Date StopNightDate = TextUtil.toDDate("HH:mm", "19:30");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_pay);
        initNav("订单支付");
        initNavHeader();
        // initDatas must run before initViews, which reads mData, and laodCoup last, because it
        // reads objItemBean set in initViews.
        initDatas();
        initViews();
        laodCoup();
    }

    @Override
    protected void initDatas() {
        mData = (OrderCartBean) getIntent().getSerializableExtra(CART_DATA_KEY);
        // Starts empty so the coupon screen receives a list even if the coupon request fails.
        mCopData = new ArrayList<PrivilegeBean>();
    }

    @Override
    protected void initViews() {
        mloadingDialog = new LoadingDialog(mContext);

        // Both payment panels are inflated once and swapped into payWayView by onPayType; YE_VIEW
        // must exist before setpayMoney, which reads its warning view.
        YE_VIEW = LayoutInflater.from(mContext).inflate(R.layout.pay_ye_view, null);
        ZX_VIEW = LayoutInflater.from(mContext).inflate(R.layout.pay_zx_view, null);
        TextView moneyTxt = (TextView) YE_VIEW.findViewById(R.id.moneyTxt);
        objItemBean = mData.getObj();
        if (objItemBean != null) {
            // setAddress throws when any of name, phone or address is null, so a cart without a
            // complete address falls back to the prompt text.
            try {
                // 取地址信息
                setAddress(objItemBean.getUserName(), objItemBean.getCellPhone(), objItemBean.getAddress());
            } catch (Exception e) {
                ((TextView) findViewById(R.id.address)).setText("请选择地址");
            }
            TextView snameTxt = (TextView) findViewById(R.id.snameTxt);
            TextView order_price = (TextView) findViewById(R.id.order_price);
            TextView freightTxt = (TextView) findViewById(R.id.freightTxt);
            TextView minusPrice = (TextView) findViewById(R.id.minusPrice);
            snameTxt.setText(objItemBean.getSname());
            order_price.setText("￥" + objItemBean.getTotalPrice());
            freightTxt.setText("￥" + objItemBean.getFreight());
            minusPrice.setText("-￥" + objItemBean.getMinusPrice());
            // The balance arrives as a string and is parsed to a float for display; setpayMoney
            // and the submit check parse it the same way.
            moneyTxt.setText(TextUtil.fomat(Float.valueOf(objItemBean.getMoney())) + "元");
            // Preselects the cart's address id; if the cart has none it stays 0, which blocks
            // submit until the address picker returns one.
            aid = objItemBean.getAid();
        }
        // The payable amount starts as the cart total, and only the coupon branch of
        // onActivityResult lowers it.
        TotalPrice = objItemBean.getTotalPrice();
        setpayMoney(TotalPrice);
        List<String> timeList = mData.getDates();
        // With an empty date list freightTime stays null and the time row keeps its layout text
        // until the picker returns a time.
        if (timeList.size() > 0) {
            freightTime = timeList.get(0);
            setDeliverDate(freightTime, 1);
        }
        plistView = (LinearLayout) findViewById(R.id.plistView);
        List<OrderCartBean.PlistItemBean> plist = mData.getPlist();
        onAddOrderItem(plist);
        payWayView = (LinearLayout) findViewById(R.id.payWayView);
        PayTypeView payTypeView = (PayTypeView) findViewById(R.id.PayTypeView);
        payTypeView.setOnPayTypeListener(this);
        // 余额支付可用
        payTypeView.setVIPEnabled(objItemBean.getIsVip() == 1 ? true : false);
        payTypeView.setHDEnabled(objItemBean.getIsNotPay() == 1 ? true : false);
        findViewById(R.id.notPayVieww).setVisibility(objItemBean.getIsNotPay() == 1 ? View.GONE : View.VISIBLE);
        findViewById(R.id.addressView).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = AppIntent.getAddressActivity(mContext);
                intent.putExtra("KEY_ACTION", AddressActivity.ACTION_FOR_RESULT);
                startActivityForResult(intent, ADDRESSREQUESTCODE);
            }
        });
        // 支付方式选择
        RadioGroup zx_group = (RadioGroup) ZX_VIEW.findViewById(R.id.zx_group);
        // Maps the chosen radio button to the payType code sent with the order; an unknown id
        // keeps the previous choice, Alipay by default.
        zx_group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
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

                    default:
                        break;
                }

            }
        });
        findViewById(R.id.TimeView).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = AppIntent.getOrderTimeActivity(mContext);
                // The whole date list is passed so the picker offers the same choices; its pick
                // comes back as REQ_TIME.
                intent.putExtra("KEY_TIMES", (Serializable) mData.getDates());
                startActivityForResult(intent, ORDERTIMEEQUESTCODE);
            }
        });
        // 订单备注
        RemarkInput = (EditText) findViewById(R.id.remarkEdit);
        if (!TextUtil.isEmpty(objItemBean.getRemarks())) {
            RemarkInput.setHint("订单备注（30字以内）\n" + objItemBean.getRemarks());
        }
        findViewById(R.id.submitBtn).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Checks run in order: a missing address first, then, for balance payment, a
                // balance below TotalPrice; e.g. balance 30 with TotalPrice 40 is refused, while
                // online payment skips the balance check.
                if (aid == 0) {
                    Toast.makeText(mContext, "请选择地址", Toast.LENGTH_SHORT).show();
                } else if (type == 1 && (Float.parseFloat(objItemBean.getMoney()) < TotalPrice)) {
                    Toast.makeText(mContext, "余额不足", Toast.LENGTH_SHORT).show();
                } else {
                    JSONArray pitems;
                    try {
                        pitems = getPitems(mData.getPlist());

                        // The loading dialog is shown in every case except online Alipay; the same
                        // dialog is handed to the submit callback.
                        if (!(payType == 1 && type == 2)) { // 支付宝没有Loading
                            mloadingDialog.show();
                        }
                        // The remark is sent as typed; an empty field sends an empty string,
                        // because the cart's own remark is only shown as hint text.
                        loadOrderSubmit(pitems, RemarkInput.getText().toString());
                    } catch (JSONException e) {
                    }

                }

            }
        });
        onPayType();
    }

    /**
     * Signals a missing field by throwing a plain Exception, which callers catch to show the
     * address prompt; nothing is written to the views when it throws.
     */
    private void setAddress(String userName, String CellPhone, String Address) throws Exception {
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
     * Shows the same amount in both price labels and shows the low-balance warning when the
     * balance is below the price; e.g. balance 35.5 against 40 shows it, 40 against 40 hides it.
     */
    private void setpayMoney(float price) {
        TextView payPriceTxt = ((TextView) findViewById(R.id.payPriceTxt));
        TextView payPrice_total = ((TextView) findViewById(R.id.payPrice_total));
        View warningview = YE_VIEW.findViewById(R.id.warningVieww);
        payPriceTxt.setText("￥" + price);
        payPrice_total.setText("￥" + price);
        // 判断余额
        warningview.setVisibility((Float.parseFloat(objItemBean.getMoney()) >= price ? View.GONE : View.VISIBLE));
    }

    /**
     * Clears the container first so only one panel is attached; a type other than 1 or 2 leaves it
     * empty.
     */
    private void onPayType() {
        payWayView.removeAllViews();
        if (type == 1) {
            payWayView.addView(YE_VIEW);
        }
        if (type == 2) {
            payWayView.addView(ZX_VIEW);
        }
    }

    /**
     * Rebuilds the item list from scratch, one inflated row per cart line showing title, quantity
     * in the form x2, and price.
     */
    private void onAddOrderItem(List<OrderCartBean.PlistItemBean> p) {
        plistView.removeAllViews();
        for (OrderCartBean.PlistItemBean bean : p) {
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
     * Builds the item payload as one object per cart line holding only pid and num; e.g. two lines
     * give two objects, and an empty list gives an empty array.
     */
    private JSONArray getPitems(List<OrderCartBean.PlistItemBean> plistItemBeans) throws JSONException {
        JSONArray array = new JSONArray();
        JSONObject object;
        for (OrderCartBean.PlistItemBean bean : plistItemBeans) {
            object = new JSONObject();
            object.put("pid", bean.getPid());
            object.put("num", bean.getNum());
            array.put(object);
        }
        return array;
    }

    private void laodCoup() {
        // Asks the server for coupons usable with this cart total and shop id; the result fills
        // mCopData, which the coupon screen receives.
        AsyncHttpClientUtil.getInstance(mContext).usableCoupon(String.valueOf(objItemBean.getTotalPrice()), String.valueOf(objItemBean.getSid()),
                new DefaultAsyncCallback(mContext) {
                    @Override
                    public void onSuccess(String s) {
                        super.onSuccess(s);
                        try {
                            JSONObject object = new JSONObject(s);
                            if (object.getInt("code") == 200) {
                                String items = object.getJSONObject("data").getString("items");
                                Type typeOfT = new TypeToken<List<PrivilegeBean>>() {
                                }.getType();
                                List<PrivilegeBean> temp = new Gson().fromJson(items, typeOfT);
                                // The list is cleared and refilled in place rather than replaced,
                                // so the field keeps the same object.
                                mCopData.clear();
                                mCopData.addAll(temp);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            // The finally block runs even when the response has a non-200 code or
                            // fails to parse, so the coupon row is always set up; its count comes
                            // from the cart's usable-number field, not from the size of the
                            // fetched list.
                            final TextView numTxt = (TextView) findViewById(R.id.ucNumTxt);
                            final int size = objItemBean.getUsableNum();
                            if (size > 0) {
                                numTxt.setText(size + "张可用");
                                // Only with at least one usable coupon does the row open the
                                // coupon screen; otherwise it shows the no-coupon label and hides
                                // the count, the choice text and the arrow.
                                findViewById(R.id.CoommView).setOnClickListener(new View.OnClickListener() {

                                    @Override
                                    public void onClick(View v) {
                                        Intent intent = AppIntent.getOrderCommActivity(mContext);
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

    private void loadOrderSubmit(JSONArray pitems, String remarks) {
        // Sends address, time, items, remark, coupon id, payment method and payment type; the
        // loading dialog goes to the callback along with the request.
        AsyncHttpClientUtil.getInstance(mContext).loadOrderSubmit(aid, freightTime, pitems, remarks, couponsId, payType, type, new DefaultAsyncCallback(mContext, mloadingDialog) {

            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                try {
                    JSONObject object = new JSONObject(s);
                    if (object.getInt("code") == 200) {
                        JSONObject items = object.getJSONObject("data");
                        OrderPayBean bean = new Gson().fromJson(String.valueOf(items), OrderPayBean.class);
                        // The result record is built before payment starts, so each later payment
                        // callback can update and show it.
                        mPaySuccData = new PaySuccBean(bean.getObj().getOid(), payType, type, bean.getObj().getTotalPrice(), bean.getObj().getOrderNum(), 1, 2);
                        key = bean.getObj().getKey();
                        // For online payment the response carries an object for the chosen method,
                        // and only that method is started; balance payment goes straight to the
                        // result screen and closes this one.
                        if (type == 2) {
                            if (payType == 1) {
                                OrderPayBean.AliPayObjBean aliBean = bean.getAlipayObj();
                                AliPayUtil.pay(aliBean.getPartner(), aliBean.getSeller_id(), aliBean.getSubject(), aliBean.getBody(), aliBean.getTotal_fee(),
                                        aliBean.getNotify_url(), aliBean.getOut_trade_no(), aliBean.getRsa_private(), mHandler, (Activity) mContext);
                            }
                            if (payType == 5) {
                                OrderPayBean.weChatObjBean chatBean = bean.getWeChatObj();
                                // The package value is read directly from the raw weChatObj JSON
                                // and set on the bean before WXPayUtil.pay uses it.
                                chatBean.setPackageWeChat(items.getJSONObject("weChatObj").getString("package"));
                                WXPayUtil.pay(mContext, chatBean.getAppid(), chatBean.getPartnerid(), chatBean.getPrepayid(), chatBean.getPackageWeChat(), chatBean.getNoncestr(), chatBean.getTimestamp(),
                                        chatBean.getSign());
                            }
                            if (payType == 2) {
                                OrderPayBean.UnionpayObjBean unionpayObjBean = bean.getUnionpayObj();
                                // UnionPay is started with only the transaction number; the
                                // UNPAYRESULT branch of onActivityResult reads the outcome.
                                UPPayUtil.pay((Activity) mContext, unionpayObjBean.getTn());
                            }
                        } else {
                            Intent intent = AppIntent.getPaySuccActivity(mContext);
                            intent.putExtra("KEY_DATA", mPaySuccData);
                            startActivity(intent);
                            finish();
                        }

                    } else {
                        // A non-200 code shows the server message and leaves the screen open, so
                        // the user can submit again.
                        Toast.makeText(mContext, object.getString("msg"), Toast.LENGTH_SHORT).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        });
    }

    /**
     * Reports a payment outcome to the server with the order key. Once the server answers, it
     * stores the status on mPaySuccData, opens the result screen and closes this one; status is 1
     * for success and 0 otherwise.
     */
    private void loadPayCallBack(final int payTypeOf, final int status) {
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker changes nothing, because every branch, UnionPay included, sits behind
        // the RESULT_OK check.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case ADDRESSREQUESTCODE: {
                    AddrBean addrBean = (AddrBean) data.getSerializableExtra("KEY_DATA");
                    // The new address id is kept even when setAddress throws for a missing field,
                    // so submit then accepts it.
                    aid = addrBean.getAid();
                    try {
                        setAddress(addrBean.getUserName(), addrBean.getCellPhone(), addrBean.getAddress());
                    } catch (Exception e) {
                        ((TextView) findViewById(R.id.address)).setText("请选择地址");
                    }
                }
                    break;

                case ORDERTIMEEQUESTCODE:
                    // The field is updated first because setDeliverDate reads freightTime, not its
                    // argument.
                    freightTime = data.getStringExtra("REQ_TIME");
                    setDeliverDate(freightTime);
                    break;
                case COMMRESULT:
                    PrivilegeBean priBean = (PrivilegeBean) data.getSerializableExtra("REQ_RESULT");
                    couponsId = priBean.getId();
                    TextView ChooseCnTxt = (TextView) findViewById(R.id.ChooseCnTxt);
                    ChooseCnTxt.setText(priBean.getRemarks());
                    // Subtracts from the original cart total, so picking another coupon replaces
                    // the discount instead of stacking; e.g. total 50 with a coupon sum of 10
                    // gives 40.
                    TotalPrice = objItemBean.getTotalPrice() - Float.valueOf(priBean.getSum());
                    TextView minusPrice = (TextView) findViewById(R.id.minusPrice);
                    minusPrice.setText("-￥" + priBean.getSum());
                    setpayMoney(TotalPrice);
                    break;
                case UNPAYRESULT:// 银联
                    if (data != null) {
                        String str = data.getExtras().getString("pay_result");
                        int status = 0;
                        // Only success maps to 1; fail, cancel and any other string all report 0.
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

    /**
     * Shows the picked time in the main label, hides the preset label, and flags the busy notice
     * when the time falls inside a window. For example, 12:00 lies after 11:30 and before 13:30,
     * so the toast and busy view appear, while 14:00 hides the view; a time that fails to parse
     * also hides it.
     */
    private void setDeliverDate(String TimeResult) {
        TextView pretv = (TextView) findViewById(R.id.preTimeTxt);
        pretv.setVisibility(View.GONE);
        TextView tv = (TextView) findViewById(R.id.TimeTxt);
        View busyView = findViewById(R.id.busyView);
        tv.setText(freightTime);
        try {
            Date startDate = TextUtil.toDDate("HH:mm", freightTime);
            if ((startDate.after(BeginNoonDate) && startDate.before(StopNoonDate)) || (startDate.after(BeginNightDate) && startDate.before(StopNightDate))) {
                Toast.makeText(mContext, "小二忙，预计1小时内送达", Toast.LENGTH_SHORT).show();
                busyView.setVisibility(View.VISIBLE);
            } else {
                busyView.setVisibility(View.GONE);
            }

        } catch (Exception e) {
            busyView.setVisibility(View.GONE);
        }
    }

    /**
     * Initial display: the first date goes into the preset label and the main label shows a fixed
     * text. The int argument only selects this overload and is not read, and the busy check is the
     * same as in the other overload.
     */
    private void setDeliverDate(String TimeResult, int type) {
        TextView pretv = (TextView) findViewById(R.id.preTimeTxt);
        TextView tv = (TextView) findViewById(R.id.TimeTxt);
        View busyView = findViewById(R.id.busyView);
        pretv.setText(freightTime);
        tv.setText("可预定");
        try {
            Date startDate = TextUtil.toDDate("HH:mm", freightTime);
            if ((startDate.after(BeginNoonDate) && startDate.before(StopNoonDate)) || (startDate.after(BeginNightDate) && startDate.before(StopNightDate))) {
                Toast.makeText(mContext, "小二忙，预计1小时内送达", Toast.LENGTH_SHORT).show();
                busyView.setVisibility(View.VISIBLE);
            } else {
                busyView.setVisibility(View.GONE);
            }

        } catch (Exception e) {
            busyView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() { // 是微信的回调
        // Runs on every resume, so the WeChat check fires when the user comes back from the WeChat
        // payment screen.
        super.onResume();
        onWXPayResult();

    }

    /**
     * Reads the WeChat result only when WeChat is the selected method and a WXPayEntryActivity
     * instance is registered with ActivityManager. Error code 0 reports success, any other code
     * reports 0, and the result goes out as method 5.
     */
    private void onWXPayResult() {
        if (payType == 5) {// WXPayEntryActivity
            WXPayEntryActivity ac = (WXPayEntryActivity) ActivityManager.getInstance().getActivity(WXPayEntryActivity.class);
            if (ac != null) {
                /**
                 *
                 * paySuccess 标识 (0:支付失败 1:支付成功)
                 *
                 */
                int payStatus = 0;
                if (ac.getErrCode() == 0) {
                    payStatus = 1;
                }
                loadPayCallBack(5, payStatus);
            }
        }
    }

    @Override
    public void onSelectPayType(int Type) {
        type = Type;
        onPayType();
    }

}
