package com.tencent.mtt.hippy.uimanager;

import android.content.Context;
import android.view.View;

import com.tencent.mtt.hippy.common.HippyArray;

/**
 * Stand-in for the Hippy engine's view controller: makes the views of one component; its props are
 * the methods annotated with HippyControllerProps (see ControllerManager).
 */
public abstract class HippyViewController<T extends View> {

    protected abstract View createViewImpl(Context context);

    public void dispatchFunction(T view, String functionName, HippyArray params) {
    }
}
