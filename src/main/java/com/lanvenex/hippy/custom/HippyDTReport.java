/*
 * Bridges the Hippy UI manager's IDTReport calls to HippyDTReportWrapper, so reporting attributes
 * and events set on Hippy views reach the app's reporting layer. One shared instance serves every
 * caller. Methods taking a HippyMap copy its entries into a plain HashMap before forwarding, so
 * the wrapper never receives Hippy's map type. String and flag setters forward directly. The id,
 * page-param and element-param methods drop null or empty input, logging first, while the policy,
 * content-id and flag setters pass every value through unchecked.
 */
package com.lanvenex.hippy.custom;

import android.text.TextUtils;
import android.view.View;

import com.lanvenex.hippy.wrapper.HippyDTReportWrapper;
import com.lanvenex.utils.log.TVCommonLog;
import com.tencent.mtt.hippy.common.HippyMap;
import com.tencent.mtt.hippy.uimanager.IDTReport;

import java.util.HashMap;
import java.util.Map;

public class HippyDTReport implements IDTReport {
    /**
     * Holder-class idiom: SingletonInstance is initialised on the first call, and JVM class
     * initialisation ensures the instance is created once even under concurrent calls.
     */
    public static HippyDTReport getInstance() {
        return SingletonInstance.sInstance;
    }

    /**
     * Private, so getInstance is the only way to obtain an instance.
     */
    private HippyDTReport() {
    }

    private static class SingletonInstance {
        private static final HippyDTReport sInstance = new HippyDTReport();
    }

    private static final String TAG = "HippyDTReport";

    /**
     * Logs before the empty check, so skipped calls still appear in the log. A null or empty id is
     * not forwarded, and setPageId follows the same rule.
     */
    @Override
    public void setElementId(View view, String elementId) {
        TVCommonLog.i(TAG, "setElementId elementId=" + elementId);
        if (TextUtils.isEmpty(elementId)) {
            return;
        }
        HippyDTReportWrapper.setElementId(view, elementId);
    }

    @Override
    public void setPageId(View view, String pageId) {
        TVCommonLog.i(TAG, "setPageId pageId=" + pageId);
        if (TextUtils.isEmpty(pageId)) {
            return;
        }
        HippyDTReportWrapper.setPageId(view, pageId);
    }

    /**
     * Null and empty maps are both skipped, unlike setElementParams, which forwards an empty map.
     * The copy is shallow: keys and value objects are the same references, and only the container
     * is new.
     */
    @Override
    public void setPageParams(Object activity, HippyMap pageParams) {
        TVCommonLog.i(TAG, "setPageParams pageParams=" + pageParams);
        if (pageParams == null || pageParams.size() <= 0) {
            return;
        }
        HashMap<String, Object> pageParamMap = new HashMap<>();
        for (Map.Entry<String, Object> entry : pageParams.entrySet()) {
            pageParamMap.put(entry.getKey(), entry.getValue());
        }
        HippyDTReportWrapper.setPageParams(activity, pageParamMap);
    }

    /**
     * Follows the same empty-map rule as setPageParams, but logs nothing, even when the call is
     * skipped.
     */
    @Override
    public void setPublicParams(View view, HippyMap params) {
        if (params == null || params.size() <= 0) {
            return;
        }
        HashMap<String, Object> publicParamMap = new HashMap<>();
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            publicParamMap.put(entry.getKey(), entry.getValue());
        }
        HippyDTReportWrapper.setPublicParams(view, publicParamMap);
    }

    /**
     * Only null is rejected, so an empty HippyMap still reaches the wrapper as an empty HashMap.
     */
    @Override
    public void setElementParams(View view, HippyMap elementParams) {
        TVCommonLog.i(TAG, "setElementParams elementParams=" + elementParams);
        if (elementParams == null) {
            TVCommonLog.e(TAG, "setElementParams elementParams is null");
            return;
        }
        Map<String, Object> elementParamMap = new HashMap<>();
        for (Map.Entry<String, Object> entry : elementParams.entrySet()) {
            elementParamMap.put(entry.getKey(), entry.getValue());
        }
        HippyDTReportWrapper.setElementParams(view, elementParamMap);
    }

    /**
     * Forwarded without a null or empty check, unlike the id setters; the same holds for the other
     * policy, content-id and flag setters below.
     */
    @Override
    public void setClickPolicy(View view, String clickPolicy) {
        HippyDTReportWrapper.setClickPolicy(view, clickPolicy);
    }

    @Override
    public void setExposePolicy(View view, String exposePolicy) {
        HippyDTReportWrapper.setExposePolicy(view, exposePolicy);
    }

    @Override
    public void setEndExposePolicy(View view, String endExposePolicy) {
        HippyDTReportWrapper.setEndExposePolicy(view, endExposePolicy);
    }

    @Override
    public void setPageContentId(View view, String pageContentId) {
        HippyDTReportWrapper.setPageContentId(view, pageContentId);
    }

    @Override
    public void setPageSearchMode(View view, int searchMode) {
        HippyDTReportWrapper.setPageSearchMode(view, searchMode);
    }

    @Override
    public void setIgnorePageInOutEvent(View view, boolean ignorePageInOutEvent) {
        HippyDTReportWrapper.setIgnorePageInOutEvent(view, ignorePageInOutEvent);
    }

    @Override
    public void setMarkAsPageBodyView(View view, boolean markAsPageBodyView) {
        HippyDTReportWrapper.setMarkAsPageBodyView(view, markAsPageBodyView);
    }

    /**
     * reportEvent and the three view-bound report methods share one shape: reject null params with
     * an error log, copy the entries, then forward. None of them checks eventName or view.
     */
    @Override
    public void reportEvent(String eventName, HippyMap elementParams) {
        if (elementParams == null) {
            TVCommonLog.e(TAG, "reportEvent elementParams is null");
            return;
        }
        Map<String, Object> elementParamMap = new HashMap<>();
        for (Map.Entry<String, Object> entry : elementParams.entrySet()) {
            elementParamMap.put(entry.getKey(), entry.getValue());
        }
        HippyDTReportWrapper.reportEvent(eventName, elementParamMap);
    }

    @Override
    public void reportFocusEvent(View view, HippyMap elementParams) {
        if (elementParams == null) {
            TVCommonLog.e(TAG, "reportFocusEvent elementParams is null");
            return;
        }
        Map<String, Object> elementParamsMap = new HashMap<>();
        for (Map.Entry<String, Object> entry : elementParams.entrySet()) {
            elementParamsMap.put(entry.getKey(), entry.getValue());
        }
        HippyDTReportWrapper.reportFocusEvent(view, elementParamsMap);
    }

    @Override
    public void reportClickEvent(View view, HippyMap elementParams) {
        if (elementParams == null) {
            TVCommonLog.e(TAG, "reportClickEvent elementParams is null");
            return;
        }
        Map<String, Object> elementParamsMap = new HashMap<>();
        for (Map.Entry<String, Object> entry : elementParams.entrySet()) {
            elementParamsMap.put(entry.getKey(), entry.getValue());
        }
        HippyDTReportWrapper.reportClickEvent(view, elementParamsMap);
    }

    /**
     * isStart is forwarded unchanged alongside the copied params.
     */
    @Override
    public void reportExposureEvent(View view, HippyMap elementParams, boolean isStart) {
        if (elementParams == null) {
            TVCommonLog.e(TAG, "reportClickEvent elementParams is null");
            return;
        }
        Map<String, Object> elementParamsMap = new HashMap<>();
        for (Map.Entry<String, Object> entry : elementParams.entrySet()) {
            elementParamsMap.put(entry.getKey(), entry.getValue());
        }
        HippyDTReportWrapper.reportExposureEvent(view, elementParamsMap, isStart);
    }

    @Override
    public void clearExposure(View view, boolean clear) {
        HippyDTReportWrapper.clearExposure(view, clear);
    }
}
