package com.tencent.mtt.hippy.utils;

import android.util.Log;

/** Stand-in for the Hippy engine's log: to the listener set by initLog, else android.util.Log. */
public class LogUtils {

    private static LogListener sListener;

    public static void initLog(LogListener listener) {
        sListener = listener;
    }

    public static int i(String tag, String msg) {
        LogListener listener = sListener;
        return listener != null ? listener.i(tag, msg) : Log.i(tag, msg);
    }
}
