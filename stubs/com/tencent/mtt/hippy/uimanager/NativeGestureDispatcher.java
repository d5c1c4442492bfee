package com.tencent.mtt.hippy.uimanager;

/** Stand-in for the Hippy engine's gesture dispatcher; with no JS running it dispatches nothing. */
public class NativeGestureDispatcher {
}
