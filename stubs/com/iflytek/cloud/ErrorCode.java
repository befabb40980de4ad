// Stand-in for the iFlytek MSC speech SDK, which can't be had here: only what this project calls.
package com.iflytek.cloud;

public class ErrorCode {
    public static final int SUCCESS = 0;
}
