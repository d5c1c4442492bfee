package com.tencent.mtt.hippy.utils;

import android.view.View;
import android.view.ViewGroup;

/** Stand-in for the Hippy engine's strict focus finder: hands on to android.view.FocusFinder. */
public class StrictFocusFinder {

    private static final StrictFocusFinder sInstance = new StrictFocusFinder();

    public static StrictFocusFinder getInstance() {
        return sInstance;
    }

    public View findNextFocus(ViewGroup root, View focused, int direction) {
        return android.view.FocusFinder.getInstance().findNextFocus(root, focused, direction);
    }
}
