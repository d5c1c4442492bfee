package com.tencent.mtt.hippy;

import android.view.View;

import com.tencent.mtt.hippy.common.ThreadExecutor;
import com.tencent.mtt.hippy.modules.HippyModuleManager;
import com.tencent.mtt.hippy.uimanager.RenderManager;

import java.util.List;

/** Stand-in for the Hippy engine's context: its configs, threads, modules, views and pages. */
public class HippyEngineContext {

    private final HippyGlobalConfigs mGlobalConfigs;
    private final ThreadExecutor mThreadExecutor;
    private final HippyModuleManager mModuleManager;
    private final RenderManager mRenderManager;

    public HippyEngineContext(HippyGlobalConfigs globalConfigs, ThreadExecutor threadExecutor,
            List<HippyAPIProvider> packages) {
        mGlobalConfigs = globalConfigs;
        mThreadExecutor = threadExecutor;
        mModuleManager = new HippyModuleManager(this, packages);
        mRenderManager = new RenderManager(packages);
    }

    public HippyGlobalConfigs getGlobalConfigs() {
        return mGlobalConfigs;
    }

    public ThreadExecutor getThreadExecutor() {
        return mThreadExecutor;
    }

    public HippyModuleManager getModuleManager() {
        return mModuleManager;
    }

    public RenderManager getRenderManager() {
        return mRenderManager;
    }

    /** The root view of the page with that instance id, or null. */
    public HippyRootView getInstance(int id) {
        View view = mRenderManager.getControllerManager().findView(id);
        return view instanceof HippyRootView ? (HippyRootView) view : null;
    }
}
