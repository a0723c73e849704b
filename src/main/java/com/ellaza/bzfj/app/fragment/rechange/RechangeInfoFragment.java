/*
 * Shows the user's recharge records in an XListView, one page at a time, with pull-to-refresh and
 * load-more. Each onResume rebuilds the list view's listener and an empty adapter, then firstLoad
 * asks for page 0. Refresh and load-more set state and pgnm before calling loadData. The network
 * callback hands a successful body to doRes, which parses it, replaces or appends rows in mData
 * and turns load-more on or off. Success and failure both end with onComplete(xListView, state),
 * which ends the list's loading for that state.
 */
package com.ellaza.bzfj.app.fragment.rechange;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ellaza.bzfj.app.R;
import com.ellaza.bzfj.app.bean.RechangeDetailBean;
import com.ellaza.bzfj.app.fragment.BaseFragment;
import com.ellaza.bzfj.app.fragment.adapter.RechangeInfoAdapter;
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

public class RechangeInfoFragment extends BaseFragment {

    private XListView xListView;
    private RechangeInfoAdapter mAdapter;

    /**
     * Zero-based page index sent to reChangeInfo: firstLoad and refresh reset it to 0, and
     * load-more moves it forward.
     */
    private int pgnm;//第几页
    private List<RechangeDetailBean> mData;
    /**
     * 0 means first load, 1 refresh, 2 load more; doRes and onFail only treat 2 differently, as an
     * append.
     */
    private int state;//加载状态

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_online_rechange, null);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // These run on every resume, not once, so coming back to the fragment recreates the
        // adapter and reloads from page 0.
        initViews();
        initDatas();

        firstLoad();
    }

    @Override
    protected void initViews() {
        xListView = (XListView) findViewById(R.id.xlistview);
        xListView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                // A state other than 2 makes doRes clear the old rows before adding the new page.
                state = 1;
                pgnm = 0;
                loadData();
            }

            @Override
            public void onLoadMore() {
                state = 2;
                // The page index is advanced before the request; a failed request steps it back.
                pgnm++;
                loadData();
            }
        });
    }

    @Override
    protected void initDatas() {
        mData = new ArrayList<RechangeDetailBean>();
        // The adapter is built over the mData list itself; doRes and firstLoad change that list in
        // place and then notify the adapter.
        mAdapter = new RechangeInfoAdapter(mContext, mData);
        xListView.setAdapter(mAdapter);
    }

    /**
     * 第一次和刷新数据时
     */
    private void firstLoad() {
        pgnm = 0;
        state = 0;
        // Old rows are cleared and shown as cleared before the request goes out, so the list is
        // empty while page 0 loads.
        mData.clear();
        mAdapter.notifyDataSetChanged();
        xListView.fisrtRefresh();
        loadData();
    }

    private void loadData() {
        AsyncHttpClientUtil.getInstance(mContext).reChangeInfo(pgnm,
                new DefaultAsyncCallback(mContext) {
                    @Override
                    public void onSuccess(String content) {
                        super.onSuccess(content);
                        doRes(content);
                    }

                    @Override
                    public void onFail(int code, String s) {
                        super.onFail(code, s);
                        // Only load-more moved pgnm forward, so only it is undone: a failed
                        // request for page 3 puts pgnm back to 2, and the next load-more asks for
                        // 3 again.
                        if (state == 2) {
                            pgnm--;
                        }
                        onComplete(xListView, state);
                    }
                });
    }

    private void doRes(String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            int code = jsonObject.getInt("code");

            if (code == 200) {
                JSONObject result_object = jsonObject.getJSONObject("data");
                String items = result_object.getString("items");
                // The server's page size, used below to guess whether another page exists.
                int pgsz = result_object.getInt("pageSize");
                Type type = new TypeToken<List<RechangeDetailBean>>() {
                }.getType();
                List<RechangeDetailBean> rechange_infos = new Gson().fromJson(items, type);
                // 加载更多时保留已有数据
                if (state != 2) {
                    mData.clear();
                }
                // A full page means more may follow: with pageSize 10, 10 items keep load-more on,
                // while 7 items turn it off.
                if (rechange_infos.size() >= pgsz) {
                    xListView.setPullLoadEnable(true);
                } else {
                    xListView.setPullLoadEnable(false);
                }
                mData.addAll(rechange_infos);
                mAdapter.notifyDataSetChanged();
            } else {
                // A non-200 code keeps the rows already shown but stops further load-more.
                xListView.setPullLoadEnable(false);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            // Runs after success, after a non-200 code and after a JSONException, so the list's
            // loading indicator is always closed out for those cases.
            onComplete(xListView, state);
        }

    }

}
