package com.tencent.mtt.hippy.common;

import android.os.Handler;
import android.os.HandlerThread;

/** Stand-in for the Hippy engine's thread executor: the engine's dom, JS and bridge threads. */
public class ThreadExecutor {

    private final HandlerThread mDomThread = start("hippy-dom");
    private final HandlerThread mJsThread = start("hippy-js");
    private final HandlerThread mJsBridgeThread = start("hippy-bridge");

    private static HandlerThread start(String name) {
        HandlerThread thread = new HandlerThread(name);
        thread.setDaemon(true);
        thread.start();
        return thread;
    }

    public Thread getDomThread() {
        return mDomThread;
    }

    public Thread getJsThread() {
        return mJsThread;
    }

    public Thread getJsBridgeThread() {
        return mJsBridgeThread;
    }

    public void postOnJsThread(Runnable runnable) {
        new Handler(mJsThread.getLooper()).post(runnable);
    }

    public void destroy() {
        mDomThread.quit();
        mJsThread.quit();
        mJsBridgeThread.quit();
    }
}
