/*
 * Shows the user's point balance and a paged history list, and lets the user convert points
 * through PointDialog. The balance arrives as a string extra under POINT_KEY and is parsed to a
 * float in initDatas, which runs after initViews has created the list, adapter and dialogs it
 * relies on. pgnm is the zero-based page, state picks first load, refresh or load-more, and
 * load-more steps pgnm back when a request fails. A successful conversion subtracts the amount
 * locally and reloads the history from page 0.
 */
package com.ellaza.bzfj.app.activity.user;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.ellaza.bzfj.app.R;
import com.ellaza.bzfj.app.activity.BaseActivity;
import com.ellaza.bzfj.app.activity.user.adapter.PointAdapter;
import com.ellaza.bzfj.app.bean.PointBean;
import com.ellaza.bzfj.app.dialog.LoadingDialog;
import com.ellaza.bzfj.app.dialog.PointDialog;
import com.ellaza.bzfj.app.net.AsyncHttpClientUtil;
import com.ellaza.bzfj.app.net.DefaultAsyncCallback;
import com.ellaza.bzfj.app.widget.xlistview.XListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PointActivity extends BaseActivity implements  PointDialog.PointDialogListener{

	public static final String POINT_KEY = "POINT_KEY";
	
	private PointAdapter mAdapter;
	private XListView xlistview;
	private List<PointBean> mData ;
	
	private LoadingDialog mLoadingDialog;
	
	/**
	 * Local copy of the balance, lowered after each successful conversion rather than fetched
	 * again.
	 */
	private float Point;
	private int pgnm;
	// 0首次加载，1刷新，2加载更多
	private int state;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_point);
		initNav("我的积分");
		initNavHeader();
		initViews();
		initDatas();
	}

	@Override
	protected void initViews() {
		mData = new ArrayList<PointBean>();
		mAdapter = new PointAdapter(mData, mContext);
		
		xlistview = (XListView) findViewById(R.id.xlistview);
		xlistview.setAdapter(mAdapter);
		xlistview.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				pgnm = 0;
				state = 1;
				loadData();
			}

			@Override
			public void onLoadMore() {
				state = 2;
				pgnm ++;
				loadData();
			}
		});
		mLoadingDialog = new LoadingDialog(mContext);
		// The dialog reports the entered amount through onConvert on this activity.
		final PointDialog mPointDialog = new PointDialog(mContext);
		mPointDialog.setOnPointDialogListener(this);
		findViewById(R.id.ConvertBtn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mPointDialog.show();
			}
		});
	}

	@Override
	protected void initDatas() {
		// Float.valueOf throws if the extra is missing or not a number, so callers must supply it.
		Point = Float.valueOf(getIntent().getStringExtra(POINT_KEY));
		setPoint();
		firstLoad();
	}
	
	private void setPoint(){
		TextView pointTxt = (TextView) findViewById(R.id.pointTxt);
		pointTxt.setText(String.valueOf(Point));
	}

	private void firstLoad() {
		pgnm = 0;
		state = 0;
		xlistview.fisrtRefresh();
		mData.clear();
		mAdapter.notifyDataSetChanged();
		loadData();
	}

	private void loadData() {
		AsyncHttpClientUtil.getInstance(mContext).LoadPointsList(pgnm,new DefaultAsyncCallback(mContext){
			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				try {
					JSONObject res = new JSONObject(content);
					if(res.getInt("code") == 200){
						JSONObject json = new JSONObject(res.getString("data"));//解析总的json
						// A full page (at least pageSize items) keeps load-more enabled.
						int pagesize = json.getInt("pageSize");
						String listitems = json.getString("items");
						Type type = new TypeToken<List<PointBean>>(){}.getType();
						
						List<PointBean> temp_data = new Gson().fromJson(listitems, type);
						// First load and refresh replace the list; load-more appends the new page.
						if(state != 2) {
							mData.clear();				
						}		
						
						mData.addAll(temp_data);
						mAdapter.notifyDataSetChanged();

						if(temp_data.size() >= pagesize) {
							xlistview.setPullLoadEnable(true);
						} else {
							xlistview.setPullLoadEnable(false);
						}
					}else{
						if (state == 2) {
							pgnm--;
						}
						// On a reply whose code is not 200, the server's msg is shown as a toast.
						Toast.makeText(mContext, res.getString("msg"), Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}finally{
					// The finally block ends the list's loading state whether parsing succeeded,
					// the code was not 200 or the JSON was malformed.
					onComplete(xlistview, state);
				}
			}

			@Override
			public void sendStartMessage() {
				super.sendStartMessage();
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFail(int code, String msg) {
				if (state == 2) {
					pgnm--;
				}
				onComplete(xlistview, state);
			}
		});
	}

	@Override
	public void onConvert(String num) {
		mLoadingDialog.show();
		loadExchange(num);
	}

	private void loadExchange(final String num) {
		AsyncHttpClientUtil.getInstance(mContext).loadExchange(num,new DefaultAsyncCallback(mContext,mLoadingDialog){
			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
					JSONObject res;
					try {
						res = new JSONObject(content);
						if(res.getInt("code") == 200){
							// The amount is parsed as an integer and subtracted; a balance of
							// 150.0 exchanging "50" becomes 100.0.
							Point -= Integer.valueOf(num);
							setPoint();
							firstLoad();
						}
						// The server message is shown for success and for every other code.
						Toast.makeText(mContext, res.getString("msg"), Toast.LENGTH_SHORT).show();
					} catch (JSONException e) {
						e.printStackTrace();
				}
			}
		});
	}
}
