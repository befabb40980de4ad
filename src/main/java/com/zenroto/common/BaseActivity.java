/*
 * Base class for the app's screens that registers each one with AppManager for its whole lifetime.
 * Every key press goes to OnKeyDownHelper first, and Activity's own handling runs only when the
 * helper returns false. Subclasses must supply both dialog forms and the notification cancel.
 */
package com.zenroto.common;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

/**
 * Base of the app's screens: each is held by AppManager while it lives, and Back goes to the
 * home launcher through OnKeyDownHelper instead of closing the app.
 */
public abstract class BaseActivity extends Activity {
	private OnKeyDownHelper mKeyDownHelper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mKeyDownHelper = new OnKeyDownHelper(this);
		AppManager.getAppManager().addActivity(this);
	}

	@Override
	protected void onDestroy() {
		// The screen is removed before super.onDestroy, so the stack never holds a screen that is
		// being torn down.
		AppManager.getAppManager().removeActivity(this);
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// This is a short-circuit: when the helper returns true, Activity's default handling of
		// the key is skipped entirely.
		return mKeyDownHelper.onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);
	}

	/** 提示对话框，确认时回调 */
	public abstract void showDialog(String title, String msg,
			DialogInterface.OnClickListener mOkOnClickListener);

	/** 自定义布局的对话框，确定按钮回调 */
	public abstract void showDialog(Activity mActivity, String msg,
			View.OnClickListener mOnClickListener);

	/** 取消后台运行通知 */
	public abstract void cancelNotification();
}
