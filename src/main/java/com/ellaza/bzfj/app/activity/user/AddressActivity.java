/*
 * Shows the user's delivery addresses in a pull-to-refresh list and lets them add, edit, delete,
 * choose one or toggle an address's default flag. Every resume calls firstLoad, which fetches the
 * whole list through loadData. doRes then replaces mData with the server's items, so changes made
 * in the add or edit screens show up when the user returns. Adapter callbacks lead to the edit
 * screen, to a confirmed delete, or to a save that flips the default flag and reloads on success.
 */
package com.ellaza.bzfj.app.activity.user;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.ellaza.bzfj.app.R;
import com.ellaza.bzfj.app.activity.BaseActivity;
import com.ellaza.bzfj.app.activity.user.adapter.MyAddressAdapter;
import com.ellaza.bzfj.app.bean.AddrBean;
import com.ellaza.bzfj.app.constants.AppIntent;
import com.ellaza.bzfj.app.dialog.LoadingDialog;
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

/**
 * 我的地址
 */
public class AddressActivity extends BaseActivity {
    /**
     * KEY_ACTION is read in initDatas to choose the mode, and KEY_DATA carries the chosen AddrBean
     * back to the caller.
     */
    public static final String KEY_ACTION = "KEY_ACTION",
            KEY_DATA = "KEY_DATA";

    /**
     * ACTION_FOR_CHECK, the default, only browses; with ACTION_FOR_RESULT an item tap finishes
     * with that address as the result, and in the other mode a tap does nothing.
     */
    public static final int ACTION_FOR_CHECK = 0, ACTION_FOR_RESULT = 1;

    /**
     * state is handed to onComplete to tell it which load just ended: 0 for the first load started
     * from onResume, 1 for a pull refresh.
     */
    private int state, action;

    private XListView xlistview;
    private MyAddressAdapter mAdapter;
    private List<AddrBean> mData;
    private LoadingDialog mLoadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_address);
		initNavHeader();
        initNav(true, "管理收货地址", true);
        initViews();
        initDatas();
    }

    @Override
    protected void onResume() {
        super.onResume();
        firstLoad();
    }

    @Override
    protected void initViews() {
        final TextView rightBtn = (TextView) findViewById(R.id.rightBtn);
        rightBtn.setText("+新建");
        mLoadingDialog = new LoadingDialog(mContext);
        // The empty view starts toggled off; each load result toggles it again according to
        // mData.isEmpty().
        toggleEmptyView(findViewById(R.id.contanierEmpty), false);
        xlistview = (XListView) findViewById(R.id.xlistview);
        xlistview.setPullRefreshEnable(true);
        // The whole list comes back in one request, so load-more is switched off and onLoadMore
        // stays empty.
        xlistview.setPullLoadEnable(false);
        // The adapter holds this same list instance; doRes clears and refills it rather than
        // replacing it, so the adapter sees every update.
        mData = new ArrayList<AddrBean>();
        mAdapter = new MyAddressAdapter(this, mData);
        xlistview.setAdapter(mAdapter);
        xlistview.setXListViewListener(new XListView.IXListViewListener() {

            @Override
            public void onRefresh() {
                state = 1;
                loadData();
            }

            @Override
            public void onLoadMore() {

            }
        });

        mAdapter.setOnAddressListener(new MyAddressAdapter.AddressListener() {
            @Override
            public void onItem(AddrBean bean) {
                // for result
                if (action == ACTION_FOR_RESULT) {
                    Intent data = new Intent();
                    data.putExtra(KEY_DATA, bean);
                    setResult(RESULT_OK, data);
                    finish();
                }
            }

            @Override
            public void onDef(AddrBean bean) {
                Edit(bean);
            }

            @Override
            public void onEdit(AddrBean bean) {
                Intent intent = AppIntent.getEditAddressActivity(mContext);
                intent.putExtra("KEY_ID", bean.getAid());
                startActivity(intent);
            }

            @Override
            public void onDelete(AddrBean bean, int position) {
                // The adapter position is kept so the row can be removed locally once the server
                // confirms the delete.
                submitDel(position, bean.getAid());
            }
        });
        rightBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = AppIntent.getAddAddressActivity(mContext);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void initDatas() {
        action = getIntent().getIntExtra(KEY_ACTION, ACTION_FOR_CHECK);
    }

    private void firstLoad() {
        state = 0;
        xlistview.fisrtRefresh();
        loadData();
    }

    private void loadData() {
        mLoadingDialog.show();
        // The request always passes 0 as the first argument.
        AsyncHttpClientUtil.getInstance(mContext).loadAddrs(0, new DefaultAsyncCallback(mContext, mLoadingDialog) {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                doRes(result);
                toggleEmptyView(findViewById(R.id.contanierEmpty), mData.isEmpty());
            }

            @Override
            public void onFail(int code, String result) {
                super.onFail(code, result);
                // doRes is not reached on failure, so onComplete is called here instead, and mData
                // keeps its previous contents.
                onComplete(xlistview, state);
                toggleEmptyView(findViewById(R.id.contanierEmpty), mData.isEmpty());
            }

            @Override
            public void sendStartMessage() {
                super.sendStartMessage();
                // Only the first load (state 0) sleeps the calling thread for 1000 ms; pull
                // refreshes start at once.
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

    private void doRes(String result) {
        try {
            JSONObject res = new JSONObject(result);
            if (res.getInt("code") == 200) {
                // items is a JSON array string; the TypeToken keeps the generic List<AddrBean>
                // type at runtime so Gson can build the beans.
                String items = res.getJSONObject("data").getString("items");
                Type type = new TypeToken<List<AddrBean>>() {
                }.getType();
                List<AddrBean> temp = new Gson().fromJson(items, type);
                // 加载数据
                mData.clear();
                mData.addAll(temp);
                // 通知更新
                mAdapter.notifyDataSetChanged();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            // onComplete runs in every outcome: success, a non-200 code (which leaves mData
            // unchanged) or a printed JSONException.
            onComplete(xlistview, state);
        }
    }

    private void delAddress(final int index, int aid) {
        mLoadingDialog.show();
        AsyncHttpClientUtil.getInstance(mContext).delAddr(aid, new DefaultAsyncCallback(mContext, mLoadingDialog) {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                try {
                    JSONObject response = new JSONObject(result);
                    if (response.getInt("code") == 200) {
                        // Only a 200 code removes the row, but the adapter is notified and the
                        // server's msg is shown as a toast either way.
                        mData.remove(index);
                    }
                    mAdapter.notifyDataSetChanged();
                    Toast.makeText(mContext, response.getString("msg"), Toast.LENGTH_SHORT).show();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void submitDel(final int index, final int aid) {
        new AlertDialog.Builder(AddressActivity.this).setTitle("提醒").setMessage("确定要删除吗？").setPositiveButton("确定", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                delAddress(index, aid);
            }
        }).setNegativeButton("取消", null).show();
    }

    private void Edit(final AddrBean bean) {
        mLoadingDialog.show();
        // Sends every field of bean back through saveAddr with only the default flag changed: 0
        // becomes 1 and any other value becomes 0. A 200 code reloads the list; any other code
        // shows a failure toast and leaves the list as it was.
        AsyncHttpClientUtil.getInstance(mContext).saveAddr(
                bean.getCid(),
                bean.getAid(),
                bean.getUserName(),
                bean.getCellPhone(),
                (bean.getIsDef() == 0 ? 1 : 0), bean.getCity(),
                bean.getDistrict(), bean.getBlock(),
                bean.getDetail(),
                bean.getLongAlt(),
                new DefaultAsyncCallback(mContext, mLoadingDialog) {
                    @Override
                    public void onSuccess(String result) {
                        super.onSuccess(result);
                        try {
                            JSONObject res = new JSONObject(result);
                            if (res.getInt("code") == 200) {
                                loadData();
                            } else {
                                Toast.makeText(mContext, "操作失败", Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }
}
