package com.lanvenex.hippy;

import android.content.Intent;
import android.os.Looper;

import com.lanvenex.hippy.common.HippyEnv;
import com.lanvenex.video.hippy.common.intent.HippyIntentPara;
import com.lanvenex.video.logic.config.ConfigManager;
import com.tencent.qqlivetv.plugincenter.proxy.AppSettingProxy;
import com.tencent.qqlivetv.plugincenter.proxy.HippyCommonHolder;
import com.tencent.qqlivetv.plugincenter.proxy.HippyCommonProxyImpl;
import com.tencent.qqlivetv.plugincenter.proxy.HippyDTReportHolder;
import com.tencent.qqlivetv.plugincenter.proxy.HippyDTReportProxyImpl;
import com.tencent.qqlivetv.plugincenter.proxy.HippyNativeModleDelegateHolder;
import com.tencent.qqlivetv.plugincenter.proxy.HippyNativeModleDelegateProxyImpl;
import com.tencent.qqlivetv.plugincenter.proxy.StatisticUtil;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Does the host app's part for the tests: fills the holders and resets what the plugin keeps statically. */
public final class TestHost {

    /**
     * Only static helpers; never instantiated.
     */
    private TestHost() {
    }

    /** Host settings and recorders cleared, holders filled, HippyPerformer.initComponent() called. */
    public static void setUp() throws Exception {
        // Runs before any setting below is written, so the host settings it sets up start from the
        // application.
        AppSettingProxy.getInstance().init(HippyApplication.getApplication());
        HippyCommonProxyImpl.SETTINGS.clear();
        // Update requests go to this machine, where nothing listens unless a test starts a server.
        ConfigManager.getInstance().setConfig("HIPPY_DOMAIN_RELEASE", "127.0.0.1:1");
        // The same unreachable address as HIPPY_DOMAIN_RELEASE, so both ways of building an update
        // URL fail fast.
        HippyCommonProxyImpl.SETTINGS.put("cgiPrefix", "http://127.0.0.1:1");
        // The recorders are static lists, so each test must start them empty or earlier calls
        // would count.
        HippyCommonProxyImpl.CALLS.clear();
        HippyDTReportProxyImpl.CALLS.clear();
        HippyNativeModleDelegateProxyImpl.CALLS.clear();
        HippyNativeModleDelegateProxyImpl.INFO.clear();
        AppSettingProxy.PATHS.clear();
        AppSettingProxy.QUALITY_REPORTS.clear();
        StatisticUtil.CALLS.clear();
        // Each test gets fresh proxy instances, and initComponent runs only after all three
        // holders are filled.
        HippyCommonHolder.set(new HippyCommonProxyImpl());
        HippyNativeModleDelegateHolder.set(new HippyNativeModleDelegateProxyImpl());
        HippyDTReportHolder.set(new HippyDTReportProxyImpl());
        new HippyPerformer().initComponent();
        // Robolectric keeps static fields between tests of one sandbox.
        setStatic(TvHippyEngineManager.class, "mEngineManager", null);
        setStatic(TvHippyEngineManager.class, "mCurEngineManager", null);
        setStatic(TvHippyEngineManager.class, "isEnginUsed", false);
        setStatic(HippyEnv.class, "hippyDebug", false);
        HippyIntentPara.setCurrentHippyIntentPara(null);
        HippyUtils.clearNodeInfo();
    }

    /**
     * Works only on static fields declared on cls itself: Field.set ignores the null receiver for
     * statics, and getDeclaredField does not search superclasses.
     */
    public static void setStatic(Class<?> cls, String name, Object value) throws Exception {
        Field field = cls.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /** Starts TvHippyActivity as the host does, with the hippyPara extra (none when null). */
    public static ActivityController<TvHippyActivity> launch(String para) {
        Intent intent = new Intent(HippyApplication.getApplication(), TvHippyActivity.class);
        if (para != null) {
            intent.putExtra("hippyPara", para);
        }
        // setup() drives the activity through create, start, postCreate, resume and visible.
        return Robolectric.buildActivity(TvHippyActivity.class, intent).setup();
    }

    /**
     * Opens a page whose bundle is already unpacked at files/hippy/bundles/<module>/0/ and waits
     * for its root view 10.
     */
    public static TvHippyActivity loadPage(String module, String para) throws Exception {
        putBundle(module, "0", "index.android.jsbundle");
        TvHippyActivity activity = launch(para).get();
        // The page's root view gets id 10, the default instanceId.
        idleUntil(() -> activity.findViewById(10) != null);
        return activity;
    }

    /** A bundle file already unpacked under files/hippy/bundles/<module>/<version>/. */
    public static File putBundle(String module, String version, String file) throws Exception {
        File bundle = new File(HippyApplication.getApplication().getFilesDir(),
                "hippy/bundles/" + module + "/" + version + "/" + file);
        // mkdirs returns false when the directories already exist, which is fine here.
        bundle.getParentFile().mkdirs();
        // Files.write creates or truncates, so a second call for the same path overwrites the
        // file.
        Files.write(bundle.toPath(), "x".getBytes());
        return bundle;
    }

    /** Runs the main looper, letting background threads work, until the condition holds (10 s at most). */
    public static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        // Wall-clock deadline of 10000 ms, that is 10 s.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Work posted from background threads runs only when the main looper is idled, so the
            // condition is checked after each idle.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            // The deadline is checked after the condition, so a condition that holds exactly at
            // the deadline still passes.
            assertTrue("timed out", System.currentTimeMillis() < end);
            // 20 ms per round gives background threads time to run, about 500 rounds in 10 s.
            Thread.sleep(20);
        }
    }
}
