package com.tencent.mtt.hippy.uimanager;

/** Stand-in for the Hippy engine's view interface: a view that keeps its gesture dispatcher. */
public interface HippyViewBase {
    NativeGestureDispatcher getGestureDispatcher();

    void setGestureDispatcher(NativeGestureDispatcher dispatcher);
}
