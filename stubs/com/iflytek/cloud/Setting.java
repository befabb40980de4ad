// Stand-in for the iFlytek MSC speech SDK, which can't be had here: only what this project calls.
package com.iflytek.cloud;

public class Setting {
    /** The stand-in writes no log of its own, so there is nothing to switch. */
    public static void showLogcat(boolean show) {
    }
}
