/*
 * Keeps static references to the running application. The instance is set in attachBaseContext,
 * but the application context is set only in onCreate, so getAppContext returns null until
 * onCreate has run.
 */
package com.lanvenex.hippy;

import android.app.Application;
import android.content.Context;

public class HippyApplication extends Application{

    private static volatile Application sApplication;
    private static volatile Context sContext;

    public static Context getAppContext() {
        return sContext;
    }

    public static Application getApplication() {
        return sApplication;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        sApplication = this;

    }

    @Override
    public void onCreate() {
        super.onCreate();

        sContext = getApplicationContext();
    }

}
