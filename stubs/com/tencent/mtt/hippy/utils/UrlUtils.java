package com.tencent.mtt.hippy.utils;

/** Stand-in for the Hippy engine's url helper. */
public class UrlUtils {

    public static boolean isFileUrl(String url) {
        return url != null && url.startsWith("file://");
    }
}
