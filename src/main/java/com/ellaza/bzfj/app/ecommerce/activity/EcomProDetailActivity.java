/*
 * Shows a product's details for the product id passed in the launching intent, refetching them on
 * every resume, and keeps a bottom cart bar in step with the local cart database for that
 * product's seller. onCreate reads the id and calls initDatas, which attaches the adapter to an
 * empty bean; onResume then calls firstLoad, whose request reaches doRes. doRes fills that bean in
 * place, sets mObjBean and calls initViews, which recomputes the cart totals from the database and
 * wires the listeners. Adding an item writes to the database through onCartOption and then raises
 * the in-memory totals through RefreshStatus. Submit posts the seller's cart rows as a pre-order
 * and opens the payment screen on success.
 */
package com.ellaza.bzfj.app.ecommerce.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.ellaza.bzfj.app.MyApp;
import com.ellaza.bzfj.app.R;
import com.ellaza.bzfj.app.activity.BaseActivity;
import com.ellaza.bzfj.app.bean.CartItemBean;
import com.ellaza.bzfj.app.bean.EcomCartBean;
import com.ellaza.bzfj.app.bean.HotSellerBean;
import com.ellaza.bzfj.app.bean.ProductOrderDetailBean;
import com.ellaza.bzfj.app.constants.AppIntent;
import com.ellaza.bzfj.app.database.CartHandler;
import com.ellaza.bzfj.app.database.DBManager;
import com.ellaza.bzfj.app.dialog.LoadingDialog;
import com.ellaza.bzfj.app.ecommerce.adapter.EcomProDetailAdapter;
import com.ellaza.bzfj.app.net.AsyncHttpClientUtil;
import com.ellaza.bzfj.app.net.DefaultAsyncCallback;
import com.ellaza.bzfj.app.util.AnimationUtil;
import com.ellaza.bzfj.app.util.TextUtil;
import com.ellaza.bzfj.app.widget.xlistview.XListView;
import com.google.gson.Gson;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商品详细
 * 
 */
public class EcomProDetailActivity extends BaseActivity {
	/**
	 * Key of the int extra holding the product id; when it is absent, onCreate falls back to 0.
	 */
	public static final String PID_KEY = "PID_KEY";
	private XListView xlistview;
	private ProductOrderDetailBean mData;
	private EcomProDetailAdapter mAdapter;
	/**
	 * Set to 0 only in firstLoad; it is passed to onComplete and checked in sendStartMessage.
	 */
	private int state;
	private int pid;

	/********* 项目总数 总金额 ****************************/
	// 购物车 数量 总价 起送价
	private float TotalPrice;
	/**
	 * Count and TotalPrice mirror the cart rows of the current seller; SendPrice is the minimum
	 * order that enables submitting.
	 */
	private int Count;
	private float SendPrice;
	private TextView CartCount;
	private TextView TextView_sum;
	private TextView Btn_submit;
	private ImageView cartImg;
	private LoadingDialog mLoadingDialog;
	/** 购物车数据库 */
	private CartHandler mCartHandler;
	/**
	 * Stays null until the first successful response, and onCartOption, RefreshStatus and
	 * initViews dereference it, so they must only run after doRes.
	 */
	private ProductOrderDetailBean.objBean mObjBean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ecom_pro_detail);
		pid = getIntent().getIntExtra(PID_KEY, 0);
		initNav("商品详情");
		initNavHeader();
		// Creates xlistview and the adapter, which firstLoad in onResume needs, so it has to run
		// in onCreate.
		initDatas();
	}

	@Override
	protected void initViews() {
		cartImg = (ImageView) findViewById(R.id. cartImg);
        CartCount = (TextView) findViewById(R.id.TextView_cart_count);
        TextView_sum = (TextView) findViewById(R.id.TextView_sum);
        Btn_submit = (TextView) findViewById(R.id.Btn_submit);
        // Totals are rebuilt from the database on each load rather than accumulated. Example: rows
        // with price "3.5" and num 2 plus price "10" and num 1 give TotalPrice 17.0 and Count 3.
        List<CartItemBean> mCartData = mCartHandler.getCartItemSeller(mObjBean.getSid());
        Count = 0;
        TotalPrice = (float) 0;
        SendPrice = mObjBean.getSendUpPrices();
		for (CartItemBean bean : mCartData) {
			int num = bean.getNum();
			TotalPrice += Float.valueOf(bean.getPrice()) * num;
			Count += num;
		}
		 // Copies the cart quantity onto each recommended item whose pid matches a cart row id, so
		 // the adapter can show it; items with no matching row keep their parsed num.
		 for (int i = 0; i < mData.getRecomList().size(); i++) {
			 HotSellerBean.SellerItemBean Itembean = mData.getRecomList().get(i);
	            for (CartItemBean bean : mCartData) {
	                if (bean.getId() == Itembean.getPid()) {
	                	Itembean.setNum(bean.getNum());
	                }
	            }
            }
		
		// With Refresh false nothing is added; the bar is only redrawn from the totals just
		// computed.
		RefreshStatus(null, false);
		
		
		
		xlistview.setPullLoadEnable(false);

		xlistview.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				firstLoad();
			}

			@Override
			public void onLoadMore() {
			}
		});
		mAdapter.setOnEcomProDetaillListener(new EcomProDetailAdapter.EcomProDetaillListener() {
				
		@Override
		public void onAdd(View view) {
				  // The database row is written first, then RefreshStatus adds one unit of this
				  // product's price to the in-memory totals, so both are kept in step by hand.
				  onCartOption(null);
				  RefreshStatus(null, true);
				  ImageView TrakView = new ImageView(mContext);
				  TrakView.setImageResource(R.drawable.red_round);
				  AnimationUtil.setDisplacementAnim((Activity) mContext, view,cartImg, TrakView, 400, AnimationUtil.DisplacementDirection.lEFT);	
		}
		
		@Override
		public void onSellerItem(HotSellerBean.SellerItemBean bean) {
			Intent intent = AppIntent.getEcomProDetailActivity(mContext);
			intent.putExtra(EcomProDetailActivity.PID_KEY, bean.getPid());
			startActivity(intent);
		}

		@Override
		public void onSellerAdd(HotSellerBean.SellerItemBean SellerBean,
				 ImageView Img) {
			onCartOption(SellerBean);
			RefreshStatus(SellerBean, true);
			  ImageView TrakView = new ImageView(mContext);
			  TrakView.setImageResource(R.drawable.red_round);
			  AnimationUtil.setDisplacementAnim((Activity) mContext, Img,cartImg, TrakView, 400, AnimationUtil.DisplacementDirection.lEFT);
		}

		@Override
		public void onSellerEcom(ProductOrderDetailBean.objBean obj) {
			// Template 1 opens the product list with the seller id as an Integer under KEY_SID;
			// template 2 opens the hot-seller screen with the id unchanged under SID_KEY; any
			// other value does nothing.
			if (obj.getTemplate() == 1) {
				Intent intent =AppIntent.getEcomProListActivity(mContext);
				intent.putExtra("KEY_SID", Integer.valueOf(obj.getSid()));
				startActivity(intent);
			} else if (obj.getTemplate() == 2) {
				Intent intent = AppIntent.getTSellerHotActivity(mContext);
				intent.putExtra("SID_KEY", obj.getSid());
		        startActivity(intent);
			}
		}
	});
		
		cartImg = (ImageView) findViewById(R.id.cartImg);
		
		cartImg.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startActivity(AppIntent.getCartActivity(mContext));
			}
		});
		
		Btn_submit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// An empty MyApp.uid sends the user to the login screen instead of submitting.
				if(!TextUtils.isEmpty(MyApp.uid))
					{
						JSONArray array = new JSONArray();
						// The database is read again here, so the order reflects the stored cart
						// for this seller and not Count; a row whose JSON put fails is simply left
						// out.
						List<CartItemBean> mDbCart = mCartHandler.getCartItemSeller(mObjBean.getSid());
						for (CartItemBean bean : mDbCart) {
							JSONObject object = new JSONObject();
							try {
								object.put("pid", bean.getId());
								object.put("num", bean.getNum());
								array.put(object);
							} catch (JSONException e) {
							}
						}
						// With no rows only a toast is shown and no request is sent.
						if (array.length() == 0) {
							Toast.makeText(mContext, "请选择商品", Toast.LENGTH_SHORT).show();
							return;
						}
						loadOrderCart(array);
					}
				else
				{
					Intent intent = AppIntent.getLoginActivity(mContext);
					startActivity(intent);
				}
			}
		});
	}
	//添加购物车
	
	private void onCartOption(HotSellerBean.SellerItemBean ItemBean) {
		CartItemBean bean = new CartItemBean();
		// A null argument means the product shown on this page. Seller fields always come from
		// mObjBean, so recommended items are filed under this page's seller.
		if (ItemBean==null) {
			bean.setId(pid);
			bean.setImg(mObjBean.getImg());
			bean.setPrice(mObjBean.getPrice());
		} else {
			bean.setId(ItemBean.getPid());
			bean.setImg(ItemBean.getImg());
			bean.setPrice((ItemBean.getPrice())+ "");
		}

		bean.setNum(1);
		bean.setSellerId(mObjBean.getSid());
		bean.setSellerName(mObjBean.getSname());
		bean.setSendUpPrices((mObjBean.getSendUpPrices())+ "");
		bean.setTitle(ItemBean == null ? mObjBean.getTitle() : ItemBean.getTitle());
		// For an existing row, the new bean takes the stored num plus 1 and overwrites the row;
		// otherwise it is inserted with num 1.
		if (mCartHandler.isExist(bean.getId())) {
			CartItemBean CartBean =  mCartHandler.getCartItem(bean.getId());
			bean.setNum(CartBean.getNum()+1);
			mCartHandler.updateCartItem(bean);
		} else {
			mCartHandler.addCartItem(bean);
		}
	}
	
	/** 刷新下方状态 */
	private void RefreshStatus(HotSellerBean.SellerItemBean bean, boolean Refresh) {
		// Refresh true counts one more unit; the price is parsed with Float.valueOf, which throws
		// NumberFormatException on text that is not a number.
		if (Refresh) {
			if (bean == null) {
				Count++;
				TotalPrice += Float.valueOf(mObjBean.getPrice());
			} else {
				Count++;
				TotalPrice += Float.valueOf(bean.getPrice());
			}
		}
		// The total is passed through TextUtil.fomat and parsed back, so it keeps only the
		// precision that the formatting keeps.
		TotalPrice = Float.valueOf(TextUtil.fomat(TotalPrice));
		if (TotalPrice == 0f) {
			Btn_submit.setText("请选择商品");
		} else {
			// Example: SendPrice 20 and TotalPrice 17 show the shortfall fomat(3.0), a grey
			// background and a disabled button; at 20 or more the button turns red and is enabled.
			Btn_submit.setText(TotalPrice >= SendPrice ? "选好了" : "还差 ￥"
					+ TextUtil.fomat((SendPrice - TotalPrice))
					+ "起");
		}
		Btn_submit.setBackgroundColor(TotalPrice >= (SendPrice) ? Color.parseColor("#D3112F") : Color.parseColor("#8D8B8C"));
		Btn_submit.setEnabled(TotalPrice >= (SendPrice));
		// This runs after the threshold logic so that a closed shop overrides any text and enabled
		// state set above.
		int IsOpen = mData.getObj().getIsOpen();
		if (IsOpen == 0) {
			Btn_submit.setText("不在营业时间");
			Btn_submit.setEnabled(false);
			Btn_submit.setBackgroundColor(Color.parseColor("#8D8B8C"));
		}
		CartCount.setText(String.valueOf(Count));
		// The sum line depends on TotalPrice alone, while the badge depends on Count.
		TextView_sum.setText(TotalPrice > 0f ? "合计￥"+ TotalPrice + "元" : "购物车是空的");
		CartCount.setVisibility(Count <= 0 ? View.GONE : View.VISIBLE);
	}

	@Override
	protected void initDatas() {
		mLoadingDialog = new LoadingDialog(mContext);
		// Created once and filled in place by doRes, because the adapter keeps this reference.
		mData = new ProductOrderDetailBean();
		mAdapter = new EcomProDetailAdapter(mData, mContext);
		xlistview = (XListView) findViewById(R.id.xlistview);
		xlistview.setAdapter(mAdapter);
		mCartHandler = DBManager.getInstance(mContext).getCartHandler();
		findViewById(R.id.Nav_Fav).setVisibility(View.INVISIBLE);
		findViewById(R.id.Nav_Share).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Sharing is ignored until the detail data has loaded.
				if (mData.getObj()==null) {
					return;
				}else {
					onShare();
				}
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Refetching on each resume also rebuilds the cart totals, so changes made on the cart
		// screen show after returning.
		firstLoad();
	}

	private void firstLoad() {
		state = 0;
		xlistview.fisrtRefresh();
		initData();
	}

	private void initData() {
		AsyncHttpClientUtil.getInstance(mContext).loadMarcketProductsDetail(
				pid, new DefaultAsyncCallback(mContext) {
					@Override
					public void onSuccess(String response) {
						super.onSuccess(response);
						doRes(response);
					}

					@Override
					public void onFail(int code, String response) {
						super.onFail(code, response);
						onComplete(xlistview, state);
					}

					@Override
					public void sendStartMessage() {
						super.sendStartMessage();
						// On the first load the callback's thread pauses 1000 ms here.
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

	private void doRes(String response) {
		try {
			JSONObject object = new JSONObject(response);
			// Only code 200 is treated as success; otherwise a non-empty msg is toasted. JSON
			// errors are swallowed, and the finally block ends the list refresh in every case.
			int code = object.getInt("code");
			if (code == 200) {
				JSONObject resData = object.getJSONObject("data");
				ProductOrderDetailBean dataTemp = new Gson().fromJson(
						resData.toString(), ProductOrderDetailBean.class);
				// Fields are copied into the existing mData rather than replacing it, so the
				// adapter sees the new data after notifyDataSetChanged.
				mData.setImgList(dataTemp.getImgList());
				mData.setObj(dataTemp.getObj());
				mData.setRecomList(dataTemp.getRecomList());
				mObjBean = mData.getObj();
				initViews();
				mAdapter.notifyDataSetChanged();
			} else {
				String msg = object.getString("msg");
				if (msg.length() != 0) {
					Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
				}
			}
		} catch (JSONException e) {
		} finally {
			onComplete(xlistview, state);
		}
	}

	private void loadOrderCart(JSONArray pitems) {
		mLoadingDialog.show();
		// The loading dialog shown here is handed to the callback.
		AsyncHttpClientUtil.getInstance(mContext).preSubmitEcoOrder(pitems, 1,
				new DefaultAsyncCallback(mContext,mLoadingDialog) {
					@Override
					public void onSuccess(String response) {
						super.onSuccess(response);
						try {
							JSONObject object = new JSONObject(response);
							int code = object.getInt("code");
							if (code == 200) {
								// The data string is parsed into EcomCartBean and passed to the
								// payment screen under CART_DATA_KEY.
								String data = object.getString("data");
								EcomCartBean cartBean = new Gson().fromJson(data,EcomCartBean.class);
								Intent intent = AppIntent.getEcomPayActivity(mContext);
								intent.putExtra("CART_DATA_KEY", cartBean);
								startActivity(intent);
							} else {
								Toast.makeText(mContext,object.getString("msg"),Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}
	//ONEKEY分享
	private void onShare() {
		OnekeyShare oks = new OnekeyShare(mContext);
		oks.disableSSOWhenAuthorize();
		ProductOrderDetailBean.objBean mBean= mData.getObj();
		 // The seller name is the title, and the one link is used as title URL, URL and site URL.
		 oks.setTitle(mBean.getSname());
		 oks.setTitleUrl(mBean.getLink());
		 oks.setText(mBean.getContent());
		 oks.setUrl(mBean.getLink());
		 oks.setSite(getString(R.string.app_name));
		 oks.setImageUrl(mBean.getImg());
		 oks.setSiteUrl(mBean.getLink());
		 oks.show(this);
	}

}
