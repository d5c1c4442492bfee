package com.tencent.mtt.hippy;

import android.app.Activity;
import android.widget.FrameLayout;

/** Stand-in for the Hippy engine's root view of a page, hosted by the params' activity. */
public class HippyRootView extends FrameLayout {

    private final HippyRootViewParams mParams;

    public HippyRootView(HippyInstanceContext context, HippyRootViewParams params) {
        super(context);
        mParams = params;
    }

    public Activity getHost() {
        return mParams.getActivity();
    }

    /** What the page was loaded with (bundle loader, name, launch params). */
    public HippyRootViewParams getParams() {
        return mParams;
    }
}
