/*
 * Shows one seller's detail screen: it reads the seller id from the launching intent, then starts
 * two independent requests, one for the seller's details and one for its comments, and feeds both
 * into the one adapter behind the list. A shared counter records how many of the two requests have
 * answered. The list's refresh ends only after both have answered, whether they succeeded or
 * failed, and pull-to-refresh resets the counter and repeats both requests. The loaded detail bean
 * drives the favorite icon and toggle, sharing, the comment-detail screen and the map screen, so
 * the favorite and share buttons do nothing until it has arrived.
 */
package com.ellaza.bzfj.app.ecommerce.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.ellaza.bzfj.app.MyApp;
import com.ellaza.bzfj.app.R;
import com.ellaza.bzfj.app.activity.BaseActivity;
import com.ellaza.bzfj.app.bean.CommenBean;
import com.ellaza.bzfj.app.bean.MarcketSellerdetailBean;
import com.ellaza.bzfj.app.constants.AppIntent;
import com.ellaza.bzfj.app.dialog.LoadingDialog;
import com.ellaza.bzfj.app.ecommerce.adapter.EcommerceSellerAdapter;
import com.ellaza.bzfj.app.ecommerce.adapter.EcommerceSellerAdapter.EcommerceSellerListener;
import com.ellaza.bzfj.app.net.AsyncHttpClientUtil;
import com.ellaza.bzfj.app.net.DefaultAsyncCallback;
import com.ellaza.bzfj.app.widget.xlistview.XListView;
import com.ellaza.bzfj.app.widget.xlistview.XListView.IXListViewListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description:外卖电商详情
 */

public class EcommerceItemActivity extends BaseActivity {
	/**
	 * Intent extra key for the seller id; initDatas falls back to -1 when it is absent.
	 */
	public static final String KEY_SID = "KEY_SID";
	private EcommerceSellerAdapter mAdapter;
	private XListView xlistview;
	private List<CommenBean> mList;
	private LoadingDialog mLoadingdialog;
	private int sid;
	/**
	 * 0 for the first load, 1 for a pull refresh; handed to onComplete once both requests have
	 * answered.
	 */
	private int state;
	
	private ImageView favImg;
	/**
	 * Seller detail parsed from the server; it stays null until loadSellerData succeeds, and the
	 * favorite and share clicks check it before acting.
	 */
	private MarcketSellerdetailBean mBean; 
	private CommenBean comm;
	private TextView titleTxt;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_marcket_seller_details);

		
		initNavs();
		initNavHeader();
		// initViews must come before initDatas, because the loading dialog, list, comment list and
		// adapter it creates are used by the first requests and their callbacks.
		initViews();
		initDatas();
	}

	private void initNavs() {
		findViewById(R.id.Nav_left).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						finish();
					}
				});
	titleTxt=(TextView) findViewById(R.id.Nav_title);
	titleTxt.setText("商家详情");
	
	favImg=(ImageView) findViewById(R.id.Nav_fav_Img);	
	findViewById(R.id.Nav_Fav).setOnClickListener(new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// Without a logged-in user id the click opens login instead. With one, isColl "0" adds
			// a favorite and any other value deletes the stored collect id.
			if(MyApp.uid==null){
				startActivity(AppIntent.getLoginActivity(mContext));
			}else if(mBean!=null){
				if("0".equals(mBean.getIsColl())){
					collect();
				}else{
					deleteCollect(mBean.getCollectId());
				}
			}			
		}

		});
	
	findViewById(R.id.Nav_Share).setOnClickListener(new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			if(mBean!=null){
			 onShare();
			}
			
		}
	});
	}
	/**
	 * Fills the share dialog from the loaded seller: name as title, its link as title URL, URL and
	 * site URL, remarks as text and logo as image. It is only reached when mBean is non-null.
	 */
	private void onShare(){
		
		OnekeyShare oks = new OnekeyShare(mContext);
		oks.disableSSOWhenAuthorize(); 
		
		oks.setTitle(mBean.getSname());
		oks.setTitleUrl(mBean.getLink());
		oks.setText(mBean.getRemarks());
		oks.setUrl(mBean.getLink());
		oks.setSite(getString(R.string.app_name));
		
		oks.setImageUrl(mBean.getLogo());
		oks.setSiteUrl(mBean.getLink());
		// 启动分享GUI
		oks.show(this);
	}
	/**
	 * On a 200 reply the icon switches to collected, isColl becomes "1" and the new collect id
	 * from data.obj.id is saved so the next click can delete it. The server's msg is toasted for
	 * any parsed reply, and a malformed reply is dropped silently.
	 */
	private void collect(){
		 mLoadingdialog.show();		   
		  AsyncHttpClientUtil.getInstance(mContext).addCollect("1", sid, new DefaultAsyncCallback(mContext,mLoadingdialog) {

			    @Override
			   public void onSuccess(String res) {
			    super.onSuccess(res);
			   try {
			    JSONObject json = new JSONObject(res);
			    if(json.getInt("code")==200){
			    favImg.setImageResource(R.drawable.collect_icon);
			    mBean.setIsColl("1");
			    mBean.setCollectId(json.getJSONObject("data").getJSONObject("obj").getString("id"));
			    }
			    Toast.makeText(mContext, json.getString("msg"), Toast.LENGTH_SHORT).show();
			    } catch (JSONException e) {
			    }
			   }

			  });
	}
	
	 /**
	  * The reverse of collect: on a 200 reply the icon and isColl go back to uncollected, and the
	  * server's msg is toasted whatever the code.
	  */
	 private void deleteCollect(String collectId){
		  mLoadingdialog.show();
		  AsyncHttpClientUtil.getInstance(mContext).delCollect(collectId, new DefaultAsyncCallback(mContext,mLoadingdialog) {

		   @Override
		   public void onSuccess(String res) {
		    super.onSuccess(res);
		    try {
		     JSONObject json = new JSONObject(res);
		     if(json.getInt("code")==200){
		      favImg.setImageResource(R.drawable.icon_fav_uncollect);
		      mBean.setIsColl("0");
		     }
		     Toast.makeText(mContext, json.getString("msg"), Toast.LENGTH_SHORT).show();
		    } catch (JSONException e) {}
		   }
		  });
		 }
	
	@Override
	protected void initViews() {
		mLoadingdialog=new LoadingDialog(mContext);
		mList = new ArrayList<CommenBean>();
		mAdapter = new EcommerceSellerAdapter(mContext);
		xlistview = (XListView) findViewById(R.id.xlistview);
		xlistview.setPullLoadEnable(false);
		xlistview.setXListViewListener(new IXListViewListener() {
			
			@Override
			public void onRefresh() {
				state = 1;
				
				// Resetting count to 0 lets the two reloads below count up to 2 again before the
				// refresh ends.
				count=0;
				loadSellerData();
				loadSellerCommen();
			}
			
			@Override
			public void onLoadMore() {
				
			}
		});
		
		xlistview.setAdapter(mAdapter);
		
		mAdapter.setOnEcommerceSellerListener(new EcommerceSellerListener() {
			
			@Override
			public void onComm() {
				// Opens comment details with the seller id, type 2 and the seller's star rating
				// taken from mBean.
				Intent intent=AppIntent.getEvaluateDetailActivity(mContext);
				intent.putExtra("KEY_DATA",comm);
				intent.putExtra("SID_KEY", sid);
				intent.putExtra("KEY_TYPE", 2);
				intent.putExtra("KEY_EVALSTAR", mBean.getEvalStar());
				startActivity(intent);
				
			
			}
			
			@Override
			public void onCall(final String tel) {
				
				submitCall(tel);
				
			}
			
			@Override
			public void onAdress(String latlng) {
				
				Intent intent = AppIntent.getBZMap(mContext);
				intent.putExtra("LAT_KEY", latlng);
				intent.putExtra("TITLE_KEY", mBean.getSname());
				startActivity(intent);
			}
		});
	}
	
	/**
	 * Asks for confirmation before dialing; cancelling only closes the dialog.
	 */
	private void submitCall(final String tel) {
		new AlertDialog.Builder(EcommerceItemActivity.this)
				.setMessage("是否拨打 " + tel + " ？")
				.setPositiveButton("呼叫", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						startActivity(AppIntent.toTel(tel));
					}
					
				}).setNegativeButton("取消", null).show();;

	}
	
	@Override
	protected void initDatas() {
		count=0;
		// A missing extra yields -1, which is still sent with both requests.
		sid=getIntent().getIntExtra(EcommerceItemActivity.KEY_SID, -1);
		state = 0;
		xlistview.fisrtRefresh();
		loadSellerData();
		loadSellerCommen();
		
	}
	
	// 已完成的请求数，两个请求都返回后结束刷新
	private int count;
	/**
	 * Both loaders share count, and each callback raises it once, in finally on success or in
	 * onFail; whichever answer arrives second calls onComplete. For example, if details return
	 * first count becomes 1, and when comments return it becomes 2, so only then does the list
	 * stop refreshing.
	 */
	private void loadSellerData(){
		AsyncHttpClientUtil.getInstance(mContext).loadMarcketSellerInfo(sid, new DefaultAsyncCallback(mContext){
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				try {
					JSONObject response = new JSONObject(t);
					if (response.getInt("code") == 200) {
						// The seller object sits at data.obj, and the favorite icon is set from
						// its isColl, where "1" means collected.
						String item= response.getJSONObject("data").getString("obj");
						mBean = new Gson().fromJson(item, MarcketSellerdetailBean.class);
						favImg.setImageResource("1".equals(mBean.getIsColl()) ? R.drawable.icon_fav_collect: R.drawable.icon_fav_uncollect);
						
						mAdapter.setDetailData(mBean);
					}
				} catch (JSONException e) {
				}finally{
					count++;
					if (count >= 2) {
						onComplete(xlistview, state);
					}
				}
				
			};

			@Override
			public void onFail(int code, String msg) {
				super.onFail(code, msg);
				count++;
				if (count >= 2) {
					onComplete(xlistview, state);
				}
			}
		});
		
	}
	
	private void loadSellerCommen(){
		AsyncHttpClientUtil.getInstance(mContext).loadMarcketSellerCommen(sid, 1, 0, new DefaultAsyncCallback(mContext){
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				try {
					JSONObject response = new JSONObject(t);
					if (response.getInt("code") == 200) {
						String items = response.getJSONObject("data").getString("items");
						Type typeOfT = new TypeToken<List<CommenBean>>() {
						}.getType();
						List<CommenBean> temp = new Gson().fromJson(items, typeOfT);
						// Clearing before adding makes a refresh replace the comments instead of
						// appending to them.
						mList.clear();
						mList.addAll(temp);
						mAdapter.setCommenData(mList);
					}
				} catch (JSONException e) {
				}finally{
					count++;
					if (count >= 2) {
						onComplete(xlistview, state);
					}
				}
			};

			@Override
			public void onFail(int code, String msg) {
				super.onFail(code, msg);
				count++;
				if (count >= 2) {
					onComplete(xlistview, state);
				}
			}
		});
	}
	
}
