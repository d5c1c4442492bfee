package com.tencent.qqlivetv.plugincenter.proxy;

import android.view.View;

import java.util.Map;

/** Stand-in for the host's data-tracking report service offered to the Hippy plugin. */
public interface IHippyDTReportProxy {

    void setPageId(Object page, String pageId);

    void setElementId(View view, String id);

    void setPageParams(Object page, Map<String, Object> params);

    void setPublicParams(View view, Map<String, Object> params);

    void setElementParams(View view, Map<String, Object> params);

    void setClickPolicy(View view, String policy);

    void setExposePolicy(View view, String policy);

    void setEndExposePolicy(View view, String policy);

    void setPageContentId(View view, String contentId);

    void setPageSearchMode(View view, int mode);

    void setIgnorePageInOutEvent(View view, boolean ignore);

    void setMarkAsPageBodyView(View view, boolean markAsPageBodyView);

    void reportEvent(String elementId, Map<String, Object> params);

    void reportFocusEvent(View view, Map<String, Object> params);

    void reportClickEvent(View view, Map<String, Object> params);

    void reportExposureEvent(View view, Map<String, Object> params, boolean forceExposureFlag);

    void clearExposure(View parent, boolean forceClear);

    void traverseExposure();
}
