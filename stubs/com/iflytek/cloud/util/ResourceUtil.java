// Stand-in for the iFlytek MSC speech SDK, which can't be had here: only what this project calls.
package com.iflytek.cloud.util;

import android.content.Context;

public class ResourceUtil {
    public static final String ENGINE_START = "engine_start";

    public enum RESOURCE_TYPE {
        assets
    }

    /** The path of an asset of the app, the only resource type the project uses. */
    public static String generateResourcePath(Context context, RESOURCE_TYPE type, String path) {
        return "file:///android_asset/" + path;
    }
}
