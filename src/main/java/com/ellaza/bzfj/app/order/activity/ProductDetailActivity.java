/*
 * Shows one product's detail, with its images, data and recommended items, in a pull-to-refresh
 * list, and lets the user build a cart that lives in the ProductListActivity below it. The product
 * id comes from the launching intent, and the detail is reloaded on every resume. Each add or
 * remove first changes that activity's totalPrice and totalNum, then calls its refreshCart and
 * refreshSum, then this screen's refreshSum, so both screens show the same totals. The submit
 * button sends the cart's pid/num pairs to the server and opens the pay screen with the returned
 * cart.
 */
package com.ellaza.bzfj.app.order.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.ellaza.bzfj.app.MyApp;
import com.ellaza.bzfj.app.R;
import com.ellaza.bzfj.app.activity.BaseActivity;
import com.ellaza.bzfj.app.bean.HotSellerBean;
import com.ellaza.bzfj.app.bean.OrderCartBean;
import com.ellaza.bzfj.app.bean.ProductBean;
import com.ellaza.bzfj.app.bean.ProductOrderDetailBean;
import com.ellaza.bzfj.app.constants.AppIntent;
import com.ellaza.bzfj.app.dialog.LoadingDialog;
import com.ellaza.bzfj.app.net.AsyncHttpClientUtil;
import com.ellaza.bzfj.app.net.DefaultAsyncCallback;
import com.ellaza.bzfj.app.order.adapter.ProCartAdapter;
import com.ellaza.bzfj.app.order.adapter.ProductDetailAdapter;
import com.ellaza.bzfj.app.util.AnimationUtil;
import com.ellaza.bzfj.app.util.TextUtil;
import com.ellaza.bzfj.app.widget.xlistview.XListView;
import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商家团购、外卖---》 商品详情
 * 
 */
public class ProductDetailActivity extends BaseActivity {

    /**
     * Intent extra key for the product id; initDatas reads it and onSellerItem sets it when
     * opening a recommended product.
     */
    public static final String PID_KEY = "PID_KEY";
    private XListView xlistview;
    private ProductDetailAdapter mAdapter;
    private int pid;
    private ProductOrderDetailBean mData;
    /**
     * Passed to onComplete to end the list refresh and checked in sendStartMessage; this class
     * only ever sets it to 0.
     */
    private int state;
    private LoadingDialog mLoadingDialog;
    /**
     * The product list screen that owns the cart data, adapters and seller; every cart action here
     * reads and writes its fields.
     */
    private ProductListActivity activity;
    private TextView cartCountTxt;
    private TextView sumTxt;
    private TextView submitBtn;
    /**
     * Whether the cart panel is open; the cart icon flips it on each tap.
     */
    private boolean isShowPro;
    private ImageView cartImg;

    private View proConView;
    /**
     * Kept so onResume can hand it back to the shared cart adapter.
     */
    private ProCartAdapter.OnProCartItemClickListener mProCartListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_product_detail);
        initNav("商品详情");
        initNavHeader();

        initViews();
    }

    @Override
    protected void initViews() {
        mLoadingDialog = new LoadingDialog(mContext);
        mData = new ProductOrderDetailBean();
        // The adapter keeps this mData instance, so doRes fills the same object instead of
        // replacing it.
        mAdapter = new ProductDetailAdapter(mData, mContext);
        xlistview = (XListView)findViewById(R.id.xlistview);

        // Looked up from the activity manager rather than passed in, so this screen expects a
        // ProductListActivity to be open beneath it.
        activity = (ProductListActivity)mActivityManger.getActivity(ProductListActivity.class);

        xlistview.setAdapter(mAdapter);
        xlistview.setPullLoadEnable(false);
        xlistview.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                loadData();
            }

            @Override
            public void onLoadMore() {}
        });
        findViewById(R.id.Nav_Fav).setVisibility(View.INVISIBLE);
        findViewById(R.id.Nav_Share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sharing reads the loaded product, so nothing happens until a load has filled
                // obj.
                if (mData.getObj() == null) return;
                onShare();
            }
        });
        // One item object is reused for every tap on the main product's add button, so its num
        // grows by one per tap on this screen.
        final ProductBean.ProductItemBean bean = new ProductBean().new ProductItemBean();
        mAdapter.OnProductDetailListener(new ProductDetailAdapter.OnProductDetailListener() {
            @Override
            public void onAdd(View view) {
                // The detail gives the price as a string; it is parsed once and used both for the
                // running total and for the cart item.
                float temp = Float.parseFloat(mData.getObj().getPrice());
                activity.totalPrice += temp;
                activity.totalNum += 1;

                bean.setPid(mData.getObj().getPid());
                bean.setPrice(temp);
                bean.setTitle(mData.getObj().getTitle());
                bean.setNum(bean.getNum() + 1);
                activity.refreshCart(bean, 1);
                activity.refreshSum();
                refreshSum();
                // 购物车动画
                ImageView TrakView = new ImageView(mContext);
                TrakView.setImageResource(R.drawable.red_round);
                // Plays a dot moving from the tapped view to the cart icon, with duration argument
                // 400.
                AnimationUtil.setDisplacementAnim((Activity)mContext, view, cartImg, TrakView, 400,
                        AnimationUtil.DisplacementDirection.lEFT);
            }

            @Override
            public void onSellerItem(HotSellerBean.SellerItemBean bean) {
                // A recommended product opens in a new instance of this same screen, which shares
                // the same cart.
                Intent intent = AppIntent.getProductDetailActivity(activity);
                intent.putExtra(ProductDetailActivity.PID_KEY, bean.getPid());
                startActivity(intent);
            }

            @Override
            public void onSellerAdd(HotSellerBean.SellerItemBean SellerBean, ImageView Img) {
                ProductBean.ProductItemBean itemBean = new ProductBean().new ProductItemBean();
                itemBean.setPid(SellerBean.getPid());
                // IsInclude gives the cart index of a matching pid, or -1 if none matches.
                int position = activity.IsInclude(itemBean);
                // 已经添加在购物车中
                if (position != -1) {
                    // If the item is already in the cart, the cart's own object is used, so a cart
                    // holding it with num 2 goes to num 3 instead of a fresh item starting over.
                    itemBean = activity.itemData.get(position);
                }
                float temp = SellerBean.getPrice();
                activity.totalPrice += temp;
                activity.totalNum += 1;

                itemBean.setPrice(temp);
                itemBean.setTitle(SellerBean.getTitle());
                itemBean.setNum(itemBean.getNum() + 1);
                activity.refreshCart(itemBean, 1);
                activity.refreshSum();
                refreshSum();
                // 购物车动画
                ImageView TrakView = new ImageView(mContext);
                TrakView.setImageResource(R.drawable.red_round);
                AnimationUtil.setDisplacementAnim((Activity)mContext, Img, cartImg, TrakView, 400,
                        AnimationUtil.DisplacementDirection.lEFT);
            }
        });
        proConView = findViewById(R.id.pro_conView);
        ListView proListView = (ListView)findViewById(R.id.ListView_pro);
        proListView.setAdapter(activity.mProCartAdapter);
        mProCartListener = new ProCartAdapter.OnProCartItemClickListener() {
            @Override
            public void onMinus(ProductBean.ProductItemBean d) {
                // Removes one unit: the unit price is taken off the total and the count drops by
                // one before refreshCart is told the change is -1.
                float temp = d.getPrice();
                activity.totalPrice -= temp;
                activity.totalNum -= 1;
                activity.refreshCart(d, -1);
                activity.refreshSum();
                refreshSum();
            }

            @Override
            public void onAdd(ProductBean.ProductItemBean d, ImageView Img) {
                float temp = d.getPrice();
                activity.totalPrice += temp;
                activity.totalNum += 1;
                activity.refreshCart(d, 1);
                activity.refreshSum();
                refreshSum();
                // 购物车动画
                ImageView TrakView = new ImageView(mContext);
                TrakView.setImageResource(R.drawable.red_round);
                AnimationUtil.setDisplacementAnim((Activity)mContext, Img, cartImg, TrakView, 400,
                        AnimationUtil.DisplacementDirection.lEFT);
            }
        };
        // The cart adapter is owned by the list screen and holds one listener, so this screen
        // takes it over here.
        activity.mProCartAdapter.setOnProductItemClickListener(mProCartListener);
        cartImg = (ImageView)findViewById(R.id.cartImg);

        cartImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isShowPro = !isShowPro;
                AnimationUtil.toggleEmptyView(proConView, isShowPro);
            }
        });
        proConView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the panel's background closes the panel.
                AnimationUtil.toggleEmptyView(proConView, false);
            }
        });

        findViewById(R.id.clearCartTxt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each item's num is set to zero before the list is cleared, so anything still
                // holding these same objects sees a zero count.
                for (ProductBean.ProductItemBean bean : activity.itemData) {
                    bean.setNum(0);
                }
                activity.itemData.clear();
                activity.totalPrice = 0;
                activity.totalNum = 0;
                activity.refreshSum();

                refreshSum();
            }
        });
        sumTxt = (TextView)findViewById(R.id.TextView_sum);
        submitBtn = (TextView)findViewById(R.id.Btn_submit);

        cartCountTxt = (TextView)findViewById(R.id.TextView_cart_count);

        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A non-empty MyApp.uid counts as logged in; otherwise the login screen opens and
                // nothing is sent.
                if (!TextUtils.isEmpty(MyApp.uid)) {
                    JSONArray array = new JSONArray();
                    for (ProductBean.ProductItemBean bean : activity.itemData) {
                        JSONObject object = new JSONObject();
                        try {
                            // Each cart entry becomes an object with its pid and num, in cart
                            // order.
                            object.put("pid", bean.getPid());
                            object.put("num", bean.getNum());
                        } catch (JSONException e) {
                        }
                        array.put(object);
                    }

                    // An empty cart gives an empty array, so a toast is shown and no request is
                    // made.
                    if (array.length() == 0) {
                        Toast.makeText(mContext, "请选择商品", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    loadOrderCart(array);

                } else {
                    Intent intent = AppIntent.getLoginActivity(mContext);
                    startActivity(intent);
                }

            }
        });
    }

    @Override
    protected void initDatas() {
        // Defaults to -1 when the intent has no product id.
        pid = getIntent().getIntExtra(PID_KEY, -1);
        loadData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A recommended product opened from here takes over the shared cart adapter's listener, so
        // it is claimed back when this screen returns to the front.
        activity.mProCartAdapter.setOnProductItemClickListener(mProCartListener);
        // Reloads the detail on each resume, not only the first time.
        firstLoad();
    }

    private void firstLoad() {
        // Marks the load as a first load, which sendStartMessage and onComplete both check.
        state = 0;
        xlistview.fisrtRefresh();
        initDatas();
    }

    /**
     * Sets the total label, submit button and badge from the list screen's totals, then redraws
     * that screen's product list and cart list.
     */
    public void refreshSum() {
        // The seller's minimum order amount is parsed from its string form on each call.
        float sendPrices = Float.valueOf(activity.mSeller.getSendUpPrices());

        if (activity.totalPrice > 0) {

            sumTxt.setText("合计￥" + TextUtil.getScaleValue(activity.totalPrice, 2));

            // With a minimum of 20 and a total of 12.5, temp is 7.5, so the button reads 还差￥7.50起送
            // and stays disabled; with a total of 25, temp is -5 and the button is enabled.
            float temp = sendPrices - activity.totalPrice;
            if (temp > 0) {
                submitBtn.setText("还差￥" + TextUtil.getScaleValue(temp, 2) + "起送");
                submitBtn.setBackgroundColor(Color.parseColor("#8D8B8C"));
                submitBtn.setEnabled(false);
            } else {
                submitBtn.setText("选好了");

                submitBtn.setBackgroundColor(Color.parseColor("#D3112F"));
                submitBtn.setEnabled(true);
            }

        } else {
            // A total of zero or less counts as an empty cart, whatever totalNum holds.
            submitBtn.setText(String.valueOf(activity.mSeller.getSendUpPrices()) + "起配送");
            submitBtn.setBackgroundColor(Color.parseColor("#3E4347"));
            sumTxt.setText("购物车是空的");
            submitBtn.setEnabled(false);
        }
        int cnt = activity.totalNum;
        // The badge is shown only for a positive count and hidden otherwise.
        if (cnt > 0) {
            cartCountTxt.setText(String.valueOf(cnt));
            cartCountTxt.setVisibility(View.VISIBLE);
        } else {
            cartCountTxt.setVisibility(View.GONE);
        }
        activity.mListAdapter.notifyDataSetChanged();
        activity.mProCartAdapter.notifyDataSetChanged();

    }

    private void onShare() {
        // Title, text, links and image all come from the loaded product, which the share button
        // has already checked is present.
        OnekeyShare oks = new OnekeyShare(mContext);
        // 关闭sso授权
        oks.disableSSOWhenAuthorize();
        // title标题，微信、QQ和QQ空间等平台使用
        ProductOrderDetailBean.objBean mBean = mData.getObj();
        oks.setTitle(mBean.getSname());
        // titleUrl QQ和QQ空间跳转链接
        oks.setTitleUrl(mBean.getLink());
        // text是分享文本，所有平台都需要这个字段
        oks.setText(mBean.getContent());
        // url在微信、微博，Facebook等平台中使用
        oks.setUrl(mBean.getLink());
        // site是分享此内容的网站名称，仅在QQ空间使用
        oks.setSite(getString(R.string.app_name));
        oks.setImageUrl(mBean.getImg());
        // siteUrl是分享此内容的网站地址，仅在QQ空间使用
        oks.setSiteUrl(mBean.getLink());
        // 启动分享GUI
        oks.show(this);
    }

    private void loadData() {
        AsyncHttpClientUtil.getInstance(mContext).loadEatProductsDetail(pid,
                new DefaultAsyncCallback(mContext) {
                    public void onSuccess(String s) {

                        super.onSuccess(s);
                        doRes(s);

                    };

                    public void onFail(int code, String s) {
                        super.onFail(code, s);
                        // On failure only the refresh is ended; mData and the sums stay as they
                        // were.
                        onComplete(xlistview, state);
                    };

                    public void sendStartMessage() {
                        super.sendStartMessage();
                        // On a first load the thread that calls this pauses for one second.
                        if (state == 0) {
                            try {
                                Thread.sleep(1000);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
    }

    private void doRes(String s) {
        try {
            JSONObject res = new JSONObject(s);
            int code = res.getInt("code");
            // Only code 200 fills the data; any other code shows the server's msg if it is not
            // empty.
            if (code == 200) {
                JSONObject data = res.getJSONObject("data");
                ProductOrderDetailBean temp = new Gson().fromJson(data.toString(),
                        ProductOrderDetailBean.class);

                // Fields are copied into the existing mData because the adapter holds that object;
                // assigning a new object to mData would leave the adapter showing the old one.
                mData.setImgList(temp.getImgList());
                mData.setObj(temp.getObj());
                mData.setRecomList(temp.getRecomList());
                mAdapter.notifyDataSetChanged();

            } else {
                String msg = res.getString("msg");
                if (msg.length() != 0) {
                    Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
                }

            }
        } catch (JSONException e) {
        } finally {
            // Runs after success, error codes and bad JSON alike, so the refresh always ends and
            // the sums are redrawn.
            onComplete(xlistview, state);
            refreshSum();
        }
    }

    private void loadOrderCart(JSONArray pitems) {
        // The dialog is passed to the callback as well as shown here.
        mLoadingDialog.show();
        AsyncHttpClientUtil.getInstance(mContext).loadOrderCart(pitems,
                new DefaultAsyncCallback(mContext, mLoadingDialog) {
                    @Override
                    public void onSuccess(String s) {
                        super.onSuccess(s);
                        try {
                            JSONObject object = new JSONObject(s);
                            // On code 200 the data string is parsed into an OrderCartBean and
                            // handed to the pay screen under CART_DATA_KEY; otherwise the server's
                            // msg is shown.
                            if (object.getInt("code") == 200) {
                                String data = object.getString("data");
                                OrderCartBean bean = new Gson().fromJson(data, OrderCartBean.class);
                                Intent intent =
                                        AppIntent.getOrderPayActivity(ProductDetailActivity.this.mContext);
                                intent.putExtra("CART_DATA_KEY", bean);
                                startActivity(intent);
                            } else {
                                Toast.makeText(ProductDetailActivity.this.mContext,
                                        object.getString("msg"), Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }
}
