package com.tencent.qqlivetv.plugincenter.proxy;

/** Stand-in for the host's holder of its IHippyNativeModleDelegateProxy implementation, filled by the host. */
public class HippyNativeModleDelegateHolder {

    private static volatile IHippyNativeModleDelegateProxy sProxy;

    public static void set(IHippyNativeModleDelegateProxy proxy) {
        sProxy = proxy;
    }

    public static IHippyNativeModleDelegateProxy get() {
        return sProxy;
    }
}
