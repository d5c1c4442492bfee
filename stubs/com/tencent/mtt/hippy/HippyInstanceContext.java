package com.tencent.mtt.hippy;

import android.content.Context;
import android.content.ContextWrapper;

/** Stand-in for the Hippy engine's page context: the hosting activity plus the engine context. */
public class HippyInstanceContext extends ContextWrapper {

    private final HippyEngineContext mEngineContext;

    public HippyInstanceContext(Context base, HippyEngineContext engineContext) {
        super(base);
        mEngineContext = engineContext;
    }

    public HippyEngineContext getEngineContext() {
        return mEngineContext;
    }
}
