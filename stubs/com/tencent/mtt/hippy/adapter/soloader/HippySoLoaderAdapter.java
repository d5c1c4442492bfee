package com.tencent.mtt.hippy.adapter.soloader;

/** Stand-in for the Hippy engine's so-loader adapter: the path of a native library by name. */
public interface HippySoLoaderAdapter {
    String loadSoPath(String soName);
}
