// Stand-in for the iFlytek MSC speech SDK, which can't be had here: only what this project calls.
package com.iflytek.cloud;

import android.content.Context;

/** Hears the wake words that SpeechStandIn.wake gives while it listens. */
public class VoiceWakeuper extends SpeechEngine {
    static VoiceWakeuper wakeuper;
    private WakeuperListener listener;

    private VoiceWakeuper(InitListener listener) {
        super(listener);
    }

    public static VoiceWakeuper createWakeuper(Context context, InitListener listener) {
        wakeuper = new VoiceWakeuper(listener);
        return wakeuper;
    }

    public static VoiceWakeuper getWakeuper() {
        return wakeuper;
    }

    public int startListening(WakeuperListener listener) {
        this.listener = listener;
        return ErrorCode.SUCCESS;
    }

    void wake(int keywordId) {
        WakeuperListener heard = listener;
        if (heard == null) {
            return;
        }
        if (!"1".equals(params.get(SpeechConstant.KEEP_ALIVE))) {
            listener = null;
        }
        // The result holds only sst and id, while the SDK's result also carries score and keyword
        // fields.
        String json = "{\"sst\":\"wakeup\",\"id\":" + keywordId + "}";
        handler.post(() -> heard.onResult(new WakeuperResult(json)));
    }

    public void cancel() {
        listener = null;
        handler.removeCallbacksAndMessages(null);
    }

    public void destroy() {
        cancel();
        if (wakeuper == this) {
            wakeuper = null;
        }
    }
}
