/*
 * Posts a text body to a URL over a connection from CommonUtils and returns the response body as a
 * string. It returns null when no connection is obtained, when the status is not 200, or when any
 * exception occurs. Errors are logged rather than thrown, and every opened stream and the
 * connection are closed in finally.
 */
package com.lanvenex.hippy.update;

import com.lanvenex.hippy.CommonUtils;
import com.lanvenex.utils.log.TVCommonLog;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

public class HttpClient {
    private static final String TAG = "HttpClient";


    /**
     * auth is sent as the Authorization header only when it is non-empty. reqText must be
     * non-null, otherwise getBytes throws and the method returns null.
     */
    public static String doPost(String httpUrl, String reqText, String auth) {
        TVCommonLog.i(TAG, "doPost httpUrl :" + httpUrl);
        // 请求结果
        String result = null;
        HttpURLConnection connection = null;
        InputStream inputStream = null;
        BufferedReader reader = null;
        OutputStream out = null;
        try {
            URL url = new URL(httpUrl);
            connection = CommonUtils.getCommonHttpsConn(url);
            if (null != connection) {
                connection.setRequestMethod("POST");
                // Connecting may take up to 15 seconds and each read up to 60 seconds before a
                // timeout exception ends the call with null.
                connection.setConnectTimeout(15000);
                connection.setReadTimeout(60000);
                connection.setDoOutput(true);
                connection.setDoInput(true);
                if (auth != null && auth.length() > 0) {
                    connection.setRequestProperty("Authorization", auth);
                }
                connection.setRequestProperty("Content-Type", "application/octet-stream");

                // Post内容
                out = connection.getOutputStream();

                out.write(reqText.getBytes("utf-8"));

                // rsp状态码
                int responseCode = connection.getResponseCode();
                TVCommonLog.i(TAG, "doPost responseCode :" + responseCode);

                if (responseCode == HttpsURLConnection.HTTP_OK) {// 解码
                    inputStream = connection.getInputStream();
                    reader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
                    String inputLine;
                    StringBuffer sb = new StringBuffer();
                    while ((inputLine = reader.readLine()) != null) {
                        // readLine strips line terminators, so each line is re-ended with CRLF; a
                        // two-line body "a", "b" comes back as "a\r\nb\r\n".
                        sb.append(inputLine).append("\r\n");
                    }
                    result = sb.toString();
                }
            }
        } catch (Exception e) {
            TVCommonLog.e(TAG, "doPost Exception :" + e.getMessage());
        } finally {
            if (null != reader) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            if (null != out) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            if (null != inputStream) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }

            // 连接断开
            if (connection != null) {
                connection.disconnect();
            }
        }
        return result;
    }
}
