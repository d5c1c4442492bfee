package com.tencent.mtt.hippy.bridge.bundleloader;

/** Stand-in for the Hippy engine's loader of a bundle file. */
public class HippyFileBundleLoader implements HippyBundleLoader {

    private final String mPath;

    public HippyFileBundleLoader(String path) {
        mPath = path;
    }

    @Override
    public String getPath() {
        return mPath;
    }
}
