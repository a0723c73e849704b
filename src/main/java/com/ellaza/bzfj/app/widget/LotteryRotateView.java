/*
 * Spinning prize wheel: a wheel image and a cursor image on top. onMeasure sizes the wheel to a
 * square of the view's shorter side and the cursor to two fifths of that. The caller sets a target
 * angle with setAngle, then start() rotates the wheel to it; when the animation ends the
 * listener's lottery callback gets that angle, and cursor clicks are passed to cursorClick.
 */
package com.ellaza.bzfj.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ellaza.bzfj.app.R;

/**
 * 幸运大转盘
 * 
 * 
 */
public class LotteryRotateView extends RelativeLayout {
	private ImageView lotteryImg, cursorImg;
	private LotteryListener mListener;
	private float angle;
	private int width = 0, height = 0, lotteryViewWh;

	public LotteryRotateView(Context context) {
		this(context, null);
	}

	public LotteryRotateView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.view_lottery, this, true);

		lotteryImg = (ImageView) this.findViewById(R.id.ImageView_rotate);
		cursorImg = (ImageView) this.findViewById(R.id.ImageView_cursor);

		cursorImg.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mListener != null)
					mListener.cursorClick();
			}
		});
	}

	/**
	 * Callbacks for the wheel; the view calls them only once a listener is set.
	 */
	public static interface LotteryListener {
		public void cursorClick();

		/**
		 * 转盘结束监听
		 * 
		 * @param angle
		 * @return void
		 */
		public void lottery(float angle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		this.height = this.getDefaultSize(this.getSuggestedMinimumHeight(),
				heightMeasureSpec);
		this.width = this.getDefaultSize(this.getSuggestedMinimumWidth(),
				widthMeasureSpec);
		this.setMeasuredDimension(width, height);

		// The wheel is kept square at the shorter side: a 600 by 800 view gives 600.
		if (height < width) {
			lotteryViewWh = height;
		} else {
			lotteryViewWh = width;
		}

		{
			LayoutParams lp = (LayoutParams) lotteryImg.getLayoutParams();
			lp.width = lotteryViewWh;
			lp.height = lotteryViewWh;
			lotteryImg.setLayoutParams(lp);
		}

		// Cursor side is two fifths of the wheel side, e.g. 600 * 2 / 5 = 240.
		int cursorWh = lotteryViewWh * 2 / 5;
		{
			LayoutParams lp = (LayoutParams) cursorImg.getLayoutParams();
			lp.width = cursorWh;
			lp.height = cursorWh;
			cursorImg.setLayoutParams(lp);
		}
	}

	/**
	 * 开始抽奖
	 */
	public void start() {
		// Every run rotates from 0 to angle around the image centre, so a new start replaces the
		// earlier end rotation instead of adding to it; with angle left at 0 the wheel does not
		// turn.
		RotateAnimation rotateAnim = new RotateAnimation(0, angle,
				Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF,
				0.5F);
		rotateAnim.setDuration(5000);
		rotateAnim.setInterpolator(new DecelerateInterpolator());
		// Keeps the wheel at its end rotation after the animation instead of snapping back.
		rotateAnim.setFillAfter(true);
		lotteryImg.startAnimation(rotateAnim);

		rotateAnim.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				if (mListener != null)
					mListener.lottery(angle);
			}
		});
	}

	public void setAngle(float angle) {
		this.angle = angle;
	}

	public void setLotteryListener(LotteryListener lotteryListener) {
		this.mListener = lotteryListener;
	}

	public void setLotteryImg(int id) {
		lotteryImg.setImageResource(id);
	}
	
	public void setCursorImg(int id) {
		cursorImg.setImageResource(id);
	}
}
