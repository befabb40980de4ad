// Stand-in for the iFlytek MSC speech SDK, which can't be had here: only what this project calls.
package com.iflytek.cloud;

import android.content.Context;

/** Speaks by keeping the text in SpeechStandIn.spoken(). */
public class SpeechSynthesizer extends SpeechEngine {
    private SpeechSynthesizer(InitListener listener) {
        super(listener);
    }

    public static SpeechSynthesizer createSynthesizer(Context context, InitListener listener) {
        return new SpeechSynthesizer(listener);
    }

    public int startSpeaking(String text, SynthesizerListener listener) {
        SpeechStandIn.SPOKEN.add(text);
        handler.post(listener::onSpeakBegin);
        // Speaking always completes at once without error and sends no progress events.
        handler.post(() -> listener.onCompleted(null));
        return ErrorCode.SUCCESS;
    }

    public void stopSpeaking() {
        handler.removeCallbacksAndMessages(null);
    }

    public void destroy() {
        stopSpeaking();
    }
}
