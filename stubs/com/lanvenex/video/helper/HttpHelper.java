package com.lanvenex.video.helper;

/** Stand-in for the host's HTTP helper: the scheme the host's requests use. */
public class HttpHelper {

    public static String getAPPRequestType() {
        return "http://";
    }
}
