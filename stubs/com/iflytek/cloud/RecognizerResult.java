// Stand-in for the iFlytek MSC speech SDK, which can't be had here: only what this project calls.
package com.iflytek.cloud;

public class RecognizerResult {
    private final String json;

    RecognizerResult(String json) {
        this.json = json;
    }

    public String getResultString() {
        return json;
    }
}
