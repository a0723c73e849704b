/*
 * Fetches the invite-friends share content from the server, shows its text in an editable field,
 * and hands the edited text plus the server's link and logo to the OnekeyShare panel. onCreate
 * only starts the request. A response with code 200 fills mData and then calls initViews, so the
 * submit button is wired up only after data has arrived. On each click the trimmed field text
 * overwrites mData's content, and the share reads it from there.
 */
package com.ellaza.bzfj.app.activity.user;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.ellaza.bzfj.app.R;
import com.ellaza.bzfj.app.activity.BaseActivity;
import com.ellaza.bzfj.app.bean.ShareBean;
import com.ellaza.bzfj.app.dialog.LoadingDialog;
import com.ellaza.bzfj.app.net.AsyncHttpClientUtil;
import com.ellaza.bzfj.app.net.DefaultAsyncCallback;
import com.ellaza.bzfj.app.util.TextUtil;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

public class ShareActivity extends BaseActivity {

    private LoadingDialog mLoadingDialog;
    /**
     * Parsed from the response's "data" field; null until a code-200 response arrives, which is
     * why initViews waits for it.
     */
    private ShareBean mData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_share);
        initNav("邀请好友");
        initDatas();
    }

    /**
     * Called from the load callback rather than from onCreate, because it reads mData to prefill
     * the field.
     */
    @Override
    protected void initViews() {
        final EditText EditText_con = (EditText) findViewById(R.id.EditText_con);
        EditText_con.setText(mData.getContent());
        findViewById(R.id.submitBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String con = EditText_con.getText().toString().trim();
                // The text is trimmed and stored before the check, so a field holding only spaces
                // counts as empty and shows the prompt instead of sharing.
                mData.setContent(con);

                if (TextUtil.isEmpty(mData.getContent())) {
                    Toast.makeText(mContext, "请输入要分享的内容", Toast.LENGTH_SHORT).show();
                } else {
                    onShare();
                }

            }
        });
    }

    @Override
    protected void initDatas() {
        // The dialog must exist before loadData shows it and passes it to the callback.
        mLoadingDialog = new LoadingDialog(mContext);
        // 加载默认的内容
        loadData();
    }

    // 加载数据
    private void loadData() {
        mLoadingDialog.show();
        AsyncHttpClientUtil.getInstance(mContext).LoadShareFriend(new DefaultAsyncCallback(mContext, mLoadingDialog) {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                try {
                    JSONObject object = new JSONObject(s);
                    // Any other code shows the server's msg. A JSONException is only printed,
                    // which leaves mData null and the button without a listener.
                    if (object.getInt("code") == 200) {
                        String data = object.getString("data");
                        mData = new Gson().fromJson(data, ShareBean.class);
                        // 初始化控件
                        initViews();
                    } else {
                        Toast.makeText(mContext, object.getString("msg"), Toast.LENGTH_SHORT).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * The link from mData is used as the title URL, the share URL and the site URL. The app name
     * fills both the title and the site name, and the logo becomes the image.
     */
    private void onShare() {
        OnekeyShare oks = new OnekeyShare(mContext);
        // 关闭sso授权
        oks.disableSSOWhenAuthorize();

        // title标题
        oks.setTitle(getResources().getString(R.string.app_name));
        // titleUrl标题跳转url
        oks.setTitleUrl(mData.getLink());
        // text是分享文本
        oks.setText(mData.getContent());
        // 分享链接
        oks.setUrl(mData.getLink());
        // site是分享此内容的网站名称
        oks.setSite(getString(R.string.app_name));
        // 设置图片地址
        oks.setImageUrl(mData.getLogo());
        // siteUrl是分享此内容的网站地址
        oks.setSiteUrl(mData.getLink());


        // 启动分享GUI
        oks.show(this);
    }
}
