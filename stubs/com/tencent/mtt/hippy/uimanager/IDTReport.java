package com.tencent.mtt.hippy.uimanager;

import android.view.View;

import com.tencent.mtt.hippy.common.HippyMap;

/** Stand-in for the Hippy engine's data-tracking report hook, set through DTReportHelper. */
public interface IDTReport {
    void setElementId(View view, String elementId);

    void setPageId(View view, String pageId);

    void setPageParams(Object activity, HippyMap pageParams);

    void setPublicParams(View view, HippyMap params);

    void setElementParams(View view, HippyMap elementParams);

    void setClickPolicy(View view, String clickPolicy);

    void setExposePolicy(View view, String exposePolicy);

    void setEndExposePolicy(View view, String endExposePolicy);

    void setPageContentId(View view, String pageContentId);

    void setPageSearchMode(View view, int searchMode);

    void setIgnorePageInOutEvent(View view, boolean ignorePageInOutEvent);

    void setMarkAsPageBodyView(View view, boolean markAsPageBodyView);

    void reportEvent(String eventName, HippyMap elementParams);

    void reportFocusEvent(View view, HippyMap elementParams);

    void reportClickEvent(View view, HippyMap elementParams);

    void reportExposureEvent(View view, HippyMap elementParams, boolean isStart);

    void clearExposure(View view, boolean clear);
}
