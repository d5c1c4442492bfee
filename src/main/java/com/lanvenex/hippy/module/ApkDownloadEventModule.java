/*
 * Forwards APK download progress to JavaScript: each APKDownloadEvent becomes an
 * ApkDownloadStateEvent carrying packageName, apkStatus and progress.
 */
package com.lanvenex.hippy.module;

import com.lanvenex.hippy.event.APKDownloadEvent;
import com.lanvenex.utils.log.TVCommonLog;
import com.tencent.mtt.hippy.HippyEngineContext;
import com.tencent.mtt.hippy.annotation.HippyNativeModule;
import com.tencent.mtt.hippy.common.HippyMap;
import com.tencent.mtt.hippy.modules.javascriptmodules.EventDispatcher;
import com.tencent.mtt.hippy.modules.nativemodules.HippyNativeModuleBase;

/**
 * The annotation registers the module with Hippy under CLASSNAME, which TAG reuses for logging.
 */
@HippyNativeModule(name = ApkDownloadEventModule.CLASSNAME)
public class ApkDownloadEventModule extends HippyNativeModuleBase {
    final static String CLASSNAME = "ApkDownloadEventModule";
    final static String TAG = CLASSNAME;

    HippyEngineContext mHippyEngineContext;

    public ApkDownloadEventModule(HippyEngineContext context) {
        super(context);
        mHippyEngineContext = context;
    }

    /**
     * event must be non-null, since its getters run before the context check. With a null context
     * the map is built and then discarded.
     */
    public void sendDownloadStateEvent(APKDownloadEvent event) {
        HippyMap map = new HippyMap();
        map.pushString("packageName", event.getPackageName());
        map.pushInt("apkStatus", event.getApkDownloadState());
        // The float progress is widened to double, so 0.5f arrives as exactly 0.5, while 0.1f
        // arrives as 0.10000000149011612 because float rounding carries into the double.
        map.pushDouble("progress", event.getProgress());
        if (null != mHippyEngineContext) {
            mHippyEngineContext.getModuleManager().getJavaScriptModule(EventDispatcher.class)
                    .receiveNativeEvent("ApkDownloadStateEvent", map);
            TVCommonLog.i(TAG, "sendDownloadStateEvent" + " pageName : " + event.getPackageName()
                    + ", apkDownloadState : " + event.getApkDownloadState() + ", progress=" + event.getProgress());
        } else {
            TVCommonLog.e(TAG, "sendKeyEvent mHippyEngineContext == null");
        }
    }
}
