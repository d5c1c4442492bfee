/*
 * Asks a CDN update service which of the given bundles have newer versions, then triggers their
 * downloads. checkUpdate stores the context and callback, and sendUpdateRequst posts a JSON list
 * of bundle names with their current versions. onResponse parses the reply on a background thread
 * and hands each entry marked forceMatch to an UpdateCDNModuleImpl, which downloads and installs
 * it. Results reach the caller only through UpdateCallBack, which may fire once per returned entry
 * rather than once per check.
 */
package com.lanvenex.hippy.update;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.lanvenex.hippy.TvHippyBundleManager;
import com.lanvenex.hippy.common.HippyEnv;
import com.lanvenex.hippy.wrapper.HippyCommonWrapper;
import com.lanvenex.utils.log.TVCommonLog;
import com.lanvenex.video.hippy.common.HippyLogicConst;
import com.tencent.mtt.hippy.utils.MD5Utils;
import com.tencent.qqlivetv.plugincenter.proxy.IHippyCommonProxy;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CDNUpdateManager {
    private static final String TAG = "CDNUpdateManager";
    private UpdateCallBack mUpdateCallBack;

    private Context mContext;
    private String mReqExtraData;

    /**
     * Set by cancel and never cleared. onResponse checks it only on entry, so later replies are
     * dropped but downloads already started keep running.
     */
    private AtomicBoolean mCanceled = new AtomicBoolean(false);

    /**
     * Must be called before checkUpdate for the value to be sent; when it is null, org.json's put
     * drops the extra_data key from the request.
     */
    public void setReqExtraData(String data){
        mReqExtraData = data;
    }

    public void checkUpdate(Context context,ArrayList<String> bundleNameList, UpdateCallBack updateCallBack){
        mContext = context;
        mUpdateCallBack = updateCallBack;
        sendUpdateRequst(bundleNameList);
    }

    /**
     * Returns without any callback when the list is null or empty, so the caller hears nothing in
     * that case.
     */
    void sendUpdateRequst(ArrayList<String> bundleList){
        if (bundleList == null || bundleList.isEmpty()) {
            TVCommonLog.i(TAG, "sendUpdateRequst bundleList is empty!");
            return;
        }

        String url = HippyEnv.getCDNUpdateUrl();
        JSONObject jsonObject = new JSONObject();
        try {
            JSONArray jsonArray = new JSONArray();
            for (int i = 0; i < bundleList.size(); i++) {
                JSONObject bundle = new JSONObject();
                bundle.put("version", TvHippyBundleManager.getCDNBundleVersionCode(bundleList.get(i)));
                bundle.put("name", bundleList.get(i));
                jsonArray.put(bundle);
            }
            jsonObject.put("packages", jsonArray);
            jsonObject.put("business", "tv");
            // The token comes from the first bundle only; a first bundle at version 12 gives the
            // key tvHippy12.
            String key = "tvHippy" + TvHippyBundleManager.getCDNBundleVersionCode(bundleList.get(0));
            jsonObject.put("token", MD5Utils.getMD5(key));//md5("tvHippy" + version of the first bundle)
            jsonObject.put("qua", HippyCommonWrapper.getQUA());
            jsonObject.put("guid", HippyCommonWrapper.getGUID());
            jsonObject.put("extra_data", mReqExtraData);
        } catch (JSONException e) {
            TVCommonLog.i(TAG, "sendUpdateRequst " + e.getMessage());
        }

        String postParams = jsonObject.toString();
        if (TextUtils.isEmpty(postParams)) {
            TVCommonLog.i(TAG, "sendUpdateRequst postParams is empty!");
            return;
        }

        HippyCommonWrapper.doJSONResponse(url, postParams, HippyLogicConst.PROTOCOL_JSON_CONTENT_TYPE,null, new IHippyCommonProxy.JSONResponseCallback() {
            @Override
            public void onSuccess(String result, boolean isHttpDns) {
                TVCommonLog.i(TAG, "onSuccess result="+result);
                // Parsing and any downloads it triggers run on AsyncTask's background executor, so
                // startDownload's blocking I/O stays off the callback's thread.
                AsyncTask.execute(() -> onResponse(result));
            }

            @Override
            public void onFailure(String errMsg, int errorCode) {
                TVCommonLog.i(TAG, "onFailure onFailure:" + errMsg + ",errorCode="+errorCode);
                if (mUpdateCallBack != null) {
                    mUpdateCallBack.updateFailed();
                }
            }
        });
    }

    private void onResponse(String result){
        if(mCanceled.get()){
            return;
        }
        if (TextUtils.isEmpty(result)) {
            if (mUpdateCallBack != null) {
                mUpdateCallBack.updateFailed();
            }
            return;
        }
        try {
            JSONObject object = new JSONObject(result);
            // optInt yields 0 when ret is missing, so a reply without ret is treated as success.
            int ret = object.optInt("ret");
            if (ret != 0) {
                if (mUpdateCallBack != null) {
                    mUpdateCallBack.updateFailed();
                }
                return;
            }

            JSONArray jsonArray = object.optJSONArray("data");
            // A missing or empty data array ends the check without any downloads.
            if (jsonArray == null || jsonArray.length() == 0) {
                if (mUpdateCallBack != null) {
                    mUpdateCallBack.updateIgnore();//忽略更新
                }
                return;
            }

            // Each entry produces its own callback, so a reply with three entries can yield three
            // outcomes. A malformed entry stops the loop after earlier entries have already
            // reported.
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jObject = jsonArray.getJSONObject(i);
                String version = jObject.optString("version");
                // getString throws when name or file is missing, which lands in the catch and
                // reports failure.
                String name = jObject.getString("name");
                String latest = jObject.optString("latest");
                // optInt defaults to 0, so entries without forceMatch count as up to date and
                // report success with no download.
                int forceMatch = jObject.optInt("forceMatch");
                String md5 = jObject.optString("md5");
                String file = jObject.getString("file");

                String totalUrl = HippyEnv.getCdnDownloadUrl(file);
                TVCommonLog.d(TAG, "totalUrl=" + totalUrl);

                //需要更新
                if (forceMatch == 1) {
                    UpdateCDNModuleImpl updateImpl = new UpdateCDNModuleImpl(totalUrl, md5, name, mContext,latest);
                    updateImpl.setUpdateCallBack(mUpdateCallBack);
                    // Runs synchronously, so entries download one after another on this thread.
                    updateImpl.startDownload();
                } else if (mUpdateCallBack != null) {
                    mUpdateCallBack.updateSuccess();
                }
            }
        } catch (JSONException e) {
            TVCommonLog.i(TAG, "sendUpdateRequst error:" + e.getMessage());
            if (mUpdateCallBack != null) {
                mUpdateCallBack.updateFailed();
            }
        }
    }

    public void cancel(){
        TVCommonLog.i(TAG, "clear");
        mCanceled.set(true);
    }

}
