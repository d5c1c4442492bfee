/*
 * Carries out the requests that TvHippyNativeModule decodes from script calls: reading and storing
 * info by key, starting playback, opening targets and running page actions. Most requests go on to
 * HippyNativeModleWrapper, HippyDTReportWrapper or the shared HippyIntentResult. Each setInfo
 * payload with a non-empty key is also saved as JSON text in the private SharedPreferences file
 * named by SP_FILE_NAME, and getInfo reads it back for keys it does not route elsewhere. Work that
 * needs the page uses mActivity, which stays null until setInfo is called with key "instanceId",
 * so before that call such branches skip their page work.
 */
package com.lanvenex.hippy.module;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.lanvenex.hippy.HippyApplication;
import com.lanvenex.hippy.TvHippyActivity;
import com.lanvenex.hippy.wrapper.HippyDTReportWrapper;
import com.lanvenex.hippy.wrapper.HippyNativeModleWrapper;
import com.lanvenex.utils.log.TVCommonLog;
import com.lanvenex.video.hippy.common.intent.HippyIntentResult;
import com.tencent.mtt.hippy.HippyEngineContext;
import com.tencent.mtt.hippy.HippyRootView;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One delegate belongs to each TvHippyNativeModule and is tied to the engine context given at
 * construction; it keeps one HippyIntentResult for its whole life and hands that same instance to
 * the page.
 */
public class TvHippyNativeModleDelegate {

    private static final String TAG = "TvHippyNativeModleDelegate";
    public static final String SP_FILE_NAME = "hippy_info_record";

    /**
     * Host page of the root view found by setRootViewInstanceId; null until then, and left
     * unchanged when a later lookup finds no root view.
     */
    private Activity mActivity;
    private HippyEngineContext mHippyEngineContext;
    /**
     * Created once in the constructor, so results recorded by login, pay, play, close and other
     * calls all land on one object that the page also receives.
     */
    private HippyIntentResult mHippyIntentResult;

    public TvHippyNativeModleDelegate(HippyEngineContext context) {
        mHippyEngineContext = context;
        mHippyIntentResult = new HippyIntentResult();
    }

    /**
     * 获取基础信息
     *
     * @param key
     * @param params
     * @return result
     */
    public String getInfo(String key, String params) {
        TVCommonLog.i(TAG, "TvHippyNativeModleDelegate getInfo key = " + key);
        // Stays empty when a page-bound key arrives before mActivity is a TvHippyActivity.
        String result = "";
        switch (key) {
            case "msgInfo":
            case "userInfo":
            case "appInfo":
            case "quaInfo":
            case "login":
            case "last_login":
            case "serverEnv":
            case "domain":
            case "privacy":
            case "networkAvailable":
            case "apk_download_state":
                result = HippyNativeModleWrapper.getInfo(key, params);
                break;
            case "sourceInfo":
                // sourceInfo and query are built from the page's own extra info and query, so they
                // need the host to be a TvHippyActivity; otherwise "" is returned.
                if (null != mActivity && mActivity instanceof TvHippyActivity) {
                    result = HippyNativeModleWrapper.getModuleInfo(key, ((TvHippyActivity) mActivity).getExtraInfo());
                }
                break;
            case "query":
                if (null != mActivity && mActivity instanceof TvHippyActivity) {
                    result = HippyNativeModleWrapper.getModuleInfo(key, ((TvHippyActivity) mActivity).getQuery());
                }
                break;
            default:
                // Any other key falls back to the JSON text stored by setInfo; for example
                // setInfo("weather", {"isUpdate":true}) followed by getInfo("weather") returns
                // {"isUpdate":true}, and a key never set returns "".
                result = getSharedPrefInfo(key);
                break;
        }
        return result;
    }


    /**
     * 设置信息
     *
     * @param key
     * @param value
     */
    public void setInfo(String key, JSONObject value) {
        TVCommonLog.i(TAG, "TvHippyNativeModleDelegate setInfo key = " + key + ", value = " + value.toString());
        // Every key is stored before its own handling, so getInfo can later return the raw payload
        // even for keys handled below.
        setSharedPrefInfo(key, value);
        switch (key) {
            case "login":
                HippyNativeModleWrapper.setInfo(key, value);
                mHippyIntentResult.processLoginResult();
                break;
            case "pay":
                mHippyIntentResult.processPayResult();
                HippyNativeModleWrapper.setInfo(key, value);
                break;
            case "vipInfo":
            case "privacy":
                HippyNativeModleWrapper.setInfo(key, value);
                break;
            case "instanceId":
                // This is the only place mActivity gets set, so it must come before any call that
                // needs the page.
                setRootViewInstanceId(value);
                break;
            case "boundMode":
                if (null != mActivity && mActivity instanceof TvHippyActivity) {
                    // A missing flag reads as false, so a value of {} turns the mode off.
                    boolean boundEnable = value.optBoolean("boundEnable");
                    ((TvHippyActivity) mActivity).setBoundEnable(boundEnable);
                }
                break;
            case "focusStrict":
                if (null != mActivity && mActivity instanceof TvHippyActivity) {
                    boolean focusStrict = value.optBoolean("strict");
                    ((TvHippyActivity) mActivity).setFocusStrict(focusStrict);
                }
                break;
            case "doki":
                setDokiInfo(value);
                break;
            case "weather":
                setWeatherInfo(value);
                break;
            case "dtReportOpen":
                HippyDTReportWrapper.setDtReportOpen(value.optBoolean("open"));
                break;
            case "dtPageId":
                // An empty or missing page_id is ignored, and the previous page id is not cleared.
                String page_id = value.optString("page_id");
                if (!TextUtils.isEmpty(page_id) && null != mActivity) {
                    HippyDTReportWrapper.setPageId(mActivity, page_id);
                }
                break;
            case "dtPageParams":
                JSONObject params = value.optJSONObject("params");
                if (null != params && null != mActivity) {
                    Map<String, Object> map = new HashMap<>();
                    Iterator<String> iterator = params.keys();
                    while (iterator.hasNext()) {
                        String next = iterator.next();
                        // Each value is turned into text with optString, so {"a":1,"b":{"x":2}}
                        // becomes a -> "1" and b -> "{\"x\":2}".
                        map.put(next, params.optString(next));
                    }
                    HippyDTReportWrapper.setPageParams(mActivity, map);
                }
                break;
            default:
                setSharedPrefInfo(key, value);
                break;
        }
    }

    /**
     * 播放
     *
     * @param playType
     * @param tips
     */
    public void play(int playType, String tips) {
        TVCommonLog.i(TAG, "TvHippyNativeModleDelegate play playType = " + playType);
        // Only types 0 and 1 are handled: type 0 records a try-play result, type 1 records a play
        // result with the tips, and both close the page; any other value does nothing.
        switch (playType) {
            case 0:
                HippyNativeModleWrapper.play(playType, tips);
                mHippyIntentResult.processTryPlayResult();
                if (null != mActivity) {
                    // finish is posted through runOnUiThread so it runs on the page's UI thread,
                    // whichever thread called play.
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mActivity.finish();
                        }
                    });
                }
                break;
            case 1:
                HippyNativeModleWrapper.play(playType, tips);
                mHippyIntentResult.processPlayResult(tips);
                if (null != mActivity) {
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mActivity.finish();
                        }
                    });
                }
                break;
            default:
                break;
        }
    }

    /**
     * 处理跳转
     *
     * @param url
     * @param cmdCode
     * @param hippyUrl
     */

    public void open(String url, int cmdCode, String hippyUrl) {
        TVCommonLog.i(TAG, "open url = " + url + ", cmdCode : " + cmdCode);
        // The wrapper gets the request whether or not a page is known; only the closing step
        // depends on mActivity.
        HippyNativeModleWrapper.open(url, cmdCode, hippyUrl);
        //finish behaviour  = 1
        if (1 == cmdCode && null != mActivity) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    TVCommonLog.i(TAG, "open finish activity");
                    mActivity.finish();
                }
            });
        }
    }

    /**
     * 页面相关操作
     *
     * @param action
     * @param isReopen
     * @param params
     * @param cmdCode
     */
    public void doAction(String action, int isReopen, String params, int cmdCode) {
        TVCommonLog.i(TAG, "doAction action = " + action + ", isReopen : " + isReopen + ", mActivity : " + mActivity);
        // Actions match by exact string; an unknown action does nothing here, but the cmdCode
        // check below still runs.
        switch (action) {
            case "report":
            case "startDownload":
            case "logout":
            case "openProjection":
            case "log_upload":
            case "unlock_ad":
                HippyNativeModleWrapper.doAction(action, isReopen, params);
                break;
            case "traverseExposure":
                // Exposure state under the page's content view is cleared first, and the traversal
                // runs even when there is no TvHippyActivity.
                if (null != mActivity && mActivity instanceof TvHippyActivity) {
                    HippyDTReportWrapper.clearExposure(((TvHippyActivity) mActivity).getContentView(), true);
                }
                HippyDTReportWrapper.traverseExposure();
                break;
            case "showToast":
                // showToast and feedback are forwarded on the UI thread and are dropped when no
                // page is known, while the actions grouped at the top run on the calling thread.
                if (mActivity != null) {
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            HippyNativeModleWrapper.doAction(action, isReopen, params);
                        }
                    });
                }
                break;
            case "showLoading":
                if (null != mActivity && mActivity instanceof TvHippyActivity) {
                    ((TvHippyActivity) mActivity).showProgressBar();
                }
                break;

            case "hideLoading":
                if (null != mActivity && mActivity instanceof TvHippyActivity) {
                    ((TvHippyActivity) mActivity).hideProgressBar();
                }
                break;

            case "reload":
                if (null != mActivity && mActivity instanceof TvHippyActivity) {
                    ((TvHippyActivity) mActivity).reload();
                }
                break;
            case "closePage":
                if (null != mActivity) {
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // With acctbanreopen equal to 1, the ban-reopen result is recorded
                            // before the ordinary close result, and then the page finishes.
                            if (isReopen == 1) {
                                mHippyIntentResult.processClosePageBanReopen();
                            }
                            mHippyIntentResult.processClosePage();
                            mActivity.finish();
                        }
                    });
                }
                break;
            case "feedback":
                if (mActivity != null) {
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            HippyNativeModleWrapper.doAction(action, isReopen, params);
                        }
                    });
                }
                break;
            default:
                break;
        }

        // cmdCode 1 closes the page after the action has been handled, whatever the action was.
        if (1 == cmdCode && null != mActivity) {
            TVCommonLog.i(TAG, "open finish activity");
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mActivity.finish();
                }
            });
        }
    }

    /**
     * 处理设置RootView的instanceId
     *
     * @param value
     */
    private void setRootViewInstanceId(JSONObject value) {
        // Falls back to instance 10 when the field is missing or not a number.
        int instanceId = 10;
        try {
            instanceId = value.getInt("instanceId");
        } catch (JSONException e) {
            TVCommonLog.i(TAG, "setRootViewInstanceId JSONException : " + e.getMessage());
        }
        // When no root view exists for the id, mActivity keeps its previous value.
        HippyRootView rootView = mHippyEngineContext.getInstance(instanceId);
        if (rootView != null) {
            // The host is cast to Activity, and only a TvHippyActivity receives the shared
            // HippyIntentResult.
            mActivity = (Activity) rootView.getHost();
            if (mActivity instanceof TvHippyActivity) {
                ((TvHippyActivity) mActivity).setHippyIntentResult(mHippyIntentResult);
            }
            TVCommonLog.i(TAG, "TvHippyNativeModule setRootViewInstanceId rootView != null mActivity : " + mActivity);
        }
        if (null == mActivity) {
            TVCommonLog.i(TAG, "TvHippyNativeModule mActivity == null");
        }
    }

    /**
     * 设置记录信息
     *
     * @param key
     * @param value
     */
    private void setSharedPrefInfo(String key, JSONObject value) {
        // Nothing is stored for an empty key; otherwise the JSON text replaces any earlier entry
        // for the same key.
        if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value.toString())) {
            SharedPreferences.Editor editor = HippyApplication.getAppContext().getSharedPreferences(SP_FILE_NAME, Context.MODE_PRIVATE).edit();
            editor.putString(key, value.toString());
            // apply updates the in-memory preferences at once and writes to disk in the
            // background, so a following getSharedPrefInfo already sees the value.
            editor.apply();
        }
    }

    /**
     * 获取信息
     *
     * @param key
     * @return
     */
    private String getSharedPrefInfo(String key) {
        if (!TextUtils.isEmpty(key)) {
            // A key with no stored entry reads as "".
            return HippyApplication.getAppContext().getSharedPreferences(SP_FILE_NAME, Context.MODE_PRIVATE).getString(key, "");
        }
        return "";
    }

    /**
     * 设置doki信息
     *
     * @param value
     */
    private void setDokiInfo(JSONObject value) {
        // Each absent flag counts as false, so {} records not followed, not signed and not hit.
        boolean isFollow = value.optBoolean("isFollow", false);
        boolean isSignFinish = value.optBoolean("isSignFinish", false);
        boolean isHitFinish = value.optBoolean("isHitFinish", false);
        mHippyIntentResult.processDokiHitResult(isFollow, isSignFinish, isHitFinish);
    }

    /**
     * 设置天气信息
     *
     * @param value
     */
    private void setWeatherInfo(JSONObject value) {
        // A null value skips the update and nothing is recorded.
        if (value != null && mHippyIntentResult != null) {
            boolean isUpdate = value.optBoolean("isUpdate", false);
            mHippyIntentResult.processWeatherResult(isUpdate);
        }
    }
}
