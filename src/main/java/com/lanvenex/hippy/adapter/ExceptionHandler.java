/*
 * Logs and reports exceptions raised by the Hippy engine. A JS exception also deletes the bundle
 * of the module currently being loaded. Native exceptions are logged and reported, and background
 * traces are only logged.
 */
package com.lanvenex.hippy.adapter;

import android.util.Log;

import com.lanvenex.hippy.HippyApplication;
import com.lanvenex.hippy.TvHippyBundleManager;
import com.lanvenex.hippy.TvHippyReporter;
import com.lanvenex.utils.log.TVCommonLog;
import com.tencent.mtt.hippy.adapter.exception.HippyExceptionHandlerAdapter;
import com.tencent.mtt.hippy.common.HippyJsException;

public class ExceptionHandler implements HippyExceptionHandlerAdapter {

    private static final String TAG = "ExceptionHandler";

    @Override
    public void handleJsException(HippyJsException exception) {
        TVCommonLog.e(TAG, "handleJsException : " + Log.getStackTraceString(exception));
        // The module name and update type used for the deletion below are read from the bundle
        // manager at that moment, so the bundle deleted is whichever one it records as loading.
        TvHippyReporter.reportJsException(exception);
        //删除当前加载的模块
        TvHippyBundleManager.deleteCurrentBundle(HippyApplication.getAppContext(), TvHippyBundleManager.getLoaingModuleName(), TvHippyBundleManager.getLoadingModuleUpdateType());
    }

    @Override
    public void handleNativeException(Exception exception, boolean haveCaught) {
        // Only the message is logged here, unlike the full stack trace for JS exceptions; the
        // reporter receives the whole exception, and haveCaught is not consulted.
        TVCommonLog.e(TAG, "handleNativeException : " + exception.getMessage());
        TvHippyReporter.reportNativeException(exception);
    }

    @Override
    public void handleBackgroundTracing(String details) {
        TVCommonLog.e(TAG, "handleBackgroundTracing : " + details);
    }
}
