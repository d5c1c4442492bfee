/*
 * Stops a Service: when c.RSM is false the service stops itself, otherwise the call goes through
 * the stopSelf object that ProxyVPluginServiceClientVar.initLocked builds from a class loader, a
 * class name, a method name and a Service parameter type.
 */
package com.evvira.rogers.vplugin.grab.s;

import android.app.Service;

import com.evvira.rogers.vplugin.c;

import library.a;

/**
 * Service客户端,可以通过静态方法访问到插件中的Service
 *
 */
public class PluginServiceClient {

    public static void stopSelf(Service service) {
        if (!c.RSM) {
            service.stopSelf();
        } else {
            try {
                // Every exception is dropped here, including the one thrown when initLocked has
                // not run yet and stopSelf is still null.
                ProxyVPluginServiceClientVar.stopSelf.a(null, service);
            } catch (Exception e) {
                //ignore
            }
        }
    }

    public static class ProxyVPluginServiceClientVar {
        private static a stopSelf;
        public static void initLocked(ClassLoader classLoader) {
            stopSelf = new a(classLoader, "com.evvira.rogers.vplugin.component.service.PluginServiceClient", "stopSelf", new Class[]{Service.class});
        }
    }
}
