/*
 * Search entry screen that shows hot keywords loaded from the server and a history list backed by
 * the local database handler. A keyword can come from tapping a hot item, tapping a history row,
 * the keyboard search action or the submit button. Every one of these goes through AddDB, which
 * ignores empty text, opens the results screen with the keyword under "KEYWORDS", records the
 * keyword in history and refreshes the list. The loading dialog shown in initViews is handed to
 * the hot-search callback.
 */
package com.ellaza.bzfj.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ellaza.bzfj.app.R;
import com.ellaza.bzfj.app.adapter.HotSearchAdapter;
import com.ellaza.bzfj.app.adapter.SearchHistoryAdapter;
import com.ellaza.bzfj.app.constants.AppIntent;
import com.ellaza.bzfj.app.database.DBManager;
import com.ellaza.bzfj.app.database.SSearchHandler;
import com.ellaza.bzfj.app.dialog.LoadingDialog;
import com.ellaza.bzfj.app.net.AsyncHttpClientUtil;
import com.ellaza.bzfj.app.net.DefaultAsyncCallback;
import com.ellaza.bzfj.app.util.TextUtil;
import com.ellaza.bzfj.app.widget.noscrollgridview.NoScrollGridView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SearchActivity extends BaseActivity {

	/**
	 * The history adapter reads from this handler, so after each add or clear it is enough to
	 * notify the adapter.
	 */
	private SSearchHandler mSearchHandler;


	/**
	 * The hot adapter holds this same list, so it is cleared and refilled in place rather than
	 * replaced.
	 */
	private List<String> mHotSearchData;
	private HotSearchAdapter mHotSearchAdapter;
	private SearchHistoryAdapter mSearchHiAdapter;
	private LoadingDialog mLoadingDialog;



	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search);
		initViews();
		initDatas();
	}


	@Override
	protected void initViews() {
		mSearchHandler = DBManager.getInstance(mContext).getSSearchHandler();
		mLoadingDialog = new LoadingDialog(mContext);
		// The dialog is shown before the request starts and is passed to the DefaultAsyncCallback
		// in laodHotSearch.
		mLoadingDialog.show();
		/** 热门搜索列表 */
		mHotSearchData = new ArrayList<String>();
		NoScrollGridView noScrollGridView = (NoScrollGridView) findViewById(R.id.HotSearch);
		mHotSearchAdapter = new HotSearchAdapter(mHotSearchData, mContext);
		noScrollGridView.setAdapter(mHotSearchAdapter);
		/** 搜索历史列表 */
		ListView listView = (ListView) findViewById(R.id.HistoryList);
		mSearchHiAdapter = new SearchHistoryAdapter(mSearchHandler, mContext);
		listView.setAdapter(mSearchHiAdapter);
		mSearchHiAdapter.notifyDataSetChanged();


		final EditText keyEdit = (EditText) findViewById(R.id.keyEdit);
		mHotSearchAdapter
		.setOnHotSearchLisListener(new HotSearchAdapter.HotSearchLisListener() {

			@Override
			public void onClick(String info) {
				// A hot-item tap also puts the keyword into the input box; a history tap only runs
				// the search.
				keyEdit.setText(info);
				AddDB(info);
			}
		});

		mSearchHiAdapter.setOnSearchHistoryListener(new SearchHistoryAdapter.SearchHistoryListener() {

			@Override
			public void onClick(String info) {
				AddDB(info);
			}
		});

		keyEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					String info = keyEdit.getText().toString().trim();
					AddDB(info);
				}
				// Returning false lets the default editor action run as well.
				return false;
			}
		});
		final TextView submitBtn = (TextView) findViewById(R.id.submitBtn);
		keyEdit.addTextChangedListener(new TextWatcher() {


			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}


			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}


			@Override
			public void afterTextChanged(Editable s) {
				// The button label follows the box: "取消" (cancel) when it is empty and "搜索"
				// (search) otherwise, which matches what the click handler below does.
				if (TextUtil.isEmpty(s.toString())) {
					submitBtn.setText("取消");
				} else {
					submitBtn.setText("搜索");
				}
			}
		});

		submitBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String info = keyEdit.getText().toString().trim();
				// Empty text closes the screen; the AddDB call that follows then does nothing
				// because AddDB also rejects empty text.
				if (TextUtil.isEmpty(info)) {
					finish();
				}
				AddDB(info);
			}
		});
		findViewById(R.id.clearBtn).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Deletes every stored history entry, and notifying the adapter then empties the
				// visible list.
				mSearchHandler.DelAll();
				mSearchHiAdapter.notifyDataSetChanged();
			}
		});
		findViewById(R.id.Nav_left).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

	}


	@Override
	protected void initDatas() {
		laodHotSearch();
	}

	/**
	 * 添加搜索历史并打开搜索结果
	 */
	private void AddDB(String info) {
		if (!TextUtil.isEmpty(info)) {
			Intent intent = AppIntent.getStoreOutSearchActivity(mContext);
			intent.putExtra("KEYWORDS", info);
			startActivity(intent);
			// History is recorded after the results screen has been started; whether duplicates
			// are kept is decided by the handler.
			mSearchHandler.AddSearchHistory(info);
			mSearchHiAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * 热门搜索
	 */
	private void laodHotSearch() {
		AsyncHttpClientUtil.getInstance(mContext).HotSearch(new DefaultAsyncCallback(mContext,mLoadingDialog){
			@Override
			public void onSuccess(String s) {
				super.onSuccess(s);
				try {
					JSONObject object = new JSONObject(s);
					int code = object.getInt("code");
					// On code 200, "data.keywords" holds a JSON array string that is parsed into
					// the hot list; any other code toasts the server "msg".
					switch (code) {
					case 200:
						String items = object.getJSONObject("data").getString("keywords");
						Type type = new TypeToken<List<String>>(){}.getType();
						List<String> temp = new Gson().fromJson(items,type);
						mHotSearchData.clear();
						mHotSearchData.addAll(temp);
						mHotSearchAdapter.notifyDataSetChanged();
						break;
					default:
						Toast.makeText(mContext, object.getString("msg"), Toast.LENGTH_SHORT).show();
						break;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
}
