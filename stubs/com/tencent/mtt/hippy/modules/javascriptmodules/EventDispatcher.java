package com.tencent.mtt.hippy.modules.javascriptmodules;

/** Stand-in for the Hippy engine's JS event module: native events sent to JS. */
public interface EventDispatcher extends HippyJavaScriptModule {
    void receiveNativeEvent(String eventName, Object params);
}
