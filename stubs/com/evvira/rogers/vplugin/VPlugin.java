package com.evvira.rogers.vplugin;

import com.tencent.qqlivetv.plugincenter.proxy.AppSettingProxy;

import java.io.File;

/**
 * Stand-in for the plugin framework: an installed plugin keeps its native libraries in
 * {@code <filesDir>/plugins/<name>/lib} of the host app.
 */
public class VPlugin {

    public static PluginInfo getPluginInfo(String name) {
        File filesDir = AppSettingProxy.getInstance().getApplication().getFilesDir();
        return new PluginInfo(new File(filesDir, "plugins/" + name + "/lib"));
    }

    public static class PluginInfo {
        private final File mNativeLibsDir;

        PluginInfo(File nativeLibsDir) {
            mNativeLibsDir = nativeLibsDir;
        }

        public File getNativeLibsDir() {
            return mNativeLibsDir;
        }
    }
}
