package com.tencent.mtt.hippy.modules.nativemodules.deviceevent;

import com.tencent.mtt.hippy.HippyEngineContext;
import com.tencent.mtt.hippy.annotation.HippyMethod;
import com.tencent.mtt.hippy.annotation.HippyNativeModule;
import com.tencent.mtt.hippy.modules.javascriptmodules.EventDispatcher;
import com.tencent.mtt.hippy.modules.nativemodules.HippyNativeModuleBase;

/**
 * Stand-in for the Hippy engine's built-in device event module: once JS asks for back presses
 * (setListenBackPress true), the engine hands them to JS as "hardwareBackPress"; JS gives one back
 * to the page with invokeDefaultBackPressHandler.
 */
@HippyNativeModule(name = "DeviceEventModule")
public class DeviceEventModule extends HippyNativeModuleBase {

    public interface InvokeDefaultBackPress {
        void callSuperOnBackPress();
    }

    private boolean mListenBackPress;
    private InvokeDefaultBackPress mHandler;

    public DeviceEventModule(HippyEngineContext context) {
        super(context);
    }

    @HippyMethod(name = "setListenBackPress")
    public void setListenBackPress(boolean listen) {
        mListenBackPress = listen;
    }

    @HippyMethod(name = "invokeDefaultBackPressHandler")
    public void invokeDefaultBackPressHandler() {
        if (mHandler != null) {
            mHandler.callSuperOnBackPress();
        }
    }

    /** True when the back press went to JS. */
    public boolean onBackPressed(InvokeDefaultBackPress handler) {
        if (!mListenBackPress) {
            return false;
        }
        mHandler = handler;
        mContext.getModuleManager().getJavaScriptModule(EventDispatcher.class)
                .receiveNativeEvent("hardwareBackPress", null);
        return true;
    }
}
