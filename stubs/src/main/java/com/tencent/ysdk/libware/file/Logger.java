package com.tencent.ysdk.libware.file;

import android.util.Log;

/** Stand-in for YSDK's logger: Android's log. */
public class Logger {

    public static void d(String tag, String message) {
        Log.d(tag, message);
    }
}
