/*
 * Takeaway ordering page for one seller id. `loadData` fetches the seller and its categorized
 * products into `mData`, which the category list and the pinned-header product list share. Cart
 * state is `itemData`, `totalPrice` and `totalNum`. Every add or remove, from the product list or
 * the cart preview, updates the totals, then calls `refreshCart` to sync the list and `refreshSum`
 * to redraw the totals, button and badge. On submit, the cart's pid/num pairs are sent to
 * `loadOrderCart`, and the reply opens the pay page.
 */
package com.ellaza.bzfj.app.order.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ellaza.bzfj.app.MyApp;
import com.ellaza.bzfj.app.R;
import com.ellaza.bzfj.app.activity.BaseActivity;
import com.ellaza.bzfj.app.bean.EatSellerBean;
import com.ellaza.bzfj.app.bean.OrderCartBean;
import com.ellaza.bzfj.app.bean.ProductBean;
import com.ellaza.bzfj.app.bean.ProductBean.ProductItemBean;
import com.ellaza.bzfj.app.constants.AppIntent;
import com.ellaza.bzfj.app.dialog.LoadingDialog;
import com.ellaza.bzfj.app.net.AsyncHttpClientUtil;
import com.ellaza.bzfj.app.net.DefaultAsyncCallback;
import com.ellaza.bzfj.app.order.adapter.ProCartAdapter;
import com.ellaza.bzfj.app.order.adapter.ProductCateAdapter;
import com.ellaza.bzfj.app.order.adapter.ProductListAdapter;
import com.ellaza.bzfj.app.util.AnimationUtil;
import com.ellaza.bzfj.app.util.TextUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import za.co.immedia.pinnedheaderlistview.PinnedHeaderListView;

/**
 * 外卖---》 商品列表（左边分类，右边分类下的商品，底部购物车）
 * 购物车保存在本页面，商品详情页通过ActivityManager取得本页面后共用
 */
public class ProductListActivity extends BaseActivity {

	/**
	 * Intent extra for the int seller id.
	 */
	public static final String KEY_SID = "KEY_SID";

	/** 购物车中的商品，与列表中的商品为同一对象 */
	public List<ProductItemBean> itemData;
	/**
	 * Running total of unit prices added minus removed. It is never recomputed from `itemData`, so
	 * every change must adjust it together with `totalNum`. For example, adding a 12.5 item twice
	 * gives 25.0.
	 */
	public float totalPrice;
	/**
	 * Number of units in the cart; drives the badge.
	 */
	public int totalNum;
	public ProductListAdapter mListAdapter;
	public ProCartAdapter mProCartAdapter;
	/**
	 * Null until `loadData` succeeds; `refreshSum` does nothing before then.
	 */
	public EatSellerBean mSeller;

	/**
	 * Categories in server order. Both adapters hold this same list, so it is refilled in place,
	 * never reassigned.
	 */
	private List<ProductBean> mData;
	private ProductCateAdapter mCateAdapter;
	private ListView cateListView;
	private PinnedHeaderListView proListView;
	private View proConView;
	private ImageView cartImg;
	private TextView cartCountTxt;
	private TextView sumTxt;
	private TextView submitBtn;
	private LoadingDialog mLoadingDialog;
	/**
	 * Whether the cart preview is open.
	 */
	private boolean isShowPro;
	private int sid;
	/**
	 * -1 means no category has been recorded yet, so the first scroll callback syncs the
	 * highlight.
	 */
	private int topSection = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_product_list);
		initNav("商品列表", true);
		initNavHeader();
		initViews();
		initDatas();
	}

	@Override
	protected void initViews() {
		mLoadingDialog = new LoadingDialog(mContext);
		// Created before the adapters, because the adapters keep these exact list objects.
		mData = new ArrayList<ProductBean>();
		itemData = new ArrayList<ProductItemBean>();

		// 左边分类
		cateListView = (ListView) findViewById(R.id.ListView_proCate);
		mCateAdapter = new ProductCateAdapter(mContext, mData);
		cateListView.setAdapter(mCateAdapter);
		cateListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				mCateAdapter.setCurrentSelIndex(position);
				mCateAdapter.notifyDataSetChanged();
				// 每个分类占一行组头加其商品行
				int index = 0;
				// Finds the row of the tapped category's header by adding each earlier category's
				// items plus one header row. For example, with categories of 3 and 5 items,
				// tapping the third gives (3+1)+(5+1)=10.
				for (int i = 0; i < position; i++) {
					List<ProductItemBean> list = mData.get(i).getList();
					// A category with a null list still counts its header row.
					index += (list == null ? 0 : list.size()) + 1;
				}
				proListView.setSelection(index);
			}
		});

		// 右边商品
		proListView = (PinnedHeaderListView) findViewById(R.id.ListView_proList);
		mListAdapter = new ProductListAdapter(mContext, mData);
		proListView.setAdapter(mListAdapter);
		proListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
					int totalItemCount) {
				// 滚动时左边分类跟随当前顶部的分类
				if (mData.size() == 0 || totalItemCount == 0)
					return;
				// 只在顶部分类变化时刷新，刷新会重新布局并再次回调这里
				int section = mListAdapter.getSectionForPosition(firstVisibleItem);
				// `getSectionForPosition` maps the first visible row to its category index, which
				// is compared with the last one highlighted.
				if (section != topSection) {
					topSection = section;
					mCateAdapter.setCurrentSelIndex(section);
					mCateAdapter.notifyDataSetChanged();
				}
			}
		});
		mListAdapter.setOnProductItemClickListener(new ProductListAdapter.OnProductItemClickListener() {
			@Override
			public void onAdd(int section, int id, ProductItemBean bean, int tag, ImageView img) {
				// The adapter has already changed the bean's count; here only the totals and the
				// cart list follow.
				totalPrice += bean.getPrice();
				totalNum += 1;
				refreshCart(bean, 1);
				refreshSum();
				// 购物车动画
				ImageView TrakView = new ImageView(mContext);
				TrakView.setImageResource(R.drawable.red_round);
				// A red dot flies from the tapped image to the cart icon over 400 ms.
				AnimationUtil.setDisplacementAnim((Activity) mContext, img, cartImg, TrakView, 400,
						AnimationUtil.DisplacementDirection.lEFT);
			}

			@Override
			public void onMinus(int section, int id, ProductItemBean bean, int tag, ImageView img) {
				totalPrice -= bean.getPrice();
				totalNum -= 1;
				refreshCart(bean, -1);
				refreshSum();
			}

			@Override
			public void onItem(int section, int id, ProductItemBean bean) {
				Intent intent = AppIntent.getProductDetailActivity(mContext);
				intent.putExtra(ProductDetailActivity.PID_KEY, bean.getPid());
				startActivity(intent);
			}
		});

		// 购物车预览
		proConView = findViewById(R.id.pro_conView);
		ListView proCartListView = (ListView) findViewById(R.id.ListView_pro);
		mProCartAdapter = new ProCartAdapter(itemData, mContext);
		proCartListView.setAdapter(mProCartAdapter);
		// Installed here and again in `onResume`.
		setProCartListener();

		cartImg = (ImageView) findViewById(R.id.cartImg);
		cartImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The cart icon toggles the preview; tapping the preview's backdrop only closes
				// it.
				isShowPro = !isShowPro;
				AnimationUtil.toggleEmptyView(proConView, isShowPro);
			}
		});
		proConView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				isShowPro = false;
				AnimationUtil.toggleEmptyView(proConView, false);
			}
		});
		findViewById(R.id.clearCartTxt).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Counts are zeroed on the shared beans, so the product list shows zero as well;
				// `refreshSum` redraws both lists.
				for (ProductItemBean bean : itemData) {
					bean.setNum(0);
				}
				itemData.clear();
				totalPrice = 0;
				totalNum = 0;
				refreshSum();
			}
		});

		sumTxt = (TextView) findViewById(R.id.TextView_sum);
		cartCountTxt = (TextView) findViewById(R.id.TextView_cart_count);
		submitBtn = (TextView) findViewById(R.id.Btn_submit);
		submitBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 未登录先去登录
				if (!TextUtils.isEmpty(MyApp.uid)) {
					// Built from `itemData` only, one object per cart line with its current count,
					// for example [{"pid":7,"num":2}].
					JSONArray array = new JSONArray();
					for (ProductItemBean bean : itemData) {
						JSONObject object = new JSONObject();
						try {
							object.put("pid", bean.getPid());
							object.put("num", bean.getNum());
						} catch (JSONException e) {
						}
						array.put(object);
					}
					// An empty cart shows a prompt instead of sending a request.
					if (array.length() == 0) {
						Toast.makeText(mContext, "请选择商品", Toast.LENGTH_SHORT).show();
						return;
					}
					loadOrderCart(array);
				} else {
					// When `MyApp.uid` is empty the user goes to login, and the cart stays as it
					// is.
					startActivity(AppIntent.getLoginActivity(mContext));
				}
			}
		});

		// 商家详情
		TextView rightBtn = (TextView) findViewById(R.id.rightBtn);
		rightBtn.setText("商家");
		rightBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = AppIntent.getSellerDetailActivity(mContext);
				// The seller page gets the same `sid` this page loaded.
				intent.putExtra(SellerDetailActivity.SID_KEY, sid);
				startActivity(intent);
			}
		});
	}

	@Override
	protected void initDatas() {
		// -1 when the extra is missing; the request is still sent with it.
		sid = getIntent().getIntExtra(KEY_SID, -1);
		loadData();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 商品详情页会换掉购物车预览的监听，回到本页时换回来并按购物车刷新
		setProCartListener();
		// Skipped until the seller has loaded, because `refreshSum` needs `mSeller`. The refresh
		// shows counts changed on shared beans while away.
		if (mSeller != null) {
			refreshSum();
		}
	}

	private void setProCartListener() {
		mProCartAdapter.setOnProductItemClickListener(new ProCartAdapter.OnProCartItemClickListener() {
			@Override
			public void onMinus(ProductItemBean bean) {
				totalPrice -= bean.getPrice();
				totalNum -= 1;
				refreshCart(bean, -1);
				refreshSum();
			}

			@Override
			public void onAdd(ProductItemBean bean, ImageView img) {
				totalPrice += bean.getPrice();
				totalNum += 1;
				refreshCart(bean, 1);
				refreshSum();
				ImageView TrakView = new ImageView(mContext);
				TrakView.setImageResource(R.drawable.red_round);
				AnimationUtil.setDisplacementAnim((Activity) mContext, img, cartImg, TrakView, 400,
						AnimationUtil.DisplacementDirection.lEFT);
			}
		});
	}

	/**
	 * 购物车中该商品的位置，不在购物车中返回-1
	 */
	public int IsInclude(ProductItemBean bean) {
		// Matches by pid, not by object, so a different bean with the same pid is found.
		for (int i = 0; i < itemData.size(); i++) {
			if (itemData.get(i).getPid() == bean.getPid()) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * 商品数量变化后更新购物车
	 * 
	 * @param bean
	 *            变化的商品；列表中的商品已经改好了数量
	 * @param change
	 *            1:加一个 -1:减一个
	 */
	public void refreshCart(ProductItemBean bean, int change) {
		// Finds the cart line for the bean; the count change is then mirrored on the matching list
		// or cart object.
		int position = IsInclude(bean);
		if (position == -1) {
			// 列表中有同一商品时放入列表中的对象，让列表显示同样的数量
			ProductItemBean item = findListItem(bean.getPid());
			// When the bean is a different object from the list's item with the same pid, the list
			// item gets the same change and is stored instead, so the list and the cart share one
			// object.
			if (item != null && item != bean) {
				item.setNum(item.getNum() + change);
				bean = item;
			}
			// Added only with a positive count, so a minus on an item not in the cart adds
			// nothing.
			if (bean.getNum() > 0) {
				itemData.add(bean);
			}
		} else {
			ProductItemBean item = itemData.get(position);
			// The same object was already changed by the caller; a different object with the same
			// pid is changed here.
			if (item != bean) {
				item.setNum(item.getNum() + change);
			}
			// At 0 or below the line is dropped and clamped to 0. For example, a line with num 1
			// followed by a minus reaches 0 and is removed.
			if (item.getNum() <= 0) {
				item.setNum(0);
				itemData.remove(position);
			}
		}
		mProCartAdapter.notifyDataSetChanged();
	}

	private ProductItemBean findListItem(int pid) {
		// The first match across categories wins when a pid appears in more than one.
		for (ProductBean cate : mData) {
			if (cate.getList() == null)
				continue;
			for (ProductItemBean item : cate.getList()) {
				if (item.getPid() == pid) {
					return item;
				}
			}
		}
		return null;
	}

	/**
	 * 按购物车刷新合计、提交按钮和数量角标
	 */
	public void refreshSum() {
		if (mSeller == null)
			return;
		// The seller's minimum order amount, parsed from its string form.
		float sendPrices = Float.valueOf(mSeller.getSendUpPrices());
		if (totalPrice > 0) {
			sumTxt.setText("合计￥" + TextUtil.getScaleValue(totalPrice, 2));
			// Shortfall to the minimum. For example, with a minimum of 20 and a total of 15.5 the
			// shortfall is 4.5 and submit is disabled; a total of 20 or more enables "选好了".
			float temp = sendPrices - totalPrice;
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
			submitBtn.setText(mSeller.getSendUpPrices() + "起配送");
			submitBtn.setBackgroundColor(Color.parseColor("#3E4347"));
			sumTxt.setText("购物车是空的");
			submitBtn.setEnabled(false);
		}
		// 不在营业时间
		if (mSeller.getIsOpen() == 0) {
			// Runs after the price branch, so the closed state overrides whatever that branch set.
			submitBtn.setText("不在营业时间");
			submitBtn.setBackgroundColor(Color.parseColor("#8D8B8C"));
			submitBtn.setEnabled(false);
		}
		if (totalNum > 0) {
			cartCountTxt.setText(String.valueOf(totalNum));
			cartCountTxt.setVisibility(View.VISIBLE);
		} else {
			cartCountTxt.setVisibility(View.GONE);
		}
		// Both adapters are refreshed because the counts live in the shared beans.
		mListAdapter.notifyDataSetChanged();
		mProCartAdapter.notifyDataSetChanged();
	}

	private void loadData() {
		// Shown before the request; the callback dismisses it when the reply arrives.
		mLoadingDialog.show();
		AsyncHttpClientUtil.getInstance(mContext).loadEatProducts(sid,
				new DefaultAsyncCallback(mContext, mLoadingDialog) {
					@Override
					public void onSuccess(String s) {
						super.onSuccess(s);
						try {
							JSONObject response = new JSONObject(s);
							if (response.getInt("code") == 200) {
								JSONObject data = response.getJSONObject("data");
								// The seller comes from data.obj and the categories from
								// data.items.
								mSeller = new Gson().fromJson(data.getString("obj"), EatSellerBean.class);
								setNavTitle(mSeller.getSname());
								Type typeOfT = new TypeToken<List<ProductBean>>() {
								}.getType();
								List<ProductBean> temp = new Gson().fromJson(data.getString("items"), typeOfT);
								// Refilled in place so that both adapters see the new categories.
								mData.clear();
								mData.addAll(temp);
								// Resets the highlight to the first category.
								mCateAdapter.setCurrentSelIndex(0);
								mCateAdapter.notifyDataSetChanged();
								// Besides the totals, this notifies the product adapter, which
								// makes the new products appear.
								refreshSum();
							} else {
								Toast.makeText(mContext, response.getString("msg"), Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
						}
					}
				});
	}

	private void loadOrderCart(JSONArray pitems) {
		mLoadingDialog.show();
		AsyncHttpClientUtil.getInstance(mContext).loadOrderCart(pitems,
				new DefaultAsyncCallback(mContext, mLoadingDialog) {
					@Override
					public void onSuccess(String s) {
						super.onSuccess(s);
						try {
							JSONObject object = new JSONObject(s);
							if (object.getInt("code") == 200) {
								OrderCartBean bean = new Gson().fromJson(object.getString("data"),
										OrderCartBean.class);
								Intent intent = AppIntent.getOrderPayActivity(mContext);
								// The server's cart result is handed to the pay page under
								// "CART_DATA_KEY".
								intent.putExtra("CART_DATA_KEY", bean);
								startActivity(intent);
							} else {
								Toast.makeText(mContext, object.getString("msg"), Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}
}
