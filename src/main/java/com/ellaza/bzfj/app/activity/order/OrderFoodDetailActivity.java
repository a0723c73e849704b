/*
 * Shows one food order's details. The order id arrives in the launching intent, and each resume
 * fetches that order from the server. A successful reply is parsed with Gson into mData, and then
 * initViews fills the header image, item rows, price lines, buyer fields and action buttons from
 * it. initViews needs mData already set, so it runs only from the load callback, not from
 * onCreate. Cancelling goes through a confirmation dialog; when the server accepts it, the same
 * load runs again and the refreshed status redraws the screen. The pay and evaluate buttons hand
 * the whole loaded bean to the next screen.
 */
package com.ellaza.bzfj.app.activity.order;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ellaza.bzfj.app.R;
import com.ellaza.bzfj.app.activity.BaseActivity;
import com.ellaza.bzfj.app.bean.OrderFoodDetailBean;
import com.ellaza.bzfj.app.constants.AppConfig;
import com.ellaza.bzfj.app.constants.AppIntent;
import com.ellaza.bzfj.app.dialog.LoadingDialog;
import com.ellaza.bzfj.app.net.AsyncHttpClientUtil;
import com.ellaza.bzfj.app.net.DefaultAsyncCallback;
import com.ellaza.bzfj.app.util.TextUtil;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 餐饮订单详情
 *
 */
public class OrderFoodDetailActivity extends BaseActivity {
    /**
     * Intent extra key under which the caller passes the integer order id; initDatas reads it with
     * a default of 0.
     */
    public static final String KEY_OID = "KEY_OID";
    private LoadingDialog mLoadingDialog;
    /**
     * Last parsed server reply: null until the first successful load, replaced on each reload, and
     * read by every click handler.
     */
    private OrderFoodDetailBean mData;
    private int oid;

    /**
     * Built at the start of initViews and read by addItem for each item image, so it must be
     * assigned before the rows are added.
     */
    private DisplayImageOptions options;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_food_detail);
        initNav("订单详情");
        // Only the id and the loading dialog are prepared here; the views wait for the data
        // fetched in onResume.
        initDatas();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading on every resume means that returning from the payment or evaluation screen shows
        // the order's current state.
        loadData();
    }

    @Override
    protected void initViews() {
        options = new DisplayImageOptions.Builder()
                // 设置图片Uri为空或是错误的时候显示的图片
                .showImageForEmptyUri(R.drawable.image_loading)
                // 设置图片加载/解码过程中的图片资源
                .showImageOnLoading(R.drawable.image_loading)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true)
                .showImageOnFail(R.drawable.image_loading)
                // 设置下载的图片是否缓存在SD卡中
                .cacheOnDisk(true)
                .displayer(new FadeInBitmapDisplayer(300, true, false, false))
                .build();

        // Precondition: mData and its obj are set, which holds when this runs from the code-200
        // branch of the load callback.
        OrderFoodDetailBean.OrderEatDetailBean orderBean = mData.getObj();
        // 头状态
        ImageView statusbar_img = (ImageView) findViewById(R.id.statusbar_img);
        statusbar_img.setImageResource(getStatuImage(orderBean.getStatus()));

        // item 布局
        LinearLayout layout = (LinearLayout) findViewById(R.id.conv);
        // Item rows are rebuilt from the item list each time the order is loaded.
        addItem(layout, mData.getItems());

        // 商家
        TextView sellerName_txt = (TextView) findViewById(R.id.sellerName_txt);
        sellerName_txt.setText(orderBean.getSname());
        // 总金额
        TextView totalPrice_txt = (TextView) findViewById(R.id.totalPrice_txt);
        totalPrice_txt.setText("￥" + orderBean.getTotalPrice());
        // 运费
        TextView freightPrice_txt = (TextView) findViewById(R.id.freightPrice_txt);
        freightPrice_txt.setText("￥" + orderBean.getFreight());
        // 优惠立减
        TextView MinusPrice_txt = (TextView) findViewById(R.id.MinusPrice_txt);
        MinusPrice_txt.setText("-￥" + orderBean.getMinusPrice());
        // 实付金额
        TextView payPrice_txt = (TextView) findViewById(R.id.payPrice_txt);
        payPrice_txt.setText("￥" + orderBean.getPayPrice());
        // 支付方式
        TextView payType_txt = (TextView) findViewById(R.id.payType_txt);
        payType_txt.setText(orderBean.getPayAlias());
        // 订单号
        TextView orderNum_txt = (TextView) findViewById(R.id.orderNum_txt);
        orderNum_txt.setText("订单号码： " + orderBean.getOrderNum());
        // 创建时间
        TextView createDate_txt = (TextView) findViewById(R.id.createDate_txt);
        createDate_txt.setText("订单时间： " + orderBean.getCreateDate());
        // 订单状态
        TextView orderStatu_txt = (TextView) findViewById(R.id.orderStatu_txt);
        // Status is 1-based here. Status 2 reads row 1 of the state table and takes its column 4
        // label, so the status must be at least 1 and no larger than the table's row count.
        orderStatu_txt.setText("订单状态： " + AppConfig.getEcomState()[orderBean.getStatus() - 1][4]);
        // 支付方式
        TextView payAlias_txt = (TextView) findViewById(R.id.payAlias_txt);
        payAlias_txt.setText("支付方式： " + orderBean.getPayAlias());
        // 姓名
        TextView userName_txt = (TextView) findViewById(R.id.userName_txt);
        userName_txt.setText("订购姓名: " + orderBean.getUserName());
        // 手机
        TextView cellPhone_txt = (TextView) findViewById(R.id.cellPhone_txt);
        // The phone number goes through TextUtil.PhoneSecret before display instead of being shown
        // as received.
        cellPhone_txt.setText("手机号码: " + TextUtil.PhoneSecret(orderBean.getCellPhone()));
        // 地址
        TextView address_txt = (TextView) findViewById(R.id.address_txt);
        address_txt.setText("收货地址: " + orderBean.getAddress());
        // 送达时间
        TextView freightTime_txt = (TextView) findViewById(R.id.freightTime_txt);
        freightTime_txt.setText("送达时间: " + orderBean.getFreightTime());
        // 备注
        TextView remarks_txt = (TextView) findViewById(R.id.remarks_txt);
        remarks_txt.setText("订单备注: " + orderBean.getRemarks());

        // 评价
        findViewById(R.id.commentView).setVisibility(orderBean.getIsComment() == 1 ? View.VISIBLE : View.GONE);
        // OrderView shows only while status is 1, and commentView only when isComment is 1; both
        // are recomputed on each reload, so they follow the server state.
        findViewById(R.id.OrderView).setVisibility(orderBean.getStatus() == 1 ? View.VISIBLE : View.GONE);


        // 取消订单
        findViewById(R.id.cancel_Btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancelling needs an explicit confirm; the negative button has a null listener,
                // so it only closes the dialog.
                new AlertDialog.Builder(mContext)
                        .setTitle("提示")
                        .setMessage("确定要取消订单吗？")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Runs only after the user confirms; opening the dialog sends
                                // nothing.
                                cancelOrder();
                            }
                        }).setNegativeButton("取消", null).show();
            }
        });
        // 立即付款
        findViewById(R.id.pay_Btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = AppIntent.getOPayAgainActivity(mContext);
                // The full bean, not just the id, travels in the intent, so OrderFoodDetailBean
                // must fit one of putExtra's Serializable or Parcelable overloads.
                intent.putExtra("CART_DATA_KEY", mData);
                startActivity(intent);
            }
        });
        // 评价
        findViewById(R.id.comment_Btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = AppIntent.getEvaluateActivity(mContext);
                intent.putExtra("KEY_DATA", mData);
                // Type 2 tells the evaluation screen this is a food order; the group detail screen
                // sends type 3 under a different data key.
                intent.putExtra("KEY_TYPE", 2);// 餐饮
                startActivity(intent);
            }
        });
    }

    @Override
    protected void initDatas() {
        // A missing extra yields 0, and that 0 is still sent to the server as the order id.
        oid = getIntent().getIntExtra(KEY_OID, 0);
        mLoadingDialog = new LoadingDialog(mContext);
    }

    /**
     * The parameter shadows the mData field and holds only the item list. It must not be null
     * because the for-each loop dereferences it; an empty list leaves the container empty.
     */
    private void addItem(LinearLayout layout, List<OrderFoodDetailBean.OrderItemsBean> mData) {
        // Clearing first keeps a reload from appending a second copy of every row.
        layout.removeAllViews();
        for (OrderFoodDetailBean.OrderItemsBean bean : mData) {
            // Inflated with no parent, so each row is attached only by the addView call below.
            View v = LayoutInflater.from(mContext).inflate(R.layout.view_order_seller_item, null);
            // 图标
            ImageView icon_img = (ImageView) v.findViewById(R.id.icon_img);
            // Uses the options built at the start of initViews, which show the placeholder while
            // loading, on an empty URI and on failure.
            ImageLoader.getInstance().displayImage(bean.getImg(),icon_img,options);
            // 名称
            TextView title_txt = (TextView) v.findViewById(R.id.title_txt);
            title_txt.setText(bean.getTitle());
            // 数量
            TextView num_txt = (TextView) v.findViewById(R.id.num_txt);
            num_txt.setText("x" + bean.getNum());
            // 条码
            TextView code_txt = (TextView) v.findViewById(R.id.code_txt);
            code_txt.setText(bean.getBarCode());
            // 价格
            TextView seller_price = (TextView) v.findViewById(R.id.seller_price);
            seller_price.setText("￥" + bean.getPrice());

            layout.addView(v);
        }
    }

    /**
     * Maps the order status to a header drawable. Statuses 1, 2 and 3 get the matching image, 5
     * gets statusbar_4, and anything else keeps statusbar_5. For example, status 5 yields
     * statusbar_4 and status 4 yields statusbar_5.
     */
    private int getStatuImage(int statu) {
        int imgRes = R.drawable.statusbar_5;
        if (statu == 1) {
            imgRes = R.drawable.statusbar_1;
        } else if (statu == 2) {
            imgRes = R.drawable.statusbar_2;
        } else if (statu == 3) {
            imgRes = R.drawable.statusbar_3;
        } else if (statu == 5) {
            imgRes = R.drawable.statusbar_4;
        }
        return imgRes;
    }

    private void loadData() {
        // The dialog is shown before the request and handed to the callback along with the
        // context.
        mLoadingDialog.show();
        AsyncHttpClientUtil.getInstance(mContext).LoadOrderFoodDetail(oid, new DefaultAsyncCallback(mContext, mLoadingDialog) {
            @Override
            public void onSuccess(String s) {
                // The base callback runs first, before the body is parsed.
                super.onSuccess(s);
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    // Only code 200 updates mData and redraws; any other code shows the server's
                    // msg and leaves the previous view untouched.
                    if (jsonObject.getInt("code") == 200) {
                        String data = jsonObject.getString("data");
                        mData = new Gson().fromJson(data, OrderFoodDetailBean.class);
                        initViews();
                    } else {
                        Toast.makeText(mContext, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    // Malformed JSON, or a reply lacking code, data or msg, ends here with only a
                    // stack trace, so the screen keeps its last contents.
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 取消订单
     */
    public void cancelOrder() {
        // Unlike loadData, no loading dialog is passed to this callback.
        AsyncHttpClientUtil.getInstance(mContext).closeOrder(oid, new DefaultAsyncCallback(mContext) {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    if (jsonObject.getInt("code") == 200) {
                        // Reloading after a successful cancel redraws the header image, status
                        // text and button visibility from the new status.
                        loadData();
                    } else {
                        Toast.makeText(mContext, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }
        });
    }


}
