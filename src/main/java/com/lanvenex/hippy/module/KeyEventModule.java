/*
 * Relays Android key events to JavaScript as a KeyEvent event holding the key code and action, so
 * Hippy pages can react to key input.
 */
package com.lanvenex.hippy.module;

import android.view.KeyEvent;

import com.lanvenex.utils.log.TVCommonLog;
import com.tencent.mtt.hippy.HippyEngineContext;
import com.tencent.mtt.hippy.annotation.HippyNativeModule;
import com.tencent.mtt.hippy.common.HippyMap;
import com.tencent.mtt.hippy.modules.javascriptmodules.EventDispatcher;
import com.tencent.mtt.hippy.modules.nativemodules.HippyNativeModuleBase;

@HippyNativeModule(name = KeyEventModule.CLASSNAME)
public class KeyEventModule extends HippyNativeModuleBase {
    final static String CLASSNAME = "KeyEventModule";
    final static String TAG = "KeyEventModule";

    HippyEngineContext mHippyEngineContext;

    public KeyEventModule(HippyEngineContext context) {
        super(context);
        mHippyEngineContext = context;
    }

    /**
     * Both actions are forwarded as raw ints, e.g. ACTION_DOWN as 0 and ACTION_UP as 1. No
     * filtering happens here, so every down and up the caller passes reaches JavaScript.
     */
    public void sendKeyEvent(KeyEvent event) {
        HippyMap map = new HippyMap();
        int keyCode = event.getKeyCode();
        int keyAction = event.getAction();
        map.pushInt("keyCode", keyCode);
        map.pushInt("keyAction", keyAction);
        // With no engine context the event is dropped after being read. The event itself must be
        // non-null, because its getters run before this check.
        if (null != mHippyEngineContext) {
            mHippyEngineContext.getModuleManager().getJavaScriptModule(EventDispatcher.class)
                    .receiveNativeEvent("KeyEvent", map);
            TVCommonLog.i(TAG, "sendKeyEvent keyCode : " + keyCode + ", keyAction : " + keyAction);
        } else {
            TVCommonLog.e(TAG, "sendKeyEvent mHippyEngineContext == null");
        }
    }

    /**
     * Adds nothing beyond the base cleanup.
     */
    @Override
    public void destroy() {
        super.destroy();
    }
}
