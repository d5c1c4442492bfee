package com.tencent.mtt.hippy.uimanager;

import com.tencent.mtt.hippy.HippyAPIProvider;

import java.util.List;

/** Stand-in for the Hippy engine's render manager: holds the controller manager. */
public class RenderManager {

    private final ControllerManager mControllerManager;

    public RenderManager(List<HippyAPIProvider> packages) {
        mControllerManager = new ControllerManager(packages);
    }

    public ControllerManager getControllerManager() {
        return mControllerManager;
    }
}
