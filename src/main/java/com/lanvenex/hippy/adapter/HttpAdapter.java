/*
 * Serves Hippy network requests by handing the URL and body to a common request wrapper instead of
 * opening a connection itself. A successful byte result is wrapped as a response with status 200
 * and message "ok" and given to the task callback. A failure becomes a RuntimeException carrying
 * the message, passed on with the wrapper's error code. When the request or the callback is null,
 * the call is only logged and no callback is made.
 */
package com.lanvenex.hippy.adapter;

import com.lanvenex.hippy.wrapper.HippyCommonWrapper;
import com.lanvenex.utils.log.TVCommonLog;
import com.tencent.mtt.hippy.adapter.http.HippyHttpAdapter;
import com.tencent.mtt.hippy.adapter.http.HippyHttpRequest;
import com.tencent.mtt.hippy.adapter.http.HippyHttpResponse;
import com.tencent.qqlivetv.plugincenter.proxy.IHippyCommonProxy;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

public class HttpAdapter implements HippyHttpAdapter {

    private static final String TAG = "HttpAdapter";

    public HttpAdapter() {
        TVCommonLog.i(TAG, "new HttpAdapter : " + this);
    }

    @Override
    public void sendRequest(final HippyHttpRequest hippyHttpRequest, final HttpTaskCallback httpTaskCallback) {
        if (hippyHttpRequest != null && httpTaskCallback != null) {
            final String url = hippyHttpRequest.getUrl();
            final String body = hippyHttpRequest.getBody();
            TVCommonLog.i(TAG, "sendRequest url : " + url + ", requestBody : " + body);
            HippyCommonWrapper.doResponse(url, body, new IHippyCommonProxy.ResponseCallback() {
                @Override
                public void onSuccess(byte[] result, boolean frmCache) {
                    // The same stream is set as both the error and the input stream, so whichever
                    // one the consumer reads yields the result bytes.
                    InputStream inputStream = new ByteArrayInputStream(result);
                    HippyHttpResponse httpResponse = new HippyHttpResponse();
                    httpResponse.setResponseMessage("ok");
                    // Fixed at 200 for any success, whether frmCache is true or false, because the
                    // wrapper callback supplies only bytes and a cache flag, not an HTTP status.
                    httpResponse.setStatusCode(200);
                    httpResponse.setErrorStream(inputStream);
                    httpResponse.setInputStream(inputStream);
                    // A throw from the consumer is caught and logged so it does not propagate back
                    // into the wrapper's callback.
                    try {
                        httpTaskCallback.onTaskSuccess(hippyHttpRequest, httpResponse);
                    } catch (Exception e) {
                        TVCommonLog.e(TAG, "sendRequest onSuccess onTaskSuccess error : " + e.getMessage());
                    }
                    // Logged after delivery, with the whole result decoded as a string in the
                    // platform default charset.
                    TVCommonLog.i(TAG, "sendRequest onSuccess url : " + url + ", frmCache : " + frmCache + ", result：" + new String(result));
                }

                @Override
                public void onFailure(String errorMsg, int errorCode) {
                    TVCommonLog.e(TAG, "hippyHttpRequest onFailure url : " + url + ", message : " + errorMsg);
                    // The wrapper's error code is passed through unchanged as the failure code.
                    httpTaskCallback.onTaskFailed(hippyHttpRequest, new RuntimeException(errorMsg), errorCode);
                }
            });
        } else {
            TVCommonLog.i(TAG, "hippyHttpRequest is null");
        }
    }

    @Override
    public void destroyIfNeed() {
        TVCommonLog.i(TAG, "destroyIfNeed : " + this);
    }

}
