/*
 * Lets the user pick an address in three ways: typing a keyword that runs a Baidu POI search
 * within a city, tapping a stored search-history entry, or choosing one of the account's saved
 * addresses loaded from the server. isShowView switches between the saved-address panel and the
 * search panels from the isFostuch and isShowPoi flags. It also reloads saved addresses whenever
 * that panel ends up visible. When the action extra is 3, a picked POI is reverse geocoded and
 * returned to the caller as a map of strings. Otherwise it is written to shared preferences as the
 * current city location and the main screen is brought back. initDatas must run before any
 * listener set up in initViews fires, because those listeners use the dialog, database handler,
 * lists and adapters it creates.
 */
package com.ellaza.bzfj.app.activity.location;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiNearbySearchOption;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.ellaza.bzfj.app.MyApp;
import com.ellaza.bzfj.app.R;
import com.ellaza.bzfj.app.activity.BaseActivity;
import com.ellaza.bzfj.app.activity.location.adapter.AdressAdapter;
import com.ellaza.bzfj.app.activity.location.adapter.PoiInfoAdapter;
import com.ellaza.bzfj.app.bean.AddrBean;
import com.ellaza.bzfj.app.bean.CityBean;
import com.ellaza.bzfj.app.constants.AppIntent;
import com.ellaza.bzfj.app.database.DBManager;
import com.ellaza.bzfj.app.database.LSearchHandler;
import com.ellaza.bzfj.app.dialog.LoadingDialog;
import com.ellaza.bzfj.app.net.AsyncHttpClientUtil;
import com.ellaza.bzfj.app.net.DefaultAsyncCallback;
import com.ellaza.bzfj.app.util.SharedPreferencesUtil;
import com.ellaza.bzfj.app.util.TextUtil;
import com.ellaza.bzfj.app.widget.ClearEditText;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 位置地址
 *
 */
public class LocationActivity extends BaseActivity implements
        OnGetPoiSearchResultListener, AdapterView.OnItemClickListener, OnGetGeoCoderResultListener {
    
    /**
     * isFostuch turns on search mode once the search box is touched, or when the caller passes
     * FOSTUCH_KEY as true. In search mode, isShowPoi chooses live POI results over the history
     * list.
     */
    private boolean isFostuch , isShowPoi;
    /**
     * mSearchAdapter shows stored search history and mPoiListAdapter shows live search results.
     * Each is built over the matching list below; the activity edits those lists and then calls
     * notifyDataSetChanged.
     */
    private PoiInfoAdapter mSearchAdapter, mPoiListAdapter;
    private List<PoiInfo> mSearchListData, mPoiListData;
    /**
     * mLoadingDialog covers searches, geocoding and address loading. loadingDialog further down is
     * a separate dialog used by loadLocation and dismissed in onDestroy.
     */
    private LoadingDialog mLoadingDialog;
    private ClearEditText mClearEditText;
    private AdressAdapter mAddrAdapter;
    private List<AddrBean> mAddrData;
    public static final int REQ_LOCATION = 10;
    private String cityName;
    /**
     * Read from ACTION_KEY with a default of 0. A value of 3 means the picked place is returned as
     * a result; any other value means it becomes the app's current location.
     */
    private int action;
    public static final String CITYNAME_KEY = "CITYNAME_KEY";
    public static final String FOSTUCH_KEY = "FOSTUCH_KEY";
    public static final String ACTION_KEY = "ACTION_KEY";
    private LSearchHandler mLSearchHandler;
    /**
     * Collects block, address and longAlt, then city and district, for the result intent. TreeMap
     * keeps the keys sorted and is Serializable, which the putExtra call in
     * onGetReverseGeoCodeResult relies on.
     */
    private Map<String, String> mResultMap = new TreeMap<String, String>();
    private LoadingDialog loadingDialog;
    public static final String KEY_DATA = "KEY_DATA";
    public static final int KEY_RESULE = 3;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_locatioin);
        initNavHeader();
        initNav("请选择收货地址");
        
        // initViews reads the intent extras and wires the listeners. initDatas then creates the
        // dialog, the database handler and the list adapters those listeners use.
        initViews();
        initDatas();
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        // Re-applies panel visibility each time the screen comes back. Saved addresses are
        // therefore fetched again after returning from the address screens started here.
        isShowView();
    }
    
    @Override
    protected void initViews() {
        loadingDialog=new LoadingDialog(mContext);
        cityName = getIntent().getStringExtra(CITYNAME_KEY);
        action = getIntent().getIntExtra(ACTION_KEY, 0);
        // A caller can open the screen straight into search mode by passing true.
        isFostuch = getIntent().getBooleanExtra(FOSTUCH_KEY, false);
        
        findViewById(R.id.Nav_left).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
        
        findViewById(R.id.orientationBtn).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    	Intent intent = AppIntent.getAddressListActivity(mContext);
                        startActivity(intent);
                    }
                });
        mClearEditText = (ClearEditText) findViewById(R.id.EditTxt);
        mClearEditText.setOnTouchListener(new View.OnTouchListener() {
            
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Touching the box switches to search mode. Returning false still lets the edit
                // text handle the touch for focus and the cursor.
                isFostuch = true;
                isShowView();
                return false;
            }
        });
        
        // A single PoiSearch instance serves every keystroke, and its results arrive in
        // onGetPoiResult on this activity.
        final PoiSearch mPoiSearch = PoiSearch.newInstance();
        final PoiNearbySearchOption nearbySearchOption = new PoiNearbySearchOption();
        // The nearby option is centred on the app-wide coordinates with a 1000 m radius and gets
        // each keyword, but only the in-city option is submitted below.
        nearbySearchOption.location(new LatLng(MyApp.Latitude, MyApp.Longitude));
        nearbySearchOption.radius(1000);
        mPoiSearch.setOnGetPoiSearchResultListener(this);
        
        final PoiCitySearchOption poiCitySearchOption = new PoiCitySearchOption();
        mClearEditText.addTextChangedListener(new TextWatcher() {
            
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                
                // With action 3 the search is limited to the city the caller passed; otherwise it
                // is limited to a fixed city name.
                if (action == 3){
                    poiCitySearchOption.city(cityName);
                } else {
                    poiCitySearchOption.city("运城市");
                }
                
                poiCitySearchOption.keyword(s.toString());
                nearbySearchOption.keyword(s.toString());
                
                // 百度POI城市内检索
                if (mPoiSearch.searchInCity(poiCitySearchOption)) {
                    mLoadingDialog.show();
                }
            }
            
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                
            }
            
            @Override
            public void afterTextChanged(Editable s) {
                
            }
        });
        mClearEditText.setOnClearEditTextListener(new ClearEditText.ClearEditTextListener() {
            @Override
            public void onClear() {
                // Clearing the box hides the dialog and drops back to the history list, while the
                // screen stays in search mode.
                mLoadingDialog.dismiss();
                isShowPoi = false;
                isShowView();
            }
        });
        
        findViewById(R.id.clearBtn).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Empties both the stored history in the database and the in-memory list
                        // that the history adapter displays.
                        mLSearchHandler.DelAll();
                        mSearchListData.clear();
                        mSearchAdapter.notifyDataSetChanged();
                    }
                });
        
        findViewById(R.id.newAddBtn).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    	Intent intent = AppIntent.getAddAddressActivity(mContext);
                        startActivity(intent);
                    }
                });
        
        findViewById(R.id.addManBtn).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    	 Intent intent = AppIntent.getAddressActivity(mContext);
                         startActivity(intent);
                    }
                });
    }
    
    @Override
    protected void initDatas() {
        mLoadingDialog = new LoadingDialog(mContext);
        mLSearchHandler = DBManager.getInstance(mContext).getLSearchHandler();
        
        ListView PoiListview = (ListView) findViewById(R.id.PoiListView);
        mPoiListData = new ArrayList<PoiInfo>();
        mPoiListAdapter = new PoiInfoAdapter(mContext, mPoiListData);
        PoiListview.setAdapter(mPoiListAdapter);
        PoiListview.setOnItemClickListener(this);
        
        ListView AdressListView = (ListView) findViewById(R.id.AdressListView);
        mAddrData = new ArrayList<AddrBean>();
        mAddrAdapter = new AdressAdapter(mAddrData, mContext);
        AdressListView.setAdapter(mAddrAdapter);
        AdressListView.setOnItemClickListener(this);
        
        ListView HisListView = (ListView) findViewById(R.id.HisListView);
        // History comes from the local database and grows through AddSearchHistory each time a POI
        // is picked from either list.
        mSearchListData = mLSearchHandler.getSearchHistory();
        mSearchAdapter = new PoiInfoAdapter(mContext, mSearchListData);
        HisListView.setAdapter(mSearchAdapter);
        HisListView.setOnItemClickListener(this);
    }
    
    private void loadAddressData() {
        AsyncHttpClientUtil.getInstance(mContext).loadAddrs(0,
                new DefaultAsyncCallback(mContext, mLoadingDialog) {
                    
                    @Override
                    public void onSuccess(String s) {
                        // The base callback's onSuccess runs first. The list is replaced only when
                        // the code is 200, so a parse failure or any other code leaves the
                        // previous addresses on screen.
                        super.onSuccess(s);
                        try {
                            JSONObject res = new JSONObject(s);
                            if (res.getInt("code") == 200) {
                                String items = res.getJSONObject("data").getString(
                                        "items");
                                // The anonymous TypeToken subclass keeps the generic
                                // List<AddrBean> type, which Gson needs because of erasure.
                                Type typeOfT = new TypeToken<List<AddrBean>>() {}.getType();
                                List<AddrBean> temp = new Gson().fromJson(items, typeOfT);
                                mAddrData.clear();
                                mAddrData.addAll(temp);
                                mAddrAdapter.notifyDataSetChanged();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }
    
    /**
     * Search mode hides the saved-address panel and shows either POI results or history. Outside
     * search mode, the address panel shows only when a user id is set.
     */
    private void isShowView() {
        if (isFostuch) {
            findViewById(R.id.orientationBtn).setVisibility(View.GONE);
            findViewById(R.id.PoiListView).setVisibility(
                    isShowPoi ? View.VISIBLE : View.GONE);
            findViewById(R.id.HisView).setVisibility(
                    isShowPoi ? View.GONE : View.VISIBLE);
            findViewById(R.id.AdView).setVisibility(View.GONE);
        } else {
            findViewById(R.id.orientationBtn).setVisibility(View.VISIBLE);
            findViewById(R.id.HisView).setVisibility(View.GONE);
            findViewById(R.id.PoiListView).setVisibility(View.GONE);
            findViewById(R.id.AdView).setVisibility(
                    !TextUtil.isEmpty(MyApp.uid) ? View.VISIBLE : View.GONE);
        }
        
        // Every call that leaves the address panel visible shows the dialog and issues a new
        // address request.
        if (findViewById(R.id.AdView).getVisibility() == View.VISIBLE) {
            mLoadingDialog.show();
            loadAddressData();
        }
    }
    
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        
        if (position < 0)
            return;
        
        // All three lists share this listener, so the clicked list's id decides which data list
        // the position indexes.
        switch (parent.getId()) {
        case R.id.HisListView:
            PoiInfo sinfo = mSearchListData.get(position);
            // Picking from history or from results records the POI in history again before acting
            // on it.
            mLSearchHandler.AddSearchHistory(sinfo);
            setOnPoiItem(sinfo);
            break;
        case R.id.PoiListView:
            PoiInfo info = mPoiListData.get(position);
            mLSearchHandler.AddSearchHistory(info);
            setOnPoiItem(info);
            break;
        
        case R.id.AdressListView:
            // 跳转首页
            CityBean.CityLocationBean bean = SharedPreferencesUtil.getCity(mContext);
            // Copies the saved address into the stored city location. longAlt is split as
            // "longitude,latitude": for example, "111.0,35.0" gives longitude 111.0 and latitude
            // 35.0. The cid must parse as an integer.
            bean.setCode(mAddrData.get(position).getAddress());
            bean.setBuilding(mAddrData.get(position).getBlock());
            bean.setTitle(mAddrData.get(position).getCity());
            bean.setCid(Integer.valueOf(mAddrData.get(position).getCid()));
            bean.setLongitude(Double.valueOf(mAddrData.get(position).getLongAlt().split(",")[0]));
            bean.setLatitude(Double.valueOf(mAddrData.get(position).getLongAlt().split(",")[1]));
            SharedPreferencesUtil.writeCity(mContext, bean);
            Intent i = AppIntent.getMainActivity(mContext);
            // CLEAR_TOP together with SINGLE_TOP brings an existing main activity to the front and
            // finishes the screens above it, instead of creating a new instance.
            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(i);
            break;
        }
    }
    
    private void setOnPoiItem(PoiInfo info) {
        // With action 3, the name, address and coordinates are collected now. The screen finishes
        // later in onGetReverseGeoCodeResult, once city and district are known.
        if (action == 3) {
            mLoadingDialog.show();
            LatLng lat = info.location;
            mResultMap.put("block", info.name);
            mResultMap.put("address", info.address);
            // Longitude is written first: latitude 35.0 with longitude 111.0 gives "111.0,35.0",
            // the same order that is parsed from saved addresses in onItemClick.
            mResultMap.put("longAlt", String.valueOf(lat.longitude) + "," + lat.latitude);
            initReverseGeoCode(lat);
        } else {
            CityBean.CityLocationBean bean = SharedPreferencesUtil.getCity(mContext);
            bean.setBuilding(info.name);
            bean.setTitle(info.city);
            bean.setLatitude(info.location.latitude);
            bean.setLongitude(info.location.longitude);
            // Sends the same "longitude,latitude" string to the server to get a city id. The reply
            // arrives asynchronously, after the location is saved and the main activity is
            // started.
            loadLocation(info.location.longitude + "," + info.location.latitude, info.city);
            SharedPreferencesUtil.writeCity(mContext, bean);
            Intent i = AppIntent.getMainActivity(mContext);
            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(i);
        }
    }
    
    /**
     * 根据经纬度反查地址
     * 
     * @param lat 经纬度
     */
    private void initReverseGeoCode(LatLng lat) {
        // Each lookup uses a new GeoCoder, and its callbacks return to this activity.
        GeoCoder mSearch = GeoCoder.newInstance();
        // 设置地址或经纬度反编译后的监听，这里有两个回调方法。
        mSearch.setOnGetGeoCodeResultListener(this);
        LatLng mLatlng = new LatLng(lat.latitude, lat.longitude);
        ReverseGeoCodeOption mReverseGeoCodeOption = new ReverseGeoCodeOption();
        mReverseGeoCodeOption.location(mLatlng);
        // 发起反地理编码请求(经纬度->地址信息)
        mSearch.reverseGeoCode(mReverseGeoCodeOption);
    }
    
    @Override
    public void onGetGeoCodeResult(GeoCodeResult result) {
        
    }
    
    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
        // A failed lookup leaves the screen open so another place can be picked.
        if (result.error != SearchResult.ERRORNO.NO_ERROR) {
            mLoadingDialog.dismiss();
            return;
        }
        ReverseGeoCodeResult.AddressComponent mAddressComponent = result.getAddressDetail();
        // City and district join the three entries from setOnPoiItem, so the caller receives five
        // keys under KEY_DATA.
        mResultMap.put("city", mAddressComponent.city);
        mResultMap.put("district", mAddressComponent.district);
        // 数据传回
        Intent data = new Intent();
        // The cast selects the Serializable overload of putExtra for the map.
        data.putExtra(KEY_DATA, (Serializable) mResultMap);
        setResult(RESULT_OK, data);
        mLoadingDialog.dismiss();
        finish();
    }
    
    @Override
    public void onGetPoiDetailResult(PoiDetailResult result) {
        
    }
    
    @Override
    public void onGetPoiResult(PoiResult result) {
        // The list is emptied on every result, so a failed search shows an empty list while
        // isShowPoi keeps its previous value.
        mLoadingDialog.dismiss();
        mPoiListData.clear();
        if (result.error == SearchResult.ERRORNO.NO_ERROR) {
            List<PoiInfo> list = result.getAllPoi();
            // A successful search switches the search layout from history to results before the
            // new entries are added.
            isShowPoi = true;
            isShowView();
            mPoiListData.addAll(list);
        }
        mPoiListAdapter.notifyDataSetChanged();
    }
    
    private void loadLocation(String longAlt,String cityName) {
        loadingDialog.show();
        AsyncHttpClientUtil.getInstance(mContext).loadlocation(longAlt,cityName,
                new DefaultAsyncCallback(mContext,loadingDialog) {
                    @Override
                    public void onSuccess(String s) {
                        super.onSuccess(s);
                        try {
                            JSONObject object = new JSONObject(s);
                            if (object.getInt("code") == 200) {
                                // The returned city id is saved under CID_KEY and copied into the
                                // global location bean and MyApp.cid so later requests use it.
                                int cid =  object.getJSONObject("data").getInt("cid"); 
                                SharedPreferencesUtil.writeInt(mContext, "CID_KEY", cid);
                                MyApp.cityLocationBean.setCid(cid);
                                MyApp.cid=cid;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }
    
    @Override
    protected void onDestroy() {
        // Dismisses the separate dialog used by loadLocation, which can still be showing when this
        // screen is torn down.
        loadingDialog.dismiss();
        super.onDestroy();
    }
}
