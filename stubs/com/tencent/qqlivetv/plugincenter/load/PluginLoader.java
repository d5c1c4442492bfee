package com.tencent.qqlivetv.plugincenter.load;

import com.evvira.rogers.vplugin.VPlugin;

import java.io.File;

/** Stand-in for the host's plugin loader: a library's path in the plugin's native lib folder. */
public class PluginLoader {

    public static String getPluginLibPath(String pluginName, String soName) {
        return new File(VPlugin.getPluginInfo(pluginName).getNativeLibsDir(), soName).getAbsolutePath();
    }
}
