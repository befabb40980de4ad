/*
 * Sends a back-key press to the device's home screen instead of letting the activity close.
 * onKeyDown resolves the home activity through the package manager, builds a launcher intent
 * naming its package and class, and passes it to startActivitySafely, which adds a new-task flag
 * and only logs a launch failure.
 */
package com.zenroto.common;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.util.Log;
import android.view.KeyEvent;

public class OnKeyDownHelper { 
	private final Activity mActivity;  
	private final String TAG = "OnKeyDownHelpers";  
	
	public OnKeyDownHelper(Activity activity) {
		mActivity = activity;
	}
	
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean rValue = false;
	
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			PackageManager pm = mActivity.getPackageManager();
			Intent i = new Intent(Intent.ACTION_MAIN);
			// 查找桌面活动，按返回键时切换到桌面而不是退出
			i.addCategory(Intent.CATEGORY_HOME);
			ResolveInfo homeInfo = pm.resolveActivity(i, 0);
			if(keyCode==KeyEvent.KEYCODE_BACK){
				ActivityInfo ai = homeInfo.activityInfo;
				Intent startIntent = new Intent(Intent.ACTION_MAIN);
				startIntent.addCategory(Intent.CATEGORY_LAUNCHER);
				startIntent.setComponent(new ComponentName(ai.packageName, ai.name));
				startActivitySafely(startIntent);

				rValue = true;	
			}
		}
	
		// True when the back key was handled; every other key code returns false, leaving that key
		// to the caller.
		return rValue;
	}
	
	private void startActivitySafely(Intent intent) {
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			Log.d(TAG, "正在运行");
			mActivity.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			Log.d(TAG, "返回异常");
		} catch (SecurityException e) {
			Log.d(TAG, "返回异常");
		}
	}
}
