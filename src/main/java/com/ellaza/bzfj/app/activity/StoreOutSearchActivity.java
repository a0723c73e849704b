/*
 * Runs a paged shop search for one keyword and shows the results in a pull-to-refresh list. The
 * keyword comes from the launching intent or from the search box; each new keyword is saved to
 * search history before the search runs. Refresh, load more and a new search all set the page
 * index pgnm and the mode state, then call loadData. doRes reads state to decide whether new items
 * replace the list or are appended. The callbacks also use state to roll back a failed load more
 * and to pause before a first load. Tapping a shop row or one of its products opens the matching
 * detail screen.
 */
package com.ellaza.bzfj.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.ellaza.bzfj.app.R;
import com.ellaza.bzfj.app.adapter.StoreOutSearchAdapter;
import com.ellaza.bzfj.app.bean.StoreOutSearchShopBean;
import com.ellaza.bzfj.app.constants.AppIntent;
import com.ellaza.bzfj.app.database.DBManager;
import com.ellaza.bzfj.app.database.SSearchHandler;
import com.ellaza.bzfj.app.dialog.LoadingDialog;
import com.ellaza.bzfj.app.net.AsyncHttpClientUtil;
import com.ellaza.bzfj.app.net.DefaultAsyncCallback;
import com.ellaza.bzfj.app.util.AnimationUtil;
import com.ellaza.bzfj.app.util.TextUtil;
import com.ellaza.bzfj.app.widget.ClearEditText;
import com.ellaza.bzfj.app.widget.xlistview.XListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class StoreOutSearchActivity extends BaseActivity {

    /**
     * Intent extra key; its string value fills the search box and is used for the first request.
     */
    public static final String KEYWORDS = "KEYWORDS";

    private XListView xlistview;
    // 关键字
    private String keywords;
    // 适配器
    private StoreOutSearchAdapter mAdapter;
    // 数据集合
    private List<StoreOutSearchShopBean> mData;
    private LoadingDialog mLoadingDialog;
    private SSearchHandler mSearchHandler;
    // 页码
    private int pgnm;
    // 状态：0 首次加载，1 刷新，2 加载更多
    private int state;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store_out_search);
        initViews();
        initDatas();
    }

    /**
     * 加载控件
     */
    @Override
    protected void initViews() {
        //DBmanager类对象的初始化
        mLoadingDialog = new LoadingDialog(mContext);
        mSearchHandler = DBManager.getInstance(mContext).getSSearchHandler();
        xlistview = (XListView) findViewById(R.id.xlistview);
        mData = new ArrayList<>();
        //适配器类对象的初始化
        mAdapter = new StoreOutSearchAdapter(mData, mContext);
        xlistview.setAdapter(mAdapter);
        xlistview.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                // Refresh restarts at page 0 with state 1, so doRes replaces the list instead of
                // appending to it.
                pgnm = 0;
                state = 1;
                loadData();
            }

            @Override
            public void onLoadMore() {
                // Load more moves to the next page before the request; onFail moves it back, so a
                // failed page is requested again next time.
                pgnm++;
                state = 2;
                loadData();
            }
        });
        xlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // 进入商家内容页
                Intent intent = AppIntent.getEcomProListActivity(mContext);
                // The list position is one higher than the index in mData: position 1 maps to
                // mData.get(0).
                intent.putExtra("KEY_SID", mData.get(position - 1).getSid());
                startActivity(intent);
            }
        });
        mAdapter.setOnStoreOutSearchShopDetailListener(new StoreOutSearchAdapter.StoreOutSearchShopDetailListener() {
            @Override
            public void ToShopDetail(int outpostion, int inpostion) {
                Intent intent = AppIntent.getEcomProDetailActivity(mContext);
                // outpostion picks the shop in mData and inpostion picks the product inside that
                // shop's product list.
                intent.putExtra("PID_KEY", mData.get(outpostion).getProductlist().get(inpostion).getPid());
                startActivity(intent);


            }
        });
        findViewById(R.id.Nav_left).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                finish();
            }
        });
        final EditText keyEdit = (EditText) findViewById(R.id.keyEdit);
        final TextView submitBtn = (TextView) findViewById(R.id.submitBtn);
        keyEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The button reads 取消 while the box is empty and 搜索 once it has text; its click
                // handler acts on the same check.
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
                // An empty box closes the screen. AddDB also ignores empty text, so only a
                // non-empty keyword starts a search.
                if (TextUtil.isEmpty(info)) {
                    finish();
                }
                AddDB(info);
            }
        });
    }

    /**
     * 第一次加载数据
     */
    private void firstLoad() {
        // State 0 marks a first load. On success it replaces the list, and sendStartMessage adds a
        // one-second pause.
        mData.clear();
        state = 0;
        xlistview.fisrtRefresh();
        boolean flag = false;
        // With no keyword, no request is sent and both pull gestures stay disabled, so the list
        // stays empty until a search is submitted.
        if (!TextUtil.isEmpty(keywords)) {
            flag = true;
            loadData();
        }
        xlistview.setPullRefreshEnable(flag);
        xlistview.setPullLoadEnable(flag);


    }

    /**
     * 加载数据
     */
    @Override
    protected void initDatas() {
        // May be null when the extra is absent; firstLoad then skips the request.
        keywords = getIntent().getStringExtra(KEYWORDS);
        ClearEditText TitTxt = (ClearEditText) findViewById(R.id.keyEdit);
        TitTxt.setText(keywords);
        firstLoad();
    }

    private void loadData() {
        mLoadingDialog.show();
        // The keyword and page are read at the moment of the call, and the loading dialog is
        // passed to the callback.
        AsyncHttpClientUtil.getInstance(mContext).StoreOutSearch(keywords, pgnm, new DefaultAsyncCallback(mContext, mLoadingDialog) {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                System.out.println("店外搜索结果数据：" + s);
                // doRes updates mData before onComplete and the empty-view toggle run, so the
                // empty view reflects the new results.
                doRes(s);
                onComplete(xlistview, state);
                AnimationUtil.toggleEmptyView(
                        findViewById(R.id.contanierEmpty), mData.isEmpty());

            }

            @Override
            public void onFail(int code, String msg) {
                super.onFail(code, msg);
                // Only a load-more failure undoes the page step; refresh and first load already
                // use page 0.
                if (state == 2) {
                    pgnm--;
                }
                onComplete(xlistview, state);
            }

            @Override
            public void sendStartMessage() {
                super.sendStartMessage();
                // Only a first load (state 0) pauses for 1000 ms after the start message; refresh
                // and load more go straight on.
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


    /**
     * 处理请求的数据
     */
    private void doRes(String s) {
        try {
            JSONObject json = new JSONObject(s);
            // Any code other than 200 leaves the list as it is and turns off load more.
            if (json.getInt("code") == 200) {
                JSONObject data = json.getJSONObject("data");
                String items = data.getString("items");
                int pagesize = data.getInt("pageSize");
                Type typeOfT = new TypeToken<List<StoreOutSearchShopBean>>() {

                }.getType();
                List<StoreOutSearchShopBean> temp = new Gson().fromJson(items, typeOfT);
                // A first load or refresh replaces the list, while load more (state 2) appends to
                // it.
                if (state != 2) {
                    mData.clear();
                }
                mData.addAll(temp);
                // A full page hints there may be more: with pageSize 10, receiving 10 items keeps
                // load more on, and receiving 7 turns it off.
                if (temp.size() >= pagesize) {
                    xlistview.setPullLoadEnable(true);
                } else {
                    xlistview.setPullLoadEnable(false);
                }
                mAdapter.notifyDataSetChanged();
            } else {
                xlistview.setPullLoadEnable(false);
            }
        } catch (JSONException e) {
            // Malformed JSON is only logged, and the list and load-more setting stay as they were.
            e.printStackTrace();
        }
    }

    /**
     * 添加到数据库
     */
    private void AddDB(String info) {
        // A new keyword is saved to history, the list is cleared at once, and a new search starts
        // from the first page.
        if (!TextUtil.isEmpty(info)) {
            // Storing the keyword here makes later refresh and load-more requests use it.
            this.keywords = info;
            pgnm = 0;
            mSearchHandler.AddSearchHistory(info);
            mData.clear();
            mAdapter.notifyDataSetChanged();
            loadData();
        }
    }

}
