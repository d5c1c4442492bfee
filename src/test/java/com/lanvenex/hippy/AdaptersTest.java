/*
 * Exercises the adapters in the HippyGlobalConfigs that TvHippyEngineHost builds for a REACT core:
 * HTTP, image loading, exception handling, engine monitoring and so-path lookup. Each test starts
 * a local HttpServer on a free port. It answers /a.png with the drawable's PNG bytes, /bad with a
 * 404 and no body, and every other path with the text body. Callback results collect in got, and
 * tests wait on it through TestHost.idleUntil. Reports are read back from StatisticUtil.CALLS and
 * AppSettingProxy.QUALITY_REPORTS.
 */
package com.lanvenex.hippy;

import android.app.Application;
import android.graphics.Bitmap;
import android.os.Looper;

import com.lanvenex.hippy.adapter.DrawableTarget;
import com.sun.net.httpserver.HttpServer;
import com.tencent.mtt.hippy.HippyGlobalConfigs;
import com.tencent.mtt.hippy.adapter.exception.HippyExceptionHandlerAdapter;
import com.tencent.mtt.hippy.adapter.http.HippyHttpAdapter;
import com.tencent.mtt.hippy.adapter.http.HippyHttpRequest;
import com.tencent.mtt.hippy.adapter.http.HippyHttpResponse;
import com.tencent.mtt.hippy.adapter.image.HippyDrawable;
import com.tencent.mtt.hippy.adapter.image.HippyImageLoader;
import com.tencent.mtt.hippy.adapter.monitor.HippyEngineMonitorEvent;
import com.tencent.mtt.hippy.common.HippyJsException;
import com.tencent.mtt.hippy.common.HippyMap;
import com.tencent.qqlivetv.plugincenter.proxy.AppSettingProxy;
import com.tencent.qqlivetv.plugincenter.proxy.StatisticUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.List;
import java.util.Properties;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AdaptersTest {

    /**
     * The path is relative to the working directory, so the tests must run from the directory
     * holding src. The image is 48 by 48 px, as the size checks expect.
     */
    private static final String PNG = "src/main/res/drawable/common_icon_error_network.png";
    private final Application app = HippyApplication.getApplication();
    /**
     * A synchronized list, so callbacks can add to it from threads other than the test thread
     * while the test polls its size.
     */
    private final List<Object> got = Collections.synchronizedList(new ArrayList<>());
    private HippyGlobalConfigs configs;
    private HttpServer server;
    private String base;

    @Before
    public void setUp() throws Exception {
        TestHost.setUp();
        configs = new TvHippyEngineHost(app, CoreBundleType.REACT).getHippyGlobalConfigs(new HippyMap());
        byte[] png = Files.readAllBytes(Paths.get(PNG));
        // Port 0 lets the system pick a free port; base is built from the port actually bound.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            byte[] body = ex.getRequestURI().getPath().equals("/a.png") ? png : "body".getBytes();
            boolean ok = !ex.getRequestURI().getPath().equals("/bad");
            // For /bad, the length -1 tells HttpServer there is no response body, and the empty
            // array write adds nothing.
            ex.sendResponseHeaders(ok ? 200 : 404, ok ? body.length : -1);
            ex.getResponseBody().write(ok ? body : new byte[0]);
            ex.close();
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private HippyHttpAdapter.HttpTaskCallback httpCallback() {
        return new HippyHttpAdapter.HttpTaskCallback() {
            public void onTaskSuccess(HippyHttpRequest r, HippyHttpResponse res) throws Exception {
                // Records status, message and body in one string; a GET of /x is expected to give
                // 200 ok body.
                got.add(res.getStatusCode() + " " + res.getResponseMessage() + " " + new String(res.getInputStream().readAllBytes()));
            }

            public void onTaskFailed(HippyHttpRequest r, Throwable e, int code) {
                got.add(code);
            }
        };
    }

    private HippyHttpRequest request(String path) {
        HippyHttpRequest r = new HippyHttpRequest();
        r.setUrl(base + path);
        return r;
    }

    @Test
    public void httpAdapterAnswersThroughHostProxy() throws Exception {
        configs.getHttpAdapter().sendRequest(request("/x"), httpCallback());
        TestHost.idleUntil(() -> got.size() == 1);
        assertEquals("200 ok body", got.get(0));
    }

    @Test
    public void httpAdapterFailureCarriesCodeAndNullsCallNothing() throws Exception {
        HippyHttpAdapter http = configs.getHttpAdapter();
        // A null request and a null callback must produce no callback at all, so after waiting for
        // one entry the list holds only the 404 from /bad.
        http.sendRequest(null, httpCallback());
        http.sendRequest(request("/x"), null);
        http.sendRequest(request("/bad"), httpCallback());
        TestHost.idleUntil(() -> got.size() == 1);
        assertEquals(Arrays.asList(404), got);
    }

    private HippyImageLoader.Callback imageCallback() {
        return new HippyImageLoader.Callback() {
            public void onRequestStart(HippyDrawable d) {
            }

            public void onRequestSuccess(HippyDrawable d) {
                got.add(d.getBitmap());
            }

            public void onRequestFail(Throwable e, String source) {
                got.add("fail");
            }
        };
    }

    @Test
    public void imageLoaderDecodesLocalAndRemoteImages() throws Exception {
        HippyImageLoader loader = configs.getImageLoaderAdapter();
        String b64 = Base64.getEncoder().encodeToString(Files.readAllBytes(Paths.get(PNG)));
        // A base64 data URI, a file URI and a bare drawable resource name all point to the same 48
        // by 48 PNG, and getImage decodes each one synchronously.
        for (String src : new String[]{"data:image/png;base64," + b64,
                "file://" + new File(PNG).getAbsolutePath(), "common_icon_error_network"}) {
            Bitmap b = loader.getImage(src, null).getBitmap();
            assertEquals(src, 48, b.getWidth());
            assertEquals(src, 48, b.getHeight());
        }
        loader.fetchImage(base + "/a.png", imageCallback(), null);
        TestHost.idleUntil(() -> got.size() == 1);
        assertEquals(48, ((Bitmap) got.get(0)).getWidth());
        // A successful remote fetch leaves a quality report of url, true, true; the failed fetch
        // of /bad leaves url, true, false.
        assertTrue(AppSettingProxy.QUALITY_REPORTS.contains(Arrays.asList(base + "/a.png", true, true)));
    }

    @Test
    public void imageLoaderFaults() throws Exception {
        HippyImageLoader loader = configs.getImageLoaderAdapter();
        // A data URI without the base64 marker yields no bitmap rather than throwing.
        assertNull(loader.getImage("data:image/png,abc", null).getBitmap());
        loader.fetchImage(base + "/bad", imageCallback(), null);
        TestHost.idleUntil(() -> got.size() == 1);
        assertEquals("fail", got.get(0));
        assertTrue(AppSettingProxy.QUALITY_REPORTS.contains(Arrays.asList(base + "/bad", true, false)));
        // a drawable detached before its image arrives delivers nothing
        DrawableTarget target = new DrawableTarget(imageCallback(), null);
        // After detaching and running the main looper, neither a later success nor a failure
        // reaches the callback, so got still holds only the earlier fail.
        target.onDrawableDetached();
        shadowOf(Looper.getMainLooper()).idle();
        target.onLoadSccess(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
        target.onLoadFailed(new Exception());
        assertEquals(1, got.size());
    }

    private List<Object> report(String event) {
        // Returns the first recorded reportCustomEvent call for the event; element 2 of that call
        // holds its Properties.
        for (List<Object> call : StatisticUtil.CALLS) {
            if (call.get(0).equals("reportCustomEvent") && call.get(1).equals(event)) {
                return call;
            }
        }
        return null;
    }

    @Test
    public void exceptionHandlerDeletesLoadingBundleAndReports() throws Exception {
        // Two installs of mod: version 3 in the int store and 1.2.0 in the CDN store, each in its
        // own directory, taken as the bundle file's parent.
        File dir = TestHost.putBundle("mod", "3", "index.android.jsbundle").getParentFile();
        File cdnDir = TestHost.putBundle("mod", "1.2.0", "index.android.jsbundle").getParentFile();
        TvHippyBundleManager.saveBundleInfo("mod", 3);
        TvHippyBundleManager.saveBundleInfo("mod", "1.2.0");
        TvHippyBundleManager.setLoaingModuleName("mod");
        // a CDN page: its version directory and CDN version go, the int store stays
        TvHippyBundleManager.setLoadingModuleUpdateType(1);
        configs.getExceptionHandler().handleJsException(new HippyJsException("boom", "at f()"));
        assertFalse(cdnDir.exists());
        assertEquals("0.0.0", TvHippyBundleManager.getCDNBundleVersionCode("mod"));
        assertTrue(dir.exists());
        assertEquals(3, TvHippyBundleManager.getBundleVersionCode("mod"));
        // With updateType 0, the same exception removes the int-store directory and resets its
        // version to 0. The reported stack is the exception's second argument.
        TvHippyBundleManager.setLoadingModuleUpdateType(0);
        configs.getExceptionHandler().handleJsException(new HippyJsException("boom", "at f()"));
        assertFalse(dir.exists());
        assertEquals(0, TvHippyBundleManager.getBundleVersionCode("mod"));
        assertEquals("at f()", ((Properties) report("hippy_js_exception").get(2)).get("stack"));
    }

    @Test
    public void exceptionReportsNeedAMessage() {
        HippyExceptionHandlerAdapter handler = configs.getExceptionHandler();
        TvHippyBundleManager.setLoaingModuleName("");
        // With an empty message no hippy_js_exception report is made, while a native exception
        // reports its message as the stack.
        handler.handleJsException(new HippyJsException("", "at f()"));
        assertNull(report("hippy_js_exception"));
        handler.handleNativeException(new IllegalStateException("native boom"), true);
        assertEquals("native boom", ((Properties) report("hippy_native_exception").get(2)).get("stack"));
    }

    @Test
    public void monitorReportsLoadCostsOfAPage() throws Exception {
        // Loads a real page named costs and waits for its load-finish report; the keys are checked
        // as spelled, luanchCost included.
        TestHost.loadPage("costs", "{\"moduleName\":\"costs\",\"entranceNamee\":\"Costs\",\"updateType\":0}");
        TestHost.idleUntil(() -> report("hippy_load_finish") != null);
        Properties p = (Properties) report("hippy_load_finish").get(2);
        for (String key : new String[]{"initEngine", "loadModule", "isFirstLoad", "luanchCost"}) {
            assertTrue(key, p.containsKey(key));
        }
        assertEquals("costs", p.get("module"));
    }

    @Test
    public void monitorReportsNothingWithoutEngineEvents() {
        // With a null first argument no load-finish report is made, even though a loadModule event
        // is passed.
        configs.getEngineMonitorAdapter().reportModuleLoadComplete(null, 0,
                Collections.singletonList(new HippyEngineMonitorEvent("loadModule", 1, 5)));
        assertNull(report("hippy_load_finish"));
    }

    @Test
    public void soLoaderGivesHippylibPathForV8Only() {
        // Only libmttv8.so maps to the hippylib plugin's lib directory; any other name gets an
        // empty string.
        assertEquals(new File(app.getFilesDir(), "plugins/hippylib/lib/libmttv8.so").getAbsolutePath(),
                configs.getSoLoaderAdapter().loadSoPath("libmttv8.so"));
        assertEquals("", configs.getSoLoaderAdapter().loadSoPath("libother.so"));
    }
}
