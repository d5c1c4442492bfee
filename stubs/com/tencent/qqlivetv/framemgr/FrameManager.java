package com.tencent.qqlivetv.framemgr;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Stand-in for the host's frame manager: keeps the live activities in the order they were created. */
public class FrameManager implements Application.ActivityLifecycleCallbacks {

    private static final FrameManager sInstance = new FrameManager();
    private final List<Activity> mActivities = new CopyOnWriteArrayList<>();

    public static FrameManager getInstance() {
        return sInstance;
    }

    /** Called by the host once for its Application. */
    public void register(Application application) {
        mActivities.clear();
        application.registerActivityLifecycleCallbacks(this);
    }

    /** The latest live activity of the class other than current, or null. */
    public Activity getPreActivity(Class<? extends Activity> cls, Activity current) {
        for (int i = mActivities.size() - 1; i >= 0; i--) {
            Activity activity = mActivities.get(i);
            if (activity != current && cls.isInstance(activity)) {
                return activity;
            }
        }
        return null;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        mActivities.add(activity);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        mActivities.remove(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
