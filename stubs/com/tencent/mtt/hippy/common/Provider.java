package com.tencent.mtt.hippy.common;

/** Stand-in for the Hippy engine's provider: makes a native module when the engine first needs it. */
public interface Provider<T> {
    T get();
}
