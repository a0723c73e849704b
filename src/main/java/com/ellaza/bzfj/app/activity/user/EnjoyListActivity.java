/*
 * Shows a menu of two games. Both buttons open the same spinner screen, and each passes a
 * different type extra, so the screen shows a different plate and title.
 */
package com.ellaza.bzfj.app.activity.user;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ellaza.bzfj.app.R;
import com.ellaza.bzfj.app.activity.BaseActivity;
import com.ellaza.bzfj.app.constants.AppIntent;

@SuppressLint("HandlerLeak")
public class EnjoyListActivity extends BaseActivity implements View.OnClickListener {

    private TextView scoreTxt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enjoy2);
        initNav("游戏");
        initViews();
    }

    @Override
    public void onResume() {
        super.onResume();
        initDatas();
    }

    @Override
    protected void initViews() {
        findViewById(R.id.Btn_enjoySqk).setOnClickListener(this);
        findViewById(R.id.Btn_enjoySgh).setOnClickListener(this);
    }

    @Override
    protected void initDatas() {
    }

    /**
     * Both cases build the intent through AppIntent.getEnjoyDetail4SQKActivity and differ only in
     * the KEY_TYPE value, which EnjoyDetail4SQKActivity reads to pick its plate, title and step
     * size.
     */
    @Override
    public void onClick(View v) {
        Intent intent = null;
        switch (v.getId()) {
            case R.id.Btn_enjoySqk:
                intent = AppIntent.getEnjoyDetail4SQKActivity(this);
                // The Sqk button opens type 1 (the "who drinks" plate); Sgh opens type 2 (the "who
                // works" plate).
                intent.putExtra(EnjoyDetail4SQKActivity.KEY_TYPE, 1);
                break;
            case R.id.Btn_enjoySgh:
                intent = AppIntent.getEnjoyDetail4SQKActivity(this);
                intent.putExtra(EnjoyDetail4SQKActivity.KEY_TYPE, 2);
                break;
            default:
                break;
        }
        // This menu is not finished, so leaving the game returns the user here.
        startActivity(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
