/*
 * Offers the engine one controller class, TextViewController, in a new list on each call. The
 * native module and JavaScript module hooks both return null instead of empty collections.
 */
package com.tencent.mtt.svg;

import com.tencent.mtt.hippy.HippyAPIProvider;
import com.tencent.mtt.hippy.HippyEngineContext;
import com.tencent.mtt.hippy.common.Provider;
import com.tencent.mtt.hippy.modules.javascriptmodules.HippyJavaScriptModule;
import com.tencent.mtt.hippy.modules.nativemodules.HippyNativeModuleBase;
import com.tencent.mtt.hippy.uimanager.HippyViewController;
import com.tencent.mtt.svg.text.TextViewController;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Registers the svg view controllers with the engine; svg has no modules.
 */
public class SvgPackage implements HippyAPIProvider {

    @Override
    public Map<Class<? extends HippyNativeModuleBase>, Provider<? extends HippyNativeModuleBase>> getNativeModules(HippyEngineContext context) {
        // Returns null rather than an empty map: no native modules are offered.
        return null;
    }

    @Override
    public List<Class<? extends HippyJavaScriptModule>> getJavaScriptModules() {
        // Likewise null: no JavaScript modules are offered.
        return null;
    }

    @Override
    public List<Class<? extends HippyViewController>> getControllers() {
        List<Class<? extends HippyViewController>> controllers = new ArrayList<>();
        controllers.add(TextViewController.class);
        return controllers;
    }
}
