/*
 * Reports success with code 0 in every case and never loads a native library or runs a bundle,
 * unlike the Hippy engine, whose init can fail and then reports a nonzero status.
 */
package com.tencent.mtt.hippy;

import android.os.Handler;
import android.os.Looper;

import com.tencent.mtt.hippy.adapter.monitor.HippyEngineMonitorAdapter;
import com.tencent.mtt.hippy.adapter.monitor.HippyEngineMonitorEvent;
import com.tencent.mtt.hippy.adapter.soloader.HippySoLoaderAdapter;
import com.tencent.mtt.hippy.bridge.bundleloader.HippyBundleLoader;
import com.tencent.mtt.hippy.common.ThreadExecutor;
import com.tencent.mtt.hippy.modules.nativemodules.deviceevent.DeviceEventModule;
import com.tencent.mtt.hippy.utils.LogUtils;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the Hippy engine: runs no JS. Initializing (on its JS thread) asks the so-loader
 * adapter for the JS library, tells the monitor adapter, and reports onInitialized(0, ..) to the
 * listeners on the main looper. The engine context exists once a release engine starts
 * initializing, and for a debug engine once initialized. Pages get root views with ids 10, 11, ...
 */
public class HippyEngineManager extends HippyEngine {

    private static final String TAG = "HippyEngineManager";

    private final List<HippyAPIProvider> mPackages;
    private final HippyBundleLoader mCoreBundleLoader;
    private final HippyGlobalConfigs mGlobalConfigs;
    private final boolean mDebugMode;
    private final ThreadExecutor mThreadExecutor = new ThreadExecutor();
    private final Map<String, Object> mExtendData = new HashMap<>();
    private final List<EngineListener> mListeners = new CopyOnWriteArrayList<>();
    private volatile EngineState mState = EngineState.UNINIT;
    private volatile HippyEngineContext mContext;
    private int mNextInstanceId = 10;

    public HippyEngineManager(List<HippyAPIProvider> packages, HippyBundleLoader coreBundleLoader,
            HippyGlobalConfigs globalConfigs, boolean debugMode) {
        mPackages = packages;
        mCoreBundleLoader = coreBundleLoader;
        mGlobalConfigs = globalConfigs;
        mDebugMode = debugMode;
    }

    public Object getExtendData(String key) {
        return mExtendData.get(key);
    }

    public void putExtendData(String key, Object value) {
        mExtendData.put(key, value);
    }

    public void addEngineEventListener(EngineListener listener) {
        mListeners.add(listener);
    }

    public void removeEngineEventListener(EngineListener listener) {
        mListeners.remove(listener);
    }

    public boolean isDebugMode() {
        return mDebugMode;
    }

    public EngineState getCurrentEngineState() {
        return mState;
    }

    public HippyEngineContext getCurrentEngineContext() {
        return mContext;
    }

    public void initEngineInBackground() {
        if (mState != EngineState.UNINIT) {
            return;
        }
        mState = EngineState.INITING;
        if (!mDebugMode) {
            mContext = new HippyEngineContext(mGlobalConfigs, mThreadExecutor, mPackages);
        }
        mThreadExecutor.postOnJsThread(() -> {
            long start = System.currentTimeMillis();
            HippyEngineMonitorAdapter monitor = mGlobalConfigs.getEngineMonitorAdapter();
            if (monitor != null) {
                monitor.reportEngineLoadStart();
            }
            HippySoLoaderAdapter soLoader = mGlobalConfigs.getSoLoaderAdapter();
            // The path is only logged: the Hippy engine loads the library the adapter names, while
            // this stub never loads it.
            String soPath = soLoader != null ? soLoader.loadSoPath("libmttv8.so") : null;
            LogUtils.i(TAG, "initEngine so : " + soPath + ", core bundle : " + mCoreBundleLoader.getPath());
            if (mContext == null) {
                mContext = new HippyEngineContext(mGlobalConfigs, mThreadExecutor, mPackages);
            }
            mState = EngineState.INITED;
            if (monitor != null) {
                monitor.reportEngineLoadResult(0, 0, Collections.singletonList(
                        new HippyEngineMonitorEvent("initEngine", start, System.currentTimeMillis())), null);
            }
            new Handler(Looper.getMainLooper()).post(() -> {
                for (EngineListener listener : mListeners) {
                    listener.onInitialized(0, "engine initialized");
                }
            });
        });
    }

    /** Makes the page's root view, hosted by the params' activity; the monitor is told the module loaded. */
    public HippyRootView loadInstance(HippyRootViewParams params) {
        long start = System.currentTimeMillis();
        // The view is built at once on the calling thread and the params' bundle is never run,
        // unlike Hippy, which loads the page's bundle and renders it afterwards.
        HippyRootView rootView = new HippyRootView(new HippyInstanceContext(params.getActivity(), mContext), params);
        rootView.setId(mNextInstanceId++);
        mContext.getRenderManager().getControllerManager().addRootView(rootView);
        LogUtils.i(TAG, "loadInstance " + params.getName() + " id : " + rootView.getId());
        HippyEngineMonitorAdapter monitor = mGlobalConfigs.getEngineMonitorAdapter();
        if (monitor != null) {
            monitor.reportModuleLoadComplete(rootView, 0, Collections.singletonList(
                    new HippyEngineMonitorEvent("loadModule", start, System.currentTimeMillis())));
        }
        return rootView;
    }

    public void destroyInstance(HippyRootView rootView) {
        if (rootView != null && mContext != null) {
            mContext.getRenderManager().getControllerManager().deleteRootView(rootView);
        }
    }

    public void destroyEngine() {
        mState = EngineState.DESTROYED;
        mListeners.clear();
        if (mContext != null) {
            mContext.getModuleManager().destroy();
        }
        mThreadExecutor.destroy();
    }

    public void onEngineResume() {
        LogUtils.i(TAG, "onEngineResume");
    }

    /** True when JS listens for back presses: it then gets "hardwareBackPress". */
    public boolean onBackPress(DeviceEventModule.InvokeDefaultBackPress handler) {
        return mContext != null
                && mContext.getModuleManager().getNativeModule(DeviceEventModule.class).onBackPressed(handler);
    }
}
