/*
 * Robolectric tests that drive TvHippyActivity the way the host app does. Each test resets shared
 * static state through TestHost.setUp. It then launches the activity with a JSON hippyPara built
 * by para() and idles the main looper until a Hippy root view appears in the container. Finally it
 * checks views, broadcasts, quality reports, logs and the events that the engine's module manager
 * received. put() plants a bundle on disk and records its version, so pages load without an
 * update, and js() lets a test act as the JS side by calling native methods on the current engine.
 */
package com.lanvenex.hippy;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.res.TypedArray;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.mtt.hippy.HippyEngine;
import com.tencent.mtt.hippy.HippyEngineContext;
import com.tencent.mtt.hippy.HippyEngineManager;
import com.tencent.mtt.hippy.HippyRootView;
import com.tencent.mtt.hippy.common.HippyMap;
import com.tencent.mtt.hippy.modules.HippyModuleManager;
import com.tencent.qqlivetv.plugincenter.proxy.AppSettingProxy;
import com.tencent.qqlivetv.plugincenter.proxy.HippyCommonProxyImpl;
import com.tencent.qqlivetv.plugincenter.proxy.StatisticUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The page as the host runs it; asset bundles jsb.jsbundle, vue.js and zip.zip are in src/test/assets. */
@RunWith(RobolectricTestRunner.class)
public class TvHippyActivityTest {

    /**
     * Action of the broadcast sent as a page exits; backExitsByPageState counts these, one per
     * exiting page.
     */
    private static final String EXIT = "com.lanvenex.hippy.exit";
    private static final String JSB = "index.android.jsbundle";
    /**
     * Download-state broadcast action; sending it must turn into an ApkDownloadStateEvent on the
     * JS side.
     */
    private static final String APK_STATUS = "com.lanvenex.video.APP_DOWNLOAD_STATUS";
    private final Application app = HippyApplication.getApplication();

    /**
     * Runs before every test because Robolectric keeps statics, such as engine managers and
     * recorder lists, between the tests of one sandbox.
     */
    @Before
    public void setUp() throws Exception {
        TestHost.setUp();
    }

    /**
     * The extra argument must be empty or start with a comma, e.g. para("m", ",\"type\":\"VUE\"")
     * gives {"moduleName":"m","entranceNamee":"E","type":"VUE"}.
     */
    private static String para(String module, String more) {
        return "{\"moduleName\":\"" + module + "\",\"entranceNamee\":\"E\"" + more + "}";
    }

    private static ViewGroup container(Activity a) {
        return a.findViewById(R.id.hippy_container);
    }

    /**
     * A page counts as loaded once the container holds any child; idleUntil fails the test after
     * 10 s otherwise.
     */
    private static TvHippyActivity load(ActivityController<TvHippyActivity> c) throws Exception {
        TestHost.idleUntil(() -> container(c.get()).getChildCount() > 0);
        return c.get();
    }

    private static TvHippyActivity load(String para) throws Exception {
        return load(TestHost.launch(para));
    }

    /**
     * Takes the container's last child, the most recently added view, as the page's root.
     */
    private static HippyRootView root(Activity a) {
        return (HippyRootView) container(a).getChildAt(container(a).getChildCount() - 1);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Follows whichever engine is current, so the answer changes after a reload or a new launch; a
     * test that needs one page's manager must capture it first.
     */
    private static HippyModuleManager js() {
        return TvHippyEngineManager.getCurEngineManager().getCurrentEngineContext().getModuleManager();
    }

    /**
     * Keeps the received events with this name in arrival order; each payload is cast to HippyMap,
     * so only names with map payloads may be asked for.
     */
    private static List<HippyMap> events(HippyEngineContext ctx, String name) {
        List<HippyMap> list = new ArrayList<>();
        for (Pair<String, Object> e : ctx.getModuleManager().getReceivedEvents()) {
            if (e.first.equals(name)) {
                list.add((HippyMap) e.second);
            }
        }
        return list;
    }

    /**
     * Robolectric records every broadcast the app sent during the test; this keeps the ones with
     * the given action.
     */
    private List<Intent> sent(String action) {
        return shadowOf(app).getBroadcastIntents().stream()
                .filter(i -> action.equals(i.getAction())).collect(Collectors.toList());
    }

    /**
     * Substring match over all captured log messages of any tag.
     */
    private static boolean logged(String text) {
        return ShadowLog.getLogs().stream().anyMatch(l -> l.msg.contains(text));
    }

    /**
     * Reads windowIsTranslucent from the activity's theme, with false when the attribute is
     * absent.
     */
    private static boolean translucent(Activity a) {
        TypedArray t = a.getTheme().obtainStyledAttributes(new int[]{android.R.attr.windowIsTranslucent});
        return t.getBoolean(0, false);
    }

    /** A bundle already unpacked under files/hippy/bundles/<module>/<version>/. */
    private File put(String module, int version, String file) throws Exception {
        // Writes a placeholder file; the page never needs real script content here.
        File f = TestHost.putBundle(module, String.valueOf(version), file);
        // Recording the version makes the bundle count as installed; it later appears in the
        // query, e.g. version 3 gives b_vn=3.
        TvHippyBundleManager.saveBundleInfo(module, version);
        return f;
    }

    /** B1, D7 (vue). */
    @Test
    public void launchParsesParaThemeAndType() throws Exception {
        // Each of these four: no para, malformed JSON, empty module and empty entranceNamee, must
        // show an error whose code ends with (2004,4).
        for (String p : new String[]{null, "{bad", para("", ""), "{\"moduleName\":\"m\",\"entranceNamee\":\"\"}"}) {
            assertTrue(p, text(TestHost.launch(p).get(), R.id.hippy_error_text).endsWith("(2004,4)"));
        }
        // no update check was queued on AsyncTask's serial executor before this task, and no module stored
        CountDownLatch drained = new CountDownLatch(1);
        // The serial executor runs tasks in order, so once this task runs any earlier update check
        // has finished, and the log check below does not race it.
        AsyncTask.execute(drained::countDown);
        assertTrue(drained.await(10, TimeUnit.SECONDS));
        assertFalse(logged("updateBundleImp"));
        assertTrue(TvHippyBundleManager.getAllBundleList().isEmpty());
        // The theme is chosen at launch, so even a page with no bundle shows transparent:true as a
        // translucent window.
        assertTrue(translucent(TestHost.launch(para("m", ",\"transparent\":true")).get()));

        put("v", 0, "index.android.js");
        // Type given in upper case here and in lower case elsewhere; both must load the vue bundle
        // index.android.js.
        TvHippyActivity vue = load(para("v", ",\"type\":\"VUE\""));
        assertFalse(translucent(vue));
        assertTrue(logged("assets://vendor.android.js"));
        assertTrue(root(vue).getParams().getBundleLoader().getPath().endsWith("/v/0/index.android.js"));
        // With no query in the para, only the version part is added, leading ampersand included.
        assertEquals("&b_vn=0", root(vue).getParams().getLaunchParams().getString("query"));
    }

    /** B2, D7 (react), B9 reload. */
    @Test
    public void localBundlesLoadIntoThePage() throws Exception {
        // Version 3 must show up both in the quality report and as b_vn=3 in the query.
        File pre = put("pre", 3, JSB);
        TvHippyActivity a = load(para("pre", ",\"query\":\"a=1\""));
        assertEquals(10, root(a).getId());
        assertEquals(pre.getPath(), root(a).getParams().getBundleLoader().getPath());
        assertEquals(View.GONE, a.findViewById(R.id.hippy_progress_bar).getVisibility());
        assertEquals(app.getPackageName(), sent("com.lanvenex.hippy.loading.finish").get(0).getPackage());
        assertEquals(Arrays.asList("pre", false, true, 3, -1), AppSettingProxy.QUALITY_REPORTS.get(0));
        assertTrue(logged("assets://base.android.jsbundle"));
        HippyMap launch = root(a).getParams().getLaunchParams();
        assertEquals("a=1&b_vn=3", launch.getString("query"));
        assertEquals("{}", launch.getString("appInfo"));

        HippyEngineManager old = TvHippyEngineManager.getCurEngineManager();
        // Binds the module to the page whose root id is 10, so the reload action that follows acts
        // on this page.
        js().callNativeMethod("TvHippyNativeModule", "setInfo", "{\"key\":\"instanceId\",\"value\":{\"instanceId\":10}}");
        js().callNativeMethod("TvHippyNativeModule", "doAction", "{\"action\":\"reload\"}");
        // A reload files a second quality report, and that report is what the test waits for.
        TestHost.idleUntil(() -> AppSettingProxy.QUALITY_REPORTS.size() == 2);
        assertNotSame(old, TvHippyEngineManager.getCurEngineManager());
        // After reloading, the query keeps a single b_vn part rather than gaining another one.
        assertEquals("a=1&b_vn=3", root(a).getParams().getLaunchParams().getString("query"));
    }

    /** B2 from assets (they must be packed into target/resources.ap_: aapt -A src/test/assets). */
    @Test
    public void assetBundlesAreCopied() throws Exception {
        // Each asset form ends up unpacked under the files directory: the zip is extracted, the
        // jsbundle is copied, and the vue bundle is stored as index.android.js.
        load(para("zip", ""));
        assertTrue(new File(app.getFilesDir(), "hippy/bundles/zip/0/" + JSB).exists());
        load(para("jsb", ""));
        assertTrue(new File(app.getFilesDir(), "hippy/bundles/jsb/0/" + JSB).exists());
        load(para("vue", ",\"type\":\"vue\""));
        assertTrue(new File(app.getFilesDir(), "hippy/bundles/vue/0/index.android.js").exists());

        // a saved zip that does not unpack leaves the page to the update, which finds none here
        File zip = new File(app.getFilesDir(), "hippy/bundles/zip/0/zip.zip");
        // Removes the unpacked script so that the next launch has to unpack zip.zip again.
        assertTrue(new File(zip.getParentFile(), JSB).delete());
        Files.write(zip.toPath(), "bad".getBytes());
        TvHippyActivity bad = TestHost.launch(para("zip", "")).get();
        // The error view is added only when the page fails, so its presence is the condition to
        // wait for.
        TestHost.idleUntil(() -> bad.findViewById(R.id.hippy_error_text) != null);
        assertTrue(text(bad, R.id.hippy_error_text).endsWith("(2004,5)"));
    }

    /** B5. */
    @Test
    public void errorsShowOnceAndAreReported() throws Exception {
        put("m", 0, JSB); // the update check then waits 1 s
        TvHippyActivity a = TestHost.launch(para("m", "")).get();
        // An engine result of -1 passed directly makes the page fail, without waiting for a real
        // engine.
        a.onInitialized(-1, "x");
        // Engine failure shows code (2004,2) with an empty extra line, and files a
        // hippy_engine_exception statistic.
        assertEquals(app.getString(R.string.hippy_error_engine_fail) + "(2004,2)", text(a, R.id.hippy_error_text));
        assertEquals("", text(a, R.id.hippy_error_extra_text));
        assertTrue(StatisticUtil.CALLS.stream().anyMatch(c -> c.get(1).equals("hippy_engine_exception")));

        // With no active network, the same failure is shown as a network error (2004,0) with the
        // extra hint line.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        TvHippyActivity b = TestHost.launch(para("none", "")).get();
        b.onInitialized(-1, "x");
        assertEquals(app.getString(R.string.video_player_error_network_disconnected_comm) + "(2004,0)",
                text(b, R.id.hippy_error_text));
        assertEquals(app.getString(R.string.hippy_error_extra), text(b, R.id.hippy_error_extra_text));
        List<Intent> errors = sent("com.lanvenex.hippy.error");
        // One error broadcast per failed page, each addressed to the app's own package.
        assertEquals(2, errors.size());
        assertEquals(0, errors.get(1).getIntExtra("error_code", -1));
        assertEquals(app.getPackageName(), errors.get(1).getPackage());
        List<List<Object>> reports = AppSettingProxy.QUALITY_REPORTS;
        assertEquals(Arrays.asList("none", false, false, 0, 0), reports.get(reports.size() - 1));
    }

    /** B10. */
    @Test
    public void preloadedEngineIsTakenOnceBySameType() throws Exception {
        new HippyPerformer().preloadHippyEngine();
        // Waiting for INITED ensures the preloaded REACT engine is ready to be handed over before
        // any page launches.
        HippyEngineManager pre = TvHippyEngineManager.preloadHippyEngine(CoreBundleType.REACT, null);
        TestHost.idleUntil(() -> pre.getCurrentEngineState() == HippyEngine.EngineState.INITED);
        // A vue page must not take the preloaded react engine.
        TestHost.launch(para("m", ",\"type\":\"vue\""));
        assertNotSame(pre, TvHippyEngineManager.getCurEngineManager());
        put("r", 0, JSB);
        load(para("r", ""));
        // The first react page takes the preloaded engine itself.
        assertSame(pre, TvHippyEngineManager.getCurEngineManager());
        TestHost.launch(para("o", ""));
        // The preloaded engine is given out once, so the next react page gets a new one.
        assertNotSame(pre, TvHippyEngineManager.getCurEngineManager());
    }

    /** B6. */
    @Test
    public void keyLifecycleAndDownloadEventsReachJs() throws Exception {
        put("Apkdownload", 0, JSB);
        ActivityController<TvHippyActivity> c = TestHost.launch(para("Apkdownload", ""));
        load(c);
        HippyEngineContext ctx = TvHippyEngineManager.getCurEngineManager().getCurrentEngineContext();
        // Of these three keys, only DPAD_UP must reach JS as a KeyEvent; back and escape are not
        // forwarded.
        for (int key : new int[]{KeyEvent.KEYCODE_DPAD_UP, KeyEvent.KEYCODE_BACK, KeyEvent.KEYCODE_ESCAPE}) {
            c.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, key));
        }
        List<HippyMap> keys = events(ctx, "KeyEvent");
        assertEquals(1, keys.size());
        assertEquals(KeyEvent.KEYCODE_DPAD_UP, keys.get(0).getInt("keyCode"));

        put("o", 0, JSB);
        load(para("o", ""));
        // ctx belongs to the first page, which must still receive the download state while a
        // second page is open.
        app.sendBroadcast(new Intent(APK_STATUS).putExtra("package_name", "p").putExtra("state", 2));
        TestHost.idleUntil(() -> !events(ctx, "ApkDownloadStateEvent").isEmpty());
        assertEquals("p", events(ctx, "ApkDownloadStateEvent").get(0).getString("packageName"));
        // Two pages are open, yet only one receiver for the action may be registered.
        assertEquals(1, shadowOf(app).getRegisteredReceivers().stream()
                .filter(w -> w.intentFilter.hasAction(APK_STATUS)).count());

        // Together with create, start and resume from setup, this yields five lifecycle events in
        // order, states 0 to 4.
        c.pause().stop().destroy();
        assertEquals(Arrays.asList(0, 1, 2, 3, 4), events(ctx, "ActivityLifecycleEvent").stream()
                .map(m -> m.getInt("state")).collect(Collectors.toList()));
    }

    /** B7. */
    @Test
    public void backExitsByPageState() throws Exception {
        // A page whose load failed exits on the first back press.
        TvHippyActivity early = TestHost.launch(para("none", "")).get();
        early.onBackPressed();
        assertTrue(early.isFinishing());
        assertEquals(1, sent(EXIT).size());

        put("v", 0, "index.android.js");
        put("r", 0, JSB);
        TvHippyActivity vue = load(para("v", ",\"type\":\"vue\""));
        // On a vue page, a JS back listener does not stop back from finishing.
        js().callNativeMethod("DeviceEventModule", "setListenBackPress", true);
        vue.onBackPressed();
        assertTrue(vue.isFinishing());

        TvHippyActivity r1 = load(para("r", ""));
        js().callNativeMethod("DeviceEventModule", "setListenBackPress", true);
        // On a react page listening for back, two quick presses stay in the page and the third
        // finishes it.
        r1.onBackPressed();
        r1.onBackPressed();
        assertFalse(r1.isFinishing());
        r1.onBackPressed();
        assertTrue(r1.isFinishing());

        TvHippyActivity r2 = load(para("r", ""));
        HippyModuleManager mm = js();
        mm.callNativeMethod("DeviceEventModule", "setListenBackPress", true);
        r2.onBackPressed();
        long t = System.currentTimeMillis();
        // After more than 2 s the presses count from the start again, so two more do not finish
        // the page.
        TestHost.idleUntil(() -> System.currentTimeMillis() - t > 2000);
        r2.onBackPressed();
        r2.onBackPressed();
        assertFalse(r2.isFinishing());
        // JS handing back to the default handler finishes the page.
        mm.callNativeMethod("DeviceEventModule", "invokeDefaultBackPressHandler");
        mm.callNativeMethod("DeviceEventModule", "invokeDefaultBackPressHandler");
        assertTrue(r2.isFinishing());
        // Four exits: the failed page, the vue page and both react pages.
        assertEquals(4, sent(EXIT).size());
    }

    /** B8, B9. */
    @Test
    public void resultsReachTheBoundResultAndFinishReturnsThem() throws Exception {
        // A result on the Apkdownload page must reach the host as exactly one
        // downloadApkService_onActivityForResult call, even though another result follows.
        TestHost.launch(para("Apkdownload", "")).get().onActivityResult(1, 2, null);
        put("PopupPage", 0, JSB);
        TvHippyActivity p = load(para("PopupPage", ",\"from\":\"f\""));
        HippyEngineManager engine = TvHippyEngineManager.getCurEngineManager();
        js().callNativeMethod("TvHippyNativeModule", "setInfo", "{\"key\":\"instanceId\",\"value\":{\"instanceId\":10}}");
        p.onActivityResult(1, 0, new Intent().putExtra("isLoginStateChaged", true).putExtra("isPay", true)
                .putExtra("IS_ACCTBAN_REOPEN", true).putExtra("isCanPlayPreview", true));
        assertEquals(1, HippyCommonProxyImpl.CALLS.stream()
                .filter(c -> c.get(0).equals("downloadApkService_onActivityForResult")).count());
        // The page's frame key is registered while it is alive and removed when it finishes.
        assertTrue(AppSettingProxy.PATHS.containsKey(p.framekey));

        // Launching another PopupPage must finish the open one.
        TestHost.launch(para("PopupPage", ""));
        assertTrue(p.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(p).getResultCode());
        Intent r = shadowOf(p).getResultIntent();
        // The result carries the flags from onActivityResult plus isPopupPage, and passes on from.
        for (String k : new String[]{"isLoginStateChaged", "isPay", "IS_ACCTBAN_REOPEN", "isCanPlayPreview", "isPopupPage"}) {
            assertTrue(k, r.getBooleanExtra(k, false));
        }
        assertEquals("f", r.getStringExtra("from"));
        assertFalse(AppSettingProxy.PATHS.containsKey(p.framekey));
        // Finishing also destroys the page's engine.
        assertEquals(HippyEngine.EngineState.DESTROYED, engine.getCurrentEngineState());
    }
}
