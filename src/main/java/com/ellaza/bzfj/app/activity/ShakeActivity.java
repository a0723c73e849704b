/*
 * Shake-for-a-prize screen. ShakeUtil reports shakes to onShake, which stops detection, animates
 * the icon with a start sound and, when the animation ends, asks the server for a result. The
 * reply's "msg" is shown in a ToastDialog, a result sound plays and detection restarts. On
 * failure, detection restarts without a dialog. onDestroy stops the detector and releases the
 * sound pool.
 */
package com.ellaza.bzfj.app.activity;

import android.app.Activity;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;

import com.ellaza.bzfj.app.R;
import com.ellaza.bzfj.app.dialog.ToastDialog;
import com.ellaza.bzfj.app.net.AsyncHttpClientUtil;
import com.ellaza.bzfj.app.net.DefaultAsyncCallback;
import com.ellaza.bzfj.app.util.AnimationUtil;
import com.ellaza.bzfj.app.util.ShakeUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ShakeActivity extends BaseActivity implements ShakeUtil.OnShakeListener{

	private ShakeUtil mShakeUtil;
	private ToastDialog mToastDialog;

	private ImageView ImgIcon;

	private SoundPool mSoundPool;
	/**
	 * Maps key 1 to the shake sound and key 2 to the result sound; the values are SoundPool sample
	 * ids.
	 */
	private Map<Integer, Integer> musicMap = new HashMap<Integer, Integer>();



	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shake);
		initViews();
		initDatas();
	}

	@Override
	protected void onDestroy() {
		mShakeUtil.stop();
		mSoundPool.release();
		super.onDestroy();
	}


	@Override
	protected void initViews() {
		mToastDialog = new ToastDialog(mContext);
		ImgIcon = (ImageView) findViewById(R.id.ImgIcon);
		findViewById(R.id.navBackIc).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	protected void initDatas() {
		mShakeUtil = new ShakeUtil(mContext);
		mShakeUtil.setOnShakeListener(this);
		// The pool allows up to 3 simultaneous streams on the voice-call audio stream.
		mSoundPool =new SoundPool(3, AudioManager.STREAM_VOICE_CALL, 5);  
		musicMap.put(1, mSoundPool.load(mContext, R.raw.course, 1));  
		musicMap.put(2, mSoundPool.load(mContext, R.raw.result, 1));  
	}


	@Override
	public void onShake() {
		// Shakes are ignored while the result dialog is visible, and detection is stopped until
		// the request finishes, so animations and requests never overlap.
		if (!mToastDialog.isShowing()) {
			mShakeUtil.stop();
			Animation animation = AnimationUtil.ShakeView(ImgIcon);
			animation.setAnimationListener(new Animation.AnimationListener() {
				
				@Override
				public void onAnimationStart(Animation animation) {
					// Plays the shake sound at full left and right volume, priority 0, with no
					// loop and at normal rate.
					mSoundPool.play(musicMap.get(1), 1, 1, 0, 0, 1);  
					
				}
				@Override
				public void onAnimationRepeat(Animation animation) {
					
				}
				
				@Override
				public void onAnimationEnd(Animation animation) {
					loadData();
				}
			});
		}
	}
	private void loadData() {
		AsyncHttpClientUtil.getInstance(mContext).ShakeLucky(new DefaultAsyncCallback(mContext){
			@Override
			public void onSuccess(String s) {
				super.onSuccess(s);
				try {
					JSONObject object = new JSONObject(s);
					String msg = object.getString("msg");
					mToastDialog.setMsg(msg);
					// The dialog is shown only while the activity is not finishing.
					if (mContext!=null && !((Activity)mContext).isFinishing()) {
						mToastDialog.show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				} finally{
					// This runs in finally, so the result sound and shake detection resume even
					// when parsing the reply fails, unless the activity is finishing.
					if (mContext!=null && !((Activity)mContext).isFinishing()) {
						mSoundPool.play(musicMap.get(2), 1, 1, 0, 0, 1);  
						mShakeUtil.start();
					}
				}
			}

			@Override
			public void onFail(int code, String msg) {
				super.onFail(code, msg);
				if (mContext!=null && !((Activity)mContext).isFinishing()) {
					mShakeUtil.start();
				}
			}
		});
	}
}
