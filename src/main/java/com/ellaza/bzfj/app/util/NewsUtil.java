/*
 * Rotates news titles in an AutoTextView every five seconds. A single shared instance owns a
 * timer, started once in the constructor, that posts a message to a Handler on each tick. The
 * Handler then advances index through mNewsBean and shows the next title. updateData replaces the
 * list and restarts at the first item, and getNewLink reads the link of whichever item is current.
 */
package com.ellaza.bzfj.app.util;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

import com.ellaza.bzfj.app.bean.NewsBean;
import com.ellaza.bzfj.app.manager.TimerManger;
import com.ellaza.bzfj.app.widget.AutoTextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class NewsUtil {

	private static NewsUtil instance;
	private List<NewsBean> mNewsBean;
	private AutoTextView mAutoTextView;
	private TimerManger timerManger;
	private Timer timer;
	private int index = 0;
	private static final long Time = 5000;

	/**
	 * The timer is created only once, but each call rebinds the text view, so later ticks update
	 * the latest view.
	 */
	public static NewsUtil gtInstance(AutoTextView mAutoTextView) {
		if (instance == null) {
			instance = new NewsUtil(mAutoTextView);
		}
		instance.mAutoTextView = mAutoTextView;
		return instance;
	}

	private NewsUtil(AutoTextView mAutoTextView) {
		this.mAutoTextView = mAutoTextView;
		mNewsBean = new ArrayList<NewsBean>();
		timerManger = TimerManger.getInstance();
		timer = timerManger.createTimer();
		// mHandler is a field initializer, so it exists before this schedule call runs. The first
		// tick fires immediately.
		timer.schedule(new TimerAuto(), 0, Time);
	}

	public void updateData(List<NewsBean> newsBeans) {
		index = 0;
		mNewsBean.clear();
		mNewsBean.addAll(newsBeans);
		if (!mNewsBean.isEmpty()) {
			mAutoTextView.setText(mNewsBean.get(index).getTitle());
		}
	}

	public String getNewLink() {
		// Throws IndexOutOfBoundsException when the list is empty.
		return mNewsBean.get(index).getLink();
	}

	public int getNewsSize() {
		return mNewsBean.size();
	}

	public class TimerAuto extends TimerTask {
		@Override
		public void run() {
			mHandler.sendEmptyMessage(0);
		}
	}

	@SuppressLint("HandlerLeak")
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			index++;
			// With an empty list this test fails and nothing is shown, while index keeps growing
			// until updateData resets it. With three items, index goes 0, 1, 2 and then wraps to
			// 0.
			if (index <= mNewsBean.size()) {
				if (index == mNewsBean.size()) {
					index = 0;
				}
				mAutoTextView.next();
				mAutoTextView.setText(mNewsBean.get(index).getTitle());
			}
		}
	};

}
