package com.tencent.qqlivetv.plugincenter.proxy;

import android.app.Application;
import android.content.res.Resources;

import com.tencent.qqlivetv.framemgr.FrameManager;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the host's app settings: the app's resources and package name, the open page
 * paths (PATHS) and the quality reports (QUALITY_REPORTS).
 */
public class AppSettingProxy {

    private static final AppSettingProxy sInstance = new AppSettingProxy();

    /** Page key to page name, added by addPath and removed by removePath. */
    public static final Map<String, String> PATHS = new ConcurrentHashMap<>();
    /** Arguments of each doQualityReport call, in order. */
    public static final List<List<Object>> QUALITY_REPORTS = new CopyOnWriteArrayList<>();

    private Application mApplication;

    public static AppSettingProxy getInstance() {
        return sInstance;
    }

    /** Called by the host at start: keeps its Application and registers the FrameManager on it. */
    public void init(Application application) {
        mApplication = application;
        FrameManager.getInstance().register(application);
    }

    public Application getApplication() {
        return mApplication;
    }

    public String getPackageName() {
        return mApplication.getPackageName();
    }

    public Resources getResources() {
        return mApplication.getResources();
    }

    /** The id of the app resource of that type and name, 0 when there is none. */
    public int getResIdByName(String type, String name) {
        return mApplication.getResources().getIdentifier(name, type, mApplication.getPackageName());
    }

    public void addPath(String key, String name, int type, Object extra) {
        PATHS.put(key, name);
    }

    public void removePath(String key) {
        PATHS.remove(key);
    }

    public void doQualityReport(String key, boolean isNetwork, boolean isSuccess) {
        QUALITY_REPORTS.add(Arrays.asList(key, isNetwork, isSuccess));
    }

    public void doQualityReport(String key, boolean isNetwork, boolean isSuccess, int version, int errorCode) {
        QUALITY_REPORTS.add(Arrays.asList(key, isNetwork, isSuccess, version, errorCode));
    }
}
