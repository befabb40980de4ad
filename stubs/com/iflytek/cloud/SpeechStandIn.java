// Stand-in only, no part of the iFlytek MSC speech SDK: it plays the device for runs and tests.
package com.iflytek.cloud;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The microphone and the wake word in, the synthesizer's speech and the uploaded lexicons out. */
public final class SpeechStandIn {
    static final List<String> SPOKEN = new ArrayList<>();
    static final Map<String, String> LEXICONS = new HashMap<>();
    private static final Deque<String> HEARD = new ArrayDeque<>();
    static SpeechRecognizer session;

    private SpeechStandIn() {
    }

    static void reset() {
        SPOKEN.clear();
        LEXICONS.clear();
        HEARD.clear();
        session = null;
        VoiceWakeuper.wakeuper = null;
    }

    /** The wake word with this keyword id is heard. */
    public static void wake(int keywordId) {
        if (VoiceWakeuper.wakeuper != null) {
            VoiceWakeuper.wakeuper.wake(keywordId);
        }
    }

    /** Words said into the microphone, "" for silence; they wait until a session listens. */
    public static void say(String words) {
        HEARD.add(words);
        hear();
    }

    static void hear() {
        if (session != null && !HEARD.isEmpty()) {
            SpeechRecognizer listening = session;
            session = null;
            listening.recognize(HEARD.poll());
        }
    }

    public static List<String> spoken() {
        return new ArrayList<>(SPOKEN);
    }

    public static String lexicon(String name) {
        return LEXICONS.get(name);
    }
}
