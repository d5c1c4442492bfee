package com.tencent.mtt.hippy.adapter.http;

/** Stand-in for the Hippy engine's http adapter: sends the requests of JS fetch calls. */
public interface HippyHttpAdapter {

    interface HttpTaskCallback {
        void onTaskSuccess(HippyHttpRequest request, HippyHttpResponse response) throws Exception;

        void onTaskFailed(HippyHttpRequest request, Throwable error, int statusCode);
    }

    void sendRequest(HippyHttpRequest request, HttpTaskCallback callback);

    void destroyIfNeed();
}
