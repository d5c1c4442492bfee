/*
 * Receives Hippy engine monitoring callbacks and turns them into a load-cost report. The engine
 * event list from reportEngineLoadResult is kept until reportModuleLoadComplete arrives, then
 * combined with that module's events. A report therefore carries engine events only if the engine
 * result came first; otherwise the list passed is null. The other callbacks only log, and bridge
 * ANR reporting is declared not needed.
 */
package com.lanvenex.hippy.adapter;

import com.lanvenex.hippy.TvHippyEngineManager;
import com.lanvenex.hippy.TvHippyReporter;
import com.lanvenex.utils.log.TVCommonLog;
import com.tencent.mtt.hippy.HippyRootView;
import com.tencent.mtt.hippy.adapter.monitor.HippyEngineMonitorAdapter;
import com.tencent.mtt.hippy.adapter.monitor.HippyEngineMonitorEvent;

import java.util.List;

public class EngineMonitorAdapter implements HippyEngineMonitorAdapter {

    /**
     * <p>加载事件</p>
     */
    private List<HippyEngineMonitorEvent> engineLoadEventlist;

    private static final String TAG = "EngineMonitorAdapter";

    /**
     * engine加载开始打点
     */
    @Override
    public void reportEngineLoadStart() {
        TVCommonLog.i(TAG, "reportEngineLoadStart");
    }

    /**
     * engine加载结束打点
     *
     * @param statusCode 状态码
     * @param engineType engine类型
     * @param engineEventList 加载事件列表
     * @param e          异常
     */
    @Override
    public void reportEngineLoadResult(int statusCode, int engineType, List<HippyEngineMonitorEvent> engineEventList, Throwable e) {
        if (e != null) {
            TVCommonLog.i(TAG, "reportEngineLoadResult " + e);
        }
        // Kept rather than reported, so later module completions can pair it with their own
        // events; a later engine load replaces it.
        engineLoadEventlist = engineEventList;
    }

    /**
     * 模块加载结束打点
     *
     * @param rootView         相关联的HippyView
     * @param errorCode        错误码
     * @param moduleEventList 模块信息
     */
    @Override
    public void reportModuleLoadComplete(HippyRootView rootView, int errorCode, List<HippyEngineMonitorEvent> moduleEventList) {
        TVCommonLog.i(TAG, "reportModuleLoadComplete");
        // Every module completion reports against the most recent engine list, so several modules
        // loaded on one engine share the same engine events.
        TvHippyReporter.reportLoadCost(engineLoadEventlist, moduleEventList, TvHippyEngineManager.getEngineUsed());
    }

    /**
     * 上报Bridge层ANR
     *
     * @param message ANR相关消息
     */
    @Override
    public void reportBridgeANR(String message) {
        TVCommonLog.i(TAG, "reportBridgeANR message : " + message);
    }

    @Override
    public boolean needReportBridgeANR() {
        // With false returned, ANR reporting is declared not needed; reportBridgeANR itself only
        // logs in any case.
        return false;
    }
}
