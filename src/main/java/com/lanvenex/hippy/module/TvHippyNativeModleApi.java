/*
 * Declares the string-parameter operations a TV native module offers to JavaScript; only getInfo
 * answers, through its Promise, and the rest return nothing.
 */
package com.lanvenex.hippy.module;

import com.tencent.mtt.hippy.modules.Promise;

public interface TvHippyNativeModleApi {
    void log(final String params);

    void getInfo(final String params, final Promise promise);

    void setInfo(final String params);

    void doAction(final String params);

    void play(final String params);

    void doDTReport(final String params);

    void open(final String params);
}
