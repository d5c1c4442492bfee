/*
 * Keeps one preloaded Hippy engine tagged with its bundle type and tracks which engine is current.
 * preloadHippyEngine reuses that engine only while the tag matches the requested type; otherwise
 * it builds a new one. isEngineUseful tells a caller whether the engine is initialised, unclaimed
 * and of the wanted type, and setEngineUsed marks it as claimed. destroyPreloadHippyEngine tears
 * it down and clears the claim.
 */
package com.lanvenex.hippy;

import android.app.Application;
import android.text.TextUtils;

import com.lanvenex.hippy.common.HippyEnv;
import com.lanvenex.utils.log.TVCommonLog;
import com.tencent.mtt.hippy.HippyEngine;
import com.tencent.mtt.hippy.HippyEngineManager;
import com.tencent.mtt.hippy.common.HippyMap;

public class TvHippyEngineManager {

    private static final String TAG = "HippyEngineManager";
    private static final String KEY_BUNDLE_TYPE = "bundle_type";
    /**
     * 预加载的
     */
    private static HippyEngineManager mEngineManager;
    /**
     * 当前正在使用的hippyEngine
     */
    private static HippyEngineManager mCurEngineManager;

    /**
     * Callers set this through setEngineUsed once they take the preloaded engine, and while it is
     * true isEngineUseful reports false. Within this class only destroyPreloadHippyEngine clears
     * it.
     */
    private static boolean isEnginUsed;

    /**
     * 预加载hippy Engine
     */
    public static HippyEngineManager preloadHippyEngine(String bundleType, HippyMap launchParams) {
        TVCommonLog.i(TAG, "preloadHippyEngine");
        // The bundle type is stored in the engine's extend data. A missing engine or a different
        // type builds a new engine; otherwise the same instance is returned.
        if (mEngineManager == null
                || !TextUtils.equals((String) mEngineManager.getExtendData(KEY_BUNDLE_TYPE),
                bundleType)) {
            TVCommonLog.i(TAG, "preloadHippyEngine new Engine");
            mEngineManager =
                    createNewHippyEngine(HippyApplication.getApplication(), null, bundleType,
                            launchParams);
            mEngineManager.putExtendData(KEY_BUNDLE_TYPE, bundleType);
        }
        return mEngineManager;
    }

    /**
     * 获取当前的engine
     *
     * @return 当前的engine
     */
    public static HippyEngineManager getCurEngineManager() {
        return mCurEngineManager;
    }

    public static void setCurEngineManager(HippyEngineManager engineManager) {
        mCurEngineManager = engineManager;
    }

    /**
     * 产生一个新的hippy engine
     */
    public static HippyEngineManager createNewHippyEngine(Application application,
            HippyEngine.EngineListener listener, String bundleType, HippyMap launchParmas) {
        TVCommonLog.i(TAG, "createNewHippyEngine");
        TvHippyEngineHost hippyHost = new TvHippyEngineHost(application, bundleType);
        HippyEngineManager engineManager;
        // On a Hippy debug environment the debug engine manager is created with "index"; otherwise
        // the normal one is created.
        if (HippyEnv.isHippyDebug()) {
            engineManager = hippyHost.createDebugHippyEngineManager("index", launchParmas);
        } else {
            engineManager = hippyHost.createHippyEngineManager(launchParmas);
        }
        if (listener != null) {
            engineManager.addEngineEventListener(listener);
        }

        // Initialisation starts in the background, so the returned engine is not yet INITED.
        // isEngineUseful checks that state before the engine is reused.
        engineManager.initEngineInBackground();
        return engineManager;
    }

    /**
     * 销毁预加载的engine
     */
    public static void destroyPreloadHippyEngine(HippyEngineManager engineManager) {
        TVCommonLog.i(TAG, "destroyPreloadHippyEngine");
        // Only the preloaded instance is destroyed; any other engine passed in is left untouched.
        if (engineManager != null && engineManager == mEngineManager) {

            TVCommonLog.i(TAG, "destroyPreloadHippyEngine real");
            isEnginUsed = false;

            mEngineManager.destroyEngine();
            mEngineManager = null;
        }

    }

    public static boolean isEngineUseful(String bundleType) {
        // True only when the preloaded engine exists, has finished initialising, is unclaimed and
        // matches bundleType. For example, a VUE engine that is still initialising gives false.
        if (!isEnginUsed && mEngineManager != null
                && mEngineManager.getCurrentEngineState() == HippyEngine.EngineState.INITED
                && TextUtils.equals(bundleType,
                (String) mEngineManager.getExtendData(KEY_BUNDLE_TYPE))) {
            return true;
        }

        return false;
    }

    public static void setEngineUsed(boolean isUsed) {
        isEnginUsed = isUsed;
    }

    public static boolean getEngineUsed() {
        return isEnginUsed;
    }

}
