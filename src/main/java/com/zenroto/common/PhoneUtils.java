/*
 * Answers the ringing call or ends the current one through the system TelecomManager, which is
 * fetched from the context on every call.
 */
package com.zenroto.common;

import android.annotation.SuppressLint;
import android.content.Context;
import android.telecom.TelecomManager;
import android.telephony.TelephonyManager;

/**
 * 接听、挂断来电
 */
@SuppressLint("MissingPermission")
public class PhoneUtils {
	/**
	 * Lint's permission check is only silenced: without the call permission granted at run time,
	 * TelecomManager throws SecurityException.
	 */
	public static void autoAnswerPhone(Context context, TelephonyManager tm) {
		TelecomManager telecom = (TelecomManager) context.getSystemService(Context.TELECOM_SERVICE);
		telecom.acceptRingingCall();
	}

	public static void endPhone(Context context, TelephonyManager tm) {
		TelecomManager telecom = (TelecomManager) context.getSystemService(Context.TELECOM_SERVICE);
		telecom.endCall();
	}
}
