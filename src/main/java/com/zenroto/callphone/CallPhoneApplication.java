/*
 * Process-wide start-up hook: Android runs this onCreate before any other component of the app,
 * and it passes the app id from Constant to SpeechUtility.
 */
package com.zenroto.callphone;

import android.app.Application;

import com.iflytek.cloud.SpeechUtility;
import com.zenroto.common.Constant;

/**
 * Creates the speech utility before any receiver, activity or service asks for it.
 */
public class CallPhoneApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        SpeechUtility.createUtility(this, "appid=" + Constant.APPID);
    }
}
