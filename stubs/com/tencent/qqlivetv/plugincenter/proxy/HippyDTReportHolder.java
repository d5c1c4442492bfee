package com.tencent.qqlivetv.plugincenter.proxy;

/** Stand-in for the host's holder of its IHippyDTReportProxy implementation, filled by the host. */
public class HippyDTReportHolder {

    private static volatile IHippyDTReportProxy sProxy;

    public static void set(IHippyDTReportProxy proxy) {
        sProxy = proxy;
    }

    public static IHippyDTReportProxy get() {
        return sProxy;
    }
}
