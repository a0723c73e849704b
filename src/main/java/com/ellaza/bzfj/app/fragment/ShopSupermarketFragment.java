/*
 * Shows a supermarket storefront with a left list of first-level categories, a collapsible grid of
 * second-level categories, a sortable product list, and plus/minus buttons that write quantities
 * into the local cart database. onActivityCreated calls initViews to wire views and listeners, and
 * each onResume calls firstLoad, which clears the lists and calls initDatas to check the location
 * result and fetch categories, products and seller through loadData. Category clicks, sort clicks
 * and pull-to-refresh call loadListData using the shared fields sid, FirstCateId, SecondCateId and
 * SortType, so loadData has to fill these first. Touch and scroll listeners collapse or expand the
 * second-level grid with two 300 ms CountDownTimers.
 */
package com.ellaza.bzfj.app.fragment;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ellaza.bzfj.app.MyApp;
import com.ellaza.bzfj.app.R;
import com.ellaza.bzfj.app.activity.MainActivity;
import com.ellaza.bzfj.app.bean.CartItemBean;
import com.ellaza.bzfj.app.bean.CityBean;
import com.ellaza.bzfj.app.bean.ProductCateItemBean;
import com.ellaza.bzfj.app.bean.ProductListItemBean;
import com.ellaza.bzfj.app.bean.ProductSecondCateItemBean;
import com.ellaza.bzfj.app.bean.SellerItemBean;
import com.ellaza.bzfj.app.constants.AppCode;
import com.ellaza.bzfj.app.constants.AppIntent;
import com.ellaza.bzfj.app.database.CartHandler;
import com.ellaza.bzfj.app.database.DBManager;
import com.ellaza.bzfj.app.dialog.LoadingDialog;
import com.ellaza.bzfj.app.ecommerce.adapter.SuperFragmentEProductListAdapter;
import com.ellaza.bzfj.app.ecommerce.adapter.SuperFragmentProductCateAdapter;
import com.ellaza.bzfj.app.fragment.adapter.SuperMarketCateAdapter;
import com.ellaza.bzfj.app.net.AsyncHttpClientUtil;
import com.ellaza.bzfj.app.net.DefaultAsyncCallback;
import com.ellaza.bzfj.app.util.AnimationUtil;
import com.ellaza.bzfj.app.util.ScreenUtil;
import com.ellaza.bzfj.app.util.SharedPreferencesUtil;
import com.ellaza.bzfj.app.widget.noscrollgridview.NoScrollGridView;
import com.ellaza.bzfj.app.widget.xlistview.XListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ShopSupermarketFragment extends BaseFragment { // 超市商城
    /**
     * Written by the scroll listener on every scroll callback and read by the touch listener:
     * above 0 allows a swipe to collapse the second-level grid, exactly 0 allows it to expand.
     */
    private int listview_first_visible; // 第一个可见item的位置

    private ImageView iv_price_image; // 价格-状态

    private LinearLayout ll_normal_header; // 普通的头部
    private LinearLayout ll_empty_header; // 空     头部

    private XListView dataListView; // 数据列表

    private List<ProductCateItemBean> mCateData; // 分类数据
    private SuperFragmentProductCateAdapter mCateAdapter; // 分类适配器

    private List<ProductListItemBean> mItemData;
    private SuperFragmentEProductListAdapter mListAdapter; // 商品适配器

    /**
     * 0 for the load started by firstLoad, 1 after a pull-to-refresh. It is passed to onComplete
     * after every request, and when it is 0 it makes loadListData's start hook sleep 1000 ms. Only
     * firstLoad sets it back to 0.
     */
    private int state;

    private SellerItemBean mSeller;
    private LoadingDialog mLoadingDialog; // 加载条

    private LinearLayout ll_header_all_sort;// 全部分类
    private LinearLayout ll_header_three_sort;// 综合排序
    private TextView tv_header_all_sort_foreword;// 全部分类 前面 例如“综合排序”
    private TextView tv_header_all_sort_after;// 全部分类 后面 例如“白酒”

    private TextView Header_zonghe_sort, Header_price_sort, Header_distance_sort; // 综合排序

    private LinearLayout ll_header_price_sort;

    /**
     * The touch listener records the press point in mPosX/mPosY and the latest point in
     * mCurPosX/mCurPosY, but only the Y difference is used.
     */
    private float mPosX; // 屏幕 X 坐标
    private float mPosY; // 屏幕 Y 坐标
    private float mCurPosX; // 移动中的 X 坐标
    private float mCurPosY; // 移动中的 Y 坐标

    /**
     * Both are sent with every loadListData request. After loadData or a first-level click they
     * hold the same lid; a second-level click replaces only SecondCateId with that cell's lidTwo.
     */
    private String FirstCateId, SecondCateId;

    private String SortType = "0"; // 排序类型 0综合排序、1按销量最高 、2价格最低、3价格最高

    private SuperMarketCateAdapter mSecondCateAdapter; // 二级分类适配器
    private List<ProductSecondCateItemBean> mSecondCateData; // 二级分类数据

    private RelativeLayout cartBtn;
    private CartHandler mCartHandler;

    /**
     * Seller id taken from the seller object in loadData and sent as the first argument of
     * loadListData; it stays 0 until loadData succeeds.
     */
    private int sid;
    /**
     * When true, the next price click selects "2" and flips it to false; when false, the next
     * click selects "3" and flips it back. The other sort buttons and category clicks don't reset
     * it, so the alternation continues from where it stopped.
     */
    private boolean PriceSort = true;

    private String TxtInfo = null;

    private LinearLayout ll_gridview;

    private boolean scrollFlag = false; // 标记是否滑动

    private LinearLayout ll_supermarket; // 超市外卖

    private float SendPrice; // 起送价格
    private float TotalPrice; // 总价


    @Override
    public View onCreateView(LayoutInflater inflater,ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_shopping_supermarket, null);
    }

    /**
     * initViews runs here, before onResume, so the lists, adapters and header views that firstLoad
     * touches already exist when onResume first calls it.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initViews();
    }

    /**
     * Called by firstLoad on each resume. It gets the cart database handler, sets the headers from
     * the location result, then starts the full storefront request.
     */
    @Override
    protected void initDatas() {
        mCartHandler = DBManager.getInstance(mContext).getCartHandler();

        // LocationFail only sets visibility from MyApp.locType. loadData still runs afterwards
        // even when location failed, and a no-service reply then changes the same views again.
        LocationFail();// 是否定位成功判断

        loadData();
    }

    /**
     * Returns the screen to its starting form on every resume: state 0, sort row shown, product
     * and second-level lists emptied and redrawn so old rows don't stay visible while loading,
     * refresh header started, first category marked, then data requested again. SortType,
     * PriceSort and the header texts keep their previous values.
     */
    private void firstLoad() {
        state = 0;
        // 隐藏：全部分类
        ll_header_all_sort.setVisibility(View.GONE);
        // 显示：综合排序
        ll_header_three_sort.setVisibility(View.VISIBLE);

        mItemData.clear();

        mSecondCateData.clear();

        // 刷新：二级分类
        mSecondCateAdapter.notifyDataSetChanged();

        // 刷新：商品列表
        mListAdapter.notifyDataSetChanged();

        // 第一次刷新
        dataListView.fisrtRefresh();

        // 当前选中：分类
        mCateAdapter.setCurrentSelIndex(0);

        // 获取数据
        initDatas();

    }

    /**
     * Looks up every view, creates the three lists with their adapters, builds the two grid
     * animation timers, and registers the click, refresh, touch, scroll and cart listeners. It
     * starts no request itself.
     */
    @Override
    protected void initViews() {

        ll_normal_header = (LinearLayout) findViewById(R.id.navHeader);
        ll_empty_header = (LinearLayout) findViewById(R.id.navHome);

        // The host must be MainActivity; the cart listeners call its updateCartNum after each
        // change.
        final MainActivity ac = (MainActivity) getActivity();
        ll_gridview = (LinearLayout) findViewById(R.id.ll_gridview);

        LinearLayout linear_bar = (LinearLayout) findViewById(R.id.stateBar);
        ll_supermarket = (LinearLayout) findViewById(R.id.ll_supermarket);

        // On API level 19 and up the placeholder bar is set to the status-bar height from
        // ScreenUtil so the content starts below it; on older versions it is hidden.
        if (Build.VERSION.SDK_INT >= 19) {
            linear_bar.setVisibility(View.VISIBLE);
            int statusHeight = ScreenUtil.getStatusBarHeight(getActivity());
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) linear_bar.getLayoutParams();
            params.height = statusHeight;
            linear_bar.setLayoutParams(params);
        } else {
            linear_bar.setVisibility(View.GONE);
        }

        ll_header_all_sort = (LinearLayout) findViewById(R.id.ll_header_all_sort);
        ll_header_three_sort = (LinearLayout) findViewById(R.id.ll_header_three_sort);
        ll_header_price_sort = (LinearLayout) findViewById(R.id.ll_header_price_sort);
        tv_header_all_sort_foreword = (TextView) findViewById(R.id.tv_header_all_sort_foreword);
        tv_header_all_sort_after = (TextView) findViewById(R.id.tv_header_all_sort_after);
        Header_zonghe_sort = (TextView) findViewById(R.id.Header_zonghe_sort);
        Header_price_sort = (TextView) findViewById(R.id.Header_price_sort);
        Header_distance_sort = (TextView) findViewById(R.id.Header_sailnum_sort);
        iv_price_image = (ImageView) findViewById(R.id.iv_price_image);

        // 顶部排序：综合排序
        Header_zonghe_sort.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                // Comprehensive sort: this label is highlighted, the other two are greyed, the
                // price arrow is reset, and the list reloads with the current category ids.
                SortType = "0";

                Header_zonghe_sort.setTextColor(getResources().getColor(R.color.background_navcolor));
                // 顶部 价格 销量  恢复初始值
                Header_price_sort.setTextColor(getResources().getColor(R.color.TextColor));
                Header_distance_sort.setTextColor(getResources().getColor(R.color.TextColor));
                iv_price_image.setBackgroundResource(R.drawable.sort_price_normal_icon);

                tv_header_all_sort_foreword.setText("综合排序　·　");
                loadListData();
            }
        });

        // 顶部排序：价格 升降折 切换
        ll_header_price_sort.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                // Example: the first click with PriceSort true gives SortType "2", the down arrow
                // and PriceSort false; the next click gives "3", the up arrow and PriceSort true.
                if (PriceSort) {
                    SortType = "2";
                    PriceSort = false;
                    tv_header_all_sort_foreword.setText("价格最低　·　");
                    iv_price_image.setBackgroundResource(R.drawable.sort_price_down_icon);
                } else {
                    SortType = "3";
                    PriceSort = true;
                    tv_header_all_sort_foreword.setText("价格最高　·　");
                    iv_price_image.setBackgroundResource(R.drawable.sort_price_up_icon);
                }

                Header_price_sort.setTextColor(getResources().getColor(R.color.background_navcolor));
                // 顶部 综合排序  销量 第一个选项 恢复初始值
                Header_zonghe_sort.setTextColor(getResources().getColor(R.color.TextColor));
                Header_distance_sort.setTextColor(getResources().getColor(R.color.TextColor));

                loadListData();

            }
        });

        // 顶部排序：销量最高
        Header_distance_sort.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Sales sort sends "1" and resets the price arrow, but PriceSort keeps its value.
                SortType = "1";
                Header_distance_sort.setTextColor(getResources().getColor(R.color.background_navcolor));
                // 顶部 综合排序  价格 第一个选项 恢复初始值
                Header_price_sort.setTextColor(getResources().getColor(R.color.TextColor));
                Header_zonghe_sort.setTextColor(getResources().getColor(R.color.TextColor));

                iv_price_image.setBackgroundResource(R.drawable.sort_price_normal_icon);

                tv_header_all_sort_foreword.setText("销量最高  · ");
                loadListData();
            }
        });

        // One dialog is shared by both requests and handed to each DefaultAsyncCallback.
        mLoadingDialog = new LoadingDialog(mContext);

        // 1）初始化：一级分类
        ListView cateListView = (ListView) findViewById(R.id.ListView_proCate);

        // The lists are created once here; later loads clear and addAll into the same instances,
        // so the adapters keep pointing at live data.
        mCateData = new ArrayList<>();

        mCateAdapter = new SuperFragmentProductCateAdapter(mContext, mCateData);
        cateListView.setAdapter(mCateAdapter);

        // 2）初始化：二级分类
        final NoScrollGridView SecondCateGridView = (NoScrollGridView) findViewById(R.id.cate_gridview);

        mSecondCateData = new ArrayList<>();

        mSecondCateAdapter = new SuperMarketCateAdapter(mSecondCateData, mContext);
        SecondCateGridView.setAdapter(mSecondCateAdapter);

        // 定时器：逐步收起二级分类，全部分类显示出来

        final CountDownTimer timer = new CountDownTimer(300, 10) {
            @Override
            public void onTick(long millisUntilFinished) {

                int w = ll_gridview.getWidth();
                int h = ll_gridview.getHeight();
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(w, h - (h / 10));
                ll_gridview.setLayoutParams(lp);

            }

            @Override
            public void onFinish() {
                int w = ll_gridview.getWidth();
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(w, 0);
                ll_gridview.setLayoutParams(lp);
            }

        };

        // 定时器：逐步展开二级分类
        final CountDownTimer timer_down = new CountDownTimer(300, 10) {
            @Override
            public void onTick(long millisUntilFinished) {

                int w = ll_gridview.getWidth();
                int h = ll_gridview.getHeight();
                int high = SecondCateGridView.getHeight();

                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(w, high / 10 + h);

                ll_gridview.setLayoutParams(lp);

            }

            @Override
            public void onFinish() {
                int w = ll_gridview.getWidth();
                int h = ll_gridview.getHeight();
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(w, LinearLayout.LayoutParams.WRAP_CONTENT);
                ll_gridview.setLayoutParams(lp);
            }

        };

        // 3）初始化：商品数据

        mItemData = new ArrayList<>();
        dataListView = (XListView) findViewById(R.id.xlistview);
        mListAdapter = new SuperFragmentEProductListAdapter(mContext, mItemData);
        dataListView.setAdapter(mListAdapter);

        // 4）点击头部，展开二级分类 ll_header_all_sort
        ll_header_all_sort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the header rows and the grid's visibility change; ll_gridview's height,
                // which the timers set, stays as it is.
                ll_header_all_sort.setVisibility(View.GONE);
                ll_header_three_sort.setVisibility(View.VISIBLE);
                SecondCateGridView.setVisibility(View.VISIBLE);
            }
        });

        // 5）一级分类点击事件：商品展示
        cateListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Opens the second-level grid while the new category data loads.
                timer_down.start();

                mCateAdapter.setCurrentSelIndex(position);
                mCateAdapter.notifyDataSetChanged();
                // 顶部 价格 销量 恢复初始值
                Header_zonghe_sort.setTextColor(getResources().getColor(R.color.background_navcolor));
                Header_price_sort.setTextColor(getResources().getColor(R.color.TextColor));
                Header_distance_sort.setTextColor(getResources().getColor(R.color.TextColor));
                iv_price_image.setBackgroundResource(R.drawable.sort_price_normal_icon);
                tv_header_all_sort_foreword.setText("综合排序　·　");

                // 修改二级分类的全部
                tv_header_all_sort_after.setText("全部分类");

                // Both ids take the tapped category's lid, matching what loadData sets for the
                // first category. The second-level index and the sort are reset before loading.
                FirstCateId = mCateData.get(position).getLid();

                SecondCateId = mCateData.get(position).getLid();

                // The grid is redrawn with this selection when loadListData replaces the
                // second-level data.
                mSecondCateAdapter.setCurrentIndex(0);

                // 1.头部全部分类不展示，展示 综合 价格 销量
                ll_header_all_sort.setVisibility(View.GONE);
                ll_header_three_sort.setVisibility(View.VISIBLE);

                // 2. 全部 综合  恢复初始值

                SortType = "0";

                loadListData();
            }
        });

        // 7）二级分类点击事件
        SecondCateGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // FirstCateId is kept, and the tapped cell's title is shown in the collapsed
                // header. The reply also carries a second-level list that replaces
                // mSecondCateData.
                mSecondCateAdapter.setCurrentIndex(position);

                mSecondCateAdapter.notifyDataSetChanged();

                tv_header_all_sort_after.setText(mSecondCateData.get(position).getTitleTwo());

                SecondCateId = mSecondCateData.get(position).getLidTwo();

                loadListData();
            }
        });
        // 8）下拉刷新

        dataListView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                // With state 1, loadListData skips its 1000 ms start delay and onComplete receives
                // 1. Load-more does nothing, and both requests turn pull-load off.
                state = 1;
                loadListData();
            }

            @Override
            public void onLoadMore() {
            }
        });

        dataListView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View view, MotionEvent event) {

                // ACTION_DOWN has no break, so it falls through and also sets the current point to
                // the press point; a tap without movement then gives a Y difference of 0.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // 第一次按下的位置
                        mPosX = event.getX();
                        mPosY = event.getY();
                        // 滑动
                    case MotionEvent.ACTION_MOVE:
                        // 移动中动态设置位置
                        mCurPosX = event.getX();
                        mCurPosY = event.getY();

                        break;

                    case MotionEvent.ACTION_UP:
                        // 判断上滑还是下滑
                        if ((mCurPosY - mPosY) < 300) {

                            // 上滑
                            System.out.println("是否向上滑动");

                            // The compact header row then replaces the sort row while the grid
                            // shrinks.
                            if (listview_first_visible > 0) {
                                timer.start();
                                // 显示：全部分类
                                ll_header_all_sort.setVisibility(View.VISIBLE);

                                // 隐藏：综合排序
                                ll_header_three_sort.setVisibility(View.GONE);
                            }

                        } else if ((mCurPosY - mPosY) > 300) {

                            // 向下滑动
                            System.out.println("向下滑动");
                            if (listview_first_visible == 0) {

                                // The collapse timer's onFinish leaves exactly 0, so the expand
                                // timer starts only from a fully closed grid and is not restarted
                                // while the grid is open.
                                if (ll_gridview.getHeight() == 0) {

                                    timer_down.start();

                                    // 隐藏：全部分类
                                    ll_header_all_sort.setVisibility(View.GONE);

                                    // 显示：综合排序
                                    ll_header_three_sort.setVisibility(View.VISIBLE);

                                }

                            }

                        }
                        break;

                }

                // Returning false leaves the event to the list, so scrolling and pull-to-refresh
                // still work.
                return false;
            }
        });

        // 9 滚动监听
        dataListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisible, int visibleItemCount, int totalItemCount) {

                // Stored for the touch listener. Whenever the first row is visible and the grid is
                // closed, the grid reopens by itself, the same as a long downward swipe.
                listview_first_visible = firstVisible;

                // 是否第一个可见item为0

                if (listview_first_visible == 0) {
                    // 向下滑动

                    if (ll_gridview.getHeight() == 0) {

                        timer_down.start();

                        // 隐藏：全部分类
                        ll_header_all_sort.setVisibility(View.GONE);

                        // 显示：综合排序
                        ll_header_three_sort.setVisibility(View.VISIBLE);

                    }
                }

            }
        });

        findViewById(R.id.Nav_search).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Passes the current seller object, which is null until a load has set it.
                Intent intent = AppIntent.getSearchResultActivity2(mContext);
                intent.putExtra("KEY_DATA", mSeller);
                startActivity(intent);
            }
        });

        findViewById(R.id.Nav_Share).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Reads mSeller, so it relies on loadData having set it.
                Intent intent = AppIntent.getMarcketItemActivity(mContext);
                intent.putExtra("KEY_SID", mSeller.getSid());
                startActivity(intent);

            }
        });

        // 10 超市商品列表数量增加、减少 监听

        mListAdapter.setOnShopSupermarketListener(new SuperFragmentEProductListAdapter.ShopSupermarketListener() {

            @Override
            public void onMinus(ProductListItemBean bean) {

                // Each tap changes the stored quantity by one, then MainActivity refreshes its
                // cart count.
                onCartOptionMins(bean);
                ac.updateCartNum();

            }

            @Override
            public void onItem(ProductListItemBean bean) {

                Intent intent = AppIntent.getEcomProDetailActivity(mContext);
                intent.putExtra("PID_KEY", bean.getPid());
                startActivity(intent);

            }

            @Override
            public void onAdd(ProductListItemBean bean, ImageView img) {

                onCartOption(bean);
                ac.updateCartNum();
            }
        });

    }

    /**
     * Requests the full storefront. On code 200 it fills the first-level categories and products,
     * uses the first category's lid as both category ids, and reads the seller for sid, the
     * minimum send price and the title name. An empty category or product array swaps in the
     * no-data view. A no-service code shows the not-in-service view with the saved city's
     * building.
     */
    private void loadData() {

        mLoadingDialog.show();

        AsyncHttpClientUtil.getInstance(mContext).loadSupermarketProducts(-1, new DefaultAsyncCallback(mContext, mLoadingDialog) {

            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                try {
                    JSONObject response = new JSONObject(s);
                    int code = response.getInt("code");
                    if (code == 200) {
                        JSONObject data = response.getJSONObject("data");
                        // 分类
                        Type typeOfTCate = new TypeToken<List<ProductCateItemBean>>() {
                        }.getType();
                        // 商品
                        Type typeOfTList = new TypeToken<List<ProductListItemBean>>() {
                        }.getType();
                        System.out.println("闪送超市分类数据：" + data.getString("lableList"));
                        // The ids are set only when the array is non-empty; otherwise FirstCateId
                        // and SecondCateId keep their earlier values, which are null before any
                        // load.
                        if (data.getJSONArray("lableList").length() > 0) {
                            List<ProductCateItemBean> tempCate = new Gson().fromJson(data.getString("lableList"), typeOfTCate);
                            mCateData.clear();
                            mCateData.addAll(tempCate);
                            mCateAdapter.notifyDataSetChanged();

                            // Index 0 matches the category that firstLoad marked as selected.
                            FirstCateId = mCateData.get(0).getLid();

                            SecondCateId = FirstCateId;
                        } else {
                            findViewById(R.id.ll_out_supermarket_nodata).setVisibility(View.VISIBLE);
                            findViewById(R.id.ll_supermarket).setVisibility(View.GONE);
                        }

                        if (data.getJSONArray("productList").length() > 0) {
                            List<ProductListItemBean> tempList = new Gson().fromJson(data.getString("productList"), typeOfTList);
                            mItemData.clear();
                            mItemData.addAll(tempList);
                            mListAdapter.notifyDataSetChanged();
                        } else {
                            findViewById(R.id.ll_out_supermarket_nodata).setVisibility(View.VISIBLE);
                            findViewById(R.id.ll_supermarket).setVisibility(View.GONE);
                        }

                        String obj = data.getString("obj");
                        mSeller = new Gson().fromJson(obj, SellerItemBean.class);
                        // 起送价格
                        SendPrice = Float.valueOf(mSeller.getSendUpPrices());
                        sid = mSeller.getSid();
                        // Pull-up loading stays off, so only pull-down refresh reloads the list.
                        dataListView.setPullLoadEnable(false);

                        // 导航头部
                        initNav("闪送超市(" + mSeller.getSname() + ")", true);

                    } else if (code == AppCode.CODE_LOCATION_NO_SETVICE) {
                        // The header text comes from the city saved in SharedPreferences.
                        CityBean.CityLocationBean bean = SharedPreferencesUtil.getCity(mContext); // 已定位的城市信息

                        // 导航头部
                        initNavLocationFailOrNoService(bean.getBuilding(), "切换地址", "当前城市未开通服务");
                        AnimationUtil.toggleEmptyView(findViewById(R.id.layout_not_city_service), true);
                        ll_supermarket.setVisibility(View.GONE);
                        ll_empty_header.setVisibility(View.VISIBLE);
                        ll_normal_header.setVisibility(View.GONE);
                    }
                } catch (JSONException e) {
                    // A return inside catch still runs finally, so onComplete runs on every reply
                    // path, including malformed JSON; onFail calls it as well.
                    return;
                } finally {
                    onComplete(dataListView, state);
                }
            }

            @Override
            public void onFail(int code, String s) {
                super.onFail(code, s);
                onComplete(dataListView, state);
            }

        });
    }

    /**
     * Filtered product request using sid, FirstCateId, SecondCateId and SortType as they are at
     * call time, so callers set them first. On code 200 it always replaces the second-level list,
     * then either shows and replaces the products and seller or shows the empty view and hides the
     * list. Any other code changes nothing except calling onComplete.
     */
    private void loadListData() {

        mLoadingDialog.show();

        AsyncHttpClientUtil.getInstance(mContext).loadListProducts(sid, FirstCateId, SecondCateId, SortType, new DefaultAsyncCallback(mContext, mLoadingDialog) {

            @Override
            public void sendStartMessage() {
                super.sendStartMessage();
                // With state 0 the start hook blocks for 1000 ms before continuing; a pull refresh
                // with state 1 skips this.
                if (state == 0) {
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onSuccess(String s) {

                super.onSuccess(s);
                try {
                    JSONObject response = new JSONObject(s);
                    final int code = response.getInt("code");
                    if (code == 200) {

                        JSONObject data = response.getJSONObject("data");

                        // 二级分类
                        Type typeOfTSecondCate = new TypeToken<List<ProductSecondCateItemBean>>() {
                        }.getType();
                        // The second-level list is replaced even when the new one is empty, which
                        // empties the grid.
                        List<ProductSecondCateItemBean> tempSecondCate = new Gson().fromJson(data.getString("secondLableList"), typeOfTSecondCate);
                        mSecondCateData.clear();
                        mSecondCateData.addAll(tempSecondCate);

                        mSecondCateAdapter.notifyDataSetChanged();

                        if (data.getJSONArray("productList").length() > 0) {
                            AnimationUtil.toggleEmptyView(findViewById(R.id.ll_supermarket_nodata), false);
                            dataListView.setVisibility(View.VISIBLE);
                            // 商品数据
                            Type typeOfTList = new TypeToken<List<ProductListItemBean>>() {
                            }.getType();
                            List<ProductListItemBean> tempList = new Gson().fromJson(data.getString("productList"), typeOfTList);
                            String obj = data.getString("obj");
                            // The seller is refreshed only when products come back; an empty
                            // result keeps the previous seller.
                            mSeller = new Gson().fromJson(obj, SellerItemBean.class);
                            mItemData.clear();
                            mItemData.addAll(tempList);
                            mListAdapter.notifyDataSetChanged();
                        } else {
                            AnimationUtil.toggleEmptyView(findViewById(R.id.ll_supermarket_nodata), true);
                            dataListView.setVisibility(View.GONE);
                        }

                        dataListView.setPullLoadEnable(false);

                    }
                } catch (JSONException e) {
                    return;
                } finally {
                    onComplete(dataListView, state);
                }
            }

            @Override
            public void onFail(int code, String s) {
                super.onFail(code, s);
                onComplete(dataListView, state);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume, including a return from the detail or search screens, clears and reloads
        // everything.
        firstLoad();
    }

    // 增加到购物车
    private void onCartOption(ProductListItemBean ItemBean) {

        CartItemBean bean = new CartItemBean();

        bean.setId(ItemBean.getPid());
        bean.setImg(ItemBean.getImg());
        bean.setPrice(String.valueOf(ItemBean.getPrice()));
        bean.setTitle(ItemBean.getTitle());
        bean.setNum(ItemBean.getNum());
        bean.setSellerId(Integer.valueOf(mSeller.getSid()));
        bean.setSellerName(mSeller.getSname());
        bean.setSendUpPrices(String.valueOf(mSeller.getSendUpPrices()));

        if (mCartHandler.isExist(bean.getId())) {
            CartItemBean CartBean = mCartHandler.getCartItem(bean.getId());

            bean.setNum(CartBean.getNum() + 1);// 数量增加1

            mCartHandler.updateCartItem(bean);
        } else {
            mCartHandler.addCartItem(bean);
        }

    }

    // 超市商品列表 减少购物车数量

    private void onCartOptionMins(ProductListItemBean ItemBean) {
        CartItemBean bean = new CartItemBean();

        bean.setId(ItemBean.getPid());
        bean.setImg(ItemBean.getImg());
        bean.setPrice(String.valueOf(ItemBean.getPrice()));
        bean.setTitle(ItemBean.getTitle());
        bean.setNum(ItemBean.getNum());
        bean.setSellerId(Integer.valueOf(mSeller.getSid()));
        bean.setSellerName(mSeller.getSname());
        bean.setSendUpPrices(String.valueOf(mSeller.getSendUpPrices()));

        if (mCartHandler.isExist(bean.getId())) {

            CartItemBean CartBean = mCartHandler.getCartItem(bean.getId());

            bean.setNum(CartBean.getNum() - 1);// 数量减1

            // 判断数量是否为0
            if (bean.getNum() == 0) {
                mCartHandler.delCartItem(bean.getId());
            } else {
                mCartHandler.updateCartItem(bean);
            }

        } else {
            mCartHandler.addCartItem(bean);
        }

    }

    // 未通过定位 导航头部显示修改

    public void LocationFail() { // 定位失败

        if (MyApp.locType == -1) {
            // 导航头部
            initNavLocationFailOrNoService("定位失败", "手动选择地址", "定位失败");
            AnimationUtil.toggleEmptyView(findViewById(R.id.layout_not_city_service), true);
            ll_supermarket.setVisibility(View.GONE);
            ll_empty_header.setVisibility(View.VISIBLE);
            ll_normal_header.setVisibility(View.GONE);
        } else {
            CityBean.CityLocationBean bean = SharedPreferencesUtil.getCity(mContext); // 已定位的城市信息

            // 导航头部
            initNavLocationFailOrNoService(bean.getBuilding(), "切换地址", "当前城市未开通服务");
            AnimationUtil.toggleEmptyView(findViewById(R.id.layout_not_city_service), false);
            ll_supermarket.setVisibility(View.VISIBLE);
            ll_empty_header.setVisibility(View.GONE);
            ll_normal_header.setVisibility(View.VISIBLE);
        }

    }

}
