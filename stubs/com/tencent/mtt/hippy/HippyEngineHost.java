package com.tencent.mtt.hippy;

import android.app.Application;

import com.tencent.mtt.hippy.bridge.bundleloader.HippyBundleLoader;
import com.tencent.mtt.hippy.common.HippyMap;

import java.util.List;

/** Stand-in for the Hippy engine's host: builds engines from what its subclass gives. */
public abstract class HippyEngineHost {

    public HippyEngineHost(Application application) {
    }

    protected abstract List<HippyAPIProvider> getPackages();

    protected abstract HippyBundleLoader getCoreBundleLoader();

    protected abstract HippyGlobalConfigs getHippyGlobalConfigs(HippyMap launchParams);

    public HippyEngineManager createHippyEngineManager(HippyMap launchParams) {
        return new HippyEngineManager(getPackages(), getCoreBundleLoader(), getHippyGlobalConfigs(launchParams), false);
    }

    /** A debug engine; name is the bundle a debug server would serve, unused here. */
    public HippyEngineManager createDebugHippyEngineManager(String name, HippyMap launchParams) {
        return new HippyEngineManager(getPackages(), getCoreBundleLoader(), getHippyGlobalConfigs(launchParams), true);
    }
}
