/*
 * Asks an update server which of a set of named bundles have newer versions and starts a download
 * for each module it returns. checkUpdate stores the context and callback. sendUpdateRequst posts
 * a JSON body with app info and each module's current version code. The HTTP result is handed to
 * onResponse on an AsyncTask thread, where the reply is parsed and one UpdateModuleImpl is created
 * per listed module. All those downloads share the same UpdateCallBack, so the callback can fire
 * once per module. The mCanceled flag, set by cancel, makes a response that arrives later be
 * dropped.
 */
package com.lanvenex.hippy.update;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.lanvenex.hippy.TvHippyBundleManager;
import com.lanvenex.hippy.common.HippyEnv;
import com.lanvenex.hippy.update.sign.HippySign;
import com.lanvenex.hippy.wrapper.HippyCommonWrapper;
import com.lanvenex.utils.log.TVCommonLog;
import com.lanvenex.video.hippy.common.HippyLogicConst;
import com.tencent.qqlivetv.plugincenter.proxy.IHippyCommonProxy;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UpdateManager implements ReqCallBack {

    private static final String TAG = "UpdateManager";

    private UpdateCallBack mUpdateCallBack;
    private Context mContext;
    /**
     * Atomic so that a cancel made on one thread is seen by onResponse, which runs on a background
     * executor thread; once set it is never cleared, so this instance stays cancelled.
     */
    private AtomicBoolean mCanceled = new AtomicBoolean(false);

    /**
     * Must run before any response arrives, since onResponse reads mContext and mUpdateCallBack; a
     * JSON error while building the request reports failure at once on the caller's thread.
     */
    public void checkUpdate(Context context, ArrayList<String> modules, UpdateCallBack updateCallBack) {
        this.mContext = context;
        this.mUpdateCallBack = updateCallBack;
        try {
            sendUpdateRequst(this, modules);
        } catch (JSONException e) {
            TVCommonLog.i(TAG, "checkUpdate JSONException :" + e.getMessage());
            mUpdateCallBack.updateFailed();
        }
    }

    /**
     * Both outcomes reach the given callback's onResponse: a network failure is passed on as a
     * null result, which onResponse treats as failure.
     */
    void sendUpdateRequst(ReqCallBack reqCallBack, ArrayList<String> modules) throws JSONException {
        JSONObject jsonObject = new JSONObject();
        JSONObject appInfo = HippyCommonWrapper.getAppInfoJson();
        jsonObject.put("stAppInfo", appInfo);
        TVCommonLog.i(TAG, "sendUpdateRequst stAppInfo :" + appInfo);

        JSONArray jsonArrayModule = addUpdateModuleInfo(modules);
        jsonObject.put("vstModuleInfos", jsonArrayModule);
        TVCommonLog.i(TAG, "sendUpdateRequst modules :" + jsonArrayModule);
        String sign = HippySign.getSign("YOUR_APP_ID", "YOUR_APP_SECRET");
        HippyCommonWrapper.doJSONResponse(HippyEnv.getHttpUpdateUrl(), jsonObject.toString(),HippyLogicConst.PROTOCAL_STREAM_CONTENT_TYPE,
                sign, new IHippyCommonProxy.JSONResponseCallback() {
                    @Override
                    public void onSuccess(final String result, final boolean isHttpDns) {
                        // The result is moved to AsyncTask's shared serial executor, so parsing
                        // and the blocking downloads started from onResponse run off the HTTP
                        // callback's thread.
                        AsyncTask.execute(() -> {
                            if (reqCallBack != null)
                                reqCallBack.onResponse(result);
                        });
                    }

                    @Override
                    public void onFailure(String msg, final int errorcode) {
                        TVCommonLog.i(TAG, "sendUpdateRequst onFailure modules :" + jsonArrayModule + ",message=" + msg + ",errorcode=" + errorcode);
                        AsyncTask.execute(() -> {
                            if (reqCallBack != null)
                                reqCallBack.onResponse(null);
                        });
                    }
                });
    }


    @Override
    public void onResponse(String result) {
        TVCommonLog.i(TAG, "onResponse result :" + result + ",mCanceled=" + mCanceled.get());

        // Checked only on entry: a cancel made while the module loop below is running does not
        // stop downloads already under way or still to start.
        if (mCanceled.get()) {
            return;
        }

        // Covers the null passed on by onFailure as well as an empty body.
        if (TextUtils.isEmpty(result)) {
            mUpdateCallBack.updateFailed();
            return;
        }

        try {
            JSONObject jObjectFull = new JSONObject(result);
            // An iResult of 0 means the query succeeded; any other value reports failure without
            // reading vstModules, and a missing key throws JSONException, which ends in
            // updateFailed through the catch.
            int iRet = jObjectFull.getInt("iResult");
            if (iRet == 0) {
                JSONArray vstModules = jObjectFull.getJSONArray("vstModules");
                String sModuleName, sVersionName, sMaxSdkVer, sMinSdkVer, sMaxAppVer, sMinAppVer;
                int eType, iVersionCode;
                // An empty list means nothing is newer: updateIgnore is called, and the loop below
                // does not run.
                if (vstModules.length() == 0) {
                    mUpdateCallBack.updateIgnore();//没有更新
                }
                // Each module downloads synchronously before the next starts and reports its own
                // result to the shared callback; a JSON error partway through stops the loop, and
                // modules handled before it keep their downloads.
                for (int i = 0; i < vstModules.length(); i++) {
                    JSONObject dataModule = vstModules.getJSONObject(i);
                    eType = dataModule.getInt("iUpdateType");//解析json字符串
                    iVersionCode = dataModule.getInt("iVersionCode");//解析json字符串
                    sMaxAppVer = dataModule.getString("sMaxAppVer");//解析json字符串
                    sMinAppVer = dataModule.getString("sMinAppVer");//解析json字符串
                    sMaxSdkVer = dataModule.getString("sMaxSdkVer");//解析json字符串
                    sMinSdkVer = dataModule.getString("sMinSdkVer");//解析json字符串
                    sModuleName = dataModule.getString("sModuleName");//解析json字符串
                    sVersionName = dataModule.getString("sVersionName");//解析json字符串
                    JSONObject totalPkgInfo = dataModule.getJSONObject("stTotalPkg");

                    String url = totalPkgInfo.getString("sUrl");
                    int size = totalPkgInfo.getInt("iSize");
                    String sMd5 = totalPkgInfo.getString("sMd5");

                    String totalUrl = HippyEnv.getDownloadUrl(url) ;
                    TVCommonLog.d(TAG, "totalUrl=" + totalUrl);
                    UpdateModuleImpl updateImpl = new UpdateModuleImpl(totalUrl, sMd5, sModuleName, mContext,iVersionCode);
                    updateImpl.setUpdateCallBack(mUpdateCallBack);
                    updateImpl.startDownload();
                }
            } else {
                mUpdateCallBack.updateFailed();
            }

        } catch (JSONException e) {
            e.printStackTrace();
            mUpdateCallBack.updateFailed();
        }
    }



    /**
     * Builds one entry per name in the order given; an empty list gives an empty array, and the
     * request is still sent.
     */
    private JSONArray addUpdateModuleInfo(ArrayList<String> modules) throws JSONException {
        JSONArray jsonArrayModule = new JSONArray();

        for (int i = 0, size = modules.size(); i < size; i++) {
            String module = modules.get(i);
            jsonArrayModule.put(addUpdateSingleModuleInfo(module));
        }
        return jsonArrayModule;
    }

    /**
     * Each entry carries the module name and the version code that TvHippyBundleManager currently
     * records for it; eType is fixed at 0.
     */
    private JSONObject addUpdateSingleModuleInfo(String module) throws JSONException {
        JSONObject jobj = new JSONObject();
        jobj.put("eType", 0);
        jobj.put("sModuleName", module);
        jobj.put("iVersionCode", TvHippyBundleManager.getBundleVersionCode(module));
        return jobj;
    }

    /**
     * Only sets the flag: it does not abort the request in flight or any download already started.
     */
    public void cancel(){
        TVCommonLog.i(TAG, "clear");
        mCanceled.set(true);
    }
}
