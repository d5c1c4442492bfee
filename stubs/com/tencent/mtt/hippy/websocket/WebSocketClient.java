package com.tencent.mtt.hippy.websocket;

import javax.net.ssl.TrustManager;

/** Stand-in for the Hippy engine's websocket client: keeps the trust managers its TLS sockets use. */
public class WebSocketClient {

    private static TrustManager[] sTrustManagers;

    public static void setTrustManagers(TrustManager[] trustManagers) {
        sTrustManagers = trustManagers;
    }

    public static TrustManager[] getTrustManagers() {
        return sTrustManagers;
    }
}
