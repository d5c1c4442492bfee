package com.tencent.qqlivetv.plugincenter.perform;

import android.app.Application;

/** Stand-in for the host's interface to the Hippy resource plugin's entry point. */
public interface IHippyResPerformer {

    String getSoPath(String soName);

    void initComponent();

    Application getApplication();
}
