/*
 * Adapts the Hippy engine's LogListener to the app's TVCommonLog, forwarding each level and
 * returning TVCommonLog's result unchanged.
 */
package com.lanvenex.hippy.common;

import com.lanvenex.utils.log.TVCommonLog;
import com.tencent.mtt.hippy.utils.LogListener;

public class LogHelper implements LogListener {

    @Override
    public int d(String tag, String msg) {
        return TVCommonLog.d(tag, msg);
    }

    /**
     * Both l and i log at info level, so their output cannot be told apart.
     */
    @Override
    public int l(String tag, String msg) {
        return TVCommonLog.i(tag, msg);
    }

    @Override
    public int w(String tag, String msg) {
        return TVCommonLog.w(tag, msg);
    }

    @Override
    public int i(String tag, String msg) {
        return TVCommonLog.i(tag, msg);
    }

    @Override
    public int v(String tag, String msg) {
        return TVCommonLog.v(tag, msg);
    }

    @Override
    public int e(String tag, String msg) {
        return TVCommonLog.e(tag, msg);
    }

    /**
     * The throwable is passed along so its stack trace reaches the app log.
     */
    @Override
    public int e(String tag, String msg, Throwable tr) {
        return TVCommonLog.e(tag, msg, tr);
    }
}
