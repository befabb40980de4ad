// Stand-in for the iFlytek MSC speech SDK, which can't be had here: only what this project calls.
package com.iflytek.cloud;

import android.content.Context;

import org.json.JSONObject;

/** Recognises what SpeechStandIn.say hands the microphone, one utterance a session. */
public class SpeechRecognizer extends SpeechEngine {
    private static final int NO_SPEECH = 10118;
    private static final int EMPTY_LEXICON = 10109;
    private RecognizerListener listener;

    private SpeechRecognizer(InitListener listener) {
        super(listener);
    }

    public static SpeechRecognizer createRecognizer(Context context, InitListener listener) {
        return new SpeechRecognizer(listener);
    }

    public int updateLexicon(String name, String content, LexiconListener listener) {
        SpeechError error = null;
        if (content == null || content.isEmpty()) {
            error = new SpeechError(EMPTY_LEXICON, "词表为空");
        } else {
            SpeechStandIn.LEXICONS.put(name, content);
        }
        final SpeechError result = error;
        handler.post(() -> listener.onLexiconUpdated(name, result));
        return ErrorCode.SUCCESS;
    }

    public int startListening(RecognizerListener listener) {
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
        String json = "{\"sn\":1,\"ls\":true,\"ws\":[{\"cw\":[{\"w\":" + JSONObject.quote(words) + "}]}]}";
        handler.post(session::onBeginOfSpeech);
        handler.post(session::onEndOfSpeech);
        handler.post(() -> session.onResult(new RecognizerResult(json), true));
    }

    public void cancel() {
        if (SpeechStandIn.session == this) {
            SpeechStandIn.session = null;
        }
        handler.removeCallbacksAndMessages(null);
    }

    public void destroy() {
        cancel();
    }
}
