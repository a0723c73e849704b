/*
 * Shows one seller's hot-item page with a cart bar. initDatas binds the views, gives
 * TSellerHotAdapter the shared mIData list and starts loadData; when the store request succeeds,
 * mData and mIData are filled and initViews builds the banner, the seller header and every
 * listener. Cart quantities live in the CartHandler database, filtered by seller id. onReshDB
 * rebuilds Count, TotalPrice and each item's num from those rows after the load and on every
 * resume. The add and minus callbacks write the row through onCartOption, then adjust the totals
 * step by step through RefreshStatus. The submit button sends this seller's rows to the pre-submit
 * order request and opens the payment screen on success.
 */
package com.ellaza.bzfj.app.ecommerce.trophy.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.ellaza.bzfj.app.MyApp;
import com.ellaza.bzfj.app.R;
import com.ellaza.bzfj.app.activity.BaseActivity;
import com.ellaza.bzfj.app.bean.CartItemBean;
import com.ellaza.bzfj.app.bean.EcomCartBean;
import com.ellaza.bzfj.app.bean.TSellerHotBean;
import com.ellaza.bzfj.app.constants.AppIntent;
import com.ellaza.bzfj.app.database.CartHandler;
import com.ellaza.bzfj.app.database.DBManager;
import com.ellaza.bzfj.app.dialog.LoadingDialog;
import com.ellaza.bzfj.app.ecommerce.trophy.adapter.HotItemAdapter;
import com.ellaza.bzfj.app.ecommerce.trophy.adapter.TSellerHotAdapter;
import com.ellaza.bzfj.app.net.AsyncHttpClientUtil;
import com.ellaza.bzfj.app.net.DefaultAsyncCallback;
import com.ellaza.bzfj.app.util.AnimationUtil;
import com.ellaza.bzfj.app.util.ScreenUtil;
import com.ellaza.bzfj.app.util.TextUtil;
import com.ellaza.bzfj.app.widget.imgrollview.ImgRollNewHomeView;
import com.ellaza.bzfj.app.widget.noscrollgridview.NoScrollGridView;
import com.ellaza.bzfj.app.widget.noscrollgridview.NoScrollListView;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TSellerHotActivity extends BaseActivity {
	/**
	 * Extra key under which callers such as TSellerListActivity put the seller id as a String,
	 * read with getStringExtra in initDatas.
	 */
	public static final String SID_KEY = "SID_KEY";
	private ImageView cartImg;
	private TextView CartCount, TextView_sum, Btn_submit;
	private String sid;
	private List<TSellerHotBean.ItemsBean> mIData;
	/**
	 * TotalPrice is the cart sum for this seller, and SendPrice is the minimum order amount from
	 * mData.getObj(), shown as "…元起送".
	 */
	private float TotalPrice, SendPrice;
	/**
	 * Sum of quantities, not a count of distinct items: rows with num 2 and num 1 give 3.
	 */
	private int Count;
	private LoadingDialog mLoadingDialog;
	private TSellerHotAdapter mAdapter;
	private TSellerHotBean mData;
	private CartHandler mCartHandler;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ecom_hot_tseller);
		initDatas();
	}

	@Override
	protected void initViews() {
		findViewById(R.id.Nav_left).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		// Runs before the header block sets SendPrice, so the first button state is drawn from
		// whatever SendPrice holds at that moment.
		onReshDB();
		int w = ScreenUtil.getScreenWidth(mContext);
		
		if(mData.getAdvertList()!=null){
			List<String> temp = new ArrayList<>();
			for(TSellerHotBean.AdvertListBean bean:mData.getAdvertList()){
				temp.add(bean.getImg());
			}
			
			ImgRollNewHomeView imgRollNewHomeView = (ImgRollNewHomeView) findViewById(R.id.ImgRollView);
			
			// The banner keeps a 360:100 ratio to screen width: w = 1080 gives a height of
			// 1080*100/360 = 300 px.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(w,
					w * 100 / 360);
			imgRollNewHomeView.setLayoutParams(params);
			imgRollNewHomeView
					.updateData(temp);
			imgRollNewHomeView
					.setVisibility(temp.size() > 0 ? View.VISIBLE
							: View.GONE);
			
			imgRollNewHomeView
			.setOnItemClickLisener(new ImgRollNewHomeView.OnItemClickLisener() {
				@Override
				public void onItemClick(int i) {
					String url = mData.getAdvertList().get(i).getLink();
					if(!TextUtil.isEmpty(url)){
						Intent intent = AppIntent.getInnerWebActivity(mContext);
						intent.putExtra("KEY_URL",
								url);
						startActivity(intent);	
					}
				}
			});
		}
		if (mData.getObj() != null) {
			int margin = ScreenUtil.getPixel(mContext, 10);
			TSellerHotBean.ObjBean bean = mData.getObj();
			ImageView ImgIcon = (ImageView) findViewById(R.id.ImgIcon);
			// Square logo sized by integer division: w = 1080 gives 108000/550 = 196 px per side.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(w
					* 100 / 550, w * 100 / 550);
			params.setMargins(margin, margin, margin, margin);
			ImgIcon.setLayoutParams(params);
			ImageLoader.getInstance().displayImage(bean.getLogo(), ImgIcon);
			ImgIcon.setScaleType(ImageView.ScaleType.CENTER_CROP);
			TextView TitleTxt = (TextView) findViewById(R.id.TitleTxt);
			TitleTxt.setText(bean.getSname());
			TextView ServiceTime = (TextView) findViewById(R.id.ServiceTime);
			ServiceTime.setText("服务时间 ："+bean.getTime());
			SendPrice = mData.getObj().getSendUpPrices();
			
			findViewById(R.id.MoreBtn).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = AppIntent.getTSellerCateActivity(mContext);
					intent.putExtra("SID_KEY", sid);
					intent.putExtra("OBJ_KEY", mData.getObj());
					startActivity(intent);	
				}
			});
			
			findViewById(R.id.ProV).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = AppIntent.getMarcketItemActivity(mContext);
					// This screen takes the seller id as an Integer extra, while the category
					// screen gets the String; Integer.valueOf throws NumberFormatException if sid
					// is not numeric.
					intent.putExtra("KEY_SID", Integer.valueOf(sid));
					startActivity(intent);	
				}
			});
		}
		
		mAdapter.setOnTSellerHotListener(new TSellerHotAdapter.TSellerHotListener() {

			@Override
			public void onMoreClick(TSellerHotBean.ItemsBean bean) {
				Intent intent = AppIntent.getTSellerCateActivity(mContext);
				intent.putExtra("SID_KEY", sid);
				intent.putExtra("OBJ_KEY", mData.getObj());
				intent.putExtra("LID_KEY", Integer.valueOf(bean.getLid()));
				intent.putExtra("LID_NAME_KEY", bean.getLable());
				startActivity(intent);								
			}

			@Override
			public HotItemAdapter.HotItemListener getOntHotItemListener() {
				return new HotItemAdapter.HotItemListener(){
					@Override
					public void onMinus(TSellerHotBean.ListBean bean) {
						// The database row is written before the totals change, so the cart and
						// the bar move together for each tap.
						onCartOption(bean);
						RefreshStatus(bean, 1);	
					}
					@Override
					public void onAdd(TSellerHotBean.ListBean bean, View v) {
						onCartOption(bean);	
						RefreshStatus(bean, 0);
						// A throwaway red dot is animated from the tapped view to the cart icon,
						// with 400 passed as the duration argument, as feedback for the add.
						ImageView TrakView = new ImageView(mContext);
						TrakView.setImageResource(R.drawable.red_round);
						AnimationUtil.setDisplacementAnim(
								(Activity) mContext, v,
								cartImg, TrakView, 400,
								AnimationUtil.DisplacementDirection.lEFT);						
					}
					
					@Override
					public void onItem(TSellerHotBean.ListBean bean) {
						Intent intent = AppIntent.getEcomProDetailActivity(mContext);
						intent.putExtra("PID_KEY", bean.getPid());
						startActivity(intent);
					}					
				};
			}
			
		});
		
		cartImg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// 跳转到购物车
				startActivity(AppIntent.getCartActivity(mContext));
			}
		});
		
		findViewById(R.id.moreBtn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = AppIntent.getTSellerCateActivity(mContext);
				intent.putExtra("SID_KEY", sid);
				intent.putExtra("OBJ_KEY", mData.getObj());
				startActivity(intent);	
			}
		});
		
		findViewById(R.id.SearchBtn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = AppIntent.getTSellerCateActivity(mContext);
				intent.putExtra("SID_KEY", sid);
				intent.putExtra("SHOWSEARCH_KEY", true);
				intent.putExtra("OBJ_KEY", mData.getObj());
				startActivity(intent);					
			}
		});
		((TextView)findViewById(R.id.infoTxt)).setText("本店内搜索");
		Btn_submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// An empty MyApp.uid means nobody is logged in, so the user is sent to login
				// instead of submitting.
				if (!TextUtils.isEmpty(MyApp.uid)) {
					JSONArray array = new JSONArray();
					// Only rows for this seller are sent, each as {"pid", "num"}; if there are no
					// rows, a toast is shown and no request is made.
					for (CartItemBean bean : mCartHandler.getCartItemSeller(sid)) {
						JSONObject object = new JSONObject();
						try {
							object.put("pid", bean.getId());
							object.put("num", bean.getNum());
							array.put(object);
						} catch (JSONException e) {
						}
					}
					if (array.length() == 0) {
						Toast.makeText(mContext, "请选择商品", Toast.LENGTH_SHORT)
								.show();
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

	/**
	 * Mirrors one list item into the cart table: it updates the row when the pid already exists
	 * and inserts it otherwise. The list item's current num is used as the quantity, so when it is
	 * 0 the row just written is deleted and the product leaves the cart. Integer.valueOf(sid)
	 * throws NumberFormatException if sid is null or not numeric.
	 */
	private void onCartOption(TSellerHotBean.ListBean mLbean){
		CartItemBean bean = new CartItemBean();
		bean.setId(mLbean.getPid());
		bean.setImg(mLbean.getImg());
		bean.setNum(mLbean.getNum());
		bean.setTitle(mLbean.getTitle());
		bean.setPrice(mLbean.getPrice());
		// 商家id
		bean.setSellerId(Integer.valueOf(sid));
		bean.setSendUpPrices(String.valueOf(SendPrice));
		if (mData.getObj() != null) {
			bean.setSellerName(mData.getObj().getSname());
		}
		
		if (mCartHandler.isExist(mLbean.getPid())) {
			int i = mCartHandler.updateCartItem(bean);
			Log.d("tag", "updateCart == " + i);
		} else {
			long lag = mCartHandler.addCartItem(bean);
			Log.d("tag", "addCart == " + lag);
		}
		if (mLbean.getNum() == 0) {
			boolean flag = mCartHandler.delCartItem(mLbean.getPid());
			Log.d("tag", "delCart == " + flag);
		}
	}
	
	
	/**
	 * i = 0 adds one unit price, i = 1 removes one, and any other value only redraws the bar from
	 * the current totals. The running float total is passed through TextUtil.fomat and parsed back
	 * before the comparisons.
	 */
	private void RefreshStatus(TSellerHotBean.ListBean mLbean, int i){
		if (i == 0) {
			Count++;
			TotalPrice += Float.valueOf(mLbean.getPrice());
		} else if (i == 1) {
			Count--;
			TotalPrice -= Float.valueOf(mLbean.getPrice());
		}
		TotalPrice = Float.valueOf(TextUtil.fomat(TotalPrice));

		// Worked example with SendPrice 20: a total of 0 shows the minimum-order text; 12.5 shows
		// the formatted shortfall of 7.5 on a grey, disabled button; 20 or more shows "选好了" in red
		// and enables it.
		if (TotalPrice == 0) {
			Btn_submit.setText(TextUtil.fomat(SendPrice) + "元起送");
		} else {
			Btn_submit.setText(TotalPrice >= SendPrice ? "选好了" : "还差 ￥"
					+ TextUtil.fomat(SendPrice - TotalPrice) + "起");
		}
		Btn_submit.setBackgroundColor(TotalPrice >= SendPrice ? Color
				.parseColor("#D3112F") : Color.parseColor("#8D8B8C"));

		Btn_submit.setEnabled(TotalPrice >= SendPrice);

		// A closed seller overrides all price-based button states. getObj() is null-checked
		// here, as in initViews.
		if(mData!=null&&mData.getObj()!=null&&mData.getObj().getIsOpen()==0){
			Btn_submit.setText("不在营业时间");
			Btn_submit.setEnabled(false);
			Btn_submit.setBackgroundColor(Color.parseColor("#8D8B8C"));
		}
		CartCount.setText(String.valueOf(Count));
		TextView_sum.setText(TotalPrice>0?"合计￥" + TotalPrice + "元":"购物车是空的");
		CartCount.setVisibility(Count <= 0 ? View.GONE : View.VISIBLE);		
	}
	
	/**
	 * Recomputes the totals from scratch from the database. For example, rows priced "3.5" ×2 and
	 * "10" ×1 give Count 3 and TotalPrice 17. Each list item's num is then copied from the row
	 * whose id equals its pid.
	 */
	private void onReshDB() {
		List<CartItemBean> mCartData = mCartHandler.getCartItemSeller(sid);
		Count = 0;
		TotalPrice = 0;
		for (CartItemBean bean : mCartData) {
			int num = bean.getNum();
			TotalPrice += Float.valueOf(bean.getPrice()) * num;
			Count += num;
		}
		for (int i = 0; i < mIData.size(); i++) {
			List<TSellerHotBean.ListBean> mLData = mIData.get(i).getList();
			for (TSellerHotBean.ListBean mListBean : mLData) {
				mListBean.setNum(0);
				for (CartItemBean bean : mCartData) {
					if(mListBean.getPid() == bean.getId()){
						mListBean.setNum(bean.getNum());
					}
				}
				// With an empty cart, every item is reset to 0 so counts left over from a cart
				// cleared elsewhere disappear; items missing from a non-empty cart are reset
				// to 0 as well.
				if(mCartData.size()==0){
					mListBean.setNum(0);
				}
			}		
		}
		mAdapter.notifyDataSetChanged();
		// 2 matches neither branch in RefreshStatus, so the null item is never read and only the
		// display is refreshed.
		RefreshStatus(null, 2);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Also runs on the first resume after onCreate, before the store data has arrived; mIData
		// is then empty and mData null, which is why RefreshStatus checks mData for null.
		onReshDB();
	}

	/**
	 * The loading dialog is shown first and handed to the callback along with the request. A code
	 * of 200 opens the payment screen with the parsed EcomCartBean; any other code shows the
	 * server's msg.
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
							if (object.getInt("code") == 200) {
								String data = object.getString("data");
								EcomCartBean bean = new Gson().fromJson(data,
										EcomCartBean.class);
								Intent intent = AppIntent
										.getEcomPayActivity(mContext);
								intent.putExtra("CART_DATA_KEY",
										bean);
								startActivity(intent);
							} else {
								Toast.makeText(mContext,
										object.getString("msg"),
										Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});

	}
	private void loadData(){
		AsyncHttpClientUtil.getInstance(mContext).loadStoreHot(sid, new DefaultAsyncCallback(mContext, mLoadingDialog){
			@Override
			public void onSuccess(String s) {
				super.onSuccess(s);
				try {
					JSONObject object = new JSONObject(s);
					if(object.getInt("code") == 200){
						String data = object.getString("data");
						// mData must be set before initViews, because nearly every block there
						// reads it.
						mData = new Gson().fromJson(data, TSellerHotBean.class);
						// Refilled in place because the same list object was handed to
						// TSellerHotAdapter in initDatas; assigning a new list would leave the
						// adapter holding the old one.
						mIData.clear();
						mIData.addAll(mData.getItems());					
						initViews();
					}else{
						Toast.makeText(mContext, object.getString("msg"), Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}	
				
			}
		});
	}
	@Override
	protected void initDatas() {
		mLoadingDialog = new LoadingDialog(mContext);	
		mCartHandler = DBManager.getInstance(mContext).getCartHandler();
		
		// Read as a String; TSellerListActivity puts it with String.valueOf.
		sid = getIntent().getStringExtra(SID_KEY);
		
		mIData = new ArrayList<>();
		cartImg = (ImageView) findViewById(R.id.cartImg);
		CartCount = (TextView) findViewById(R.id.TextView_cart_count);
		TextView_sum = (TextView) findViewById(R.id.TextView_sum);
		Btn_submit = (TextView) findViewById(R.id.Btn_submit);
		
		NoScrollListView listView = (NoScrollListView) findViewById(R.id.NoScrollListView);
		mAdapter = new TSellerHotAdapter(mIData, mContext);
		listView.setAdapter(mAdapter);
		// Shown here and passed to the loadData callback along with the request.
		mLoadingDialog.show();
		loadData();
	}

	/**
	 * Sets the grid's height to the sum of the measured heights of all adapter items. Each item is
	 * measured with AT_MOST specs taken from the grid's current width and height. Nothing is
	 * changed when the grid has no adapter.
	 */
	public static void setListViewHeightBasedOnChildren(
			NoScrollGridView mGridView) {
		// 获取GridView对应的Adapter
		ListAdapter listAdapter = mGridView.getAdapter();
		if (listAdapter != null) {
			int totalHeight = 0;
			for (int i = 0; i < listAdapter.getCount(); i++) { // listAdapter.getCount()返回数据项的数目
				View listItem = listAdapter.getView(i, null, mGridView);
				int wh = View.MeasureSpec.makeMeasureSpec(mGridView.getWidth(),
						View.MeasureSpec.AT_MOST);

				int hh = View.MeasureSpec.makeMeasureSpec(mGridView.getHeight(),
						View.MeasureSpec.AT_MOST);
				
				listItem.measure(wh, hh);// 计算子项View 的宽高
				totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
			}

			ViewGroup.LayoutParams params = mGridView.getLayoutParams();
			params.height = totalHeight;// 设置GridView的高
			mGridView.setLayoutParams(params);
		}
	}
	
	
}
