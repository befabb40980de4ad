// Stand-in for the iFlytek MSC speech SDK, which can't be had here: only what this project calls.
package com.iflytek.cloud;

import android.content.Context;

public class SpeechUtility extends SpeechEngine {
    private static SpeechUtility utility;

    private SpeechUtility() {
        super(null);
    }

    /** Starts from a clean state: no engine, no heard words, nothing spoken or uploaded. */
    public static SpeechUtility createUtility(Context context, String params) {
        SpeechStandIn.reset();
        // Params are ignored; the SDK reads the app id there.
        utility = new SpeechUtility();
        return utility;
    }

    public static SpeechUtility getUtility() {
        return utility;
    }
}
