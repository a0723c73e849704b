/*
 * Draws a vertical strip of letters, giving each letter an equal share of the height, and maps a
 * touch to a letter with the same division. DOWN and MOVE select the touched slot and report it
 * with state 1 only when the slot holds a letter. UP or CANCEL clears the highlight and reports
 * state 0 with null. The choose index and showBkg flag are how touch handling passes its state to
 * onDraw.
 */
package com.ellaza.bzfj.app.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 字母索引条：竖排显示各分组的字母，手指按下或滑动到某个字母时回调（state为1），抬起时回调state为0
 */
public class LetterListView extends View {

	private String[] mLetters = new String[0];
	private OnTouchingLetterChangedListener mListener;
	/** 当前触摸的字母位置 */
	private int choose = -1;
	private boolean showBkg = false;
	private Paint paint = new Paint();

	public LetterListView(Context context) {
		super(context);
	}

	public LetterListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public LetterListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * 设置要显示的字母（顺序与列表分组一致）
	 */
	public void updateData(String[] letters) {
		// A null array becomes an empty one, so onDraw and onTouchEvent need no null check.
		mLetters = letters == null ? new String[0] : letters;
		invalidate();
	}

	public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
		this.mListener = listener;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (showBkg) {
			canvas.drawColor(Color.parseColor("#40000000"));
		}
		if (mLetters.length == 0) {
			return;
		}
		int width = getWidth();
		float singleHeight = (float) getHeight() / mLetters.length;
		// Text is at most 80% of a slot and capped at 14sp; e.g. 27 letters in 540 px give a 20 px
		// slot and 16 px text when the cap is larger.
		float textSize = Math.min(singleHeight * 0.8f, 14 * getResources().getDisplayMetrics().scaledDensity);
		paint.setAntiAlias(true);
		paint.setTextSize(textSize);
		for (int i = 0; i < mLetters.length; i++) {
			if (mLetters[i] == null) {
				continue;
			}
			paint.setColor(i == choose ? Color.parseColor("#D3112F") : Color.parseColor("#666666"));
			paint.setFakeBoldText(i == choose);
			float x = width / 2 - paint.measureText(mLetters[i]) / 2;
			// Adding a third of the text size to the slot's middle places the baseline so the
			// glyphs sit roughly centred in the slot.
			float y = singleHeight * i + singleHeight / 2 + textSize / 3;
			canvas.drawText(mLetters[i], x, y, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// E.g. y 250 on a height of 500 with 26 letters gives slot 13; touches above or below the
		// view give out-of-range slots, which onLetter ignores.
		int c = mLetters.length == 0 ? -1 : (int) (event.getY() / getHeight() * mLetters.length);
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			showBkg = true;
			// Reset so that a new press always reports its letter, even if it is the same letter
			// as before.
			choose = -1;
			onLetter(c);
			break;
		case MotionEvent.ACTION_MOVE:
			// During a move the listener is called only when the finger enters a different slot.
			if (c != choose) {
				onLetter(c);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			showBkg = false;
			choose = -1;
			if (mListener != null) {
				mListener.onTouchingLetterChanged(0, null);
			}
			invalidate();
			break;
		}
		// Every event is consumed so the view keeps receiving MOVE and UP for the gesture.
		return true;
	}

	private void onLetter(int c) {
		// Out-of-range or null slots leave choose and the listener untouched; the view still
		// redraws.
		if (c >= 0 && c < mLetters.length && mLetters[c] != null) {
			choose = c;
			if (mListener != null) {
				mListener.onTouchingLetterChanged(1, mLetters[c]);
			}
		}
		invalidate();
	}

	public interface OnTouchingLetterChangedListener {
		/**
		 * @param state
		 *            1：手指在索引条上；0：手指抬起
		 * @param s
		 *            触摸到的字母，抬起时为null
		 */
		void onTouchingLetterChanged(int state, String s);
	}
}
