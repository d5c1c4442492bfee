package com.tencent.mtt.hippy.adapter.http;

/** Stand-in for the Hippy engine's http request: url and body of a JS fetch. */
public class HippyHttpRequest {

    private String mUrl;
    private String mBody;

    public String getUrl() {
        return mUrl;
    }

    public void setUrl(String url) {
        mUrl = url;
    }

    public String getBody() {
        return mBody;
    }

    public void setBody(String body) {
        mBody = body;
    }
}
