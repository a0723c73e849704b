/*
 * Shows one seller's supermarket screen: first-level categories in a left list, a collapsible grid
 * of second-level categories, and a product list on the right with sort headers, plus a cart bar
 * at the bottom. On create, loadData fetches the categories, the products and the seller record.
 * Later category taps, sort taps and pull-to-refresh go through loadListData, which sends sid,
 * FirstCateId, SecondCateId and SortType together. Add and minus taps write to the local cart
 * store through CartHandler and update Count and TotalPrice through RefreshStatus. onResume
 * rebuilds those totals from the stored cart. Submitting sends the seller's cart rows for a
 * pre-order and opens the pay screen.
 */
package com.ellaza.bzfj.app.ecommerce.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ellaza.bzfj.app.MyApp;
import com.ellaza.bzfj.app.R;
import com.ellaza.bzfj.app.activity.BaseActivity;
import com.ellaza.bzfj.app.bean.CartItemBean;
import com.ellaza.bzfj.app.bean.EcomCartBean;
import com.ellaza.bzfj.app.bean.ProductCateItemBean;
import com.ellaza.bzfj.app.bean.ProductListItemBean;
import com.ellaza.bzfj.app.bean.ProductSecondCateItemBean;
import com.ellaza.bzfj.app.bean.SellerItemBean;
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
import com.ellaza.bzfj.app.util.TextUtil;
import com.ellaza.bzfj.app.widget.noscrollgridview.NoScrollGridView;
import com.ellaza.bzfj.app.widget.xlistview.XListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商品分类列表
 */
@SuppressLint("NewApi")
public class EcomProListActivity extends BaseActivity {
	/**
	 * Intent extra key for the seller id that initDatas reads; it is also passed on when opening
	 * the seller item screen from the share button.
	 */
	public static final String KEY_SID = "KEY_SID";

	private RelativeLayout cartBtn;
	private ImageView cartImg;
	private TextView TextView_sum, CartCount, Btn_submit;
	private SuperFragmentProductCateAdapter mCateAdapter;
	private List<ProductCateItemBean> mCateData;

	private List<ProductSecondCateItemBean> mSecondCateData;
	private SuperMarketCateAdapter mSecondCateAdapter;

	private SuperFragmentEProductListAdapter mListAdapter;
	private List<ProductListItemBean> mItemData;
	private XListView dataListView;
	private SellerItemBean mSeller;
	private CartHandler mCartHandler;
	private LoadingDialog mLoadingDialog;
	/**
	 * Seller id used for every request and cart query; it starts from the intent extra (-1 when
	 * absent) and is replaced by the id in the seller record once loadData succeeds.
	 */
	private int sid;
	/**
	 * Number of units in this seller's cart; onReshDB rebuilds it from the database and
	 * RefreshStatus adjusts it by one per add or minus.
	 */
	private int Count;
	/**
	 * Cart total for this seller; like Count, it is rebuilt in onReshDB and changed by single unit
	 * prices in RefreshStatus.
	 */
	private float TotalPrice;
	/**
	 * Minimum order amount taken from the seller record; RefreshStatus enables submitting only
	 * once TotalPrice reaches it.
	 */
	private float SendPrice;
	/**
	 * 当前看到的最顶部的列表项索引
	 */
	private int listview_first_visible;
	/**
	 * Load state handed to onComplete after each request: firstLoad sets 0, and pull-to-refresh
	 * sets 1.
	 */
	private int state;
	/**
	 * First-level category id for loadListData; loadData sets it to the first category's lid, and
	 * a tap on the left list sets it to that row's lid.
	 */
	private String FirstCateId;
	/**
	 * Second-level filter for loadListData; a first-level tap sets it to the same lid as
	 * FirstCateId, and only a tap on the grid changes it to a second-level id.
	 */
	private String SecondCateId;
	/**
	 * Sort code sent to the server: "0" comprehensive, "1" sales, "2" and "3" the two price orders
	 * set by the price header.
	 */
	private String SortType = "0";
	/**
	 * Flips on each price-header tap so that taps alternate between SortType "2" and "3".
	 */
	private boolean PriceSort = true;
	/**
	 * 全部分类
	 */
	private LinearLayout ll_header_all_sort, ll_gridview, ll_supermarket;
	private TextView tv_header_all_sort_foreword;
	private TextView tv_header_all_sort_after;

	/**
	 * 综合排序 价格排序 销量排序
	 */
	private LinearLayout ll_header_three_sort;
	private TextView Header_zonghe_sort, Header_price_sort,
			Header_sailnum_sort;
	private LinearLayout ll_header_price_sort;
	private ImageView iv_price_image;
	/**
	 * Touch coordinates from ACTION_DOWN and the last ACTION_MOVE; ACTION_UP compares the two Y
	 * values to tell an upward swipe from a downward one.
	 */
	private float mPosX, mPosY, mCurPosX, mCurPosY;

	private String TxtInfo = null;
	private boolean scrollFlag = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initViews has to run before firstLoad, because firstLoad clears the lists and adapters
		// that initViews creates, and loadData needs the loading dialog created there.
		setContentView(R.layout.activity_marcket_product_list);

		initNavHeader();
		initViews();
		firstLoad();

	}

	@Override
	protected void initViews() {
		mLoadingDialog = new LoadingDialog(mContext);

		TextView_sum = (TextView) findViewById(R.id.TextView_sum);
		Btn_submit = (TextView) findViewById(R.id.Btn_submit);

		cartImg = (ImageView) findViewById(R.id.cartImg);
		CartCount = (TextView) findViewById(R.id.TextView_cart_count);
		cartBtn = (RelativeLayout) findViewById(R.id.Btn_cart);
		// Tapping the cart icon opens the cart screen, and the same view is the target of the
		// add-to-cart animation.
		cartImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(AppIntent.getCartActivity(mContext));

			}
		});

		//超市
		ll_gridview = (LinearLayout) findViewById(R.id.ll_gridview);

		// 全部分类
		ll_header_all_sort = (LinearLayout) findViewById(R.id.ll_header_all_sort);

		// 综合排序 价格排序 销量排序
		ll_header_three_sort = (LinearLayout) findViewById(R.id.ll_header_three_sort);
		ll_header_price_sort = (LinearLayout) findViewById(R.id.ll_header_price_sort);

		tv_header_all_sort_foreword = (TextView) this
				.findViewById(R.id.tv_header_all_sort_foreword);
		tv_header_all_sort_after = (TextView) this
				.findViewById(R.id.tv_header_all_sort_after);

		Header_zonghe_sort = (TextView) this
				.findViewById(R.id.Header_zonghe_sort);
		Header_price_sort = (TextView) this
				.findViewById(R.id.Header_price_sort);
		Header_sailnum_sort = (TextView) this
				.findViewById(R.id.Header_sailnum_sort);

		iv_price_image = (ImageView) this.findViewById(R.id.iv_price_image);
		// 综合
		Header_zonghe_sort.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Comprehensive sort: this header is highlighted, the other two go back to the
				// default colour, the price arrow is reset and the list is reloaded.
				SortType = "0";
				Header_zonghe_sort.setTextColor(getResources().getColor(
						R.color.background_navcolor));
				// 其它两个设置成默认颜色
				Header_price_sort.setTextColor(getResources().getColor(
						R.color.TextColor));
				Header_sailnum_sort.setTextColor(getResources().getColor(
						R.color.TextColor));
				iv_price_image.setBackgroundResource(R.drawable.sort_price_normal_icon);
				tv_header_all_sort_foreword.setText("综合排序　·　");

				loadListData();
			}
		});
		// 价格
		ll_header_price_sort.setOnClickListener(new View.OnClickListener() {

			// With PriceSort true, the first tap sends SortType "2" with the down icon; the next
			// tap sends "3" with the up icon, and so on. The highlight moves to this header each
			// time.
			@Override
			public void onClick(View v) {
				// 每次点击在价格最低和价格最高之间切换,并改变图标
				if (PriceSort) {
					// 用于区分是从小到大还是从大到小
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

				Header_price_sort.setTextColor(getResources().getColor(
						R.color.background_navcolor));
				Header_zonghe_sort.setTextColor(getResources().getColor(
						R.color.TextColor));
				Header_sailnum_sort.setTextColor(getResources().getColor(
						R.color.TextColor));

				loadListData();
			}
		});
		// 销量
		Header_sailnum_sort.setOnClickListener(new View.OnClickListener() {
			// Sales sort uses SortType "1" and resets the price arrow to its neutral icon.
			@Override
			public void onClick(View v) {
				SortType = "1";
				Header_sailnum_sort.setTextColor(getResources().getColor(
						R.color.background_navcolor));
				Header_price_sort.setTextColor(getResources().getColor(
						R.color.TextColor));
				Header_zonghe_sort.setTextColor(getResources().getColor(
						R.color.TextColor));
				iv_price_image.setBackgroundResource(R.drawable.sort_price_normal_icon);
				tv_header_all_sort_foreword.setText("销量最高  · ");

				loadListData();
			}
		});

		// 左边 ListView
		ListView cateListView = (ListView) findViewById(R.id.ListView_proCate);
		// The left list adapter shares mCateData, so loadData fills it by clearing and adding to
		// the same list instance and then notifying the adapter.
		mCateData = new ArrayList<ProductCateItemBean>();
		mCateAdapter = new SuperFragmentProductCateAdapter(mContext, mCateData);
		cateListView.setAdapter(mCateAdapter);

		// 二级分类
		final NoScrollGridView SecondCateGridView = (NoScrollGridView) this
				.findViewById(R.id.cate_gridview);
		// The grid adapter shares mSecondCateData; loadListData replaces its contents on every
		// successful reload.
		mSecondCateData = new ArrayList<ProductSecondCateItemBean>();
		mSecondCateAdapter = new SuperMarketCateAdapter(mSecondCateData, mContext);
		SecondCateGridView.setAdapter(mSecondCateAdapter);

		// Collapse animation: about 30 ticks of 10 ms, each cutting the container height by a
		// tenth using integer division (400 → 360 → 324 …). onFinish then pins it at 0, and the
		// swipe and scroll checks rely on that height of 0.
		final CountDownTimer timer = new CountDownTimer(300, 10) {
			@Override
			public void onTick(long millisUntilFinished) {
				int w = ll_gridview.getWidth();
				int h = ll_gridview.getHeight();
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(w, h - h/10);
				ll_gridview.setLayoutParams(lp);
			}

			@Override
			public void onFinish() {
				int w = ll_gridview.getWidth();
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(w, 0);
				ll_gridview.setLayoutParams(lp);
			}
		};
		// Expand animation: each tick adds a tenth of the grid's own height (a 300 px grid adds 30
		// px per tick), and onFinish switches to WRAP_CONTENT so the final height follows the
		// content.
		final CountDownTimer timer_down = new CountDownTimer(300, 10) {
			@Override
			public void onTick(long millisUntilFinished) {
				int w = ll_gridview.getWidth();
				int h = ll_gridview.getHeight();
				int high = SecondCateGridView.getHeight();
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(w, h + high/10);
				ll_gridview.setLayoutParams(lp);
			}
			@Override
			public void onFinish() {
				int w = ll_gridview.getWidth();
				int high = ll_gridview.getHeight();
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(w, LinearLayout.LayoutParams.WRAP_CONTENT);
				ll_gridview.setLayoutParams(lp);
			}
		};

		// 右边 ListView
		mItemData = new ArrayList<ProductListItemBean>();
		// The right list adapter shares mItemData; onReshDB sets each item's count on these same
		// objects before notifying it.
		dataListView = (XListView) this.findViewById(R.id.xlistview);
		mListAdapter = new SuperFragmentEProductListAdapter(mContext, mItemData);
		dataListView.setAdapter(mListAdapter);

		// 全部分类
		ll_header_all_sort.setOnClickListener(new View.OnClickListener() {

			// Tapping the collapsed "all categories" bar shows the three sort headers and the grid
			// again, with no animation.
			@Override
			public void onClick(View v) {
				ll_header_all_sort.setVisibility(View.GONE);
				ll_header_three_sort.setVisibility(View.VISIBLE);
				SecondCateGridView.setVisibility(View.VISIBLE);
			}
		});
		// 点击左边显示相应的数据默认选中第一条
		cateListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Expands the grid, moves the left highlight to this row and resets the headers to
				// comprehensive sort before the reload.
				timer_down.start();
				mCateAdapter.setCurrentSelIndex(position);
				mCateAdapter.notifyDataSetChanged();

				Header_zonghe_sort.setTextColor(getResources().getColor(
						R.color.background_navcolor));
				// 其它两个设置成默认颜色
				Header_price_sort.setTextColor(getResources().getColor(
						R.color.TextColor));
				Header_sailnum_sort.setTextColor(getResources().getColor(
						R.color.TextColor));
				iv_price_image.setBackgroundResource(R.drawable.sort_price_normal_icon);
				tv_header_all_sort_foreword.setText("综合排序　·　");
				tv_header_all_sort_after.setText("全部分类");

				// A first-level tap sends the same lid as both ids, so the list is not narrowed to
				// a second-level category, and the grid highlight goes back to index 0.
				FirstCateId = mCateData.get(position).getLid();
				SecondCateId = mCateData.get(position).getLid();
				mSecondCateAdapter.setCurrentIndex(0);

				ll_header_all_sort.setVisibility(View.GONE);
				ll_header_three_sort.setVisibility(View.VISIBLE);
				SortType = "0";

				loadListData();

			}
		});
		
		// 点击二级分类显示相应的数据
		SecondCateGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				mSecondCateAdapter.setCurrentIndex(position);
				mSecondCateAdapter.notifyDataSetChanged();

				tv_header_all_sort_after.setText(mSecondCateData.get(position)
						.getTitleTwo());
				
				// Only SecondCateId changes here; FirstCateId and SortType stay as they were for
				// the reload.
				SecondCateId = mSecondCateData.get(position).getLidTwo();
				loadListData();

			}
		});

		// 相关事件设置
		dataListView.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				// Pull-to-refresh marks state 1 and reloads with the current category and sort;
				// onLoadMore does nothing, and the loaders keep pull-load disabled.
				state = 1;
				loadListData();
			}

			@Override
			public void onLoadMore() {

			}
		});

		// Detects vertical swipes over the product list to collapse or expand the category grid.
		dataListView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					mPosX = event.getX();
					mPosY = event.getY();
					break;
				case MotionEvent.ACTION_MOVE:
					mCurPosX = event.getX();
					mCurPosY = event.getY();
					break;
				// With the last move above the down point, the finger went up: if the list has
				// already scrolled past its first row, the grid collapses and the compact "all
				// categories" bar replaces the sort headers.
				case MotionEvent.ACTION_UP:
					if (mCurPosY - mPosY < 0) {
						System.out.println("是否向上滑动")	;
						if (listview_first_visible > 0) {
							timer.start();
							ll_header_all_sort.setVisibility(View.VISIBLE);
							ll_header_three_sort.setVisibility(View.GONE);
						}
					} else if (mCurPosY - mPosY > 0) {
						//先判断有没有收起来,然后再去展开
						System.out.println("向下滑动");
						// On a downward swipe the grid expands only when the list is back at the
						// top and the grid is fully collapsed (height 0), so a grid that is
						// already open is not animated twice.
						if (listview_first_visible == 0 && ll_gridview.getHeight() == 0) {
							timer_down.start();
							ll_header_all_sort.setVisibility(View.GONE);
							ll_header_three_sort.setVisibility(View.VISIBLE);
						}

					}
					break;
				}
				// Returning false lets the list go on handling the same touch for scrolling.
				return false;
			}
		});

		// 给listview设置滑动事件
		dataListView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

				switch (scrollState) {
				// 当不滚动时
				case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
					break;
				case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
					// 正在滚动
					break;
				}
			}

			/**
			 * firstVisibleItem：表示在当前屏幕显示的第一个listItem在整个listView里面的位置（下标从0开始） visibleItemCount：表示在现时屏幕可以见到的ListItem（部分显示的ListItem也算）总数
			 * totalItemCount：表示ListView的ListItem总数 listView.getLastVisiblePosition
			 * ()：表示列表的下方可以看到的ListItem的位置
			 */
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// Keeps the top visible index for the swipe checks in the touch listener.
				listview_first_visible = firstVisibleItem;

				// Reaching the top by scrolling also expands a collapsed grid, using the same
				// condition as a downward swipe.
				if (listview_first_visible == 0 && ll_gridview.getHeight() == 0) {
					timer_down.start();
					ll_header_all_sort.setVisibility(View.GONE);
					ll_header_three_sort.setVisibility(View.VISIBLE);
				}

			}
		});

		mListAdapter.setOnShopSupermarketListener(new SuperFragmentEProductListAdapter.ShopSupermarketListener() {
			

			// Minus: the cart row is decremented in the database first, then the bar totals drop
			// by one unit price through mode 1.
			@Override
			public void onMinus(ProductListItemBean bean) {
				onCartOptionMins(bean);
                RefreshStatus(bean, 1);
			}
			
			@Override
			public void onItem(ProductListItemBean bean) {
				Intent intent = AppIntent.getEcomProDetailActivity(mContext);
				intent.putExtra("PID_KEY",
						bean.getPid());
				startActivity(intent);
				
			}
			
			// Add: the database row is incremented, the totals rise through mode 0, and a red dot
			// is animated from the tapped image toward the cart icon.
			@Override
			public void onAdd(ProductListItemBean bean, ImageView Img) {
				onCartOption(bean);
                RefreshStatus(bean, 0);

                // 产生弹条+1动画
                ImageView TrakView = new ImageView(mContext);
                TrakView.setImageResource(R.drawable.red_round);
                // 400 is the duration passed to the displacement animation, which moves TrakView
                // from Img to cartImg.
                AnimationUtil.setDisplacementAnim((Activity) mContext,
                        Img, cartImg, TrakView, 400,
                        AnimationUtil.DisplacementDirection.lEFT);
				
			}
		});

		Btn_submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A user id is required; without one the login screen opens instead of building an
				// order.
				if (!TextUtils.isEmpty(MyApp.uid)) {
					JSONArray array = new JSONArray();
					// Builds one {pid, num} object per stored cart row for this seller, so only
					// this seller's items are submitted.
					for (CartItemBean bean : mCartHandler
							.getCartItemSeller(String.valueOf(sid))) {
						JSONObject object = new JSONObject();
						try {
							object.put("pid", bean.getId());
							object.put("num", bean.getNum());
							array.put(object);
						} catch (JSONException e) {
						}
					}
					// An empty cart shows a toast and stops before any request.
					if (array.length() == 0) {
						Toast toast = Toast.makeText(mContext, "请选择商品",
								Toast.LENGTH_SHORT);
						toast.show();
						return;
					}
					loadOrderCart(array);
				} else {
					Intent intent = AppIntent.getLoginActivity(mContext);
					startActivity(intent);
				}

			}
		});

		// 显示查询
		findViewById(R.id.Nav_search).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Passes the current seller record to the search screen; it may still be
						// null if loadData has not succeeded.
						Intent intent = AppIntent
								.getSearchResultActivity2(mContext);
						intent.putExtra("KEY_DATA", mSeller);
						startActivity(intent);
					}
				});
		findViewById(R.id.Nav_Share).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Ignores the tap until loadData has set the seller record.
				if (mSeller == null) {
					return;
				}
				Intent Intent = AppIntent.getMarcketItemActivity(mContext);
				Intent.putExtra(KEY_SID, mSeller.getSid());
				startActivity(Intent);
			}
		});

	}

	@Override
	protected void initDatas() {
		// -1 stands for a missing seller id extra.
		sid = getIntent().getIntExtra(KEY_SID, -1);

		// The cart handler must exist before onResume calls onReshDB; onCreate reaches this line
		// through firstLoad.
		mCartHandler = DBManager.getInstance(mContext).getCartHandler();
		loadData();
	}

	private void firstLoad() {
		state = 0;
		mItemData.clear();
		mSecondCateData.clear();
		mSecondCateAdapter.notifyDataSetChanged();
		mListAdapter.notifyDataSetChanged();

		// Starts the list's first-refresh display, then initDatas reads the sid and calls
		// loadData.
		dataListView.fisrtRefresh();
		initDatas();
	}

	// 加载左边分类右边商品数据
	private void loadData() {
		// The dialog is passed to DefaultAsyncCallback along with the context.
		mLoadingDialog.show();
		AsyncHttpClientUtil.getInstance(mContext).loadSupermarketProducts(sid,
				new DefaultAsyncCallback(mContext, mLoadingDialog) {
					@Override
					public void onSuccess(String s) {
						super.onSuccess(s);
						try {
							JSONObject response = new JSONObject(s);
							// Only code 200 updates the screen; other codes and any JSONException
							// leave it unchanged, but the finally block still calls onComplete.
							if (response.getInt("code") == 200) {
								JSONObject data = response
										.getJSONObject("data");
								Type typeOfTCate = new TypeToken<List<ProductCateItemBean>>() {
								}.getType();
								Type typeOfTList = new TypeToken<List<ProductListItemBean>>() {
								}.getType();

								System.out.println("闪送超市分类数据："
										+ data.getString("lableList"));
								// With no products, the no-data view is shown and both the cart
								// bar and the supermarket layout are hidden.
								if (data.getJSONArray("productList").length() > 0) {
									List<ProductListItemBean> tempList = new Gson()
											.fromJson(
													data.getString("productList"),
													typeOfTList);

									mItemData.clear();
									mItemData.addAll(tempList);
									mListAdapter.notifyDataSetChanged();
								} else {
									findViewById(R.id.ll_out_supermarket_nodata).setVisibility(View.VISIBLE);
									findViewById(R.id.rl_add_cart).setVisibility(View.GONE);
									findViewById(R.id.ll_supermarket).setVisibility(View.GONE);
								}

								// With no categories, the same empty layout is shown; otherwise
								// the left list is filled.
								if (data.getJSONArray("lableList").length() > 0) {
									List<ProductCateItemBean> tempCate = new Gson()
											.fromJson(
													data.getString("lableList"),
													typeOfTCate);

									mCateData.clear();
									mCateData.addAll(tempCate);
									mCateAdapter.notifyDataSetChanged();

									// The first category is the starting filter, so the first
									// loadListData call uses the same lid for both ids.
									FirstCateId = mCateData.get(0).getLid();
									SecondCateId = FirstCateId;
								} else {
									findViewById(R.id.ll_out_supermarket_nodata).setVisibility(View.VISIBLE);
									findViewById(R.id.rl_add_cart).setVisibility(View.GONE);
									findViewById(R.id.ll_supermarket).setVisibility(View.GONE);
								}
								
								// The seller record gives the minimum order amount, the canonical
								// sid and the name used in the nav title.
								String obj = data.getString("obj");
								mSeller = new Gson().fromJson(obj,
										SellerItemBean.class);
								// getSendUpPrices is parsed with Float.valueOf, so a value that
								// does not parse as a number throws here.
								SendPrice = Float.valueOf(mSeller
										.getSendUpPrices());
								// Later cart queries and requests use this sid instead of the
								// intent value.
								sid = mSeller.getSid();
								dataListView.setPullLoadEnable(false);

								initNavShare(true,
										"闪送超市(" + mSeller.getSname() + ")", true);
							}
						} catch (JSONException e) {

						} finally {
							// Runs on every success path, including non-200 codes and parse
							// failures, so the list's loading state is always closed.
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

	// 选择模块之后加载数据
	private void loadListData() {
		mLoadingDialog.show();
		// Sends the seller, both category ids and the sort code in one request.
		AsyncHttpClientUtil.getInstance(mContext).loadListProducts(sid,FirstCateId, SecondCateId, SortType,
				new DefaultAsyncCallback(mContext, mLoadingDialog) {
					@Override
					public void onSuccess(String s) {
						super.onSuccess(s);
						try {
							JSONObject response = new JSONObject(s);
							if (response.getInt("code") == 200) {
								JSONObject data = response
										.getJSONObject("data");
								Type typeOfTSecondCate = new TypeToken<List<ProductSecondCateItemBean>>() {
								}.getType();
								// The second-level grid is rebuilt from secondLableList on every
								// reload, including refreshes and sort changes.
								List<ProductSecondCateItemBean> tempSecondCate = new Gson()
										.fromJson(
												data.getString("secondLableList"),
												typeOfTSecondCate);

								mSecondCateData.clear();
								mSecondCateData.addAll(tempSecondCate);
								mSecondCateAdapter.notifyDataSetChanged();

								// With products, the empty view is hidden, the list is shown and
								// its contents are replaced in place.
								if (data.getJSONArray("productList").length() > 0) {
									AnimationUtil.toggleEmptyView(findViewById(R.id.ll_supermarket_nodata), false);
									dataListView.setVisibility(View.VISIBLE);
									
									Type typeOfTList = new TypeToken<List<ProductListItemBean>>() {
									}.getType();
									List<ProductListItemBean> tempList = new Gson()
											.fromJson(
													data.getString("productList"),
													typeOfTList);

									// The seller record is refreshed only when products come back;
									// an empty result keeps the previous one.
									String obj = data.getString("obj");
									mSeller = new Gson().fromJson(obj,
											SellerItemBean.class);

									mItemData.clear();
									mItemData.addAll(tempList);
									mListAdapter.notifyDataSetChanged();
								} else {
									// With no products, the empty view is shown and the list is
									// hidden, but the grid above stays filled.
									AnimationUtil.toggleEmptyView(findViewById(R.id.ll_supermarket_nodata), true);
									dataListView.setVisibility(View.GONE);
								}

								// Pull-load stays off after every successful 200 reply.
								dataListView.setPullLoadEnable(false);
							}
						} catch (JSONException e) {
						} finally {
							onComplete(dataListView, state);
						}
					}

					@Override
					public void onFail(int code, String s) {
						super.onFail(code, s);
						onComplete(dataListView, state);
					}

					@Override
					public void sendStartMessage() {
						super.sendStartMessage();
						// 首次加载,状态为0
						if (state == 0) {
							// When state is 0 (before any pull-to-refresh), the start message is
							// followed by a one-second sleep on the calling thread.
							try {
								Thread.sleep(1000);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						}
					}

				});
	}

	/**
	 * Asks the server for a pre-order built from the {pid, num} array.
	 */
	private void loadOrderCart(JSONArray pitems) {
		mLoadingDialog.show();
		AsyncHttpClientUtil.getInstance(mContext).preSubmitEcoOrder(pitems, 1,
				new DefaultAsyncCallback(mContext, mLoadingDialog) {
					@Override
					public void onSuccess(String s) {
						super.onSuccess(s);
						try {
							JSONObject object = new JSONObject(s);
							// On code 200, the data is parsed into an EcomCartBean and passed to
							// the pay screen under CART_DATA_KEY; other outcomes only reach the
							// base callback.
							if (object.getInt("code") == 200) {
								String data = object.getString("data");
								EcomCartBean bean = new Gson().fromJson(data,
										EcomCartBean.class);

								Intent intent = AppIntent
										.getEcomPayActivity(mContext);
								intent.putExtra("CART_DATA_KEY", bean);
								startActivity(intent);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}

	/**
	 * Builds a cart row from the list item and the current seller, so mSeller must already be set
	 * by a load.
	 */
	private void onCartOption(ProductListItemBean ItemBean) {
		CartItemBean bean = new CartItemBean();
		bean.setId(ItemBean.getPid());
		bean.setImg(ItemBean.getImg());
		bean.setPrice(String.valueOf(ItemBean.getPrice()));
		bean.setTitle(ItemBean.getTitle());
		bean.setNum(ItemBean.getNum());

		bean.setSellerId(mSeller.getSid());
		bean.setSellerName(mSeller.getSname());
		bean.setSendUpPrices(String.valueOf(mSeller.getSendUpPrices()));

		// For an existing row, the stored count plus one replaces the bean's count before the
		// update; a new row is added with the count carried by the list item.
		if (mCartHandler.isExist(bean.getId())) {
			CartItemBean CartBean = mCartHandler.getCartItem(bean.getId());
			bean.setNum(CartBean.getNum() + 1);
			mCartHandler.updateCartItem(bean);
		} else {
			mCartHandler.addCartItem(bean);
		}
	}

	/**
	 * Same row building as onCartOption, but for the decrement path.
	 */
	private void onCartOptionMins(ProductListItemBean ItemBean) {
		CartItemBean bean = new CartItemBean();
		bean.setId(ItemBean.getPid());
		bean.setImg(ItemBean.getImg());
		bean.setPrice(String.valueOf(ItemBean.getPrice()));
		bean.setTitle(ItemBean.getTitle());
		bean.setNum(ItemBean.getNum());

		bean.setSellerId(mSeller.getSid());
		bean.setSellerName(mSeller.getSname());
		bean.setSendUpPrices(String.valueOf(mSeller.getSendUpPrices()));

		// A stored row drops by one, so a stored count of 3 becomes 2 and is updated.
		if (mCartHandler.isExist(bean.getId())) {
			CartItemBean CartBean = mCartHandler.getCartItem(bean.getId());
			bean.setNum(CartBean.getNum() - 1);
			// When the count reaches 0 the row is deleted instead of being stored at zero.
			if (bean.getNum() == 0) {
				mCartHandler.delCartItem(bean.getId());
			} else {
				mCartHandler.updateCartItem(bean);
			}
		} else {
			mCartHandler.addCartItem(bean);
		}
	}

	/**
	 * mode 0 adds one unit of mLbean's price, mode 1 removes one, and any other mode (onReshDB
	 * passes 2 with null) only redraws the bar from the current Count and TotalPrice.
	 */
	private void RefreshStatus(ProductListItemBean mLbean, int mode) {
		if (mode == 0) {
			Count++;
			TotalPrice += Float.valueOf(mLbean.getPrice());
		} else if (mode == 1) {
			Count--;
			TotalPrice -= Float.valueOf(mLbean.getPrice());
		}

		// TotalPrice is passed through TextUtil.fomat and parsed back, so the running float is
		// reset to that formatted value on every call.
		TotalPrice = Float.valueOf(TextUtil.fomat(TotalPrice));

		// Example: with SendPrice 20 and TotalPrice 12.5, the button reads "还差 ￥" plus the
		// formatted 7.5 plus "起", is grey and disabled. Once TotalPrice is 20 or more it reads
		// "选好了", turns red and is enabled.
		if (TotalPrice == 0)
			Btn_submit.setText("请选择商品");
		else
			Btn_submit
					.setText(TotalPrice >= SendPrice ? "选好了"
							: "还差 ￥"
									+ TextUtil.fomat(SendPrice - TotalPrice)
									+ "起");
		Btn_submit.setBackgroundColor(TotalPrice >= SendPrice ? Color
				.parseColor("#D3112F") : Color.parseColor("#8D8B8C"));
		Btn_submit.setEnabled(TotalPrice >= SendPrice);

		// 不在营业时间
		if (mSeller != null && mSeller.getIsOpen() == 0) {
			// A closed seller overrides the text, enabled state and colour set above, whatever the
			// total is.
			Btn_submit.setText("不在营业时间");
			Btn_submit.setEnabled(false);
			Btn_submit.setBackgroundColor(Color.parseColor("#8D8B8C"));
		}

		// The badge text is always updated, but the view is hidden when Count is 0 or below.
		CartCount.setText(String.valueOf(Count));
		TextView_sum.setText((TotalPrice > 0 ? "合计￥" + TotalPrice + "元"
				: "购物车是空的"));

		CartCount.setVisibility(Count <= 0 ? View.GONE : View.VISIBLE);
	}

	// 充数据库中获取数据显示购物车
	private void onReshDB() {
		// Cart rows are filtered by the current sid as a string, matching the query used when
		// submitting.
		List<CartItemBean> mCartData = mCartHandler
				.getCartItemSeller(String.valueOf(sid));
		// Totals are rebuilt from scratch: each row adds price × num to TotalPrice and num to
		// Count, so 2 units at 3.5 plus 1 unit at 4 give Count 3 and TotalPrice 11.
		Count = 0;
		TotalPrice = 0;
		for (CartItemBean bean : mCartData) {
			int num = bean.getNum();
			TotalPrice += (Float.valueOf(bean.getPrice()) * num);
			Count += num;
		}

		// Each list item is set back to 0 and then given the count of any cart row whose id equals
		// its pid, so the list steppers match the stored cart.
		for (int i = 0; i < mItemData.size(); i++) {
			for (ProductListItemBean mListBean : mItemData) {
				mListBean.setNum(0);
				for (CartItemBean bean : mCartData) {
					if (mListBean.getPid() == bean.getId()) {
						mListBean.setNum(bean.getNum());
					}
				}
				// An empty cart resets every item's count to 0. Otherwise items that match a cart
				// row take its count, and the rest are reset to 0 as well.
				if (mCartData.size() == 0) {
					mListBean.setNum(0);
				}
			}
		}
		mListAdapter.notifyDataSetChanged();

		// Mode 2 redraws the cart bar from the rebuilt totals without changing them.
		RefreshStatus(null, 2);
	}

	/**
	 * Reloads cart state on each resume, so changes made on the cart or detail screens show up
	 * when returning here.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		onReshDB();
	}

}
