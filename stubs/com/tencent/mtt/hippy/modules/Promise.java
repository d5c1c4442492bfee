package com.tencent.mtt.hippy.modules;

/** Stand-in for the Hippy engine's promise: what a native method answers JS; readable by callers. */
public class Promise {

    private volatile boolean mResolved;
    private volatile boolean mRejected;
    private volatile Object mValue;

    /**
     * The value is only stored here, unlike Hippy's promise, which hands it back to JS.
     */
    public void resolve(Object value) {
        mValue = value;
        mResolved = true;
    }

    public void reject(Object error) {
        mValue = error;
        mRejected = true;
    }

    public boolean isResolved() {
        return mResolved;
    }

    public boolean isRejected() {
        return mRejected;
    }

    /** The resolved value or the rejection error. */
    public Object getValue() {
        return mValue;
    }
}
