/*
 * Hosts one Hippy JavaScript page that is chosen by the JSON in the intent extra "hippyPara", and
 * reports its loading, errors and exit to the host package by broadcast. onCreate parses the
 * parameters and validates the module and entrance names. It then reuses a preloaded engine or
 * creates a new one, and posts CHECK_BUNDLE_ASYNC. The main-thread handler then either runs a CDN
 * update check (update type 1) or runs tryLoadBundleFile, which finds, copies or unzips a local
 * bundle and posts BUNDLE_LOAD_FINISHED. loadJsBundle only proceeds once the engine is INITED, so
 * onInitialized and the update callbacks also call it, and the flags mHasLocalBundle and
 * mHasLoadBundle keep these paths from loading twice. finish and reload tear the engine down
 * through clearEngine.
 */
package com.lanvenex.hippy;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvira.rogers.vplugin.grab.a.PluginActivity;
import com.google.gson.Gson;
import com.lanvenex.hippy.common.HippyEnv;
import com.lanvenex.hippy.event.APKDownloadEvent;
import com.lanvenex.hippy.module.ActivityLifecycleModule;
import com.lanvenex.hippy.module.ApkDownloadEventModule;
import com.lanvenex.hippy.module.KeyEventModule;
import com.lanvenex.hippy.module.UpdateEventModule;
import com.lanvenex.hippy.update.CDNUpdateManager;
import com.lanvenex.hippy.update.UpdateCallBack;
import com.lanvenex.hippy.update.UpdateManager;
import com.lanvenex.hippy.wrapper.HippyCommonWrapper;
import com.lanvenex.hippy.wrapper.HippyDTReportWrapper;
import com.lanvenex.utils.log.TVCommonLog;
import com.lanvenex.video.hippy.common.Utils;
import com.lanvenex.video.hippy.common.intent.HippyIntentPara;
import com.lanvenex.video.hippy.common.intent.HippyIntentResult;
import com.lanvenex.video.util.NetworkUtils;
import com.tencent.mtt.hippy.HippyEngine;
import com.tencent.mtt.hippy.HippyEngineManager;
import com.tencent.mtt.hippy.HippyRootView;
import com.tencent.mtt.hippy.HippyRootViewParams;
import com.tencent.mtt.hippy.bridge.bundleloader.HippyFileBundleLoader;
import com.tencent.mtt.hippy.common.HippyMap;
import com.tencent.mtt.hippy.modules.nativemodules.deviceevent.DeviceEventModule;
import com.tencent.qqlivetv.framemgr.FrameManager;
import com.tencent.qqlivetv.plugincenter.proxy.AppSettingProxy;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Hippy activity
 */
public class TvHippyActivity extends PluginActivity implements HippyEngine.EngineListener,
        DeviceEventModule.InvokeDefaultBackPress {

    private static final String TAG = "TvHippyActivity";
    /**
     * Appended to the intent query with the current bundle version. For example, query "id=5" with
     * version 3 becomes "id=5&b_vn=3".
     */
    private static final String QUERY_KEY_B_VN = "&b_vn=";

    /**
     * Message codes handled by mUIHandler. When a local bundle already exists, the network update
     * check is delayed by UPDATE_BUNDLE_DELAY_TIME milliseconds.
     */
    private static final int UPDATE_BUNDLE_MSG = 4;
    private static final int UPDATE_BUNDLE_DELAY_TIME = 1000;

    private static final int BUNDLE_LOAD_FINISHED = 2;
    private static final int CHECK_BUNDLE_ASYNC = 3;

    /**
     * Sent through sendNotifyBroadcast, which limits delivery to the package returned by
     * AppSettingProxy. ACTION_APK_DOWNLOAD_STATUS is the one action received here.
     */
    private static final String ACTION_HIPPY_LOADING_FINISH = "com.lanvenex.hippy.loading.finish";
    private static final String ACTION_HIPPY_EXIT     = "com.lanvenex.hippy.exit";
    private static final String ACTION_HIPPY_ERROR    = "com.lanvenex.hippy.error";
    private static final String ACTION_APK_DOWNLOAD_STATUS = "com.lanvenex.video.APP_DOWNLOAD_STATUS";

    /**
     * Module name for which download-status broadcasts are forwarded to the page and activity
     * results are passed to the download service wrapper.
     */
    private static final String MODULE_APK_DOWNLOAD = "Apkdownload";

    /**
     * Forwards download-status broadcasts to the page's ApkDownloadEventModule. It holds the
     * activity through a WeakReference, so the registered receiver does not keep the activity from
     * being collected.
     */
    private static class DownloadApkStatusReceiver extends BroadcastReceiver {
        private static final String TAG = "DownloadApkStatusReceiver";

        private WeakReference<TvHippyActivity> mActivityRef;

        public DownloadApkStatusReceiver(TvHippyActivity activity) {
            mActivityRef = new WeakReference<>(activity);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // The activity may already have been collected; the broadcast is then dropped.
            TvHippyActivity activity = mActivityRef.get();
            if (activity == null) {
                TVCommonLog.i(TAG, "mActivityRef.get() is null!");
                return;
            }

            if (TextUtils.equals(intent.getAction(), ACTION_APK_DOWNLOAD_STATUS)) {
                Bundle bundle = intent.getExtras();
                // The module is null before native modules are created and after clearEngine, so
                // events in those windows are lost. Missing extras default to "", 0 and 0.
                if (bundle != null && activity.mDownloadEventModule != null) {
                    String name = bundle.getString("package_name", "");
                    int state = bundle.getInt("state", 0);
                    float percent = bundle.getFloat("progress", 0);
                    activity.mDownloadEventModule.sendDownloadStateEvent(new APKDownloadEvent(name, state, percent));
                }
            }
        }
    }

    /**
     * Filled from the "hippyPara" JSON both in setTheme and again in onCreate.
     */
    private HippyIntentPara para;
    /**
     * Random key that ties this page to its AppSettingProxy path entry; finish removes the entry
     * with the same key.
     */
    String framekey = null;
    private String moduleName;
    private String entranceName;
    private TextView mTitleTextView;
    private TextView mExtraTextView;
    private ImageView mNetWorkImageView;
    private HippyEngineManager mEngineManager;
    private AutoFrameLayout mParentFrameLayout;
    private HippyRootView mRootView;
    private String bundlePath;

    private View mProgressBar;
    private DownloadApkStatusReceiver mDownloadReceiver = null;

    private KeyEventModule mKeyEventModule;
    private ApkDownloadEventModule mDownloadEventModule;
    private UpdateEventModule mUpdateEventModule = null;
    private ActivityLifecycleModule mActivityLifecycleModule;

    private boolean mHasShowError = false;
    /**
     * True only when a preloaded engine is reused in the INITED state, or when onInitialized
     * reports status 0.
     */
    private boolean mEngineInitialized = false;          // whether engine init success
    private boolean mHasLocalBundle = false;        // whether js bundle file available
    /**
     * Set once a root view has been added. Every later loadJsBundle call returns early until
     * clearEngine resets it.
     */
    private boolean mHasLoadBundle = false;

    private boolean isNeedTransparent = false;

    /**
     * Count of back presses that arrived within 2 s of the previous one, used only for the REACT
     * bundle type.
     */
    private int backClickMount = 0;
    private long lastBackClickTime = 0;

    private HippyIntentResult mHippyIntentResult = null;
    /**
     * Stays REACT unless the intent type, lowercased, equals CoreBundleType.VUE. It selects the
     * engine flavour and the asset file extension.
     */
    private String mCoreBundleType = CoreBundleType.REACT;
    /**
     * 0 uses UpdateManager and integer versions. 1 uses CDNUpdateManager and string versions. Only
     * an intent update type of exactly 1 selects the CDN path.
     */
    private int mUpdateType = 0;

    private UpdateManager mUpdateManager = null;
    private CDNUpdateManager mCDNUpdateManager = null;

    /**
     * Set on the main thread before an UpdateManager check starts. Each mHippyUpdateCallback
     * method clears it, so only one such check runs at a time.
     */
    private AtomicBoolean isReactUpdate = new AtomicBoolean(false);

    /**
     * Kept unchanged so updateQuery always appends b_vn to the original query. A reload therefore
     * replaces the version instead of appending a second one.
     */
    private String mOriginQuery = ""; // query from intent

    /**
     * Bound to the main looper, so every bundle step it dispatches runs on the UI thread,
     * including the copy and unzip work in tryLoadBundleFile.
     */
    private Handler mUIHandler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            TVCommonLog.i(TAG, "handleMessage what=" + msg.what);
            switch (msg.what) {
                case UPDATE_BUNDLE_MSG:
                    updateBundleAsync();
                    break;
                case BUNDLE_LOAD_FINISHED:
                    // One tryLoadBundleFile branch (zip present, bundle file found or unzipped)
                    // posts this message without setting the flag, so it is set here.
                    mHasLocalBundle = true;
                    // Returns early if the engine is not yet INITED; onInitialized then retries
                    // the load with the same bundlePath.
                    loadJsBundle(bundlePath, true);
                    break;

                case CHECK_BUNDLE_ASYNC:
                    doLoadBundleBefore();
                    break;
            }
            return false;
        }
    });

    @SuppressLint("SourceLockedOrientationActivity")
    @Override
    public void onCreate(final Bundle bundle) {
        super.onCreate(bundle);

        //android 8.0 只支持动态的设置横屏和竖屏 不能在manifest里面指定
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }

        TVCommonLog.i(TAG, "onCreate : " + this);
        setContentView(R.layout.activity_tv_hippy);
        setLuanchCost();
        mParentFrameLayout = (AutoFrameLayout) findViewById(R.id.hippy_container);
        // Generated before the intent is parsed, so the key exists even when onCreate stops at an
        // error.
        framekey = UUID.randomUUID().toString();
        Intent intent = getIntent();
        // A parse exception is only printed. If para ends up null, the error view is shown and no
        // engine or bundle work is started.
        try {
            String params = intent.getStringExtra("hippyPara");
            Gson gson = new Gson();
            para = gson.fromJson(params, HippyIntentPara.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (para == null) {
            showErrorView(TvHippyError.ERRCODE_INTENT_PARA_ERROR);
            return;
        } else {
            // Any other type, or no type, keeps the REACT default.
            if (para.getType() != null && TextUtils.equals(para.getType().toLowerCase(), CoreBundleType.VUE)) {
                mCoreBundleType = CoreBundleType.VUE;
            }

            if (para.getUpdateType() == 1) {
                mUpdateType = 1;
            }
        }

        // Registers this page under framekey; finish removes it with removePath.
        AppSettingProxy.getInstance().addPath(framekey, "TvHippyActivity", 1, null);
        // Saved before initParams, because updateQuery inside it overwrites the query held in
        // para.
        mOriginQuery = para.getQuery();
        // An empty module or entrance name shows error 4, and nothing else is set up.
        if (!initParams()) {
            return;
        }
        // The engine must exist before the bundle check. checkBundleAvailable only posts a
        // message, so the actual check runs after onCreate returns.
        initHippyEngine();
        HippyUtils.setThreadPriority(mEngineManager, 10);
        checkBundleAvailable();
    }

    /**
     * Container for the Hippy root view; null until onCreate has set the content view.
     */
    public View getContentView() {
        return mParentFrameLayout;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null data intent skips every result handler. Results are also ignored while no
        // HippyIntentResult has been set.
        if (null != data) {
            //登录状态改变
            boolean isLoginStateChaged = data.getBooleanExtra("isLoginStateChaged", false);
            if (isLoginStateChaged && null != mHippyIntentResult) {
                mHippyIntentResult.processLoginResult();
            }

            //支付结果
            boolean isPay = data.getBooleanExtra("isPay", false);
            if (isPay && null != mHippyIntentResult) {
                mHippyIntentResult.processPayResult();
            }

            //被关帐号跳转的reopen标识
            boolean isAcctBanReopen = data.getBooleanExtra("IS_ACCTBAN_REOPEN", false);
            if (isAcctBanReopen && null != mHippyIntentResult) {
                mHippyIntentResult.processClosePageBanReopen();
            }

            boolean isCanPreview = data.getBooleanExtra("isCanPlayPreview", false);
            if (isCanPreview && null != mHippyIntentResult) {
                mHippyIntentResult.processTryPlayResult();
            }
            TVCommonLog.i(TAG, "onActivityResult" + " isLoginStateChanged=" + isLoginStateChaged + ",isPay=" + isPay + ",isAcctBanReopen=" + isAcctBanReopen + ",isCanPreview=" + isCanPreview + ",mHippyIntentResult=" + (mHippyIntentResult == null));
        }

        // Runs for the download module whether or not data is null.
        if (TextUtils.equals(moduleName, MODULE_APK_DOWNLOAD)) {
            HippyCommonWrapper.downloadApkService_onActivityForResult(this, requestCode, resultCode, data);
        }
    }

    /**
     * Immediately processes the query result using the intent's "from" value, so para must already
     * be parsed.
     */
    public void setHippyIntentResult(HippyIntentResult result) {
        TVCommonLog.i(TAG, "setHippyIntentResult");
        mHippyIntentResult = result;
        mHippyIntentResult.processQueryResult(para.getFrom());
    }

    /**
     * 统计启动耗时
     */
    private void setLuanchCost() {
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        long time = intent.getLongExtra("startTime", System.currentTimeMillis());
        long cost = System.currentTimeMillis() - time;
        TvHippyReporter.recordLuanchCost(cost);
    }

    /**
     * A preloaded engine is kept only if it is already INITED; otherwise it is destroyed and a new
     * one created. Either way it becomes the current engine manager and native modules are set up.
     * Only the reuse path sets mEngineInitialized here; a new engine reports through
     * onInitialized.
     */
    private void initHippyEngine() {
        TVCommonLog.i(TAG, "initHippyEngine");

        if (TvHippyEngineManager.isEngineUseful(mCoreBundleType)) {
            mEngineManager = TvHippyEngineManager.preloadHippyEngine(mCoreBundleType, initIntentHippyMap());
            HippyEngine.EngineState engineState = mEngineManager.getCurrentEngineState();
            TVCommonLog.i(TAG, "initHippyEngine engineState : " + engineState);

            if (engineState == HippyEngine.EngineState.INITED) {
                mEngineInitialized = true;
                TvHippyEngineManager.setEngineUsed(true);
            } else {
                TvHippyEngineManager.destroyPreloadHippyEngine(mEngineManager);
                createNewHippyEngine();
            }
        } else {
            createNewHippyEngine();
        }
        TvHippyEngineManager.setCurEngineManager(mEngineManager);
        initNativeModules();
    }

    /**
     * Used by reload. It skips the preloaded engine and always builds a new one.
     */
    private void initHippyEngineReload() {
        TVCommonLog.i(TAG, "initHippyEngineReload");
        createNewHippyEngine();
        TvHippyEngineManager.setCurEngineManager(mEngineManager);
        initNativeModules();
    }

    /**
     * Returns without creating modules while the engine has no context. Each module is created
     * only if its field is null, so repeated calls keep the existing ones until clearEngine nulls
     * them.
     */
    private void initNativeModules() {
        if (mEngineManager.getCurrentEngineContext() == null) {
            return;
        }
        if (mKeyEventModule == null) {
            mKeyEventModule = new KeyEventModule(mEngineManager.getCurrentEngineContext());
        }
        if (mUpdateEventModule == null) {
            mUpdateEventModule = new UpdateEventModule(mEngineManager.getCurrentEngineContext());
        }
        if (mDownloadEventModule == null) {
            mDownloadEventModule = new ApkDownloadEventModule(mEngineManager.getCurrentEngineContext());
        }
        if (mActivityLifecycleModule == null) {
            mActivityLifecycleModule = new ActivityLifecycleModule(mEngineManager.getCurrentEngineContext());
        }
    }

    private void createNewHippyEngine() {
        TVCommonLog.i(TAG, "createNewHippyEngine");
        // The activity itself is passed to the engine manager; clearEngine later removes it as an
        // engine event listener.
        mEngineManager = TvHippyEngineManager.createNewHippyEngine(HippyApplication.getApplication(), this, mCoreBundleType, initIntentHippyMap());
    }

    /**
     * Returns false on the first empty name, after the error view has been requested. On success
     * it also prepares the shared state that the engine setup in onCreate depends on.
     */
    private boolean initParams() {
        moduleName = para.getModuleName();
        if (TextUtils.isEmpty(moduleName)) {
            showErrorView(TvHippyError.ERRCODE_INTENT_PARA_ERROR);
            return false;
        }
        entranceName = para.getEntranceNamee();
        if (TextUtils.isEmpty(entranceName)) {
            showErrorView(TvHippyError.ERRCODE_INTENT_PARA_ERROR);
            return false;
        }

        // Must run before setCurrentHippyIntentPara below, because it compares against the
        // parameters of the page that opened before this one.
        finishPreSameActivity();
        HippyDTReportWrapper.setPageIdNoCheck(this, moduleName);
        TvHippyReporter.setModule(moduleName);
        // Must precede initHippyEngine, since initIntentHippyMap reads the query through getQuery.
        updateQuery();
        HippyIntentPara.setCurrentHippyIntentPara(para);
        initProgressBar();
        showProgressBar();
        return true;
    }

    /**
     * Rebuilds the query from mOriginQuery. With update type 0 it uses the integer bundle version;
     * with type 1 it uses the CDN version string. Reload calls this again to pick up a newer
     * version.
     */
    private void updateQuery() {
        String query;
        if (mUpdateType == 0) {
            int currentVersion = TvHippyBundleManager.getBundleVersionCode(moduleName);
            query = mOriginQuery + QUERY_KEY_B_VN + currentVersion;
        } else {
            String version = TvHippyBundleManager.getCDNBundleVersionCode(moduleName);
            query = mOriginQuery + QUERY_KEY_B_VN + version;
        }
        para.setQuery(query);
    }

    public String getQuery() {
        return para.getQuery();
    }

    public String getExtraInfo() {
        return para.getExtra();
    }

    /**
     * 检测和加载 js 文件
     */
    private void checkBundleAvailable() {
        // Posted instead of called directly, so the check runs after the current onCreate or
        // reload runnable finishes.
        mUIHandler.sendEmptyMessage(CHECK_BUNDLE_ASYNC);
    }

    private void doLoadBundleBefore() {
        // The CDN path does no local file lookup; that bundle is loaded only from
        // mCDNUpdateCallback.updateSuccess.
        if (mUpdateType == 1) {
            updateCDNBundle();
        } else {
            tryLoadBundleFile();
        }
    }

    /**
     * If the bundle file exists, it loads it. Otherwise it tries an assets zip (copied to files if
     * missing, then unzipped), or else copies a raw asset bundle. Every branch ends with exactly
     * one checkNetWorkAndUpdate call, so a remote update check always follows the local attempt.
     */
    private void tryLoadBundleFile() {
        String bundleZipPath = TvHippyBundleManager.getCurrentZipBundlePath(this, moduleName);
        String bundleDirectoryPath = TvHippyBundleManager.getCurrentBundleDirectoryPath(this, moduleName);
        bundlePath = TvHippyBundleManager.getCurrentBundlePath(this, moduleName, mCoreBundleType, mUpdateType);

        String versionId;

        if (mUpdateType == 0) {
            //查找本地bundle文件配置信息,包括本地bundle路径,本地bundle版本号
            versionId = String.valueOf(TvHippyBundleManager.getBundleVersionCode(moduleName));
        } else {
            versionId = TvHippyBundleManager.getCDNBundleVersionCode(moduleName);
        }

        TVCommonLog.i(TAG, "checkBundleAvailable bundlePath : " + bundlePath + ",version : " + versionId);
        // bundlePath depends on the stored bundle info, which is why it is recomputed after
        // saveBundleInfo below.
        boolean isFileNotExist = !Utils.isFileExist(bundlePath);

        //验证本地bundle是否存
        if (isFileNotExist) {
            TVCommonLog.i(TAG, "checkBundleAvailable bundleFile : " + bundlePath
                            + ", isFileNotExist : " + isFileNotExist);
            String assetsBundleZipName = moduleName + ".zip";
            //文件发生拷贝需要重新更新bundle文件信息
            TvHippyBundleManager.saveBundleInfo(moduleName, 0);
            //重置版本信息，需再次查询本地信息
            bundlePath = TvHippyBundleManager.getCurrentBundlePath(this, moduleName, mCoreBundleType, mUpdateType);

            //验证 zip 包是或存在
            if (Utils.isAssertZipBundleExist(this, assetsBundleZipName)) {
                TVCommonLog.i(TAG, "checkBundleAvailable bundleZipPath : " + bundleZipPath
                                           + ",version : " + versionId);
                boolean bundleZipNotExist = !Utils.isFileExist(bundleZipPath);
                //若不存在，则从 assets 文件夹内拷贝出来进行解压缩，并且完成加载
                if (bundleZipNotExist) {
                    TVCommonLog.i(TAG, "checkBundleAvailable zip file not exist");
                    //文件发生拷贝需要重新更新bundle文件信息
                    TvHippyBundleManager.saveBundleInfo(moduleName, 0);

                    boolean copied = TvHippyBundleManager.copyAssetBundleToFileBundle(this, assetsBundleZipName, bundleZipPath);
                    //拷贝失败
                    if (!copied) {
                        TVCommonLog.i(TAG, "checkBundleAvailable copyAssetBundleToFileBundle zip fail ");
                        mHasLocalBundle = false;
                        //拷贝成功开始解压
                    } else {
                        TVCommonLog.i(TAG, "checkBundleAvailable copyAssetBundleToFileBundle zip success");
                        // The zip is expanded into the module's bundle directory, and the load is
                        // then queued on the handler.
                        boolean isUnzipSuccess = Utils.unZipFile(bundleZipPath, bundleDirectoryPath);

                        //解压成功
                        if (isUnzipSuccess) {
                            mHasLocalBundle = true;
                            Message.obtain(mUIHandler, BUNDLE_LOAD_FINISHED).sendToTarget();
                            //解压失败
                        } else {
                            TVCommonLog.e(TAG, "checkBundleAvailable unzip failed");
                        }
                    }
                    //存在 
                } else {
                    //判断解压后的 bundle 文件是否存在，若不存在则解压缩后进行加载，存在则直接加载
                    if (!Utils.isFileExist(bundlePath)) {
                        // The zip was copied earlier but its contents are gone, so it is expanded
                        // again before loading.
                        boolean isUnzipSuccess = Utils.unZipFile(bundleZipPath, bundleDirectoryPath);
                        //解压失败
                        if (!isUnzipSuccess) {
                            TVCommonLog.e(TAG, "checkBundleAvailable zip file exist but unzip failed");
                            // Nothing to load: the network update must supply the bundle.
                            checkNetWorkAndUpdate();
                            return;
                        }
                    }
                    TVCommonLog.i(TAG, "checkBundleAvailable bundleFile  Exist : " + bundlePath);
                    Message.obtain(mUIHandler, BUNDLE_LOAD_FINISHED).sendToTarget();
                }
            } else {
                // For module "Foo", the asset is "Foo.jsbundle" for REACT or "Foo.js" for VUE. It
                // is copied straight to bundlePath without unzipping.
                String assetsBundleName = moduleName + ".jsbundle";
                //react需要加载jsbundle，npm-vue需要加载js文件
                assetsBundleName = TextUtils.equals(mCoreBundleType, CoreBundleType.VUE) ?
                        moduleName + ".js" : assetsBundleName;
                boolean copied = TvHippyBundleManager.copyAssetBundleToFileBundle(this, assetsBundleName, bundlePath);
                //拷贝失败
                if (!copied) {
                    TVCommonLog.i(TAG, "checkBundleAvailable copyAssetBundleToFileBundle fail ");
                    mHasLocalBundle = false;
                } else {
                    TVCommonLog.i(TAG, "checkBundleAvailable copyAssetBundleToFileBundle success");
                    mHasLocalBundle = true;
                    Message.obtain(mUIHandler, BUNDLE_LOAD_FINISHED).sendToTarget();
                }
            }
        } else {
            //存在，则直接加载
            TVCommonLog.i(TAG, "checkBundleAvailable bundleFile  Exist : " + bundlePath);
            mHasLocalBundle = true;
            Message.obtain(mUIHandler, BUNDLE_LOAD_FINISHED).sendToTarget();
        }
        // The load message above is only queued, so this update check is started before the bundle
        // is actually loaded.
        checkNetWorkAndUpdate();
    }


    /**
     * Without a network it shows the network error, even if a local bundle was found. With a
     * network it only starts an update for type 0, because the CDN check already ran in
     * doLoadBundleBefore.
     */
    private void checkNetWorkAndUpdate() {
        if (!NetworkUtils.isNetworkAvailable(this)) {
            TVCommonLog.i(TAG, "checkNetWorkAndUpdate network not available");
            showErrorView(TvHippyError.ERRCODE_NETWORK_UNAVAILABLE);
        } else {
            if (mUpdateType == 0) {
                updateBundle(mHasLocalBundle);
            }
        }
    }


    private void updateBundle(boolean hasLocalBundle) {
        //本地bundle存在时延迟检查更新，否则立即检查
        if (hasLocalBundle) {
            Message message = Message.obtain();
            message.what = UPDATE_BUNDLE_MSG;
            mUIHandler.removeMessages(UPDATE_BUNDLE_MSG);
            mUIHandler.sendMessageDelayed(message, UPDATE_BUNDLE_DELAY_TIME);
        }else {
            updateBundleAsync();
        }
    }

    /**
     * Returns at once if a check is already in flight. Otherwise it marks one as started and runs
     * updateBundleImp on AsyncTask's default background executor.
     */
    private void updateBundleAsync() {
        if (isReactUpdate.get()) {
            TVCommonLog.i(TAG, "updateBundleAsync already update!");
            return;
        }
        isReactUpdate.set(true);
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                updateBundleImp();
            }
        });
    }

    private void updateBundleImp() {
        TVCommonLog.i(TAG, "updateBundleImp " + mUpdateType);
        updateHippyBundle();
    }

    /**
     * update hippy from cdn
     */
    private void updateCDNBundle() {
        // The manager is created once and reused, with request extra data taken from the intent.
        // Unlike the non-CDN path, there is no in-flight guard.
        ArrayList<String> list = new ArrayList<String>();
        list.add(moduleName);

        if (mCDNUpdateManager == null) {
            mCDNUpdateManager = new CDNUpdateManager();
        }
        mCDNUpdateManager.setReqExtraData(para.getReqExtraData());
        mCDNUpdateManager.checkUpdate(this, list, mCDNUpdateCallback);
    }

    /**
     * update hippy from net
     */
    private void updateHippyBundle() {
        // Runs on the background thread started by updateBundleAsync. The result arrives through
        // mHippyUpdateCallback.
        if (mUpdateManager == null) {
            mUpdateManager = new UpdateManager();
        }
        ArrayList<String> list = new ArrayList<String>();
        list.add(moduleName);
        mUpdateManager.checkUpdate(this, list, mHippyUpdateCallback);
    }


    /**
     * common update callback
     */
    private UpdateCallBack mHippyUpdateCallback = new UpdateCallBack() {
        @Override
        public void updateSuccess() {
            isReactUpdate.set(false);
            TVCommonLog.i(TAG, "updateBundle success");
            runOnUiThread(() -> {
                //刷新 bundle 文件
                bundlePath = TvHippyBundleManager.getCurrentBundlePath(TvHippyActivity.this, moduleName, mCoreBundleType, mUpdateType);
                //信息更新之前没有本地文件，则更新信息后直接加载
                if (!mHasLocalBundle) {
                    //信息发生更新后 TvHippyActivity 有可能会被销毁，这里首先要判断一下
                    if (isFinishing()) {
                        return;
                    }
                    mHasLocalBundle = true;
                    // Passing false makes loadJsBundle report the load as not local.
                    loadJsBundle(bundlePath, false);
                }
                if (mUpdateEventModule != null) {
                    int version = TvHippyBundleManager.getBundleVersionCode(moduleName);
                    mUpdateEventModule.sendUpdateEvent(moduleName, String.valueOf(version), UpdateEventModule.STATUS_SUC);
                }
            });
        }

        @Override
        public void updateIgnore() {
            isReactUpdate.set(false);
            TVCommonLog.i(TAG, "updateIgnore");
            runOnUiThread(() -> {
                //信息发生更新后 TvHippyActivity 有可能会被销毁，这里首先要判断一下
                if (isFinishing()) {
                    return;
                }
                // Ignore means nothing newer was found. Without a local bundle there is nothing to
                // show, so it is treated as a download error.
                if (!mHasLocalBundle) {
                    showErrorView(TvHippyError.ERRCODE_INTENT_DOWNLOAD_ERROR);
                }

                int version = TvHippyBundleManager.getBundleVersionCode(moduleName);
                if (mUpdateEventModule != null) {
                    mUpdateEventModule.sendUpdateEvent(moduleName, String.valueOf(version), UpdateEventModule.STATUS_IGNORE);
                }
            });
        }

        @Override
        public void updateFailed() {
            isReactUpdate.set(false);
            TVCommonLog.e(TAG, "updateFailed");
            runOnUiThread(() -> {
                //信息发生更新后 TvHippyActivity 有可能会被销毁，这里首先要判断一下
                if (isFinishing()) {
                    return;
                }
                //这里需要进一步进行判断，若是本地的 bundle 文件都不存在才需要展示错误提示
                if (!mHasLocalBundle) {
                    showErrorView(TvHippyError.ERRCODE_INTENT_DOWNLOAD_ERROR);
                }
                int version = TvHippyBundleManager.getBundleVersionCode(moduleName);
                if (mUpdateEventModule != null) {
                    mUpdateEventModule.sendUpdateEvent(moduleName, String.valueOf(version), UpdateEventModule.STATUS_FAIL);
                }
            });
        }
    };

    /**
     * cdn update callback
     */
    private UpdateCallBack mCDNUpdateCallback = new UpdateCallBack() {
        // Unlike mHippyUpdateCallback, these methods do not touch isReactUpdate, and they report
        // versions as CDN strings.
        @Override
        public void updateSuccess() {
            TVCommonLog.i(TAG, "updateCDNBundle success mHasLocalBundle=" + mHasLocalBundle);
            runOnUiThread(() -> {
                if (isFinishing()) {
                    return;
                }
                // cdn 在 updatesuccess 里面进行加载
                bundlePath = TvHippyBundleManager.getCurrentBundlePath(TvHippyActivity.this, moduleName, mCoreBundleType, mUpdateType);
                //信息更新之前没有本地文件，则更新信息后直接加载
                if (!mHasLocalBundle) {
                    mHasLocalBundle = true;
                    loadJsBundle(bundlePath, false);
                }
                String version = TvHippyBundleManager.getCDNBundleVersionCode(moduleName);
                if (mUpdateEventModule != null) {
                    mUpdateEventModule.sendUpdateEvent(moduleName, version, UpdateEventModule.STATUS_SUC);
                }
            });
        }

        @Override
        public void updateIgnore() {
            TVCommonLog.i(TAG, "updateCDNBundle Ignore");
            runOnUiThread(() -> {
                if (isFinishing()) {
                    return;
                }
                if (!mHasLocalBundle) {
                    showErrorView(TvHippyError.ERRCODE_INTENT_DOWNLOAD_ERROR);
                }

                String version = TvHippyBundleManager.getCDNBundleVersionCode(moduleName);
                if (mUpdateEventModule != null) {
                    mUpdateEventModule.sendUpdateEvent(moduleName, version, UpdateEventModule.STATUS_IGNORE);
                }
            });
        }

        @Override
        public void updateFailed() {
            TVCommonLog.e(TAG, "updateCDNBundle Failed");
            runOnUiThread(() -> {
                if (isFinishing()) {
                    return;
                }
                //这里需要进一步进行判断，若是本地的 bundle 文件都不存在才需要展示错误提示
                if (!mHasLocalBundle) {
                    showErrorView(TvHippyError.ERRCODE_INTENT_DOWNLOAD_ERROR);
                }
                String version = TvHippyBundleManager.getCDNBundleVersionCode(moduleName);
                if (mUpdateEventModule != null) {
                    mUpdateEventModule.sendUpdateEvent(moduleName, version, UpdateEventModule.STATUS_FAIL);
                }
            });
        }
    };


    /**
     * Returns early, without showing an error itself, when there is no network, or when a bundle
     * is already loaded, the engine is missing or the engine is not INITED. A missing file shows
     * ERRCODE_BUNDLE_EMPTY. The flag isLoadLocalBundle only affects the quality report.
     */
    private void loadJsBundle(String bundlePath, boolean isLoadLocalBundle) {
        TVCommonLog.i(TAG, "loadJsBundle filePath : " + bundlePath);

        //再次验证网络是否正常
        if (!NetworkUtils.isNetworkAvailable(this)) {
            TVCommonLog.i(TAG, "loadJsBundle network not available");
            return;
        }
        //避免重复加载
        if (mHasLoadBundle || mEngineManager == null
                || mEngineManager.getCurrentEngineState() != HippyEngine.EngineState.INITED) {
            TVCommonLog.i(TAG, "loadJsBundle return");
            return;
        }

        if (!Utils.isFileExist(bundlePath)) {
            showErrorView(TvHippyError.ERRCODE_BUNDLE_EMPTY);
            return;
        } else {
            // Resets mHasShowError, so a later failure can show the error view again.
            hideErrorView();
        }

        HippyRootViewParams.Builder rootViewParamsBuilder = new HippyRootViewParams.Builder();
        //设置加载 bundle 方式
        HippyFileBundleLoader bundleLoader = new HippyFileBundleLoader(bundlePath);
        // In debug mode a null loader is passed in place of the file loader for bundlePath.
        rootViewParamsBuilder.setBundleLoader(mEngineManager.isDebugMode() ? null : bundleLoader)
                .setActivity(this).setName(entranceName).setLaunchParams(initIntentHippyMap());
        mRootView = mEngineManager.loadInstance(rootViewParamsBuilder.build());

        mParentFrameLayout.addView(mRootView);

        // Set only after the root view is attached. Every later caller (handler, onInitialized,
        // update callbacks) then returns early.
        mHasLoadBundle = true;

        if (TextUtils.equals(moduleName, MODULE_APK_DOWNLOAD)) {
            // Registered once per instance; onDestroy unregisters it.
            if (mDownloadReceiver == null) {
                mDownloadReceiver = new DownloadApkStatusReceiver(this);
                IntentFilter filter = new IntentFilter();
                filter.addAction(ACTION_APK_DOWNLOAD_STATUS);
                registerReceiver(mDownloadReceiver, filter);
            }
        }
        //保存当前正在加载的信息
        TvHippyBundleManager.setLoaingModuleName(moduleName);
        TvHippyBundleManager.setLoadingModuleUpdateType(mUpdateType);
        // The second argument is true when the bundle came from an update callback rather than the
        // local lookup.
        AppSettingProxy.getInstance().doQualityReport(moduleName, !isLoadLocalBundle,
                                                      true, TvHippyBundleManager.getBundleVersionCode(moduleName),
                                                      -1);

        // Tells the host package the page has loaded, then removes the progress bar.
        Intent intent = new Intent(ACTION_HIPPY_LOADING_FINISH);
        sendNotifyBroadcast(intent);

        hideProgressBar();
    }

    /**
     * Runs only when the previous page's parameters name the same module. It finishes the earlier
     * TvHippyActivity that FrameManager returns, so reopening a module replaces the older page.
     * finish resets the shared parameters, so a page already closed never matches.
     */
    private void finishPreSameActivity() {
        HippyIntentPara preIntentPara = HippyIntentPara.getCurrentHippyIntentPara();
        if (preIntentPara != null && TextUtils.equals(moduleName, preIntentPara.getModuleName())) {
            Activity preActivity = FrameManager.getInstance().getPreActivity(TvHippyActivity.class, this);
            if (preActivity != null && preActivity != this) {
                preActivity.finish();
            }
        }
    }

    /**
     * Posted to mUIHandler so the container is changed on the main thread whatever thread calls
     * this.
     */
    public void setBoundEnable(boolean enable) {
        mUIHandler.post(new Runnable() {
            @Override
            public void run() {
                mParentFrameLayout.setBoundEnable(enable);
            }
        });
    }

    public void setFocusStrict(boolean enable) {
        mUIHandler.post(new Runnable() {
            @Override
            public void run() {
                mParentFrameLayout.setFocusStrict(enable);
            }
        });
    }

    /**
     * Parses "hippyPara" itself to choose a translucent or black fullscreen theme. Missing or
     * unparseable JSON leaves the black theme.
     */
    @Override
    public void setTheme(int resid) {
        try {
            String params = getIntent().getStringExtra("hippyPara");
            Gson gson = new Gson();
            para = gson.fromJson(params, HippyIntentPara.class);
        } catch (Exception e) {
            e.printStackTrace();
        }

        isNeedTransparent = false;
        if (null != para) {
            isNeedTransparent = para.getTransparent();
        }
        TVCommonLog.i(TAG, "setTheme isNeedTransparent : " + isNeedTransparent);
        if (isNeedTransparent) {
            super.setTheme(android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        } else {
            super.setTheme(android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        }
    }

    @Override
    protected void onStart() {
        TVCommonLog.i(TAG, "onStart");
        super.onStart();
        if (null != mActivityLifecycleModule) {
            mActivityLifecycleModule.sendActivityLifecycle(ActivityLifecycleModule.LifeCycleState.LIFE_CYCLE_ONSTART);
        }
    }

    @Override
    protected void onResume() {
        TVCommonLog.i(TAG, "onResume");
        super.onResume();
        // Restores this page's engine as current, since onPause cleared it.
        if (null != mEngineManager) {
            mEngineManager.onEngineResume();
        }
        TvHippyEngineManager.setCurEngineManager(mEngineManager);


        if (!TextUtils.equals(moduleName, TvHippyBundleManager.getLoaingModuleName())) {
            TvHippyBundleManager.setLoaingModuleName(moduleName);
        }
        TvHippyBundleManager.setLoadingModuleUpdateType(mUpdateType);
        if (null != mActivityLifecycleModule) {
            mActivityLifecycleModule.sendActivityLifecycle(ActivityLifecycleModule.LifeCycleState.LIFE_CYCLE_ONRESUME);
        }
        // Restores the priority value that onCreate sets; onPause lowers it to 1.
        HippyUtils.setThreadPriority(mEngineManager, 10);
    }

    @Override
    protected void onPause() {
        TVCommonLog.i(TAG, "onPause : " + this);
        super.onPause();
        if (null != mActivityLifecycleModule) {
            mActivityLifecycleModule.sendActivityLifecycle(ActivityLifecycleModule.LifeCycleState.LIFE_CYCLE_ONPAUSE);
        }
        // Clears the shared current engine manager while this page is not in the foreground.
        TvHippyEngineManager.setCurEngineManager(null);
        HippyUtils.setThreadPriority(mEngineManager, 1);
    }

    @Override
    protected void onStop() {
        TVCommonLog.i(TAG, "onStop : " + this);
        super.onStop();
        if (null != mActivityLifecycleModule) {
            mActivityLifecycleModule.sendActivityLifecycle(ActivityLifecycleModule.LifeCycleState.LIFE_CYCLE_ONSTOP);
        }
    }

    /**
     * Only the download receiver is released here; the engine itself is torn down in finish
     * through clearEngine.
     */
    @Override
    protected void onDestroy() {
        TVCommonLog.i(TAG, "onDestroy : " + this);
        if (null != mActivityLifecycleModule) {
            mActivityLifecycleModule.sendActivityLifecycle(ActivityLifecycleModule.LifeCycleState.LIFE_CYCLE_ONDESTROY);
        }
        if (TextUtils.equals(moduleName, MODULE_APK_DOWNLOAD)) {
            if (mDownloadReceiver != null) {
                unregisterReceiver(mDownloadReceiver);
                mDownloadReceiver = null;
            }
        }
        super.onDestroy();
    }

    /**
     * Destroys the engine and root view, cancels pending updates and resets loading state.
     */
    private void clearEngine() {
        TVCommonLog.i(TAG, "clearEngine");
        TvHippyEngineManager.destroyPreloadHippyEngine(mEngineManager);
        if (mEngineManager != null) {
            mEngineManager.destroyInstance(mRootView);
            mEngineManager.removeEngineEventListener(this);
            mEngineManager.destroyEngine();
            mEngineManager = null;
        }
        if (mUpdateManager != null) {
            mUpdateManager.cancel();
            mUpdateManager = null;
        }
        if (mCDNUpdateManager != null) {
            mCDNUpdateManager.cancel();
            mCDNUpdateManager = null;
        }
        mHasLoadBundle = false;
        mActivityLifecycleModule = null;
        mDownloadEventModule = null;
        mKeyEventModule = null;
        mUpdateEventModule = null;

        mUIHandler.removeMessages(BUNDLE_LOAD_FINISHED);
        mUIHandler.removeMessages(CHECK_BUNDLE_ASYNC);
        mUIHandler.removeMessages(UPDATE_BUNDLE_MSG);
    }

    @Override
    public void finish() {
        TVCommonLog.i(TAG, "finish : " + this);
        // Resets the shared parameters so a later page of the same module does not try to finish
        // this one.
        HippyIntentPara.setCurrentHippyIntentPara(new HippyIntentPara());
        if (mHippyIntentResult != null) {
            Intent intent = mHippyIntentResult.getIntentResult();
            // Marks results from the "PopupPage" module so the caller can tell them apart.
            if (TextUtils.equals(moduleName, "PopupPage")) {
                intent.putExtra("isPopupPage", true);
            }
            setResult(RESULT_OK, intent);
            mHippyIntentResult.clear();
        }
        AppSettingProxy.getInstance().removePath(framekey);
        // Destroys the engine and cancels update managers before the activity finishes.
        clearEngine();
        if (mUpdateManager != null) {
            mUpdateManager.cancel();
            mUpdateManager = null;
        }
        if (mCDNUpdateManager != null) {
            mCDNUpdateManager.cancel();
            mCDNUpdateManager = null;
        }
        super.finish();
    }

    @Override
    public void onBackPressed() {
        // Exits at once if no bundle is loaded, there is no engine, or the engine did not take the
        // back press. VUE exits as soon as the engine takes it. REACT counts presses: presses at
        // 0, 0.5 and 1 s give counts 1, 2 and 3, so the third finishes. A gap of 2 s or more
        // resets the count to 0, so after a pause three more quick presses are needed.
        if (mHasLoadBundle && mEngineManager != null
                && mEngineManager.onBackPress(this)) {
            TVCommonLog.i(TAG, "onBackPressed EngineManager handle mCoreBundleType=" + mCoreBundleType);
            if (TextUtils.equals(mCoreBundleType, CoreBundleType.VUE)) {
                sendHippyExitBroadcast();
                finish();
                return;
            }
            // 2s 内连续按3次back，直接finish
            if (lastBackClickTime != 0 && System.currentTimeMillis() - lastBackClickTime >= 2 * 1000) {
                backClickMount = 0;
            } else {
                backClickMount++;
            }
            lastBackClickTime = System.currentTimeMillis();
            if (backClickMount >= 3) {
                sendHippyExitBroadcast();
                finish();
            }
        } else {
            TVCommonLog.i(TAG, "onBackPressed super handle ");
            sendHippyExitBroadcast();
            finish();
        }
    }

    /**
     * Default back handling requested by the engine: exits the page unless already finishing.
     */
    @Override
    public void callSuperOnBackPress() {
        TVCommonLog.i(TAG, "callSuperOnBackPress");
        if (!isFinishing()) {
            sendHippyExitBroadcast();
            finish();
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        TVCommonLog.i(TAG, "dispatchKeyEvent event : " + event.getKeyCode());
        HippyCommonWrapper.doReport(TAG);
        // escape 和 back 键不发送给 js
        if (mKeyEventModule != null
                && event.getKeyCode() != KeyEvent.KEYCODE_ESCAPE
                && event.getKeyCode() != KeyEvent.KEYCODE_BACK) {
            mKeyEventModule.sendKeyEvent(event);
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Built fresh on each call for engine creation and root view launch params. The query is read
     * from para, so updateQuery must already have run.
     */
    private HippyMap initIntentHippyMap() {
        HippyMap params = new HippyMap();
        params.pushString("appInfo", HippyCommonWrapper.getAppInfo());
        params.pushString("userInfo", HippyCommonWrapper.getUserInfo());
        params.pushString("quaInfo", HippyCommonWrapper.getQuaInfo());
        params.pushString("serverEnv", HippyCommonWrapper.getServerEnv());
        params.pushString("domain", HippyCommonWrapper.getDomain());
        params.pushString("query", HippyCommonWrapper.getQuery(getQuery()));
        params.pushString("last_login", HippyCommonWrapper.getLastLoginfo());
        params.pushString("sourceInfo", HippyCommonWrapper.getExtraInfo(getExtraInfo()));

        return params;
    }

    @Override
    public void onInitialized(int statusCode, String msg) {
        TVCommonLog.i(TAG, "onEngineInitialized result : " + statusCode + ", msg=" + msg);
        mEngineInitialized = (statusCode == 0);
        if (!mEngineInitialized) {
            handleEngineInitializeFail();
        } else {
            if (HippyEnv.isHippyDebug()) {
                initNativeModules();
            }
            if (mHasLocalBundle) {
                loadJsBundle(bundlePath, true);
            }
        }
    }

    private void handleEngineInitializeFail() {
        TVCommonLog.i(TAG, " handleEngineInitializeFail");
        TvHippyReporter.reportEngineFail("engineFail");
        showErrorView(TvHippyError.ERRCODE_ENGINE_FAIL);
    }


    /**
     * Looks up the view lazily; show and hide do nothing while it is null.
     */
    private void initProgressBar() {
        if (null == mProgressBar) {
            mProgressBar = findViewById(R.id.hippy_progress_bar);
        }
    }

    public void showProgressBar() {
        // runOnUiThread runs the change at once on the UI thread and posts it otherwise.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                TVCommonLog.i(TAG, "showProgressBar");
                if (mProgressBar != null) {
                    mProgressBar.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Order matters: clear the old engine and messages, rebuild the query with the current
     * version, create a fresh engine, then rescan for the bundle.
     */
    public void reload() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                clearEngine();
                updateQuery();
                initHippyEngineReload();
                HippyUtils.setThreadPriority(mEngineManager, 10);
                checkBundleAvailable();
            }
        });
    }

    public void hideProgressBar() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                TVCommonLog.i(TAG, "hideProgressBar");
                if (mProgressBar != null) {
                    mProgressBar.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Posted to the UI thread, since the update callbacks and onInitialized may call it from
     * elsewhere.
     */
    private void showErrorView(final int errorCode) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showErrorViewImp(errorCode);
            }
        });
    }

    /**
     * Only the first error is shown until hideErrorView resets mHasShowError; later calls only hide
     * the progress bar. The ViewStub can be inflated once, so a second error reuses its views.
     */
    private void showErrorViewImp(int errorCode) {
        hideProgressBar();
        if (mHasShowError) {
            return;
        }

        mHasShowError = true;

        TVCommonLog.i(TAG, " showErrorView：" + errorCode);
        if (getWindow() != null) {
            // Paints the window black, so on the translucent theme the error is not drawn over
            // whatever lies behind.
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.BLACK));
        }
        ViewStub viewStub = (ViewStub) findViewById(R.id.viewstub_hippy_error_tips);
        // After inflation the stub is removed from the hierarchy and findViewById returns null, so
        // the parent of the saved title view is used instead.
        View viewInflated = viewStub != null ? viewStub.inflate() : (View) mTitleTextView.getParent();
        mNetWorkImageView = (ImageView) viewInflated.findViewById(R.id.hippy_network_errotips);
        mNetWorkImageView.setVisibility(View.VISIBLE);
        mTitleTextView = (TextView) viewInflated.findViewById(R.id.hippy_error_text);
        String tip = TvHippyError.getErrorTip(errorCode);
        mTitleTextView.setText(tip);
        mTitleTextView.setVisibility(View.VISIBLE);
        mExtraTextView = (TextView) viewInflated.findViewById(R.id.hippy_error_extra_text);
        mExtraTextView.setVisibility(View.VISIBLE);
        // The extra hint text is set only when there is no network; otherwise the layout's own
        // text stays.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            mExtraTextView.setText(getResources().getString(R.string.hippy_error_extra));
        }
        //上报质量信息
        AppSettingProxy.getInstance().doQualityReport(moduleName, false,
                                                      false,
                                                      TvHippyBundleManager.getBundleVersionCode(moduleName), errorCode);
        //发送 loading 错误信息
        Intent intent = new Intent(ACTION_HIPPY_ERROR);
        intent.putExtra("error_code", errorCode);
        sendNotifyBroadcast(intent);
    }

    private void sendNotifyBroadcast(Intent intent) {
        // Restricts the broadcast to the host package named by AppSettingProxy.
        String receiver = AppSettingProxy.getInstance().getPackageName();
        intent.setPackage(receiver);
        sendBroadcast(intent);
    }

    /**
     * Uses INVISIBLE rather than GONE, so the views keep their space. It also re-arms
     * showErrorViewImp.
     */
    private void hideErrorView() {
        TVCommonLog.i(TAG, "hideErrorView");
        mHasShowError = false;
        if (mNetWorkImageView != null) {
            mNetWorkImageView.setVisibility(View.INVISIBLE);
        }
        if (mTitleTextView != null) {
            mTitleTextView.setVisibility(View.INVISIBLE);
        }
        if (mExtraTextView != null) {
            mExtraTextView.setVisibility(View.INVISIBLE);
        }

    }

    private void sendHippyExitBroadcast() {
        // Sent on every exit path from the back handlers.
        Intent hippyExitIntent = new Intent(ACTION_HIPPY_EXIT);
        sendNotifyBroadcast(hippyExitIntent);
    }
}
