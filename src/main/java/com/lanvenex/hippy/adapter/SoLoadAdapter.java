/*
 * Resolves where a native library is loaded from. Only the name libmttv8.so is mapped, to a path
 * in the "hippylib" plugin's library directory, and every other name gets an empty string.
 */
package com.lanvenex.hippy.adapter;

import android.text.TextUtils;

import com.lanvenex.utils.log.TVCommonLog;
import com.tencent.mtt.hippy.adapter.soloader.HippySoLoaderAdapter;
import com.tencent.qqlivetv.plugincenter.load.PluginLoader;

public class SoLoadAdapter implements HippySoLoaderAdapter {

    private static final String TAG = "SoLoadAdapter";

    @Override
    public String loadSoPath(String soName) {
        String soPath = "";
        if (TextUtils.equals(soName, "libmttv8.so")) {
            soPath = PluginLoader.getPluginLibPath("hippylib", "libmttv8.so");
            TVCommonLog.i(TAG, "loadSoPath soName : " + soName + ", soPath : " + soPath);
        }
        return soPath;
    }
}
