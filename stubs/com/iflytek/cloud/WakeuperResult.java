// Stand-in for the iFlytek MSC speech SDK, which can't be had here: only what this project calls.
package com.iflytek.cloud;

public class WakeuperResult {
    private final String json;

    WakeuperResult(String json) {
        this.json = json;
    }

    public String getResultString() {
        return json;
    }
}
