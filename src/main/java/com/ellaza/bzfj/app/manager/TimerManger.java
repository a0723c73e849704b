/*
 * Singleton registry of `Timer` objects. `createTimer` hands out a new `Timer` and remembers it.
 * `stopAllTimer` cancels every remembered timer and empties the list, so later timers are tracked
 * afresh.
 */
package com.ellaza.bzfj.app.manager;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

/**
 * 定时器管理：统一创建 Timer，页面销毁时全部停止
 */
public class TimerManger {

	private static TimerManger instance;
	private List<Timer> mTimers = new ArrayList<Timer>();

	public static TimerManger getInstance() {
		if (instance == null) {
			instance = new TimerManger();
		}
		return instance;
	}

	private TimerManger() {
	}

	public Timer createTimer() {
		Timer timer = new Timer();
		mTimers.add(timer);
		return timer;
	}

	public void stopAllTimer() {
		for (Timer timer : mTimers) {
			// `cancel` drops scheduled tasks; a task already running finishes.
			timer.cancel();
		}
		mTimers.clear();
	}
}
