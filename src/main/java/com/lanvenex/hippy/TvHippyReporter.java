/*
 * Sends Hippy load timings and failures to statistics. recordLuanchCost and setModule store a
 * launch cost and a module name in statics, and every later report attaches them. Each report goes
 * out twice with the same properties: once as a UA stream event and once as a custom event.
 */
package com.lanvenex.hippy;

import android.text.TextUtils;

import com.lanvenex.utils.log.TVCommonLog;
import com.tencent.mtt.hippy.adapter.monitor.HippyEngineMonitorEvent;
import com.tencent.mtt.hippy.common.HippyJsException;
import com.tencent.qqlivetv.plugincenter.proxy.StatisticUtil;

import java.util.List;
import java.util.Properties;

public class TvHippyReporter {

    private static final String TAG = "TvHippyReporter";

    /**
     * Holds the launch cost from the last recordLuanchCost call. It is 0 until set and is reused
     * by every later reportLoadCost.
     */
    private static long luanchCost;

    /**
     * Attached to each report and kept until the next setModule call.
     */
    private static String mModule = "";

    public static void reportLoadCost(List<HippyEngineMonitorEvent> engineEvent,
            List<HippyEngineMonitorEvent> moduleLoadEvent, boolean isFirstLoad) {

        // Either list being null skips the report, while an empty list just adds 0 to its sum.
        if (engineEvent == null || moduleLoadEvent == null) {
            return;
        }

        long totalCost;
        long engineCost = 0;
        long moduleCost = 0;
        // Properties is a Hashtable and throws NullPointerException on a null value, so every
        // value put below must be non-null, including mModule.
        Properties properties = new Properties();
        HippyEngineMonitorEvent event;
        long startTime;
        long endTime;
        long cost;

        // Each event adds endTime minus startTime to its sum and is stored under its event name.
        // put replaces an earlier value, so a name that appears in both lists keeps its
        // module-load cost.
        for (int i = 0; i < engineEvent.size(); i++) {
            event = engineEvent.get(i);

            startTime = event.startTime;
            endTime = event.endTime;
            cost = endTime - startTime;

            engineCost += cost;

            properties.put(event.eventName, cost);
            TVCommonLog.i(TAG, "reportLoadCost" + " eventName : " + event.eventName + " cost : " + cost);
        }

        for (int i = 0; i < moduleLoadEvent.size(); i++) {
            event = moduleLoadEvent.get(i);

            startTime = event.startTime;
            endTime = event.endTime;
            cost = endTime - startTime;

            moduleCost += cost;

            properties.put(event.eventName, cost);
            TVCommonLog.i(TAG, "reportLoadCost" + " eventName : " + event.eventName + " cost : " + cost);
        }

        // 首次加载不计入引擎耗时
        if (isFirstLoad) {
            // For example, launch 300, engine 200 and module 150 give 450 on a first load and 650
            // otherwise. totalCost only reaches the log; the properties carry the parts.
            totalCost = luanchCost + moduleCost;
        } else {
            totalCost = engineCost + moduleCost + luanchCost;
        }

        properties.put("isFirstLoad", isFirstLoad);
        properties.put("luanchCost", luanchCost);

        // 模块
        properties.put("module", mModule);

        TVCommonLog.i(TAG, "reportLoadCost" + " engineLoadCost : " + engineCost + ", moduleLoadCost : " + moduleCost
                + ", totalCost :" + totalCost + ", luanchCost : " + luanchCost);

        // 上报事件
        StatisticUtil.reportUAStream("TvHippyActivity", null, null,
                "event_hippy_load_finish", null,
                null, "hippy_load_finish",
                properties, null, null, null);

        StatisticUtil.reportCustomEvent("hippy_load_finish", properties);
    }

    public static void reportJsException(HippyJsException exception) {
        // Skipped when the exception is null or its message is null or empty; the report itself
        // carries getStack().
        if (exception == null || TextUtils.isEmpty(exception.getMessage())) {
            return;
        }

        Properties properties = new Properties();
        properties.put("stack", exception.getStack());
        // 模块
        properties.put("module", mModule);

        // 上报事件
        StatisticUtil.reportUAStream("TvHippyActivity", null, null,
                "event_hippy_js_exception", null,
                null, "hippy_js_exception",
                properties, null, null, null);

        StatisticUtil.reportCustomEvent("hippy_js_exception", properties);
    }

    public static void reportNativeException(Exception exception) {

        if (exception == null || TextUtils.isEmpty(exception.getMessage())) {
            return;
        }

        Properties properties = new Properties();
        // Native exceptions send their message under the "stack" key.
        properties.put("stack", exception.getMessage());
        // 模块
        properties.put("module", mModule);

        // 上报事件
        StatisticUtil.reportUAStream("TvHippyActivity", null, null,
                "event_hippy_native_exception", null,
                null, "hippy_native_exception",
                properties, null, null, null);

        StatisticUtil.reportCustomEvent("hippy_native_exception", properties);
    }

    public static void reportEngineFail(String stack) {
        // A null or empty stack sends nothing.
        if (TextUtils.isEmpty(stack)) {
            return;
        }

        Properties properties = new Properties();
        properties.put("stack", stack);
        // 模块
        properties.put("module", mModule);

        // 上报事件
        StatisticUtil.reportUAStream("TvHippyActivity", null, null,
                "event_hippy_engine_exception", null,
                null, "hippy_engine_exception",
                properties, null, null, null);

        StatisticUtil.reportCustomEvent("hippy_engine_exception", properties);
    }


    public static void recordLuanchCost(long luanchCost) {
        TvHippyReporter.luanchCost = luanchCost;
        TVCommonLog.i(TAG, "recordLuanchCost" + " luanchCost : " + luanchCost);
    }

    public static void setModule(String module) {
        TvHippyReporter.mModule = module;

        TVCommonLog.i(TAG, "setModule module=" + module);
    }
}
