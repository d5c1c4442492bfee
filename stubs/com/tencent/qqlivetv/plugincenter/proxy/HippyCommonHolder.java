package com.tencent.qqlivetv.plugincenter.proxy;

/** Stand-in for the host's holder of its IHippyCommonProxy implementation, filled by the host. */
public class HippyCommonHolder {

    private static volatile IHippyCommonProxy sProxy;

    public static void set(IHippyCommonProxy proxy) {
        sProxy = proxy;
    }

    public static IHippyCommonProxy get() {
        return sProxy;
    }
}
