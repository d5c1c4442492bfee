package com.tencent.qqlivetv.plugincenter.proxy;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.lanvenex.utils.log.TVCommonLog;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the host's common proxy: answers from SETTINGS, records the reports in CALLS and
 * does real HTTP requests, answered on a new thread.
 */
public class HippyCommonProxyImpl implements IHippyCommonProxy {

    private static final String TAG = "HippyCommonProxyImpl";

    /**
     * Keys: appInfo (JSON, default "{}"), userInfo, quaInfo, serverEnv, domain, cgiPrefix,
     * lastLoginfo, debugVersion ("false"), appRequestType ("http://"), supportHippy ("true"),
     * hippyModuleConfig, qua, guid; unset ones answer "".
     */
    public static final Map<String, String> SETTINGS = new ConcurrentHashMap<>();
    /** [name, args...] of each doFPSAndMemReport and downloadApkService_onActivityForResult call. */
    public static final List<List<Object>> CALLS = new CopyOnWriteArrayList<>();

    private static String get(String key, String defaultValue) {
        return SETTINGS.getOrDefault(key, defaultValue);
    }

    @Override
    public JSONObject getAppInfoJson() {
        try {
            return new JSONObject(getAppInfo());
        } catch (JSONException e) {
            TVCommonLog.e(TAG, "getAppInfoJson: " + e.getMessage());
            return null;
        }
    }

    @Override
    public String getAppInfo() {
        return get("appInfo", "{}");
    }

    @Override
    public String getUserInfo() {
        return get("userInfo", "");
    }

    @Override
    public String getQuaInfo() {
        return get("quaInfo", "");
    }

    @Override
    public String getServerEnv() {
        return get("serverEnv", "");
    }

    @Override
    public String getDomain() {
        return get("domain", "");
    }

    @Override
    public String getCGIPrefix() {
        return get("cgiPrefix", "");
    }

    /** The page's query as the host hands it on. */
    @Override
    public String getQuery(String name) {
        return name;
    }

    /** The page's extra info as the host hands it on. */
    @Override
    public String getExtraInfo(String name) {
        return name;
    }

    @Override
    public String getLastLoginfo() {
        return get("lastLoginfo", "");
    }

    @Override
    public boolean isDebugVersion() {
        return Boolean.parseBoolean(get("debugVersion", "false"));
    }

    @Override
    public String getAPPRequestType() {
        return get("appRequestType", "http://");
    }

    @Override
    public boolean isSupportHippy() {
        return Boolean.parseBoolean(get("supportHippy", "true"));
    }

    @Override
    public String getHippyModuleConfig() {
        return get("hippyModuleConfig", "");
    }

    @Override
    public void downloadApkService_onActivityForResult(Activity activity, int requestCode, int resultCode, Intent data) {
        CALLS.add(Arrays.asList("downloadApkService_onActivityForResult", activity, requestCode, resultCode, data));
    }

    @Override
    public void doResponse(String url, String params, ResponseCallback listener) {
        request(url, params, null, null, listener);
    }

    @Override
    public void doJSONResponse(String url, String body, String contentType, String authorization,
                               JSONResponseCallback listener) {
        request(url, body, contentType, authorization, new ResponseCallback() {
            @Override
            public void onSuccess(byte[] result, boolean frmCache) {
                listener.onSuccess(new String(result, StandardCharsets.UTF_8), false);
            }

            @Override
            public void onFailure(String errorMsg, int errorCode) {
                listener.onFailure(errorMsg, errorCode);
            }
        });
    }

    @Override
    public String getQUA() {
        return get("qua", "");
    }

    @Override
    public String getGUID() {
        return get("guid", "");
    }

    @Override
    public void doFPSAndMemReport(String reportParams) {
        CALLS.add(Arrays.asList("doFPSAndMemReport", reportParams));
    }

    /** POST of body when there is one, else GET; failure code is the HTTP status, or -1 on an IO error. */
    private static void request(String url, String body, String contentType, String authorization,
                                ResponseCallback listener) {
        new Thread(() -> {
            int code = -1;
            String message;
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                if (contentType != null) {
                    connection.setRequestProperty("Content-Type", contentType);
                }
                if (authorization != null) {
                    connection.setRequestProperty("Authorization", authorization);
                }
                if (!TextUtils.isEmpty(body)) {
                    connection.setRequestMethod("POST");
                    connection.setDoOutput(true);
                    try (OutputStream out = connection.getOutputStream()) {
                        out.write(body.getBytes(StandardCharsets.UTF_8));
                    }
                }
                code = connection.getResponseCode();
                if (code == HttpURLConnection.HTTP_OK) {
                    byte[] result;
                    try (InputStream in = connection.getInputStream()) {
                        result = in.readAllBytes();
                    }
                    listener.onSuccess(result, false);
                    return;
                }
                message = "HTTP " + code;
            } catch (IOException e) {
                message = e.toString();
            }
            TVCommonLog.e(TAG, "request " + url + " failed: " + message);
            listener.onFailure(message, code);
        }).start();
    }
}
