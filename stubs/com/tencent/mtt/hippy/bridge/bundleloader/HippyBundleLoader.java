package com.tencent.mtt.hippy.bridge.bundleloader;

/** Stand-in for the Hippy engine's JS bundle loader: where a bundle is read from. */
public interface HippyBundleLoader {
    String getPath();
}
