package com.tencent.qqlivetv.plugincenter.proxy;

import android.app.Activity;
import android.content.Intent;

import org.json.JSONObject;

/** Stand-in for the host's common services offered to the Hippy plugin. */
public interface IHippyCommonProxy {

    JSONObject getAppInfoJson();

    String getAppInfo();

    String getUserInfo();

    String getQuaInfo();

    String getServerEnv();

    String getDomain();

    String getCGIPrefix();

    String getQuery(String name);

    String getExtraInfo(String name);

    String getLastLoginfo();

    boolean isDebugVersion();

    String getAPPRequestType();

    boolean isSupportHippy();

    String getHippyModuleConfig();

    void downloadApkService_onActivityForResult(Activity activity, int requestCode, int resultCode, Intent data);

    /** Sends params to url (a GET without params); the answer body goes to the listener. */
    void doResponse(String url, String params, ResponseCallback listener);

    /** Posts body to url with the content type and authorization given; the answer text goes to the listener. */
    void doJSONResponse(String url, String body, String contentType, String authorization, JSONResponseCallback listener);

    String getQUA();

    String getGUID();

    void doFPSAndMemReport(String reportParams);

    interface ResponseCallback {
        void onSuccess(byte[] result, boolean frmCache);

        void onFailure(String errorMsg, int errorCode);
    }

    interface JSONResponseCallback {
        void onSuccess(String result, boolean isHttpDns);

        void onFailure(String errorMsg, int errorCode);
    }
}
