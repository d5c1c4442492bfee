package com.tencent.mtt.hippy.utils;

import android.view.View;
import android.view.ViewGroup;

/** Stand-in for the Hippy engine's focus finder: hands on to android.view.FocusFinder. */
public class FocusFinder {

    private static final FocusFinder sInstance = new FocusFinder();

    public static FocusFinder getInstance() {
        return sInstance;
    }

    public View findNextFocus(ViewGroup root, View focused, int direction) {
        return android.view.FocusFinder.getInstance().findNextFocus(root, focused, direction);
    }
}
