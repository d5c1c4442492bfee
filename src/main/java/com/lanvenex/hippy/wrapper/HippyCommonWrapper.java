/*
 * A static facade that forwards app, user, environment, request and report calls to one
 * host-supplied IHippyCommonProxy. Until initCommon sets the proxy, each getter logs an error and
 * returns a fixed fallback, and each action only logs, so a missing proxy never makes these calls
 * fail. The shared proxy is the only state, and a later initCommon replaces it for all callers.
 */
package com.lanvenex.hippy.wrapper;

import android.app.Activity;
import android.content.Intent;

import com.lanvenex.utils.log.TVCommonLog;
import com.tencent.qqlivetv.plugincenter.proxy.IHippyCommonProxy;

import org.json.JSONObject;

public class HippyCommonWrapper {
    private static final String TAG = "Common";
    /**
     * Null until initCommon. It is checked on each call rather than once, so the proxy can be set
     * after other code has started using this class.
     */
    private static IHippyCommonProxy mEntity;

    /**
     * Passing null here puts every method back on its fallback path.
     */
    public static void initCommon(IHippyCommonProxy entity) {
        mEntity = entity;
    }

    /**
     * Unlike the string getters, this one falls back to null, so callers must null-check the JSON.
     */
    public static JSONObject getAppInfoJson() {
        if (mEntity != null) {
            return mEntity.getAppInfoJson();
        }
        TVCommonLog.e(TAG, "getAppInfoJson:mEntity null!");
        return null;
    }

    /**
     * String getters fall back to an empty string, not null, when no proxy is set.
     */
    public static String getAppInfo() {
        if (mEntity != null) {
            return mEntity.getAppInfo();
        }
        TVCommonLog.e(TAG, "getAppInfoJson:mEntity null!");
        return "";
    }

    public static String getUserInfo() {
        if (mEntity != null) {
            return mEntity.getUserInfo();
        }
        TVCommonLog.e(TAG, "getUserInfo:mEntity null!");
        return "";
    }

    public static String getQuaInfo() {
        if (mEntity != null) {
            return mEntity.getQuaInfo();
        }
        TVCommonLog.e(TAG, "getQuaInfo:mEntity null!");
        return "";
    }

    public static String getServerEnv() {
        if (mEntity != null) {
            return mEntity.getServerEnv();
        }
        TVCommonLog.e(TAG, "getServerEnv:mEntity null!");
        return "";

    }

    public static String getDomain() {
        if (mEntity != null) {
            return mEntity.getDomain();
        }
        TVCommonLog.e(TAG, "getDomain:mEntity null!");
        return "";

    }

    public static String getCGIPrefix() {
        if (mEntity != null) {
            return mEntity.getCGIPrefix();
        }
        TVCommonLog.e(TAG, "getCGIPrefix:mEntity null!");
        return "";

    }

    /**
     * The name is passed through unchanged, and without a proxy every name yields an empty string.
     */
    public static String getQuery(String name) {
        if (mEntity != null) {
            return mEntity.getQuery(name);
        }
        TVCommonLog.e(TAG, "getQuery:mEntity null!");
        return "";
    }

    public static String getExtraInfo(String name) {
        if (mEntity != null) {
            return mEntity.getExtraInfo(name);
        }
        TVCommonLog.e(TAG, "getExtraInfo:mEntity null!");
        return "";
    }

    public static String getLastLoginfo() {
        if (mEntity != null) {
            return mEntity.getLastLoginfo();
        }
        TVCommonLog.e(TAG, "getLastLoginfo:mEntity null!");
        return "";
    }

    /**
     * Without a proxy the build is treated as non-debug.
     */
    public static boolean isDebugVersion() {
        if (mEntity != null) {
            return mEntity.isDebugVersion();
        }
        TVCommonLog.e(TAG, "isDebugVersion:mEntity null!");
        return false;
    }

    public static String getAPPRequestType() {
        if (mEntity != null) {
            return mEntity.getAPPRequestType();
        }
        TVCommonLog.e(TAG, "getAPPRequestType:mEntity null!");
        return "http://";
    }

    /**
     * Without a proxy Hippy is reported as unsupported.
     */
    public static boolean isSupportHippy() {
        if (mEntity != null) {
            return mEntity.isSupportHippy();
        }
        TVCommonLog.e(TAG, "isSupportHippy:mEntity null!");
        return false;
    }

    public static String getHippyModuleConfig()
    {
        if (mEntity != null) {
            return mEntity.getHippyModuleConfig();
        }
        TVCommonLog.e(TAG, "getHippyModuleConfig:mEntity null!");
        return "";
    }

    /**
     * Forwards an activity result to the proxy; with no proxy the result is dropped after logging.
     */
    public static void downloadApkService_onActivityForResult(Activity activity, int requestCode, int resultCode, Intent data) {
        if (mEntity != null) {
            mEntity.downloadApkService_onActivityForResult(activity, requestCode, resultCode, data);
        } else {
            TVCommonLog.e(TAG, "downloadApkService_onActivityForResult:mEntity null!");
        }
    }

    /**
     * Without a proxy the listener is never called, so a caller waiting on it gets no answer.
     */
    public static void doResponse(String url, String params, IHippyCommonProxy.ResponseCallback listener) {
        if (mEntity != null) {
            mEntity.doResponse(url, params, listener);
        } else {
            TVCommonLog.e(TAG, "doResponse:mEntity is null!");
        }
    }

    /**
     * Works like doResponse, but also passes on the body, content type and authorization. The
     * listener is again never called when no proxy is set.
     */
    public static void doJSONResponse(final String url, final String body, final String contentType,
                                      final String authorization, final IHippyCommonProxy.JSONResponseCallback listener) {
        if (mEntity != null) {
            mEntity.doJSONResponse(url, body, contentType, authorization, listener);
        } else {
            TVCommonLog.e(TAG, "doJSONResponse:mEntity is null!");
        }
    }

    public static String getQUA() {
        if (mEntity != null) {
            return mEntity.getQUA();
        }
        TVCommonLog.e(TAG, "getQUA:mEntity is null!");
        return "";
    }

    public static String getGUID() {
        if (mEntity != null) {
            return mEntity.getGUID();
        }
        TVCommonLog.e(TAG, "getGUID:mEntity is null!");
        return "";
    }

    /**
     * Forwards the string to the proxy's FPS and memory report.
     */
    public static void doReport(String reportParams) {
        if (mEntity != null) {
            mEntity.doFPSAndMemReport(reportParams);
        } else {
            TVCommonLog.e(TAG, "getGUID:mEntity is null!");
        }
    }
}
