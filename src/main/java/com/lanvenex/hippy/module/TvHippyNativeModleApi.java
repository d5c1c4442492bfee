package com.lanvenex.hippy.module;

import com.tencent.mtt.hippy.modules.Promise;

/**
 * The calls offered to JS. Only getInfo returns a result, and it does so through the Promise.
 */
public interface TvHippyNativeModleApi {
    void log(final String msg);

    void getInfo(final String key, final Promise promise);

    void setInfo(final String info);

    void doAction(final String act);

    void play(final String data);

    void doDTReport(final String msg);

    void open(final String url);
}
