/*
 * Lists points of interest around the device's stored position so the user can pick one as their
 * address. initDatas reads the launch extras and asks the Baidu GeoCoder to reverse-geocode
 * MyApp.Latitude/Longitude, and the listener callback fills mData behind the adapter. When
 * ACTION_KEY equals KEY_RESULE, a tap returns the chosen city, district, place name, address and
 * "longitude,latitude" string to the caller as a map. Otherwise the tap updates and saves the city
 * bean, sends a city-id lookup to the server and brings the main screen to the front.
 */
package com.ellaza.bzfj.app.activity.location;

import android.content.Intent;
import android.os.Bundle;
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
import com.ellaza.bzfj.app.MyApp;
import com.ellaza.bzfj.app.R;
import com.ellaza.bzfj.app.activity.BaseActivity;
import com.ellaza.bzfj.app.activity.location.adapter.PoiInfoAdapter;
import com.ellaza.bzfj.app.bean.CityBean;
import com.ellaza.bzfj.app.constants.AppIntent;
import com.ellaza.bzfj.app.dialog.LoadingDialog;
import com.ellaza.bzfj.app.net.AsyncHttpClientUtil;
import com.ellaza.bzfj.app.net.DefaultAsyncCallback;
import com.ellaza.bzfj.app.util.SharedPreferencesUtil;
import com.ellaza.bzfj.app.util.TextUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 当前位置地址显示
 */
public class AddressListActivity extends BaseActivity implements OnGetGeoCoderResultListener{
    /**
     * Backing list shared with mAdapter; only reverse-geocode POI results fill it, so it stays
     * empty until that callback arrives.
     */
    private List<PoiInfo> mData;
    private PoiInfoAdapter mAdapter;
    private LoadingDialog mLoadingDialog;
    private GeoCoder mSearch;
    /**
     * Last reverse-geocode result; item clicks read its address details, so the list only has rows
     * after it has been set.
     */
    private ReverseGeoCodeResult reverseGeoCodeResult;
    private CityBean.CityLocationBean bean;
    /**
     * From the ACTION_KEY extra; KEY_RESULE (3) means hand the pick back to the caller instead of
     * switching city.
     */
    private int action;
    public static final String ACTION_KEY = "ACTION_KEY";
    public static final String KEY_ADDRESS = "KEY_ADDRESS";
    public static final String KEY_TYPE = "KEY_TYPE";
    public static final String KEY_DATA = "KEY_DATA";
    public static final int KEY_RESULE = 3;
    /**
     * From the KEY_TYPE extra; 1 takes the starting bean from the KEY_ADDRESS extra, and any other
     * value takes the saved city.
     */
    private int type;
    /**
     * TreeMap is Serializable, so it can be put straight into the result intent.
     */
    private Map<String,String> mResultMap=new TreeMap<String, String>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_adress_list);
        initNav("您当前地址列表");
        initNavHeader();
        // initViews must run first because the geocode callback started in initDatas writes into
        // mData and mAdapter, which are created there.
        initViews();
        initDatas();
    }

    @Override
    protected void initViews() {
        // This loadingDialog is the one used by loadLocation and onDestroy; mLoadingDialog, made
        // in initDatas, covers the geocode wait.
        loadingDialog=new LoadingDialog(mContext);
        ListView listview=(ListView)findViewById(R.id.listview);
        mData=new ArrayList<>();
        mAdapter=new PoiInfoAdapter(mContext,mData);
        listview.setAdapter(mAdapter);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position>=0){
                    PoiInfo mPoiInfo= mData.get(position);
                    ReverseGeoCodeResult.AddressComponent mAddressComponent=reverseGeoCodeResult.getAddressDetail();
                    if(action==KEY_RESULE){
                            Intent data=new Intent();
                            mResultMap.put("city",mAddressComponent.city);
                            mResultMap.put("district",mAddressComponent.district);
                            mResultMap.put("block",mPoiInfo.name);
                            mResultMap.put("address",mPoiInfo.address);
                            // Longitude comes first, e.g. longitude 116.4 and latitude 39.9 give
                            // "116.4,39.9".
                            mResultMap.put("longAlt",new StringBuilder().append(mPoiInfo.location.longitude)
                                    .append(",").append(mPoiInfo.location.latitude).toString());
                            data.putExtra(KEY_DATA, (Serializable) mResultMap);
                            setResult(RESULT_OK,data);
                            finish();
                    }else {
                        // The bean is read again on each click, so edits start from the current
                        // extra or saved city.
                        if (type == 1) {
                            bean = (CityBean.CityLocationBean) getIntent().getSerializableExtra(KEY_ADDRESS);
                        } else {
                            bean = SharedPreferencesUtil.getCity(mContext);
                        }
                        bean.setBuilding(mPoiInfo.name);
                        bean.setLatitude(mPoiInfo.location.latitude);
                        bean.setLongitude(mPoiInfo.location.longitude);
                        bean.setTitle(mAddressComponent.city);
                        // Sent asynchronously; the bean is saved and the activity finishes without
                        // waiting for the reply.
                        loadLocation(new StringBuilder().append(mPoiInfo.location.longitude)
                                        .append(",").append(mPoiInfo.location.latitude).toString(),
                                mAddressComponent.city
                        );
                        SharedPreferencesUtil.writeCity(mContext, bean);
                        Intent intent = AppIntent.getMainActivity(mContext);
                        // CLEAR_TOP with SINGLE_TOP reuses an existing main activity and removes
                        // screens above it instead of stacking a new one.
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        startActivity(intent);
                        finish();
                    }
                }
            }
        });
    }

    @Override
    protected void initDatas() {
        action=getIntent().getIntExtra(ACTION_KEY,0);
        type=getIntent().getIntExtra(KEY_TYPE,0);
        mLoadingDialog=new LoadingDialog(mContext);
        mSearch=GeoCoder.newInstance();
        mSearch.setOnGetGeoCodeResultListener(this);
        if (type == 1) {
            bean = (CityBean.CityLocationBean) getIntent().getSerializableExtra(KEY_ADDRESS);
        } else {
            bean = SharedPreferencesUtil.getCity(mContext);
        }
        LatLng mLatlng=new LatLng(MyApp.Latitude,MyApp.Longitude);
        ReverseGeoCodeOption mReverseGeoCodeOption=new ReverseGeoCodeOption();
        mReverseGeoCodeOption.location(mLatlng);
        // The dialog is shown only when reverseGeoCode returns true, since a callback is then
        // expected to dismiss it.
        boolean flag=mSearch.reverseGeoCode(mReverseGeoCodeOption);
        if(flag){
            mLoadingDialog.show();
        }
    }
    String[] suffixes={"市","州","区"};
    /**
     * Every occurrence of each suffix is removed, not only a trailing one; null or empty input
     * gives "".
     */
    private String getCityName(String cityName){
            if(!TextUtil.isEmpty(cityName)){
                for (int i=0;i<suffixes.length;i++){
                    cityName=cityName.replace(suffixes[i],"");
                }
                return  cityName;
            }
        return "";

    }

    @Override
    public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
        // A forward-geocode result starts a new reverse lookup at the location it found, so the
        // POI list still comes from onGetReverseGeoCodeResult.
        mLoadingDialog.dismiss();
        if(geoCodeResult.error== SearchResult.ERRORNO.NO_ERROR){
            ReverseGeoCodeOption mReverseGeoCodeOption=new ReverseGeoCodeOption();
            mReverseGeoCodeOption.location(geoCodeResult.getLocation());
            boolean flag=mSearch.reverseGeoCode(mReverseGeoCodeOption);
            if(flag){
                mLoadingDialog.show();
            }
        }
    }

    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
        this.reverseGeoCodeResult=reverseGeoCodeResult;
        mLoadingDialog.dismiss();
        if(reverseGeoCodeResult.error==SearchResult.ERRORNO.NO_ERROR){
            List<PoiInfo> data = reverseGeoCodeResult.getPoiList();
            if(data!=null) {
                // Results are appended rather than replaced, so each successful reverse lookup
                // adds to the list.
                mData.addAll(data);
                mAdapter.notifyDataSetChanged();
            }
        }
    }
    private LoadingDialog loadingDialog;

    @Override
    protected void onDestroy() {
        // Dismisses the loadLocation dialog before the window is torn down.
        loadingDialog.dismiss();
        super.onDestroy();
    }

    private void loadLocation(String longAlt, String Cityname){
        loadingDialog.show();
        AsyncHttpClientUtil.getInstance(mContext).loadlocation(longAlt, Cityname, new DefaultAsyncCallback(mContext, loadingDialog) {
            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                try {
                    JSONObject rootObj = new JSONObject(content);
                    int code = rootObj.getInt("code");
                    // Only code 200 updates the city id, which is written to preferences under
                    // CID_KEY, to MyApp.cityLocationBean and to MyApp.cid. Bad JSON or a missing
                    // data.cid is caught and only printed.
                    if (code == 200) {
                        int cid = rootObj.getJSONObject("data").getInt("cid");
                        SharedPreferencesUtil.writeInt(AddressListActivity.this.mContext, "CID_KEY", cid);
                        MyApp.cityLocationBean.setCid(cid);
                       MyApp.cid=cid;

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
