/*
 * Holds one process-wide stack of live activities, which BaseActivity fills in onCreate and
 * empties in onDestroy, so that AppExit can finish each activity still held and then kill the
 * process.
 */
package com.zenroto.common;

import android.app.Activity;
import android.content.Context;

import java.util.Stack;

/**
 * Holds the running activities so that exit can finish them all.
 */
public class AppManager {
	private static final AppManager instance = new AppManager();
	private final Stack<Activity> activityStack = new Stack<Activity>();

	private AppManager() {
	}

	public static AppManager getAppManager() {
		return instance;
	}

	public void addActivity(Activity activity) {
		activityStack.add(activity);
	}

	public void removeActivity(Activity activity) {
		activityStack.remove(activity);
	}

	/**
	 * 退出应用程序：结束所有Activity并结束进程
	 */
	public void AppExit(Context context) {
		// Popping empties the stack, so a later removeActivity call from onDestroy finds nothing
		// and does no harm.
		while (!activityStack.isEmpty()) {
			activityStack.pop().finish();
		}
		android.os.Process.killProcess(android.os.Process.myPid());
	}
}
