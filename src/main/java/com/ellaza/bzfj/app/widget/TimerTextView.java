/*
 * Hour, minute and second countdown display. setSecond stores the time in milliseconds; start()
 * runs the tick at once, and each tick shows the time, reports onFinish when it has reached zero
 * or onRunning otherwise, subtracts one second and posts itself again after 1000 ms. stop() only
 * clears the run flag, so the next posted tick removes itself; detaching from the window stops it.
 */
package com.ellaza.bzfj.app.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ellaza.bzfj.app.R;

public class TimerTextView extends LinearLayout implements Runnable {
	private TextView Vhour, Vmin, Vseconds, tv_hour_dot, tv_minutes_dot;
	private long Second;
	private boolean run = false;
	private OnTimerListener OnTimerListener;

	public TimerTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		iniUI(context);
	}

	public void iniUI(Context c) {
		View myView = LayoutInflater.from(c).inflate(R.layout.view_time_textviews,
				null);
		Vhour = (TextView) myView.findViewById(R.id.tv_hours);
		Vmin = (TextView) myView.findViewById(R.id.tv_minutes);
		Vseconds = (TextView) myView.findViewById(R.id.tv_seconds);
		tv_minutes_dot = (TextView) myView.findViewById(R.id.tv_minutes_dot);
		tv_hour_dot = (TextView) myView.findViewById(R.id.tv_hour_dot);
		addView(myView);
	}

	public interface OnTimerListener {
		public void onFinish();

		public void onRunning(long leftTimes);
	}

	public void start() {
		run = true;
		run();
	}

	public void stop() {
		run = false;
	}

	public boolean isRunning() {
		return run;
	}

	public void setSecond(long Second) {
		// Seconds are kept as milliseconds, e.g. 90 becomes 90000.
		this.Second = Second * 1000;
	}

	public void setDotColor() {
		tv_minutes_dot.setTextColor(Color.WHITE);
		tv_hour_dot.setTextColor(Color.WHITE);
	}

	private void ComputeTime() {
		if (this.Second > 0) {
			// 3725 s gives h = 1, m = 62 shown as 02, and s % 60 = 5, so 01:02:05; zero or less
			// shows dashes.
			long s = Second / 1000;
			if (s >= 60) {
				int m = (int) (s / 60);
				if (m >= 60) {
					int h = m / 60;
					Vhour.setText(get0Num(h));
					Vmin.setText(get0Num(m % 60));
					Vseconds.setText(get0Num((int) s % 60));
				} else {
					Vhour.setText("00");
					Vmin.setText(get0Num(m));
					Vseconds.setText(get0Num((int) s % 60));
				}
			} else {
				Vhour.setText("00");
				Vmin.setText("00");
				Vseconds.setText(get0Num((int) s));
			}
		} else {
			Vhour.setText("--");
			Vmin.setText("--");
			Vseconds.setText("--");
		}
	}

	/**
	 * 比10小、前面加0，大于等于10，转成字符串
	 * 
	 * @param n
	 * @return
	 */
	public static String get0Num(int n) {
		return n < 10 ? "0" + n : String.valueOf(n);
	}

	@Override
	public void run() {
		if (run) {
			ComputeTime();
			if (Second <= 0) {
				if (OnTimerListener != null) {
					OnTimerListener.onFinish();
				}
			} else {
				if (OnTimerListener != null) {
					OnTimerListener.onRunning(Second);
				}
			}
			// Dropping any queued tick first keeps only one pending at a time, even after start is
			// called again.
			this.removeCallbacks(this);
			Second = Second - 1000;
			TimerTextView.this.postDelayed(this, 1000);
		} else {
			this.removeCallbacks(this);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		this.stop();
		super.onDetachedFromWindow();
	}

	public void OnTimerListener(OnTimerListener OnTimerListener) {
		this.OnTimerListener = OnTimerListener;
	}
}
