/*
 * Lets the user edit one stored delivery address, chosen by the int extra under KEY_ID. On start
 * it fetches the address, fills the form and mAddreResultMap, asks the server to check the city
 * and return its cid when a city is set, and then loads the city list into the city dialog. A new
 * city from the dialog, or a new location from the address-list or location screen, rewrites
 * mAddreResultMap, and each returned location is checked again. Save checks the form and the map,
 * then posts the fields with mCityItemBean's cid and closes on code 200.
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
import com.ellaza.bzfj.app.bean.AddrBean;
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
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 编辑地址
 */
public class EditAddressActivity extends BaseActivity {

	/**
	 * The two request codes tell apart results from the address-list screen and the location
	 * screen; onActivityResult handles both the same way.
	 */
	public static final int ADDREQUESTCODE = 12;
	public static final int PIOREQUESTCODE = 13;
	public static final String KEY_ID = "KEY_ID";
	/**
	 * Holds the chosen location under the keys city, district, block, longAlt and address. Save
	 * sends city, district, block and longAlt, and refuses to send if any of them is empty.
	 */
	private Map<String, String> mAddreResultMap = new HashMap<String, String>();
	private LoadingDialog mLoadingDialog;
	private EditText nameEt;
	private EditText phoneEt;
	private EditText remaEdit;
	private TextView blockTxt;
	private TextView city_txt;
	/**
	 * Id of the address being edited; it is 0 when the intent has no KEY_ID extra.
	 */
	private int aid;
	private ChooseCityDialog mChooseCityDialog;
	/**
	 * Starts as an empty bean. Its cid is set by loadLocation, or the whole bean is replaced by a
	 * dialog pick, and save sends that cid.
	 */
	private CityBean.CityLocationBean mCityItemBean = new CityBean().new CityLocationBean();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_address);
		initNavHeader();
		initNav("修改地址");
		initViews();
		initDatas();
	}

	@Override
	protected void initDatas() {
		aid = getIntent().getIntExtra(KEY_ID, 0);
		// The city list is asked for once the address has been loaded, so that its city is matched.
		loadData(aid);// 获取地址信息
	}

	@Override
	protected void initViews() {
		mLoadingDialog = new LoadingDialog(mContext);
		mLoadingDialog.setMessage("loading...");
		nameEt = (EditText) findViewById(R.id.EditText_name);
		remaEdit = (EditText) findViewById(R.id.remaEdit);
		blockTxt = (TextView) findViewById(R.id.Text_blockTxt);
		phoneEt = (EditText) findViewById(R.id.EditText_phone);
		city_txt = (TextView) findViewById(R.id.city_txt);

		// 重新定位
		mChooseCityDialog = new ChooseCityDialog(mContext, 2);
		findViewById(R.id.location_Btn).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				mChooseCityDialog.show();
			}
		});

		mChooseCityDialog.setOnChooseCityDialogListener(new ChooseCityDialog.ChooseCityDialogListener() {
			@Override
			public void onItem(CityBean.CityLocationBean bean) {
				// Keeps the dialog's bean, including its cid, for save. Another city drops the earlier
				// district, block and longAlt, so a location in it must be chosen before save.
				mCityItemBean = bean;
				city_txt.setText("定位到 ： " + bean.getTitle());
				if (!bean.getTitle().equals(mAddreResultMap.get("city"))) {
					mAddreResultMap.remove("district");
					mAddreResultMap.remove("block");
					mAddreResultMap.remove("longAlt");
				}
				// Example: with the map's city "A", picking "B" drops district, block and longAlt,
				// so save then asks for a new address; picking "A" again keeps them.
				mAddreResultMap.put("city", mCityItemBean.getTitle());
			}
		});

		findViewById(R.id.Btn_save).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String name = nameEt.getText().toString();
				// The block shown on screen is checked here, but the map's block is checked
				// separately below, so the text alone is not enough.
				String block = blockTxt.getText().toString();
				String rema = remaEdit.getText().toString();
				String phone = phoneEt.getText().toString();
				// 关闭编辑输入法
				collapseSoftInputMethod(nameEt);
				collapseSoftInputMethod(remaEdit);
				collapseSoftInputMethod(phoneEt);

				// Checks run in order and only the first missing field gets a toast; the loading
				// dialog and save start only when every check passes.
				if (TextUtil.isEmpty(name)) {
					Toast.makeText(mContext, "请输入联系人", Toast.LENGTH_SHORT).show();
				} else if (TextUtil.isEmpty(phone)) {
					Toast.makeText(mContext, "请输入联系电话", Toast.LENGTH_SHORT).show();
				} else if (TextUtil.isEmpty(block)) {
					Toast.makeText(mContext, "请选择地址", Toast.LENGTH_SHORT).show();
				} else if (TextUtil.isEmpty(rema)) {
					Toast.makeText(mContext, "请输入楼层、门牌号信息", Toast.LENGTH_SHORT).show();
				} else if (TextUtil.isEmpty(mAddreResultMap.get("city")) || TextUtil.isEmpty(mAddreResultMap.get("district")) || TextUtil.isEmpty(mAddreResultMap.get("block"))
						|| TextUtil.isEmpty(mAddreResultMap.get("longAlt"))) {
					Toast.makeText(mContext, "请重新选择地址", Toast.LENGTH_SHORT).show();
				} else {
					mLoadingDialog.show();
					save(name, phone, -1, rema);// 提交数据
				}
			}
		});

		findViewById(R.id.Btn_delPwd1).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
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
				Intent intent = AppIntent.getAddressListActivity(mContext);
				intent.putExtra("ACTION_KEY", 3);
				// Hands the current city bean and type 1 to the address list, so it can work
				// within that city.
				if (mCityItemBean != null) {
					intent.putExtra("KEY_ADDRESS", mCityItemBean);
					intent.putExtra("KEY_TYPE", 1);
				}
				startActivityForResult(intent, ADDREQUESTCODE);
			}
		});
		blockTxt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Opens the location screen for the current city's title; its result comes back
				// under PIOREQUESTCODE.
				Intent intent = AppIntent.getLocationActivity(mContext);
				intent.putExtra("FOSTUCH_KEY", true);
				intent.putExtra("CITYNAME_KEY", mCityItemBean.getTitle());
				intent.putExtra("ACTION_KEY", 3);
				startActivityForResult(intent, PIOREQUESTCODE);
			}
		});
	}

	/**
	 * 提交数据
	 */
	private void save(String name, String phone, int isDef, String rema) {
		// The cid is sent as text, so a cid of 5 becomes "5"; isDef is always -1 from the save
		// button.
		AsyncHttpClientUtil.getInstance(mContext).saveAddr(String.valueOf(mCityItemBean.getCid()), aid, name, phone, isDef, mAddreResultMap.get("city"),
				mAddreResultMap.get("district"), mAddreResultMap.get("block"), rema, mAddreResultMap.get("longAlt"), new DefaultAsyncCallback(mContext, mLoadingDialog) {
					@Override
					public void onSuccess(String s) {
						super.onSuccess(s);
						JSONObject json;
						try {
							json = new JSONObject(s);
							// Only code 200 closes the screen; the server's msg is shown as a
							// toast either way.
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
	 * 加载收货地址的详细信息
	 * 
	 * @param aid
	 *            收货地址ID
	 */
	private void loadData(int aid) {
		mLoadingDialog.show();
		AsyncHttpClientUtil.getInstance(mContext).loadAddrDetail(aid, new DefaultAsyncCallback(mContext, mLoadingDialog) {
			@Override
			public void onSuccess(String s) {
				super.onSuccess(s);
				try {
					JSONObject json = new JSONObject(s);
					if (json.getInt("code") == 200) {
						// The obj field is read as text and turned into an AddrBean by Gson.
						String d = json.getJSONObject("data").getString("obj");
						AddrBean data = new Gson().fromJson(d, AddrBean.class);
						nameEt.setText(data.getUserName());
						blockTxt.setText(data.getBlock());
						phoneEt.setText(data.getCellPhone());
						remaEdit.setText(data.getDetail());
						mAddreResultMap.put("city", data.getCity());
						mAddreResultMap.put("district", data.getDistrict());
						mAddreResultMap.put("block", data.getBlock());
						// address is stored but not sent by save; only city, district, block and
						// longAlt are.
						mAddreResultMap.put("address", data.getAddress());
						mAddreResultMap.put("longAlt", data.getLongAlt());
						// The server check runs only when the address has a city; otherwise no cid
						// is fetched here.
						if (!TextUtil.isEmpty(data.getCity())) {
							city_txt.setText("定位到：" + data.getCity());
							// Marks the stored city in the dialog, before the city list arrives.
							mChooseCityDialog.setCity(data.getCity());// 设置选中城选项
							loadLocation();// 获取城市ID
						}
					} else {
						Toast.makeText(mContext, json.getString("msg"), Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// Runs after the parse whether the code was 200, another code, or a JSONException,
				// so the dialog gets its city list in every one of these cases.
				loadLocationData();// 获取城市列表
			}
		});
	}

	/**
	 * 加载城市列表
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
						// data is read back as a string and parsed again, and its items string is
						// given to Gson as a list of CityBean.
						JSONObject data = new JSONObject(response.getString("data"));
						String date = data.getString("items");
						Type type = new TypeToken<List<CityBean>>() {
						}.getType();
						List<CityBean> citiesTemp = new Gson().fromJson(date, type);
						// The dialog already has the stored city marked by setCity, so the list
						// arrives with that choice set.
						mChooseCityDialog.setDates(citiesTemp);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * 校验所选位置所在城市并获取城市ID
	 */
	private void loadLocation() {
		mLoadingDialog.show();
		// Sends the map's longAlt and city to the server, which answers 200 only for a city that
		// is open.
		AsyncHttpClientUtil.getInstance(this).loadlocation(mAddreResultMap.get("longAlt"), mAddreResultMap.get("city"), new DefaultAsyncCallback(this, mLoadingDialog) {
			@Override
			public void onSuccess(String s) {
				super.onSuccess(s);
				try {
					JSONObject response = new JSONObject(s);
					if (response.getInt("code") == 200) {
						// On success the block text is shown again and the server's cid replaces
						// the one in mCityItemBean, which save then sends.
						String block = mAddreResultMap.get("block");
						blockTxt.setText(block);
						JSONObject data = response.getJSONObject("data");
						mCityItemBean.setCid(data.getInt("cid"));
						city_txt.setText("定位到：" + mAddreResultMap.get("city"));
					} else {
						// Empties every key, so save reports that the address must be chosen again
						// until a new location is picked.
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
		// Canceled results change nothing, and the earlier map and cid stay as they were.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case ADDREQUESTCODE:
				// The returned map replaces the whole map, so city, district, block and longAlt
				// all come from the picked location rather than being merged with the earlier
				// values.
				mAddreResultMap = (Map<String, String>) data.getSerializableExtra("KEY_DATA");
				if (mAddreResultMap != null) {
					// The new location is checked again, which updates the cid or clears the map.
					loadLocation();
				}
				break;
			case PIOREQUESTCODE:
				mAddreResultMap = (Map<String, String>) data.getSerializableExtra("KEY_DATA");
				if (mAddreResultMap != null) {
					loadLocation();
				}
				break;
			}
		}

	}

}
