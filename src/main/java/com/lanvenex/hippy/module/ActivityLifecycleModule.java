/*
 * Pushes host activity lifecycle changes to the Hippy JavaScript side as an ActivityLifecycleEvent
 * whose single state key holds a number.
 */
package com.lanvenex.hippy.module;

import com.lanvenex.utils.log.TVCommonLog;
import com.tencent.mtt.hippy.HippyEngineContext;
import com.tencent.mtt.hippy.common.HippyMap;
import com.tencent.mtt.hippy.modules.javascriptmodules.EventDispatcher;
import com.tencent.mtt.hippy.modules.nativemodules.HippyNativeModuleBase;

public class ActivityLifecycleModule extends HippyNativeModuleBase {

    final static String TAG = "ActivityLifecycleModule";
    private final static String EVENT_NAME = "ActivityLifecycleEvent";
    private final static String EVENT_KEY = "state";
    HippyEngineContext mHippyEngineContext;

    public ActivityLifecycleModule(HippyEngineContext context) {
        super(context);
        mHippyEngineContext = context;
    }

    /**
     * JavaScript receives ordinal() values: ONSTART 0, ONRESUME 1, ONPAUSE 2, ONSTOP 3, ONDESTROY
     * 4. Reordering or inserting constants changes these numbers.
     */
    public enum LifeCycleState {
        LIFE_CYCLE_ONSTART, LIFE_CYCLE_ONRESUME, LIFE_CYCLE_ONPAUSE, LIFE_CYCLE_ONSTOP, LIFE_CYCLE_ONDESTROY;
    }

    public void sendActivityLifecycle(LifeCycleState state) {
        HippyMap map = new HippyMap();
        map.pushInt(EVENT_KEY, state.ordinal());
        // Without an engine context the event is dropped and only an error is logged. state must
        // be non-null, because ordinal() is called before this check.
        if (null != mHippyEngineContext) {
            mHippyEngineContext.getModuleManager().getJavaScriptModule(EventDispatcher.class)
                    .receiveNativeEvent(EVENT_NAME, map);
            TVCommonLog.i(TAG, "sendActivityLifecycle state : " + state);
        } else {
            TVCommonLog.e(TAG, "sendActivityLifecycle mHippyEngineContext == null");
        }
    }
}
