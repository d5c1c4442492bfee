/*
 * Tracing entry points whose bodies do nothing: isEnable always returns false, getTraceFile null
 * and beginDeep 0, while start, stop, begin, end, catchIn, the lock callbacks and setSwitcher
 * ignore their arguments. Callers can therefore invoke any of them at any time without side
 * effects.
 */
package com.tencent.qqlivetv.isee;

import android.content.Context;

import com.tencent.qqlivetv.isee.switcher.TraceSwitcher;

import java.io.File;

public class TraceUtils {
    public static boolean isEnable() {
        return false;
    }

    public static void setSwitcher(TraceSwitcher switcher) {

    }

    public static void start(Context context) {

    }

    public static void stop() {

    }

    public static File getTraceFile() {
        return null;
    }


    public static void begin(int methodId) {

    }

    public static void end(int methodId) {

    }

    public static int beginDeep(int methodId) {
        return 0;
    }

    public static void end(int methodId, int i) {

    }

    public static void catchIn(int methodId) {

    }

    public static void catchIn(int methodId, int m) {

    }

    public static void onAcqLock(Object lock) {

    }

    public static void onLocked() {

    }

    public static void onUnlocked(Object lock) {

    }
}
