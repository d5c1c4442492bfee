/*
 * Exposes native methods to Hippy scripts under the module name TvHippyNativeModule. Each method
 * takes one JSON string, pulls out its fields and passes them to a single
 * TvHippyNativeModleDelegate created with the module, except log and doDTReport, which log or
 * report directly. Malformed JSON or a missing required field is logged and the call is dropped.
 * Only getInfo answers the script, through its Promise.
 */
package com.lanvenex.hippy.module;

import android.text.TextUtils;

import com.lanvenex.hippy.wrapper.HippyDTReportWrapper;
import com.lanvenex.utils.log.TVCommonLog;
import com.tencent.mtt.hippy.HippyEngineContext;
import com.tencent.mtt.hippy.annotation.HippyMethod;
import com.tencent.mtt.hippy.annotation.HippyNativeModule;
import com.tencent.mtt.hippy.common.HippyMap;
import com.tencent.mtt.hippy.modules.Promise;
import com.tencent.mtt.hippy.modules.nativemodules.HippyNativeModuleBase;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

@HippyNativeModule(name = TvHippyNativeModule.CLASSNAME)
public class TvHippyNativeModule extends HippyNativeModuleBase implements TvHippyNativeModleApi {
    static final String TAG = "TvHippytModule";
    static final String CLASSNAME = "TvHippyNativeModule";
    /**
     * Holds the page and result state across calls, so a setInfo with key "instanceId" changes how
     * later calls on this module behave.
     */
    private TvHippyNativeModleDelegate mTvHippyNativeModleDelegate;

    public TvHippyNativeModule(HippyEngineContext context) {
        super(context);
        TVCommonLog.i(TAG, "TvHippyNativeModule init");
        mTvHippyNativeModleDelegate = new TvHippyNativeModleDelegate(context);
    }

    /**
     * Expects {"msg": text}; a missing msg throws and is logged, and an empty one is skipped.
     */
    @Override
    @HippyMethod(name = "log")
    public void log(String params) {
        try {
            JSONObject jsonObject = new JSONObject(params);
            String msg = jsonObject.getString("msg");
            if (!TextUtils.isEmpty(msg)) {
                TVCommonLog.i(TAG, msg);
            }
        } catch (JSONException e) {
            TVCommonLog.i(TAG, "log JSONException : " + e.getMessage());
        }
    }


    /**
     * Resolves with a map whose "promise" entry holds the delegate's string; for example
     * {"key":"query"} with no page yet resolves with "". Unparseable JSON rejects with an empty
     * "promise" entry, and a missing "key" becomes "", which reads from the stored-info path.
     */
    @Override
    @HippyMethod(name = "getInfo")
    public void getInfo(String params, Promise promise) {
        TVCommonLog.i(TAG, "getInfo json : " + params);
        HippyMap hippyMap = new HippyMap();
        String result = "";
        try {
            JSONObject jsonObject = new JSONObject(params);
            String key = jsonObject.optString("key");
            String value = jsonObject.optString("params");
            result = mTvHippyNativeModleDelegate.getInfo(key, value);
        } catch (JSONException e) {
            TVCommonLog.i(TAG, "getInfo JSONException : " + e.getMessage());
            hippyMap.pushString("promise", "");
            promise.reject(hippyMap);
            return;
        }
        TVCommonLog.i(TAG, "getInfo result : " + result);
        hippyMap.pushString("promise", result);
        promise.resolve(hippyMap);
    }

    /**
     * Both "key" and an object under "value" are required; {"key":"pay","value":"x"} fails at
     * getJSONObject, so nothing is stored or forwarded.
     */
    @Override
    @HippyMethod(name = "setInfo")
    public void setInfo(String params) {
        TVCommonLog.i(TAG, "setInfo json : " + params);
        try {
            JSONObject jsonObject = new JSONObject(params);
            String key = jsonObject.getString("key");
            JSONObject value = jsonObject.getJSONObject("value");
            mTvHippyNativeModleDelegate.setInfo(key, value);
        } catch (JSONException e) {
            TVCommonLog.i(TAG, "setInfo JSONException : " + e.getMessage());
        }
    }

    /**
     * playType is required and must be numeric; tips defaults to "".
     */
    @Override
    @HippyMethod(name = "play")
    public void play(String params) {
        TVCommonLog.i(TAG, "play json : " + params);
        try {
            JSONObject jsonObject = new JSONObject(params);
            int playType = jsonObject.getInt("playType");
            String tips = jsonObject.optString("tips");
            mTvHippyNativeModleDelegate.play(playType, tips);
        } catch (JSONException e) {
            TVCommonLog.i(TAG, "play JSONException : " + e.getMessage());
        }
    }

    /**
     * url is required; cmdCode defaults to 0, so the page stays open unless 1 is sent.
     */
    @Override
    @HippyMethod(name = "open")
    public void open(String params) {
        TVCommonLog.i(TAG, "open json : " + params);
        try {
            JSONObject jsonObject = new JSONObject(params);
            String url = jsonObject.getString("url");
            int cmdCode = jsonObject.optInt("cmdCode");
            String hippyUrl = jsonObject.optString("hippyUrl");
            mTvHippyNativeModleDelegate.open(url, cmdCode, hippyUrl);
        } catch (JSONException e) {
            TVCommonLog.i(TAG, "open JSONException : " + e.getMessage());
        }
    }

    /**
     * The field "acctbanreopen" is passed on as isReopen; it and cmdCode both default to 0 when
     * absent.
     */
    @Override
    @HippyMethod(name = "doAction")
    public void doAction(String params) {
        TVCommonLog.i(TAG, "doAction json : " + params);
        try {
            JSONObject jsonObject = new JSONObject(params);
            String action = jsonObject.getString("action");
            int isReopen = jsonObject.optInt("acctbanreopen");
            String doactionParams = jsonObject.optString("params");
            int cmdCode = jsonObject.optInt("cmdCode");
            mTvHippyNativeModleDelegate.doAction(action, isReopen, doactionParams, cmdCode);
        } catch (JSONException e) {
            TVCommonLog.i(TAG, "doAction JSONException : " + e.getMessage());
        }
    }

    /**
     * eventKey is required, and without a "params" object nothing is reported; values are turned
     * into text with optString, so nested objects arrive as JSON strings.
     */
    @Override
    @HippyMethod(name = "doDTReport")
    public void doDTReport(String params) {
        TVCommonLog.i(TAG, "doDTReport json : " + params);
        try {
            JSONObject jsonObject = new JSONObject(params);
            String eventKey = jsonObject.getString("eventKey");
            JSONObject eventParams = jsonObject.optJSONObject("params");
            if (null != eventParams) {
                Map<String, Object> map = new HashMap<>();
                Iterator<String> iterator = eventParams.keys();
                while (iterator.hasNext()) {
                    String next = iterator.next();
                    map.put(next, eventParams.optString(next));
                }
                HippyDTReportWrapper.reportEvent(eventKey, map);
            }
        } catch (JSONException e) {
            TVCommonLog.i(TAG, "doAction JSONException : " + e.getMessage());
        }
    }

    @Override
    public void destroy() {
        TVCommonLog.i(TAG, "destroy");
        super.destroy();
    }
}
