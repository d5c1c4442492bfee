package com.lanvenex.video.helper;

/** Stand-in for the host's domain helper: a configured domain is used as it is. */
public class DomainHelper {

    public static String getHttpConfigDomain(String domain) {
        return domain;
    }
}
