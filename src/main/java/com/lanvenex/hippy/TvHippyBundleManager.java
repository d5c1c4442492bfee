/*
 * Records installed Hippy JS bundle versions per module and builds the on-disk paths that go with
 * them. Versions sit in two SharedPreferences stores: an int per module in the jsbundle store and
 * a version string per module in the CDN store, and an updateType of 1 selects the CDN one. Bundle
 * paths resolve under the app files dir at hippy/bundles/<module>/<version>, or under a debug root
 * plus /ktcp_video/ on debug versions. updateModuleListFromConfig reads the module list from
 * config, records unseen modules at version 0 and starts a background update check for them.
 * copyAssetBundle fills missing bundle files from assets, and deleteCurrentBundle removes a
 * version directory and resets its record.
 */
package com.lanvenex.hippy;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import com.lanvenex.hippy.common.HippyEnv;
import com.lanvenex.hippy.update.CDNUpdateManager;
import com.lanvenex.hippy.update.UpdateCallBack;
import com.lanvenex.hippy.update.UpdateManager;
import com.lanvenex.hippy.wrapper.HippyCommonWrapper;
import com.lanvenex.utils.log.TVCommonLog;
import com.lanvenex.video.hippy.common.Utils;
import com.lanvenex.video.util.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TvHippyBundleManager {

    private static final String TAG = "TvHippyBundleManager";

    /**
     * Module name and update type of the bundle being loaded are plain statics shared by all
     * callers; this class only stores them through the accessors at the end.
     */
    private static String mLoadingModuleName = "";
    private static int mLoadingModuleUpdateType;

    /**
     * Holds the module names from the last config read. updateModuleListFromConfig clears and
     * refills it on each call, so after a parse failure it holds only the entries read before the
     * failure.
     */
    private static ArrayList<String> configModuleList = new ArrayList<>();

    /**
     * Reads the int version from the jsbundle store. 0 means there is no record, and it is also
     * the value updateModuleListFromConfig writes for a newly seen module.
     */
    public static int getBundleVersionCode(String moduleName) {
        SharedPreferences sp = HippyApplication.getAppContext().getSharedPreferences(HippyEnv.getJsbundleSp(), Context.MODE_PRIVATE);
        return sp.getInt(moduleName, 0);
    }

    /**
     * "0.0.0" stands for a module with no CDN record and is also what deleteCurrentBundle writes
     * back.
     */
    public static String getCDNBundleVersionCode(String moduleName) {
        SharedPreferences sp = HippyApplication.getAppContext().getSharedPreferences(HippyEnv.getCdnBundleSp(), Context.MODE_PRIVATE);
        return sp.getString(moduleName, "0.0.0");
    }

    /**
     * Every key in the CDN store is a module name, so the key set is the list of modules that have
     * a CDN record.
     */
    public static ArrayList<String> getAllCDNBundleList() {
        SharedPreferences sp = HippyApplication.getAppContext().getSharedPreferences(HippyEnv.getCdnBundleSp(), Context.MODE_PRIVATE);
        Map<String, ?> allBundleMap = sp.getAll();
        ArrayList<String> allBundleList = new ArrayList<>();
        for (Map.Entry<String, ?> entry : allBundleMap.entrySet()) {
            allBundleList.add(entry.getKey());
        }
        return allBundleList;
    }

    /**
     * The String and int overloads write to different stores: this one to the CDN store and the
     * int one to the jsbundle store. The argument type therefore decides which record changes.
     */
    public static void saveBundleInfo(String moduleName, String versionCode) {
        SharedPreferences sp = HippyApplication.getAppContext().getSharedPreferences(HippyEnv.getCdnBundleSp(), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(moduleName, versionCode);
        // apply updates the in-memory map at once and writes to disk in the background, so a read
        // that follows sees the new value.
        editor.apply();
    }

    public static void saveBundleInfo(String moduleName, int versionCode) {
        SharedPreferences sp = HippyApplication.getAppContext().getSharedPreferences(HippyEnv.getJsbundleSp(), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt(moduleName, versionCode);
        editor.apply();
    }

    public static ArrayList<String> getAllBundleList() {
        SharedPreferences sp = HippyApplication.getAppContext().getSharedPreferences(HippyEnv.getJsbundleSp(), Context.MODE_PRIVATE);
        Map<String, ?> allBundleMap = sp.getAll();

        ArrayList<String> allBundleList = new ArrayList<>();
        for (Map.Entry<String, ?> entry : allBundleMap.entrySet()) {
            allBundleList.add(entry.getKey());
        }
        return allBundleList;
    }

    public static void updateModuleListFromConfig() {
        configModuleList.clear();
        ArrayList<String> newModuleList = new ArrayList<>();

        String hippyConfig = HippyCommonWrapper.getHippyModuleConfig();
        TVCommonLog.i(TAG, "updateModuleListFromConfig hippyModuleConfig : " + hippyConfig);

        // A null or empty config ends the call with configModuleList already cleared.
        if (TextUtils.isEmpty(hippyConfig)) {
            return;
        }

        try {
            JSONObject moduleJson = new JSONObject(hippyConfig);
            // Expects {"moduleList":[{"module":name},...]}. A missing key or malformed entry
            // throws JSONException, which is only logged, and names read before it stay in the
            // list.
            JSONArray jsonArray = moduleJson.getJSONArray("moduleList");

            for (int i = 0; i < jsonArray.length(); i++) {
                String moduleName = jsonArray.getJSONObject(i).getString("module");

                configModuleList.add(moduleName);
            }
        } catch (JSONException e) {
            TVCommonLog.e(TAG, "updateModuleListFromConfig JSONException : " + e.getMessage());
        }

        if (configModuleList.size() == 0) {
            return;
        }

        SharedPreferences sp = HippyApplication.getAppContext().getSharedPreferences(HippyEnv.getJsbundleSp(), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        int configModuleSize = configModuleList.size();

        // Snapshot of the recorded modules, taken before this call writes anything, so membership
        // is tested against the state at the start of the call.
        ArrayList<String> allBundleList = getAllBundleList();

        for (int i = 0; i < configModuleSize; i++) {
            String moduleName = configModuleList.get(i);

            if (!allBundleList.contains(moduleName)) {
                TVCommonLog.i(TAG, "updateModuleListFromConfig editor add module :" + moduleName);
                newModuleList.add(moduleName);
                // Recording the module at 0 puts it into getAllBundleList, so a later call no
                // longer counts it as new.
                editor.putInt(moduleName, 0);
            }
        }

        editor.apply();

        // 只更新新增的模块
        if (newModuleList.size() > 0) {
            // Runs after apply, so the background check already sees the version 0 entries in
            // memory.
            updateAllBundle(newModuleList);
        }
    }


    /**
     * Refreshes the config module list as a side effect and returns true in every case, whatever
     * the module name.
     */
    public static boolean isModuleAvailable(String module) {
        updateModuleListFromConfig();
        return true;
    }

    /**
     * The download target is named module plus version. For example, module "home" at version 3
     * gives hippy/home3.zip under the files dir. mkdir creates only the last directory level.
     */
    public static File getDownLoadZipPath(Context context, String moduleName, int versionCode) {
        File parent = new File(context.getFilesDir(), "hippy");
        // 调试版本使用调试根目录下的/ktcp_video/
        if (HippyCommonWrapper.isDebugVersion()) {
            parent = new File(getDebugRootDirCompat(context) +"/ktcp_video/");
        }
        if (!parent.exists()) {
            parent.mkdir();
        }
        return new File(parent, moduleName + versionCode + ".zip");
    }

    /**
     * Works like getDownLoadZipPath but takes a CDN version string, so "home" at "1.2.0" gives
     * home1.2.0.zip.
     */
    public static File getCdnDownloadZipPath(Context context, String moduleName, String versionCode) {
        File parent = new File(context.getFilesDir(), "hippy");
        if (HippyCommonWrapper.isDebugVersion()) {
            parent = new File(getDebugRootDirCompat(context)+"/ktcp_video/");
        }
        if (!parent.exists()) {
            parent.mkdir();
        }
        return new File(parent, moduleName + versionCode + ".zip");
    }

    /**
     * Returns the version directory, not a file, and creates nothing on disk.
     */
    public static String getJsbundlePath(Context context, String moduleName, int versionCode) {
        File file = new File(context.getFilesDir() + "/" + "hippy/bundles/" + moduleName, "" + versionCode);
        if (HippyCommonWrapper.isDebugVersion()) {
            file = new File(getDebugRootDirCompat(context) + "/ktcp_video/" + "hippy/bundles/" + moduleName, "" + versionCode);
        }
        return file.getAbsolutePath();
    }

    public static String getCdnJsBundlePath(Context context, String moduleName, String versionCode) {
        File file = new File(context.getFilesDir() + "/" + "hippy/bundles/" + moduleName, versionCode);
        if (HippyCommonWrapper.isDebugVersion()) {
            file = new File(getDebugRootDirCompat(context) + "/ktcp_video/" + "hippy/bundles/" + moduleName, versionCode);
        }
        return file.getAbsolutePath();
    }


    public static String getCurrentZipBundlePath(Context context, String moduleName) {
        // Always uses the int version. For example, module "home" at version 5 gives
        // .../hippy/bundles/home/5/home.zip.
        String bundlePath = context.getFilesDir() + "/" + "hippy/bundles/" + moduleName + File.separator + getBundleVersionCode(moduleName) + File.separator + moduleName + ".zip";
        if (HippyCommonWrapper.isDebugVersion()) {
            bundlePath = getDebugRootDirCompat(context) + "/ktcp_video/" + "hippy/bundles/" + moduleName + File.separator + getBundleVersionCode(moduleName) + File.separator + moduleName + ".zip";
        }
        return bundlePath;
    }

    public static String getCurrentBundleDirectoryPath(Context context, String moduleName) {
        String bundlePath = context.getFilesDir() + "/" + "hippy/bundles/" + moduleName + File.separator + getBundleVersionCode(moduleName);
        if (HippyCommonWrapper.isDebugVersion()) {
            bundlePath = getDebugRootDirCompat(context) + "/ktcp_video/" + "hippy/bundles/" + moduleName + File.separator + getBundleVersionCode(moduleName);
        }
        return bundlePath;
    }

    /**
     * The entry file is index.android.js for the VUE type and index.android.jsbundle for any other
     * type. For example, module "home" with the React type, updateType 1 and CDN version "1.2.0"
     * gives files dir/hippy/bundles/home/1.2.0/index.android.jsbundle. Any updateType other than 1
     * uses the int version instead.
     */
    public static String getCurrentBundlePath(Context context, String moduleName, String type,
            int updateType) {
        String fileName = TextUtils.equals(type, CoreBundleType.VUE) ? "index.android.js"
                : "index.android.jsbundle";
        String versionCode = Integer.toString(getBundleVersionCode(moduleName));

        if (updateType == 1) {
            versionCode = getCDNBundleVersionCode(moduleName);
        }

        String bundlePath =
                context.getFilesDir() + "/hippy/bundles/" + moduleName + File.separator + versionCode
                        + File.separator
                        + fileName;
        if (HippyCommonWrapper.isDebugVersion()) {
            bundlePath =
                    getDebugRootDirCompat(context) + "/ktcp_video/hippy/bundles/" + moduleName
                            + File.separator
                            + versionCode + File.separator + fileName;
            TVCommonLog.d(TAG, "getCurrentBundlePath: " + bundlePath);
        }
        return bundlePath;
    }

    /**
     * From Android 10 (Q) on, scoped storage restricts direct access to shared external storage,
     * so the debug root becomes the app files dir; earlier releases use the external storage root.
     */
    private static File getDebugRootDirCompat(Context context) {
        boolean needChange = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q);
        return needChange ? context.getFilesDir() : Environment.getExternalStorageDirectory();
    }

    /**
     * Deletes the version directory with everything in it and resets the version of the store that
     * updateType picks: the int version to 0, or the CDN version to the "0.0.0" of an absent module.
     */
    public static void deleteCurrentBundle(Context context, String moduleName, int updateType) {
        if (TextUtils.isEmpty(moduleName)) {
            return;
        }
        String versionCode = Integer.toString(getBundleVersionCode(moduleName));

        if (updateType == 1) {
            versionCode = getCDNBundleVersionCode(moduleName);
        }

        String bundleDirectoryPath =
                context.getFilesDir() + "/hippy/bundles/" + moduleName + File.separator
                        + versionCode;
        if (HippyCommonWrapper.isDebugVersion()) {
            bundleDirectoryPath =
                    getDebugRootDirCompat(context) + "/ktcp_video/hippy/bundles/" + moduleName
                            + File.separator
                            + versionCode;
        }

        // The path is built from the stored version, so the directory has to go before the record
        // is reset. Resetting first would point at the version 0 directory instead.
        deleteFile(new File(bundleDirectoryPath));
        if (updateType == 1) {
            saveBundleInfo(moduleName, "0.0.0");
        } else {
            saveBundleInfo(moduleName, 0);
        }
    }

    /**
     * Deletes depth-first because File.delete fails on a non-empty directory. listFiles returns
     * null for a plain file or a missing path, which ends the recursion. Delete results are
     * ignored.
     */
    private static void deleteFile(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
        file.delete();
    }

    static boolean copyAssetBundleToFileBundle(Context context, String sourceName,
            String outFileName) {
        // Returns the copy's success flag from FileUtils.
        return FileUtils.copyAssetToFile(context, sourceName, outFileName);
    }

    /**
     * Returns at once when Hippy is unsupported. Otherwise the check runs on AsyncTask's default
     * serial executor, off the calling thread, with checks from several calls run one after
     * another. The callbacks only log the outcome.
     */
    public static void updateAllCDNBundle(ArrayList<String> cdnModuleList) {
        if (!HippyCommonWrapper.isSupportHippy()) {
            return;
        }
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                CDNUpdateManager updateManager = new CDNUpdateManager();
                updateManager.checkUpdate(HippyApplication.getAppContext(), cdnModuleList, new UpdateCallBack() {
                    @Override
                    public void updateSuccess() {
                        TVCommonLog.i(TAG, "updateCDNBundle success");
                    }

                    @Override
                    public void updateIgnore() {
                        TVCommonLog.i(TAG, "updateCDNIgnore");
                    }

                    @Override
                    public void updateFailed() {
                        TVCommonLog.e(TAG, "updateCDNFailed");
                    }
                });
            }
        });
    }

    /**
     * Follows the same flow as updateAllCDNBundle, using UpdateManager in place of
     * CDNUpdateManager.
     */
    public static void updateAllBundle(ArrayList<String> moduleList) {
        if (!HippyCommonWrapper.isSupportHippy()) {
            return;
        }
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                UpdateManager updateManager = new UpdateManager();
                updateManager.checkUpdate(HippyApplication.getAppContext(), moduleList, new UpdateCallBack() {
                    @Override
                    public void updateSuccess() {
                        TVCommonLog.i(TAG, "updateBundle success");
                    }

                    @Override
                    public void updateIgnore() {
                        TVCommonLog.i(TAG, "updateIgnore");
                    }

                    @Override
                    public void updateFailed() {
                        TVCommonLog.e(TAG, "updateFailed");
                    }
                });
            }
        });
    }

    /**
     * Seeds bundles from the APK assets. Each asset maps to a module, and the asset is copied to
     * that module's current bundle path only when no file exists there, so an installed bundle is
     * never overwritten. The target follows type and updateType as in getCurrentBundlePath.
     */
    public static void copyAssetBundle(Context context, String type, int updateType) {
        TVCommonLog.i(TAG, "copyAssetBundle");
        ArrayList<String> assetNames = Utils.getAssetsBundleList(context);
        for (int i = 0; i < assetNames.size(); i++) {
            String assetPath = assetNames.get(i);
            String moduleName = getAssetModuleName(assetPath);
            String bundlePath = getCurrentBundlePath(context, moduleName, type, updateType);
            TVCommonLog.i(TAG,
                    "assetPath : " + assetPath + ", moduleName : " + moduleName + ", bundlePath : " + bundlePath);
            if (!Utils.isFileExist(bundlePath)) {
                copyAssetBundleToFileBundle(context, assetPath, bundlePath);
            }
        }
    }

    /**
     * Takes the text before the first dot, so "home.android.jsbundle" gives "home", and null or
     * empty gives "". A non-empty name must contain a dot: otherwise indexOf returns -1 and
     * substring throws StringIndexOutOfBoundsException.
     */
    public static String getAssetModuleName(String asset) {
        if (!TextUtils.isEmpty(asset)) {
            return asset.substring(0, asset.indexOf("."));
        }
        return "";
    }

    public static String getLoaingModuleName() {
        return mLoadingModuleName;
    }

    public static void setLoaingModuleName(String moduleName) {
        mLoadingModuleName = moduleName;
    }

    public static void setLoadingModuleUpdateType(int updateType) {
        mLoadingModuleUpdateType = updateType;
    }

    public static int getLoadingModuleUpdateType() {
        return mLoadingModuleUpdateType;
    }

}
