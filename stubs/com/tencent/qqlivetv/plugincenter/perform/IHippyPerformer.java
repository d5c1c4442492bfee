package com.tencent.qqlivetv.plugincenter.perform;

import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

/** Stand-in for the host's interface to the Hippy plugin's entry point. */
public interface IHippyPerformer {

    void updateModuleListFromConfig();

    ArrayList<String> getAllBundleList();

    ArrayList<String> getAllCDNBundleList();

    void updateAllBundle(ArrayList<String> bundlelist);

    void updateAllCDNBundle(ArrayList<String> bundlelist);

    void preloadHippyEngine();

    void setHippyEngineThreadPriority(int priority);

    boolean isModuleAvailable(String moduleName);

    void changeHippyEnv();

    boolean isHippyDebug();

    void initComponent();

    View getViewById(int id);

    CharSequence getViewTextById(int id);

    HashMap<String, Object> getNodeInfoByRef(String ref);

    Set<String> getNodeRefs();

    void closePage();
}
