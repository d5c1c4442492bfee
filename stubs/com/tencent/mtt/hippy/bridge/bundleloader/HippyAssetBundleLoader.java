package com.tencent.mtt.hippy.bridge.bundleloader;

import android.content.Context;

/** Stand-in for the Hippy engine's loader of a bundle in the app's assets. */
public class HippyAssetBundleLoader implements HippyBundleLoader {

    private final String mAssetName;

    public HippyAssetBundleLoader(Context context, String assetName, boolean canUseCodeCache, String codeCacheTag) {
        // The context and code-cache arguments are ignored here, unlike Hippy's loader, which
        // reads the asset through the context and may cache compiled code.
        mAssetName = assetName;
    }

    @Override
    public String getPath() {
        return "assets://" + mAssetName;
    }
}
