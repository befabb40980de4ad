package com.zenroto.callphone;

import android.app.admin.DeviceAdminReceiver;

/**
 * Device admin component: lets the service lock the screen (lockNow).
 */
public class LockReceiver extends DeviceAdminReceiver {
}
