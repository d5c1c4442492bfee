/*
 * Answers the plugin center's hippy resource queries: getSoPath joins the native library directory
 * of the hippyres plugin with the given library name, getApplication returns HippyApplication's
 * application, and initComponent does nothing.
 */
package com.lanvenex.hippy;

import android.app.Application;

import com.evvira.rogers.vplugin.VPlugin;
import com.tencent.qqlivetv.plugincenter.perform.IHippyResPerformer;

import java.io.File;

public class HippyResPerformer implements IHippyResPerformer{

    @Override
    public String getSoPath(String soName) {
        File libPath = VPlugin.getPluginInfo("hippyres").getNativeLibsDir();
        return libPath.getAbsolutePath() + "/"+ soName;
    }

    @Override
    public void initComponent() {

    }

    @Override
    public Application getApplication() {
        return HippyApplication.getApplication();
    }
}
