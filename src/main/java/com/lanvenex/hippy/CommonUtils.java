/*
 * Opens a URL connection, typed as HttpsURLConnection when the scheme is https, and returns null
 * instead of throwing if opening or casting fails.
 */
package com.lanvenex.hippy;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Locale;

import javax.net.ssl.HttpsURLConnection;

/**
 * 特殊化的工具类
 */
public class CommonUtils {
    private static final String TAG = "CommonUtils";

    /**
     * 获取http/https的conn，失败时返回null
     */
    public static HttpURLConnection getCommonHttpsConn(URL url){
        HttpURLConnection conn = null;

        try {
            // Any scheme other than https, such as ftp, takes the else branch, where a failed cast
            // to HttpURLConnection is caught and yields null.
            if (url.getProtocol().toLowerCase(Locale.getDefault()).equals("https")) {
                conn = (HttpsURLConnection) url.openConnection();
            } else {
                conn = (HttpURLConnection) url.openConnection();
            }
        } catch (Exception e) {
            //ignore this
            conn = null;
        }

        return conn;
    }
}
