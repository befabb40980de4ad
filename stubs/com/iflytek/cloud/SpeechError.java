// Stand-in for the iFlytek MSC speech SDK, which can't be had here: only what this project calls.
package com.iflytek.cloud;

public class SpeechError extends Exception {
    private final int code;

    SpeechError(int code, String description) {
        super(description);
        this.code = code;
    }

    public String getPlainDescription(boolean withCode) {
        return withCode ? getMessage() + " (错误码:" + code + ")" : getMessage();
    }
}
