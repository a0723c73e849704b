/*
 * Collects a new delivery address and posts it to the server. Opening the screen downloads the
 * city list into a city-picker dialog. The address fields cannot be picked until a city is chosen
 * there. The address list and location screens return a string map with city, district, block and
 * longAlt entries. loadLocation sends that map's longAlt and city to the server and takes back a
 * cid, which it writes into the chosen city. The save button checks the form fields, then sends
 * the city id, the map values and the typed fields. The screen closes when the server answers with
 * code 200.
 */
package com.ellaza.bzfj.app.activity.address;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.ellaza.bzfj.app.R;
import com.ellaza.bzfj.app.activity.BaseActivity;
import com.ellaza.bzfj.app.bean.CityBean;
import com.ellaza.bzfj.app.constants.AppIntent;
import com.ellaza.bzfj.app.dialog.ChooseCityDialog;
import com.ellaza.bzfj.app.dialog.LoadingDialog;
import com.ellaza.bzfj.app.net.AsyncHttpClientUtil;
import com.ellaza.bzfj.app.net.DefaultAsyncCallback;
import com.ellaza.bzfj.app.util.TextUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AddAddressActivity extends BaseActivity {
    /**
     * Request codes that tell onActivityResult which picker screen returned; both results are
     * handled the same way.
     */
    public static final int ADDREQUESTCODE = 12;
    public static final int PIOREQUESTCODE = 13;
    private EditText nameEt, remaEdit, phoneEt;
    private LoadingDialog mLoadingDialog;
    private ChooseCityDialog mChooseCityDialog;
    private TextView city_txt, blockTxt;
    /**
     * Null until a city is chosen in the dialog. The block and address pickers open the dialog
     * while it is null; save reads it without a null check.
     */
    private CityBean.CityLocationBean mCityItemBean;
    /**
     * Address parts returned by a picker, read by the keys city, district, block and longAlt.
     * Replaced on each picker result and emptied when the server rejects the city.
     */
    private Map<String, String> mAddreResultMap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_address);
        initNavHeader();
        initNav("新建收货地址");
        initViews();
        initDatas();
    }

    /**
     * 加载数据
     */
    @Override
    protected void initDatas() {
        loadLocationData();
    }

    /**
     * 初始化控件
     */
    @Override
    protected void initViews() {
        mLoadingDialog = new LoadingDialog(mContext);
        mLoadingDialog.setMessage("loading...");
        nameEt = (EditText) findViewById(R.id.EditText_name);
        remaEdit = (EditText) findViewById(R.id.remaEdit);
        phoneEt = (EditText) findViewById(R.id.EditText_phone);
        blockTxt = (TextView) findViewById(R.id.Text_blockTxt);
        city_txt = (TextView) findViewById(R.id.city_txt);
        mChooseCityDialog = new ChooseCityDialog(mContext, 1);
        // This button always opens the city dialog, even after a city has been chosen.
        findViewById(R.id.location_Btn).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mChooseCityDialog.show();
            }
        });
        mChooseCityDialog.setOnChooseCityDialogListener(new ChooseCityDialog.ChooseCityDialogListener() {

            @Override
            public void onItem(CityBean.CityLocationBean bean) {
                // The chosen city is stored even when null, but the label changes only for a
                // non-null city.
                mCityItemBean = bean;
                if (bean != null) {
                    city_txt.setText("定位到：" + bean.getTitle());
                }
            }
        });
        findViewById(R.id.Btn_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                String name = nameEt.getText().toString();
                String addr = blockTxt.getText().toString();
                String detail = remaEdit.getText().toString();
                String phone = phoneEt.getText().toString();
                collapseSoftInputMethod(nameEt);
                collapseSoftInputMethod(remaEdit);
                collapseSoftInputMethod(phoneEt);
                // Fields are checked in the order name, phone, address, floor details; only the
                // first empty one gets a toast.
                if (TextUtil.isEmpty(name)) {
                    Toast.makeText(mContext, "请输入联系人", Toast.LENGTH_SHORT).show();
                    return;
                } else if (TextUtil.isEmpty(phone)) {
                    Toast.makeText(mContext, "请输入联系电话", Toast.LENGTH_SHORT).show();
                    return;
                } else if (TextUtil.isEmpty(addr)) {
                    Toast.makeText(mContext, "请选择地址", Toast.LENGTH_SHORT).show();
                    return;
                } else if (TextUtil.isEmpty(detail)) {
                    Toast.makeText(mContext, "请输入楼层、门牌号信息", Toast.LENGTH_SHORT).show();
                    return;
                }
                mLoadingDialog.show();
                // The loading dialog is shown here and handed to save's callback; the fixed isDef
                // value -1 goes to the request unchanged.
                save(name, phone, -1, detail);
            }
        });
        findViewById(R.id.Btn_delPwd1).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Clears the contact name field; the next button does the same for the phone
                // field.
                nameEt.setText(null);
            }
        });
        findViewById(R.id.Btn_delPwd2).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                phoneEt.setText(null);
            }
        });
        findViewById(R.id.locationBtn).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // With no city chosen, the dialog opens instead and the address list is not
                // started.
                if (mCityItemBean == null) {
                    mChooseCityDialog.show();
                    return;
                }
                Intent intent = AppIntent.getAddressListActivity(mContext);
                // Opens the address list with action 3 and type 1, passing the whole chosen city.
                // Its result returns under ADDREQUESTCODE.
                intent.putExtra("ACTION_KEY", 3);
                intent.putExtra("KEY_ADDRESS", mCityItemBean);
                intent.putExtra("KEY_TYPE", 1);
                startActivityForResult(intent, ADDREQUESTCODE);
            }
        });
        blockTxt.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mCityItemBean == null) {
                    mChooseCityDialog.show();
                    return;
                }
                Intent intent = AppIntent.getLocationActivity(mContext);
                intent.putExtra("FOSTUCH_KEY", true);
                // Reads mCityItemBean, so the city dialog is shown first until a city is chosen.
                intent.putExtra("CITYNAME_KEY", mCityItemBean.getTitle());
                intent.putExtra("ACTION_KEY", 3);
                startActivityForResult(intent, PIOREQUESTCODE);
            }
        });
    }

    /**
     * 添加数据
     */
    private void save(String name, String phone, int isDef, String detail) {
        // Reads the city id and four map entries, so a city must be chosen and a picker result
        // must have arrived first. The second argument is a fixed 0.
        AsyncHttpClientUtil.getInstance(mContext).saveAddr(String.valueOf(mCityItemBean.getCid()), 0, name, phone, isDef,
                mAddreResultMap.get("city"), mAddreResultMap.get("district"), mAddreResultMap.get("block"), detail,
                mAddreResultMap.get("longAlt"), new DefaultAsyncCallback(mContext, mLoadingDialog) {

                    @Override
                    public void onSuccess(String s) {
                        super.onSuccess(s);
                        try {
                            JSONObject json = new JSONObject(s);
                            // Code 200 closes the screen, and the server's msg is shown as a toast
                            // whether or not the save succeeded.
                            if (json.getInt("code") == 200) {
                                finish();
                            }
                            Toast.makeText(mContext, json.getString("msg"), Toast.LENGTH_SHORT).show();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * 动态加载数据，下载定位城市数据
     */
    private void loadLocationData() {
        mLoadingDialog.show();
        AsyncHttpClientUtil.getInstance(mContext).loadCities(new DefaultAsyncCallback(mContext, mLoadingDialog) {

            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                try {
                    JSONObject response = new JSONObject(s);
                    if (response.getInt("code") == 200) {
                        // The data value is read as a string and parsed again to reach items,
                        // which hold the city list.
                        String items = new JSONObject(response.getString("data")).getString("items");
                        Type typeOfT = new TypeToken<List<CityBean>>() {

                        }.getType();
                        List<CityBean> citiesTemp = new Gson().fromJson(items, typeOfT);
                        // The dialog gets its cities only after this request succeeds; on a
                        // non-200 code or bad JSON it is left as it was.
                        mChooseCityDialog.setDates(citiesTemp);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * 联网获取地址
     */
    private void loadLocation() {
        mLoadingDialog.show();
        // Sends the picked point's longAlt and city name so the server can check the city and
        // return its id.
        AsyncHttpClientUtil.getInstance(this).loadlocation(mAddreResultMap.get("longAlt"), mAddreResultMap.get("city"),
                new DefaultAsyncCallback(this, mLoadingDialog) {
                    @Override
                    public void onSuccess(String s) {
                        super.onSuccess(s);
                        try {
                            JSONObject object = new JSONObject(s);
                            if (object.getInt("code") == 200) {
                                String name = mAddreResultMap.get("block");
                                blockTxt.setText(name);
                                JSONObject jsonObject = object.getJSONObject("data");
                                // Writes the server's cid into the chosen city object, so save
                                // sends that id. This object is non-null here because both pickers
                                // open only after a city is set.
                                mCityItemBean.setCid(jsonObject.getInt("cid"));
                                city_txt.setText("定位到：" + mAddreResultMap.get("city"));
                            } else {
                                // On a non-200 code the picked address parts are dropped and the
                                // user is asked to pick an opened city.
                                mAddreResultMap.clear();
                                Toast.makeText(mContext, "请选择已开通的城市", Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled pickers are ignored, so the earlier map and labels remain.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case ADDREQUESTCODE:
                    // Unchecked cast of the KEY_DATA extra; a missing map skips the server lookup.
                    mAddreResultMap = (Map<String, String>) data.getSerializableExtra("KEY_DATA");
                    if (mAddreResultMap != null) {
                        loadLocation();
                    }
                    break;
                case PIOREQUESTCODE:
                    mAddreResultMap = (Map<String, String>) data.getSerializableExtra("KEY_DATA");
                    if (mAddreResultMap != null) {
                        loadLocation();
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
