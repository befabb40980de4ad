// Stand-in for the iFlytek MSC speech SDK, which can't be had here: what its engines share.
package com.iflytek.cloud;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

/** Parameters and the main-thread handler every callback is posted through. */
abstract class SpeechEngine {
    final Handler handler = new Handler(Looper.getMainLooper());
    final Map<String, String> params = new HashMap<>();

    SpeechEngine(InitListener listener) {
        if (listener != null) {
            // Init always reports success here; the SDK reports the real outcome.
            handler.post(() -> listener.onInit(ErrorCode.SUCCESS));
        }
    }

    public boolean setParameter(String key, String value) {
        if (SpeechConstant.PARAMS.equals(key) && value == null) {
            params.clear();
        } else {
            params.put(key, value);
        }
        return true;
    }
}
