/*
 * Supplies the Hippy engine with this app's extensions: one view controller,
 * QRImageViewController, and two native modules, TvHippyNativeModule and TestModule, each
 * registered by class with a factory.
 */
package com.lanvenex.hippy;

import com.lanvenex.hippy.module.TestModule;
import com.lanvenex.hippy.module.TvHippyNativeModule;
import com.lanvenex.hippy.view.QRImageViewController;
import com.tencent.mtt.hippy.HippyAPIProvider;
import com.tencent.mtt.hippy.HippyEngineContext;
import com.tencent.mtt.hippy.common.Provider;
import com.tencent.mtt.hippy.modules.javascriptmodules.HippyJavaScriptModule;
import com.tencent.mtt.hippy.modules.nativemodules.HippyNativeModuleBase;
import com.tencent.mtt.hippy.uimanager.HippyViewController;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TvExtendPackages implements HippyAPIProvider {

@Override
public List<Class<? extends HippyViewController>> getControllers() {

    List<Class<? extends HippyViewController>> controlelrs = new ArrayList<>();

    controlelrs.add(QRImageViewController.class);

    return controlelrs;
}

@Override
public Map<Class<? extends HippyNativeModuleBase>, Provider<? extends HippyNativeModuleBase>> getNativeModules(HippyEngineContext context) {
    Map<Class<? extends HippyNativeModuleBase>, Provider<? extends HippyNativeModuleBase>> modules = new HashMap<>();

    // Each provider creates a new module on every get() call, bound to the engine context passed
    // to getNativeModules, which the anonymous classes capture as an effectively final parameter.
    modules.put(TvHippyNativeModule.class, new Provider<HippyNativeModuleBase>() {
        @Override
        public HippyNativeModuleBase get() {
            return new TvHippyNativeModule(context);
        }
    });

    modules.put(TestModule.class, new Provider<HippyNativeModuleBase>() {
        @Override
        public HippyNativeModuleBase get() {
            return new TestModule(context);
        }
    });

    return modules;
}

@Override
public List<Class<? extends HippyJavaScriptModule>> getJavaScriptModules() {
    // Returns null rather than an empty list, so this provider adds no JavaScript modules.
    return null;
}

}
