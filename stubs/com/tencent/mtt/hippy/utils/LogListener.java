package com.tencent.mtt.hippy.utils;

/** Stand-in for the Hippy engine's log listener: where the engine's logs go once set. */
public interface LogListener {
    int d(String tag, String msg);

    int l(String tag, String msg);

    int w(String tag, String msg);

    int i(String tag, String msg);

    int v(String tag, String msg);

    int e(String tag, String msg);

    int e(String tag, String msg, Throwable tr);
}
