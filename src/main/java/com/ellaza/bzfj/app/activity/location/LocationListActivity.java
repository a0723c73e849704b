/*
 * Shows the server's city list grouped under pinned letter headers, with a side letter index that
 * scrolls the list to a group. Picking a city stores it in shared preferences as the current
 * location, keeping the previously stored building, and sets MyApp.cid. If the main activity is
 * running, it also makes the home fragment reload, then finishes with RESULT_OK. Leaving through
 * the back key or the navigation button is refused with a toast until a stored location has a
 * title. initViews must run before initDatas, because loadCities fills the list and adapter that
 * initViews creates.
 */
package com.ellaza.bzfj.app.activity.location;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ellaza.bzfj.app.MyApp;
import com.ellaza.bzfj.app.R;
import com.ellaza.bzfj.app.activity.BaseActivity;
import com.ellaza.bzfj.app.activity.MainActivity;
import com.ellaza.bzfj.app.activity.location.adapter.LocationListAdapter;
import com.ellaza.bzfj.app.bean.CityBean;
import com.ellaza.bzfj.app.dialog.LoadingDialog;
import com.ellaza.bzfj.app.fragment.HomeFragment;
import com.ellaza.bzfj.app.manager.ActivityManager;
import com.ellaza.bzfj.app.net.AsyncHttpClientUtil;
import com.ellaza.bzfj.app.net.DefaultAsyncCallback;
import com.ellaza.bzfj.app.util.AnimationUtil;
import com.ellaza.bzfj.app.util.ScreenUtil;
import com.ellaza.bzfj.app.util.SharedPreferencesUtil;
import com.ellaza.bzfj.app.util.TextUtil;
import com.ellaza.bzfj.app.widget.LetterListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import za.co.immedia.pinnedheaderlistview.PinnedHeaderListView;

public class LocationListActivity extends BaseActivity {
    
    private PinnedHeaderListView mListView;
    private LoadingDialog mLoadingDialog;
    private LetterListView mLetterListView;
    private LocationListAdapter mAdapter;
    private List<CityBean> mData;
    private TextView containerTip;
    /**
     * Records whether the letter tip is shown, so the toggle animation runs only when that state
     * changes.
     */
    private boolean isShow;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_location);
        initNav("我的位置");
        initNavHeader();
        initViews();
        initDatas();
    }
    
    @Override
    protected void initDatas() {
        // The dialog is shown before the request and is handed to the request's callback in
        // loadCities.
        mLoadingDialog.show();
        loadCities();
    }
    
    @Override
    protected void initViews() {
    	mData = new ArrayList<CityBean>();
    	mLoadingDialog = new LoadingDialog(mContext);
    	mListView = (PinnedHeaderListView) findViewById(R.id.ListView_proList);
    	mAdapter=new LocationListAdapter(mContext,mData);
    	mListView.setAdapter(mAdapter);
    	findViewById(R.id.Nav_left).setOnClickListener(
    			new View.OnClickListener() {
    				@Override
    				public void onClick(View v) {
    					// Leaving is allowed only once the stored location has a title, so the
    					// user cannot exit before a city has been chosen.
    					CityBean.CityLocationBean bean=SharedPreferencesUtil.getCity(mContext);
    					if(!TextUtil.isEmpty(bean.getTitle())){
    						  finish();
    					}else{
    						Toast.makeText(mContext, "请选择城市", Toast.LENGTH_SHORT).show();
    					}
    				}
    			});


    	mListView.setOnItemClickListener(new PinnedHeaderListView.OnItemClickListener() {
    		
    		@Override
    		public void onItemClick(AdapterView<?> parent, View view, int position,
    				int section, long id) {
    			// position selects the letter group and section selects the city within it. The
    			// adapter must report clicks in that same order.
    			CityBean.CityLocationBean bean=mData.get(position).getList().get(section);
    			// Carries over the building from the stored location, so only the city part of it
    			// changes.
    			bean.setBuilding(SharedPreferencesUtil.getCity(mContext).getBuilding());
    			SharedPreferencesUtil.writeCity(mContext, bean);
    			MyApp.cid=bean.getCid();
    			// If the main activity is still running, its first fragment has its data cleared
    			// and reloaded, so the home screen reflects the new city on return.
    			MainActivity MainAc = (MainActivity) ActivityManager.getInstance().getActivity(MainActivity.class);
				if(MainAc != null){
					HomeFragment fragment =(HomeFragment) MainAc.mFragments[0];
					if(fragment!=null){
						fragment.mData.clear();
						fragment.initDatas();
					}
				}

    			// Sends the launching intent back unchanged with RESULT_OK.
    			Intent intent=getIntent();
    			setResult(RESULT_OK, intent);
    			finish();
    		}
    		
    		@Override
    		public void onSectionClick(AdapterView<?> parent, View view, int position,
    				long id) {
    		}
    	});

    	mLetterListView = (LetterListView) findViewById(R.id.LetterListView);

    	mLetterListView
    	.setOnTouchingLetterChangedListener(new LetterListViewListener());

    	containerTip = (TextView) findViewById(R.id.ContainerTip);

    	RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) containerTip.getLayoutParams();

    	// Makes the tip a square one fifth of the screen width; for example, a 1080 px wide screen
    	// gives 216 px.
    	lp.height = lp.width = ScreenUtil.getScreenWidth(this) / 5;

    	containerTip.setLayoutParams(lp);

    	// The tip stays hidden until a letter in the side index is touched.
    	containerTip.setVisibility(View.GONE);
    	TextView locationTxt=(TextView) findViewById(R.id.locationTxt);
    	locationTxt.setText(MyApp.city_name);
    }
    
    private void loadCities() {
        AsyncHttpClientUtil.getInstance(mContext).loadCities(
                new DefaultAsyncCallback(this, mLoadingDialog) {
                    
                    @Override
                    public void onSuccess(String s) {
                        super.onSuccess(s);
                        doLoadCities(s);
                    }
                });
    }
    
    /**
     * Reads "data" as a JSON string that holds "items". Only code 200 replaces the list, and a
     * parse error leaves the current cities in place.
     */
    private void doLoadCities(String s) {
        try {
            JSONObject response = new JSONObject(s);
            if (response.getInt("code") == 200) {
                String items = new JSONObject(response.getString("data")).getString(
                        "items");
                Type ArrayType = new TypeToken<List<CityBean>>() {}.getType();
                List<CityBean> citiesTemp = new Gson().fromJson(items, ArrayType);
                
                mData.clear();
                mData.addAll(citiesTemp);
                
                // One key per group, in list order, so the side index entries line up with the
                // list sections.
                String[] key = new String[mData.size()];
                
                for (int i = 0; i < mData.size(); i++) {
                    key[i] = mData.get(i).getKey();
                    mLetterListView.updateData(key);
                }
                mAdapter.notifyDataSetChanged();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Without a stored city title, the back press is consumed by returning true after the
        // toast. Otherwise the activity finishes and the event is still passed to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            CityBean.CityLocationBean bean=SharedPreferencesUtil.getCity(mContext);
			if(!TextUtil.isEmpty(bean.getTitle())){
				  finish();
			}else{
				Toast.makeText(mContext, "请选择城市", Toast.LENGTH_SHORT).show();
				return true;
			}
        }
        return super.onKeyDown(keyCode, event);
    }
    
    private class LetterListViewListener implements LetterListView.OnTouchingLetterChangedListener {
        
        @Override
        public void onTouchingLetterChanged(int state, final String s) {
            // State 1 is treated as a letter being touched; any other state clears and hides the
            // tip.
            if (state == 1) {
                containerTip.setText(s);
                
                if (!isShow) {
                    isShow = true;
                    AnimationUtil.toggleView(containerTip, true);
                }
                
                // Adds up rows group by group until the touched key is found. For example, groups
                // of 3 and 5 cities put the third group's header at row (1+3)+(1+5)=10. A letter
                // with no matching group leaves the list where it is.
                int position = 0;
                for (int i = 0; i < mData.size(); i++) {
                    String key = mData.get(i).getKey();
                    if (key.equalsIgnoreCase(s)) {
                        mListView.setSelection(position);
                        break;
                    }
                    // Each group takes one header row plus one row per entry.
                    position += 1 + mAdapter.getCountForSection(i);
                }
                
            } else {
                containerTip.setText(null);
                
                if (isShow) {
                    isShow = false;
                    AnimationUtil.toggleView(containerTip, false);
                }
            }
        }
    }
}
