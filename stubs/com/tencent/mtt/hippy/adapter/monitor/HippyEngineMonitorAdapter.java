package com.tencent.mtt.hippy.adapter.monitor;

import com.tencent.mtt.hippy.HippyRootView;

import java.util.List;

/** Stand-in for the Hippy engine's monitor adapter: told of engine and module loads. */
public interface HippyEngineMonitorAdapter {
    void reportEngineLoadStart();

    void reportEngineLoadResult(int statusCode, int engineType, List<HippyEngineMonitorEvent> events, Throwable e);

    void reportModuleLoadComplete(HippyRootView rootView, int errorCode, List<HippyEngineMonitorEvent> events);

    void reportBridgeANR(String message);

    boolean needReportBridgeANR();
}
