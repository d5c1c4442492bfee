package com.tencent.mtt.hippy.views.view;

import android.content.Context;
import android.widget.FrameLayout;

import com.tencent.mtt.hippy.uimanager.HippyViewBase;
import com.tencent.mtt.hippy.uimanager.NativeGestureDispatcher;

/** Stand-in for the Hippy engine's container view (a FrameLayout). */
public class HippyViewGroup extends FrameLayout implements HippyViewBase {

    private NativeGestureDispatcher mGestureDispatcher;

    public HippyViewGroup(Context context) {
        super(context);
    }

    @Override
    public NativeGestureDispatcher getGestureDispatcher() {
        return mGestureDispatcher;
    }

    @Override
    public void setGestureDispatcher(NativeGestureDispatcher dispatcher) {
        mGestureDispatcher = dispatcher;
    }
}
