package com.tencent.mtt.hippy.common;

/** Stand-in for the Hippy engine's JS exception: the JS error message and its JS stack. */
public class HippyJsException extends Exception {

    private final String mStack;

    public HippyJsException(String message, String stack) {
        super(message);
        mStack = stack;
    }

    public String getStack() {
        return mStack;
    }
}
