/*
 * Shows the user's consumption history as a paged list with pull-to-refresh and load-more. pgnm is
 * the zero-based page that loadData requests, and state tells doRes and onComplete which load is
 * running: 0 for the first load, 1 for a refresh and 2 for load-more. Load-more appends its page,
 * any other load replaces mData, and the size of each returned page decides whether more can be
 * loaded.
 */
package com.ellaza.bzfj.app.activity.user;

import android.annotation.SuppressLint;
import android.os.Bundle;

import com.ellaza.bzfj.app.R;
import com.ellaza.bzfj.app.activity.BaseActivity;
import com.ellaza.bzfj.app.bean.BalanceDetailBean;
import com.ellaza.bzfj.app.fragment.adapter.BalanceDetailAdapter;
import com.ellaza.bzfj.app.net.AsyncHttpClientUtil;
import com.ellaza.bzfj.app.net.DefaultAsyncCallback;
import com.ellaza.bzfj.app.util.AnimationUtil;
import com.ellaza.bzfj.app.widget.xlistview.XListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消费明细
 */
public class BalanceDetailActivity extends BaseActivity {

    private XListView xListView;
    private BalanceDetailAdapter mAdapter;
    private List<BalanceDetailBean> mData;
    private int pgnm, state;

    @Override
    @SuppressLint("ResourceAsColor")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_balance_detail);
        initNav("消费明细");
        initViews();
        // initDatas must follow initViews because it attaches the adapter to xListView.
        initDatas();
        // The list is loaded only here, not again on resume.
        firstLoad();
    }

    @Override
    protected void initViews() {
        xListView = (XListView) findViewById(R.id.xlistview);
        xListView.setXListViewListener(new XListView.IXListViewListener() {

            @Override
            public void onRefresh() {
                state = 1;
                pgnm = 0;
                loadData();
            }

            @Override
            public void onLoadMore() {
                state = 2;
                // pgnm advances before the request, and onFail rolls it back so a later load-more
                // asks for the same page again.
                pgnm++;
                loadData();
            }
        });
    }

    @Override
    protected void initDatas() {
        mData = new ArrayList<BalanceDetailBean>();
        mAdapter = new BalanceDetailAdapter(mContext, mData);
        xListView.setAdapter(mAdapter);
    }

    private void firstLoad() {
        pgnm = 0;
        state = 0;
        mData.clear();
        mAdapter.notifyDataSetChanged();
        xListView.fisrtRefresh();
        loadData();
    }

    private void loadData() {
        AsyncHttpClientUtil.getInstance(mContext).LoadBalanceDetail(pgnm, new DefaultAsyncCallback(mContext) {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                doRes(result);
                AnimationUtil.toggleEmptyView(findViewById(R.id.contanierEmpty), mData.isEmpty());
            }

            @Override
            public void onFail(int code, String s) {
                super.onFail(code, s);
                if (state == 2) {
                    pgnm--;
                }
                onComplete(xListView, state);
            }
        });
    }

    private void doRes(String result) {
        try {
            JSONObject json = new JSONObject(result);
            if (json.getInt("code") == 200) {
                json = json.getJSONObject("data");
                String items = json.getString("items");
                int pagesize = json.getInt("pageSize");
                Type type = new TypeToken<List<BalanceDetailBean>>() {}.getType();
                List<BalanceDetailBean> temp = new Gson().fromJson(items, type);
                // Load-more appends; the first load and pull refresh both start over from page 0
                // and replace the list.
                if (state != 2) {
                    mData.clear();
                }
                // A full page, e.g. pageSize 10 with 10 items, means another page may exist, so
                // load-more is enabled; a short page such as 7 items disables it.
                if (temp.size() >= pagesize) {
                    xListView.setPullLoadEnable(true);
                } else {
                    xListView.setPullLoadEnable(false);
                }
                mData.addAll(temp);
                mAdapter.notifyDataSetChanged();

            } else {
                // A non-200 code turns off further load-more but leaves mData untouched.
                xListView.setPullLoadEnable(false);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            onComplete(xListView, state);
        }
    }
}
