package com.tencent.mtt.hippy.modules;

import android.util.Pair;

import com.tencent.mtt.hippy.HippyAPIProvider;
import com.tencent.mtt.hippy.HippyEngineContext;
import com.tencent.mtt.hippy.annotation.HippyMethod;
import com.tencent.mtt.hippy.annotation.HippyNativeModule;
import com.tencent.mtt.hippy.common.Provider;
import com.tencent.mtt.hippy.modules.javascriptmodules.EventDispatcher;
import com.tencent.mtt.hippy.modules.javascriptmodules.HippyJavaScriptModule;
import com.tencent.mtt.hippy.modules.nativemodules.HippyNativeModuleBase;
import com.tencent.mtt.hippy.modules.nativemodules.deviceevent.DeviceEventModule;
import com.tencent.mtt.hippy.utils.ArgumentUtils;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the Hippy engine's module manager. Native modules are made once each, on first use,
 * from the packages' providers (plus the built-in DeviceEventModule). With no JS running, a JS call
 * is made with callNativeMethod, and what JS receives through EventDispatcher is kept, in order, in
 * getReceivedEvents (event name, params).
 */
public class HippyModuleManager {

    private final Map<Class<? extends HippyNativeModuleBase>, Provider<? extends HippyNativeModuleBase>> mProviders = new HashMap<>();
    private final Map<Class<?>, HippyNativeModuleBase> mModules = new HashMap<>();
    private final List<Pair<String, Object>> mReceivedEvents = new CopyOnWriteArrayList<>();
    private final EventDispatcher mEventDispatcher =
            (eventName, params) -> mReceivedEvents.add(new Pair<>(eventName, params));

    public HippyModuleManager(HippyEngineContext context, List<HippyAPIProvider> packages) {
        mProviders.put(DeviceEventModule.class, () -> new DeviceEventModule(context));
        for (HippyAPIProvider provider : packages) {
            Map<Class<? extends HippyNativeModuleBase>, Provider<? extends HippyNativeModuleBase>> modules =
                    provider.getNativeModules(context);
            if (modules != null) {
                mProviders.putAll(modules);
            }
        }
    }

    public synchronized <T extends HippyNativeModuleBase> T getNativeModule(Class<T> cls) {
        HippyNativeModuleBase module = mModules.get(cls);
        Provider<? extends HippyNativeModuleBase> provider = mProviders.get(cls);
        if (module == null && provider != null) {
            module = provider.get();
            mModules.put(cls, module);
        }
        return cls.cast(module);
    }

    /** Only EventDispatcher is known. */
    public <T extends HippyJavaScriptModule> T getJavaScriptModule(Class<T> cls) {
        return cls.cast(mEventDispatcher);
    }

    public List<Pair<String, Object>> getReceivedEvents() {
        return mReceivedEvents;
    }

    /**
     * A JS call: the method named methodName (HippyMethod) of the module named moduleName
     * (HippyNativeModule) gets args in order, numbers as its parameter types, and a Promise for a
     * Promise parameter. Runs on the calling thread; returns that Promise.
     */
    public Promise callNativeMethod(String moduleName, String methodName, Object... args) {
        for (Class<? extends HippyNativeModuleBase> cls : mProviders.keySet()) {
            HippyNativeModule annotation = cls.getAnnotation(HippyNativeModule.class);
            if (annotation == null || !annotation.name().equals(moduleName)) {
                continue;
            }
            for (Method method : cls.getMethods()) {
                HippyMethod hippyMethod = method.getAnnotation(HippyMethod.class);
                if (hippyMethod == null || !hippyMethod.name().equals(methodName)) {
                    continue;
                }
                Promise promise = new Promise();
                Class<?>[] types = method.getParameterTypes();
                Object[] values = new Object[types.length];
                for (int i = 0, j = 0; i < types.length; i++) {
                    values[i] = types[i] == Promise.class ? promise : ArgumentUtils.convert(args[j++], types[i]);
                }
                ArgumentUtils.invoke(method, getNativeModule(cls), values);
                return promise;
            }
        }
        throw new IllegalArgumentException("no native method " + moduleName + "." + methodName);
    }

    public synchronized void destroy() {
        for (HippyNativeModuleBase module : mModules.values()) {
            module.destroy();
        }
        mModules.clear();
    }
}
