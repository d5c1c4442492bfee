/*
 * A static gate in front of one host-supplied IHippyDTReportProxy that tags pages and views with
 * report ids, parameters and policies, and reports focus, click and exposure events. Two pieces of
 * shared state decide each call: the on/off switch, checked first, and the proxy, checked second.
 * When the switch is off a call returns silently, even with no proxy; when it is on but no proxy
 * was set, the call only logs an error. The proxy and the switch are set independently and in
 * either order.
 */
package com.lanvenex.hippy.wrapper;

import android.support.annotation.NonNull;
import android.view.View;

import com.lanvenex.utils.log.TVCommonLog;
import com.tencent.qqlivetv.plugincenter.proxy.IHippyDTReportProxy;

import java.util.Map;

public class HippyDTReportWrapper {

    private static final String TAG = "HippyDTReportWrapper";
    /**
     * Null until initDTReport; a later call replaces it for all methods.
     */
    private static IHippyDTReportProxy mDTReportProxy;
    /**
     * Off by default, so nothing reaches the proxy until setDtReportOpen(true) is called, except
     * through setPageIdNoCheck.
     */
    private static boolean isDtReportOpen = false;

    /**
     * Does not turn reporting on; setDtReportOpen must also be called.
     */
    public static void initDTReport(IHippyDTReportProxy proxy) {
        mDTReportProxy = proxy;
    }

    //设置dt_report 开关
    //开关为false时，除setPageIdNoCheck外的上报接口不做任何操作
    public static void setDtReportOpen(boolean flag) {
        isDtReportOpen = flag;
        TVCommonLog.i(TAG, "setDtReportOpen " + flag);
    }

    /**
     * The page can be any object, not only a View, and is passed on unchanged with its id.
     */
    public static void setPageId(@NonNull Object page, String pageId) {
        if (!isDtReportOpen)
            return;
        if (mDTReportProxy != null) {
            mDTReportProxy.setPageId(page, pageId);
        } else {
            TVCommonLog.e(TAG, "setPageId:mDTReportProxy is null!");
        }
    }

    //提供无dt_report开关判断，请谨慎使用
    public static void setPageIdNoCheck(@NonNull Object page, String pageId) {
        // Skips only the switch. A missing proxy is still logged under the setPageId name.
        if (mDTReportProxy != null) {
            mDTReportProxy.setPageId(page, pageId);
        } else {
            TVCommonLog.e(TAG, "setPageId:mDTReportProxy is null!");
        }
    }

    /**
     * Tags a single view with an element id. While the switch is off the tag is dropped, and
     * turning reporting on later does not apply it.
     */
    public static void setElementId(@NonNull View view, String id) {
        if (!isDtReportOpen)
            return;
        if (mDTReportProxy != null) {
            mDTReportProxy.setElementId(view, id);
        } else {
            TVCommonLog.e(TAG, "setElementId:mDTReportProxy is null!");
        }
    }

    /**
     * Page parameters go with a page object, while setPublicParams and setElementParams below take
     * a View instead.
     */
    public static void setPageParams(@NonNull Object page, Map<String, Object> params) {
        if (!isDtReportOpen)
            return;
        if (mDTReportProxy != null) {
            mDTReportProxy.setPageParams(page, params);
        } else {
            TVCommonLog.e(TAG, "setPageParams:mDTReportProxy is null!");
        }
    }

    public static void setPublicParams(@NonNull View view, Map<String, Object> params) {
        if (!isDtReportOpen)
            return;
        if (mDTReportProxy != null) {
            mDTReportProxy.setPublicParams(view, params);
        } else {
            TVCommonLog.e(TAG, "setPublicParams:mDTReportProxy is null!");
        }
    }

    public static void setElementParams(@NonNull View view, Map<String, Object> params) {
        if (!isDtReportOpen)
            return;
        if (mDTReportProxy != null) {
            mDTReportProxy.setElementParams(view, params);
        } else {
            TVCommonLog.e(TAG, "setElementParams:mDTReportProxy is null!");
        }
    }

    /**
     * Click, expose and end-expose policies are plain strings passed through, and their meaning is
     * left to the proxy.
     */
    public static void setClickPolicy(@NonNull View view, String policy) {
        if (!isDtReportOpen)
            return;
        if (mDTReportProxy != null) {
            mDTReportProxy.setClickPolicy(view, policy);
        } else {
            TVCommonLog.e(TAG, "setClickPolicy:mDTReportProxy is null!");
        }
    }

    public static void setExposePolicy(@NonNull View view, String policy) {
        if (!isDtReportOpen)
            return;
        if (mDTReportProxy != null) {
            mDTReportProxy.setExposePolicy(view, policy);
        } else {
            TVCommonLog.e(TAG, "setExposePolicy:mDTReportProxy is null!");
        }
    }

    public static void setEndExposePolicy(@NonNull View view, String policy) {
        if (!isDtReportOpen)
            return;
        if (mDTReportProxy != null) {
            mDTReportProxy.setEndExposePolicy(view, policy);
        } else {
            TVCommonLog.e(TAG, "setEndExposePolicy:mDTReportProxy is null!");
        }
    }


    public static void setPageContentId(@NonNull View view, String contentId) {
        if (!isDtReportOpen)
            return;
        if (mDTReportProxy != null) {
            mDTReportProxy.setPageContentId(view, contentId);
        } else {
            TVCommonLog.e(TAG, "setPageContentId:mDTReportProxy is null!");
        }
    }

    /**
     * The search mode is an int forwarded as is, and no range is checked here.
     */
    public static void setPageSearchMode(@NonNull View view, int mode) {
        if (!isDtReportOpen)
            return;
        if (mDTReportProxy != null) {
            mDTReportProxy.setPageSearchMode(view, mode);
        } else {
            TVCommonLog.e(TAG, "setPageSearchMode:mDTReportProxy is null!");
        }
    }

    /**
     * Both boolean flags here are forwarded as given; false is passed on too, not ignored.
     */
    public static void setIgnorePageInOutEvent(@NonNull View view, boolean ignore) {
        if (!isDtReportOpen)
            return;
        if (mDTReportProxy != null) {
            mDTReportProxy.setIgnorePageInOutEvent(view, ignore);
        } else {
            TVCommonLog.e(TAG, "setIgnorePageInOutEvent:mDTReportProxy is null!");
        }
    }

    public static void setMarkAsPageBodyView(@NonNull View view, boolean markAsPageBodyView) {
        if (!isDtReportOpen)
            return;
        if (mDTReportProxy != null) {
            mDTReportProxy.setMarkAsPageBodyView(view, markAsPageBodyView);
        } else {
            TVCommonLog.e(TAG, "setMarkAsPageBodyView:mDTReportProxy is null!");
        }
    }

    /**
     * Reports by element id alone, with no view. The focus, click and exposure reporters below
     * take the view instead.
     */
    public static void reportEvent(String elementId, Map<String, Object> params) {
        if (!isDtReportOpen)
            return;
        if (mDTReportProxy != null) {
            mDTReportProxy.reportEvent(elementId, params);
        } else {
            TVCommonLog.e(TAG, "reportEvent:mDTReportProxy is null!");
        }
    }

    /**
     * A null view is not checked here and goes straight to the proxy.
     */
    public static void reportFocusEvent(View view, Map<String, Object> params) {
        if (!isDtReportOpen)
            return;
        if (mDTReportProxy != null) {
            mDTReportProxy.reportFocusEvent(view, params);
        } else {
            TVCommonLog.e(TAG, "reportFocusEvent:mDTReportProxy is null!");
        }
    }

    public static void reportClickEvent(View view, Map<String, Object> params) {
        if (!isDtReportOpen)
            return;
        if (mDTReportProxy != null) {
            mDTReportProxy.reportClickEvent(view, params);
        } else {
            TVCommonLog.e(TAG, "reportClickEvent:mDTReportProxy is null!");
        }
    }

    /**
     * forceExposureFlag is passed through untouched, and this wrapper applies no exposure rules of
     * its own.
     */
    public static void reportExposureEvent(View view, Map<String, Object> params, boolean forceExposureFlag) {
        if (!isDtReportOpen)
            return;
        if (mDTReportProxy != null) {
            mDTReportProxy.reportExposureEvent(view, params, forceExposureFlag);
        } else {
            TVCommonLog.e(TAG, "reportExposureEvent:mDTReportProxy is null!");
        }
    }

    /**
     * Asks the proxy to clear exposure for the given parent view, with forceClear passed on.
     */
    public static void clearExposure(View parent, boolean forceClear) {
        if (!isDtReportOpen)
            return;
        if (mDTReportProxy != null) {
            mDTReportProxy.clearExposure(parent, forceClear);
        } else {
            TVCommonLog.e(TAG, "clearExposure:mDTReportProxy is null!");
        }
    }

    /**
     * Takes no arguments and, like the other reporters, does nothing while the switch is off.
     */
    public static void traverseExposure() {
        if (!isDtReportOpen)
            return;
        if (mDTReportProxy != null) {
            mDTReportProxy.traverseExposure();
        } else {
            TVCommonLog.e(TAG, "clearExposure:mDTReportProxy is null!");
        }
    }
}
