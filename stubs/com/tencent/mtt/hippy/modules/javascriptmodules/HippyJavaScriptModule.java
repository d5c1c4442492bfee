package com.tencent.mtt.hippy.modules.javascriptmodules;

/** Stand-in for the Hippy engine's marker of JS modules that native code calls. */
public interface HippyJavaScriptModule {
}
