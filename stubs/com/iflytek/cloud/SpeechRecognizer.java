// Stand-in for the iFlytek MSC speech SDK, which can't be had here: only what this project calls.
package com.iflytek.cloud;

import android.content.Context;

import org.json.JSONObject;

/** Recognises what SpeechStandIn.say hands the microphone, one utterance a session; none once destroyed. */
public class SpeechRecognizer extends SpeechEngine {
    private static final int NO_SPEECH = 10118;
    private static final int EMPTY_LEXICON = 10109;
    private static final int DESTROYED = 21003;
    private RecognizerListener listener;
    private boolean destroyed;

    private SpeechRecognizer(InitListener listener) {
        super(listener);
    }

    public static SpeechRecognizer createRecognizer(Context context, InitListener listener) {
        return new SpeechRecognizer(listener);
    }

    /**
     * The lexicon is only kept in memory and the callback always reports no error, while the SDK
     * uploads it to the service.
     */
    public int updateLexicon(String name, String content, LexiconListener listener) {
        if (content == null || content.isEmpty()) {
            return EMPTY_LEXICON;
        }
        SpeechStandIn.LEXICONS.put(name, content);
        handler.post(() -> listener.onLexiconUpdated(name, null));
        return ErrorCode.SUCCESS;
    }

    /**
     * No audio is recorded: the session takes the next words given to SpeechStandIn.say, now or
     * later.
     */
    public int startListening(RecognizerListener listener) {
        if (destroyed) {
            return DESTROYED;
        }
        this.listener = listener;
        SpeechStandIn.session = this;
        SpeechStandIn.hear();
        return ErrorCode.SUCCESS;
    }

    void recognize(String words) {
        RecognizerListener session = listener;
        if (words.isEmpty()) {
            handler.post(() -> session.onError(new SpeechError(NO_SPEECH, "没有检测到语音")));
            return;
        }
        String json = "{\"sn\":1,\"ls\":false,\"ws\":[{\"cw\":[{\"w\":" + JSONObject.quote(words) + "}]}]}";
        handler.post(session::onBeginOfSpeech);
        handler.post(session::onEndOfSpeech);
        handler.post(() -> session.onResult(new RecognizerResult(json), false));
        // The service closes each utterance with a last result that holds no words.
        handler.post(() -> session.onResult(new RecognizerResult("{\"sn\":2,\"ls\":true,\"ws\":[]}"), true));
    }

    public void cancel() {
        if (SpeechStandIn.session == this) {
            SpeechStandIn.session = null;
        }
        handler.removeCallbacksAndMessages(null);
    }

    public void destroy() {
        cancel();
        destroyed = true;
    }
}
