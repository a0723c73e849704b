/*
 * Runs a spinning plate game whose plate image, title and step size depend on the type extra: 1
 * selects the who-drinks plate with a step of 60, and any other value selects the who-works plate
 * with a step of 90. Tapping the pointer picks a random number of steps, passes the total angle to
 * LotteryRotateView and starts it. The view's lottery callback plays a sound from a SoundPool that
 * onDestroy releases.
 */
package com.ellaza.bzfj.app.activity.user;

import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ellaza.bzfj.app.R;
import com.ellaza.bzfj.app.activity.BaseActivity;
import com.ellaza.bzfj.app.util.ScreenUtil;
import com.ellaza.bzfj.app.widget.LotteryRotateView;

import java.util.Random;

public class EnjoyDetail4SQKActivity extends BaseActivity {

    public static final String KEY_TYPE = "KEY_TYPE";
    private LotteryRotateView lotteryView;
    private TextView scoreTxt, msgTxt;
    private int type;
    private SoundPool soundPool;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_sqk);
        // If the extra is missing, type falls back to 1.
        type = getIntent().getIntExtra(KEY_TYPE, 1);
        initNav();
        initViews();
        // 音效
        soundPool = new SoundPool(10, AudioManager.STREAM_SYSTEM, 5);
        soundPool.load(this, R.raw.right, 1);
    }

    @Override
    protected void initDatas() {

    }

    @Override
    protected void initViews() {
        lotteryView = (LotteryRotateView) findViewById(R.id.lotteryView);
        lotteryView.setLotteryImg(type == 1 ? R.drawable.plate_who_treat : R.drawable.plate_who_do);
        lotteryView.setCursorImg(R.drawable.pointer2);
        lotteryView.setLotteryListener(new LotteryRotateView.LotteryListener() {

            @Override
            public void lottery(float totalAngle) {
                // Plays ID 1, which relies on the single load in onCreate having returned that ID;
                // volume 1 on both channels, priority 0, no loop, normal rate.
                soundPool.play(1, 1, 1, 0, 0, 1);// 音效播放
            }

            @Override
            public void cursorClick() {
                // 随机转动格数
                int turns = new Random().nextInt(12) + 1 + 60;
                // turns runs from 61 to 72, so angle is always a whole multiple of gap: 3660 to
                // 4320 for type 1 (e.g. 63 × 60 = 3780) and 5490 to 6480 for other types.
                float gap = type == 1 ? 60 : 90;
                float angle = turns * gap;
                lotteryView.setAngle(angle);// 角度
                lotteryView.start();
            }
        });
        ImageView topImg = (ImageView) findViewById(R.id.ImageView_lottery_top);
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) topImg.getLayoutParams();
        // Sets the top image to two thirds of the screen width, e.g. 720 px on a 1080 px screen;
        // the cast needs the image's parent to be a LinearLayout.
        lp.width = ScreenUtil.getScreenWidth(this) * 2 / 3;
        topImg.setLayoutParams(lp);
        msgTxt = (TextView) findViewById(R.id.TextView_lottery_txt);
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onDestroy() {
        soundPool.release();
        super.onDestroy();
    }

    /**
     * 初始化导航栏
     */
    private void initNav() {
        TextView titleTxt = (TextView) findViewById(R.id.Nav_title);
        titleTxt.setText(type == 1 ? "谁喝酒" : "谁干活");
        findViewById(R.id.Nav_left).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                EnjoyDetail4SQKActivity.this.finish();
            }
        });
    }

}
