package com.tencent.qqlivetv.plugincenter.proxy;

import android.view.View;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/** Stand-in for the host's data-tracking report proxy: records every call in CALLS. */
public class HippyDTReportProxyImpl implements IHippyDTReportProxy {

    /** [method name, args...] of each call, in order. */
    public static final List<List<Object>> CALLS = new CopyOnWriteArrayList<>();

    private static void record(Object... call) {
        CALLS.add(Arrays.asList(call));
    }

    @Override
    public void setPageId(Object page, String pageId) {
        record("setPageId", page, pageId);
    }

    @Override
    public void setElementId(View view, String id) {
        record("setElementId", view, id);
    }

    @Override
    public void setPageParams(Object page, Map<String, Object> params) {
        record("setPageParams", page, params);
    }

    @Override
    public void setPublicParams(View view, Map<String, Object> params) {
        record("setPublicParams", view, params);
    }

    @Override
    public void setElementParams(View view, Map<String, Object> params) {
        record("setElementParams", view, params);
    }

    @Override
    public void setClickPolicy(View view, String policy) {
        record("setClickPolicy", view, policy);
    }

    @Override
    public void setExposePolicy(View view, String policy) {
        record("setExposePolicy", view, policy);
    }

    @Override
    public void setEndExposePolicy(View view, String policy) {
        record("setEndExposePolicy", view, policy);
    }

    @Override
    public void setPageContentId(View view, String contentId) {
        record("setPageContentId", view, contentId);
    }

    @Override
    public void setPageSearchMode(View view, int mode) {
        record("setPageSearchMode", view, mode);
    }

    @Override
    public void setIgnorePageInOutEvent(View view, boolean ignore) {
        record("setIgnorePageInOutEvent", view, ignore);
    }

    @Override
    public void setMarkAsPageBodyView(View view, boolean markAsPageBodyView) {
        record("setMarkAsPageBodyView", view, markAsPageBodyView);
    }

    @Override
    public void reportEvent(String elementId, Map<String, Object> params) {
        record("reportEvent", elementId, params);
    }

    @Override
    public void reportFocusEvent(View view, Map<String, Object> params) {
        record("reportFocusEvent", view, params);
    }

    @Override
    public void reportClickEvent(View view, Map<String, Object> params) {
        record("reportClickEvent", view, params);
    }

    @Override
    public void reportExposureEvent(View view, Map<String, Object> params, boolean forceExposureFlag) {
        record("reportExposureEvent", view, params, forceExposureFlag);
    }

    @Override
    public void clearExposure(View parent, boolean forceClear) {
        record("clearExposure", parent, forceClear);
    }

    @Override
    public void traverseExposure() {
        record("traverseExposure");
    }
}
