/*
 * Callback interface that delivers a response string to its implementer.
 */
package com.lanvenex.hippy.update;

public interface ReqCallBack {
    void onResponse(String result);
}
