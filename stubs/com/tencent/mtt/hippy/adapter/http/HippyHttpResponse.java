/*
 * Keeps no response headers, unlike Hippy's response, which also carries a header map.
 */
package com.tencent.mtt.hippy.adapter.http;

import java.io.InputStream;

/** Stand-in for the Hippy engine's http response handed back to JS. */
public class HippyHttpResponse {

    private int mStatusCode;
    private String mResponseMessage;
    private InputStream mInputStream;
    private InputStream mErrorStream;

    public int getStatusCode() {
        return mStatusCode;
    }

    public void setStatusCode(int statusCode) {
        mStatusCode = statusCode;
    }

    public String getResponseMessage() {
        return mResponseMessage;
    }

    public void setResponseMessage(String responseMessage) {
        mResponseMessage = responseMessage;
    }

    public InputStream getInputStream() {
        return mInputStream;
    }

    public void setInputStream(InputStream inputStream) {
        mInputStream = inputStream;
    }

    public InputStream getErrorStream() {
        return mErrorStream;
    }

    public void setErrorStream(InputStream errorStream) {
        mErrorStream = errorStream;
    }
}
