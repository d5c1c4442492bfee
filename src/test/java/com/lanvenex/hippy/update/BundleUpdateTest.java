/*
 * Robolectric tests of bundle updates against a local UpdateServer that serves zip files from a
 * temporary folder. setUp points the release domain config and the cgiPrefix setting at that
 * server. It also installs a host proxy that records each JSON request body before sending it on,
 * and tearDown stops the server. Each test puts zips on the server with serve, then drives
 * HippyPerformer, UpdateManager, UpdateModuleImpl, CDNUpdateManager or a whole page. It checks
 * saved version codes, unpacked files under files/hippy/bundles, the order of callback results in
 * calls, and the UpdateEvents the page's JS received.
 */
package com.lanvenex.hippy.update;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Looper;
import android.util.Pair;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanvenex.hippy.HippyApplication;
import com.lanvenex.hippy.HippyPerformer;
import com.lanvenex.hippy.R;
import com.lanvenex.hippy.TestHost;
import com.lanvenex.hippy.TvHippyActivity;
import com.lanvenex.hippy.TvHippyBundleManager;
import com.lanvenex.hippy.TvHippyEngineManager;
import com.lanvenex.hippy.wrapper.HippyCommonWrapper;
import com.lanvenex.server.UpdateServer;
import com.lanvenex.video.logic.config.ConfigManager;
import com.tencent.mtt.hippy.common.HippyMap;
import com.tencent.qqlivetv.plugincenter.proxy.HippyCommonProxyImpl;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import static com.lanvenex.hippy.TvHippyBundleManager.getBundleVersionCode;
import static com.lanvenex.hippy.TvHippyBundleManager.getCDNBundleVersionCode;
import static com.tencent.qqlivetv.plugincenter.proxy.HippyCommonProxyImpl.SETTINGS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Bundle updates through the update-server stand-in: jobs A2, A4, B3, B4 and their faults. */
@RunWith(RobolectricTestRunner.class)
public class BundleUpdateTest {

    /**
     * Request bodies are appended on whichever thread sends them while the test thread reads them,
     * hence the copy-on-write lists.
     */
    private final List<String> bodies = new CopyOnWriteArrayList<>();
    /**
     * Holds the callback outcomes in arrival order; updateResultsAndFaults checks them by index.
     */
    private final List<String> calls = new CopyOnWriteArrayList<>();
    private final UpdateCallBack callBack = new UpdateCallBack() {
        public void updateSuccess() { calls.add("success"); }
        public void updateFailed() { calls.add("failed"); }
        public void updateIgnore() { calls.add("ignore"); }
    };
    private Context ctx;
    private File folder;
    private UpdateServer server;

    @Before
    public void setUp() throws Exception {
        TestHost.setUp();
        ctx = HippyApplication.getAppContext();
        // The host proxy, recording the update request bodies it is asked to send.
        HippyCommonWrapper.initCommon(new HippyCommonProxyImpl() {
            @Override
            public void doJSONResponse(String url, String body, String type, String auth, JSONResponseCallback cb) {
                bodies.add(body);
                super.doJSONResponse(url, body, type, auth, cb);
            }
        });
        folder = Files.createTempDirectory("update-server").toFile();
        server = new UpdateServer(folder);
        server.start();
        // This is host and port without a scheme. Tests that need a failing request later point it
        // at port 1 on the loopback address.
        ConfigManager.getInstance().setConfig("HIPPY_DOMAIN_RELEASE", "127.0.0.1:" + server.getPort());
        SETTINGS.put("cgiPrefix", server.getBaseUrl());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Each zip holds one index.android.jsbundle whose content is the zip's own name. The tests
     * pair each name with the module and version they then expect, for example net-2.zip with
     * version 2 of module net.
     */
    private void serve(String zipName) throws Exception {
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(new File(folder, zipName)))) {
            zip.putNextEntry(new ZipEntry("index.android.jsbundle"));
            zip.write(zipName.getBytes());
        }
    }

    /**
     * The path where an unpacked bundle of that module and version is expected, under the app's
     * files directory.
     */
    private File bundle(String module, String version) {
        return new File(ctx.getFilesDir(), "hippy/bundles/" + module + "/" + version + "/index.android.jsbundle");
    }

    private static ArrayList<String> list(String... modules) {
        return new ArrayList<>(Arrays.asList(modules));
    }

    /**
     * updateType 0 is used with integer versions and 1 with dotted CDN versions. The page is
     * returned only after its JS has received at least one UpdateEvent.
     */
    private static TvHippyActivity open(String module, int updateType) throws Exception {
        TvHippyActivity page = TestHost.launch("{\"moduleName\":\"" + module + "\",\"entranceNamee\":\"E\",\"updateType\":"
                + updateType + "}").get();
        TestHost.idleUntil(() -> !updateEvents().isEmpty());
        return page;
    }

    /** "b_vn/status" of each UpdateEvent the current page's JS received. */
    private static List<String> updateEvents() {
        List<String> events = new ArrayList<>();
        for (Pair<String, Object> event : TvHippyEngineManager.getCurEngineManager().getCurrentEngineContext()
                .getModuleManager().getReceivedEvents()) {
            // Other events are skipped. A version 1 with status 0 becomes "1/0".
            if (event.first.equals("UpdateEvent")) {
                events.add(((HippyMap) event.second).getString("b_vn") + "/" + ((HippyMap) event.second).getInt("status"));
            }
        }
        return events;
    }

    /**
     * A page counts as loaded once its Hippy container has a child view.
     */
    private static boolean loaded(TvHippyActivity page) {
        return ((ViewGroup) page.findViewById(R.id.hippy_container)).getChildCount() > 0;
    }

    /**
     * Returns null when the page has no error text view.
     */
    private static String error(TvHippyActivity page) {
        TextView text = page.findViewById(R.id.hippy_error_text);
        return text == null ? null : text.getText().toString();
    }

    @Test
    public void moduleConfigSeedsAndUpdatesOnlyUnknownModules() throws Exception {
        serve("known-3.zip");
        serve("fresh-2.zip");
        TvHippyBundleManager.saveBundleInfo("known", 1);
        HippyPerformer performer = new HippyPerformer();
        // An empty string, malformed JSON and an empty module list are each applied in turn, and
        // none adds a module. Only "known", saved locally before, stays listed.
        for (String config : new String[] {"", "{bad", "{\"moduleList\":[]}"}) {
            SETTINGS.put("hippyModuleConfig", config);
            performer.updateModuleListFromConfig();
        }
        assertEquals(list("known"), performer.getAllBundleList());

        SETTINGS.put("hippyModuleConfig", "{\"moduleList\":[{\"module\":\"known\"},{\"module\":\"fresh\"},{\"module\":\"gone\"}]}");
        // After the config changes, asking about "fresh" returns true. The list then holds all
        // three modules, including "gone", which no zip on the server provides.
        assertTrue(performer.isModuleAvailable("fresh"));
        assertEquals(Set.of("known", "fresh", "gone"), new HashSet<>(performer.getAllBundleList()));
        TestHost.idleUntil(() -> getBundleVersionCode("fresh") == 2);
        assertTrue(bundle("fresh", "2").isFile());
        // known-3.zip is on the server, but known stays at 1. The single request body sent names
        // only modules without a local version, so it never asks for known.
        assertEquals(1, getBundleVersionCode("known"));
        assertEquals(1, bodies.size());
        assertFalse(bodies.get(0).contains("known"));
    }

    @Test
    public void updateAllBundlesDownloadUnpackAndSaveVersions() throws Exception {
        serve("net-2.zip");
        serve("cdn-1.0.2.zip");
        serve("cdnold-0.5.zip");
        TvHippyBundleManager.saveBundleInfo("cdnold", "0.5");
        HippyPerformer performer = new HippyPerformer();
        SETTINGS.put("supportHippy", "false");
        performer.updateAllBundle(list("net"));
        performer.updateAllCDNBundle(list("cdn"));
        AtomicBoolean ran = new AtomicBoolean();
        AsyncTask.execute(() -> ran.set(true)); // after any update queued on the same serial executor
        TestHost.idleUntil(ran::get);
        // With supportHippy set to "false", neither update call sent a request.
        assertTrue(bodies.isEmpty());

        SETTINGS.put("supportHippy", "true");
        performer.updateAllBundle(list("net"));
        // The token is md5("tvHippy" + the first module's CDN version, "0.5"): the server checks it.
        performer.updateAllCDNBundle(list("cdnold", "cdn"));
        TestHost.idleUntil(() -> getBundleVersionCode("net") == 2 && getCDNBundleVersionCode("cdn").equals("1.0.2"));
        // Downloads went through the server's 302.
        assertTrue(bundle("net", "2").isFile());
        assertTrue(bundle("cdn", "1.0.2").isFile());
        // The downloaded zip is removed once it has been unpacked.
        assertFalse(TvHippyBundleManager.getDownLoadZipPath(ctx, "net", 2).exists());
        // cdnold is already at 0.5, the version the server offers, so nothing is unpacked for it.
        assertFalse(bundle("cdnold", "0.5").exists());
    }

    @Test
    public void updateResultsAndFaults() throws Exception {
        UpdateManager manager = new UpdateManager();
        ConfigManager.getInstance().setConfig("HIPPY_DOMAIN_RELEASE", "127.0.0.1:1");
        // Port 1 refuses the connection, so this first check yields "failed", the first entry in
        // calls.
        manager.checkUpdate(ctx, list("x"), callBack);
        TestHost.idleUntil(() -> calls.size() == 1);
        manager.onResponse("{\"iResult\":1,\"vstModules\":[]}");
        manager.onResponse("{\"iResult\":0,\"vstModules\":[]}");
        manager.onResponse("{\"iResult\":0}"); // no module list
        manager.cancel();
        manager.onResponse("{\"iResult\":1}");
        // Reading the responses in order: iResult 1 gives failed, iResult 0 with an empty list
        // gives ignore, and iResult 0 without a list gives failed. After cancel, the last response
        // adds nothing.
        assertEquals(list("failed", "failed", "ignore", "failed"), calls);

        serve("bad-5.zip");
        TvHippyBundleManager.saveBundleInfo("bad", 4);
        // The download of bad-5 is expected to fail.
        UpdateModuleImpl download = new UpdateModuleImpl(server.getBaseUrl() + "/dl/bad-5.zip", "0123", "bad", ctx, 5);
        download.setUpdateCallBack(callBack);
        download.startDownload();
        // The result is already present once startDownload returns, at index 4 after the four
        // results above. The saved version stays 4, and neither the zip nor an unpacked bundle is
        // left.
        assertEquals("failed", calls.get(4));
        assertEquals(4, getBundleVersionCode("bad"));
        assertFalse(TvHippyBundleManager.getDownLoadZipPath(ctx, "bad", 5).exists());
        assertFalse(bundle("bad", "5").exists());

        serve("same-0.5.zip");
        TvHippyBundleManager.saveBundleInfo("same", "0.5");
        // The server offers the same 0.5 the module already has. The check reports success and
        // creates no bundle folder for the module.
        new CDNUpdateManager().checkUpdate(ctx, list("same"), callBack);
        TestHost.idleUntil(() -> calls.size() == 6);
        assertEquals("success", calls.get(5));
        assertFalse(new File(ctx.getFilesDir(), "hippy/bundles/same").exists());
    }

    @Test
    public void pageLoadsModuleOnlyTheServerHas() throws Exception {
        serve("netpage-1.zip");
        serve("cdnpage-1.2.zip");
        // Neither module has a local bundle. Each page gets its version from the server with
        // status 0 and then loads.
        TvHippyActivity net = open("netpage", 0);
        TestHost.idleUntil(() -> loaded(net));
        assertEquals(list("1/0"), updateEvents());
        assertEquals(1, getBundleVersionCode("netpage"));

        TvHippyActivity cdn = open("cdnpage", 1);
        TestHost.idleUntil(() -> loaded(cdn));
        assertEquals(list("1.2/0"), updateEvents());
        assertTrue(bundle("cdnpage", "1.2").isFile());
    }

    @Test
    public void pageWithoutBundleShowsError5WhenUpdateGivesNone() throws Exception {
        TvHippyActivity page = open("nowhere", 0);
        // With no zip on the server, status is 1, with version 0 for updateType 0 and 0.0.0 for
        // updateType 1. The page shows an error whose text ends in (2004,5).
        assertEquals(list("0/1"), updateEvents());
        assertTrue(error(page).endsWith("(2004,5)"));

        page = open("cdnnowhere", 1);
        assertEquals(list("0.0.0/1"), updateEvents());
        assertTrue(error(page).endsWith("(2004,5)"));

        // An unreachable server gives status 2, and the same error ends the page.
        ConfigManager.getInstance().setConfig("HIPPY_DOMAIN_RELEASE", "127.0.0.1:1");
        page = open("failing", 0);
        assertEquals(list("0/2"), updateEvents());
        assertTrue(error(page).endsWith("(2004,5)"));

        // With a local bundle the update is asked 1 s after the load, and its failure shows no error.
        bundle("local", "1").getParentFile().mkdirs();
        Files.write(bundle("local", "1").toPath(), "local".getBytes());
        TvHippyBundleManager.saveBundleInfo("local", 1);
        // Earlier pages sent their own requests. Clearing the list lets the next check see only
        // what the local page sends.
        bodies.clear();
        TvHippyActivity local = TestHost.launch("{\"moduleName\":\"local\",\"entranceNamee\":\"E\"}").get();
        TestHost.idleUntil(() -> loaded(local));
        assertTrue(bodies.isEmpty());
        // Advancing the main looper by one second releases the delayed request. The server is
        // still unreachable, so the event is "1/2".
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        TestHost.idleUntil(() -> !updateEvents().isEmpty());
        assertEquals(list("1/2"), updateEvents());
        assertNull(error(local));
    }
}
