package com.tencent.mtt.supportui.adapters.image;

/** Stand-in for the Hippy support library's image request listener. */
public interface IImageRequestListener<T> {
    void onRequestStart(T drawable);

    void onRequestSuccess(T drawable);

    void onRequestFail(Throwable throwable, String source);
}
