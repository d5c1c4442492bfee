/*
 * Calls HippyPerformer and HippyResPerformer the way a host would and checks what each call leaves
 * behind. The checks cover wrapper defaults and proxy wiring after initComponent, per-store bundle
 * lists, engine preloading and thread priority, and the debug switch. They also cover view and
 * node lookups on a live page, closing the page, and plugin paths. TestHost.setUp runs before each
 * test, and several checks read static maps and logs on the proxy implementations.
 */
package com.lanvenex.hippy;

import android.view.View;

import com.lanvenex.hippy.wrapper.HippyCommonWrapper;
import com.lanvenex.hippy.wrapper.HippyDTReportWrapper;
import com.lanvenex.hippy.wrapper.HippyNativeModleWrapper;
import com.tencent.mtt.hippy.HippyEngineManager;
import com.tencent.mtt.hippy.common.HippyMap;
import com.tencent.mtt.hippy.common.ThreadExecutor;
import com.tencent.mtt.hippy.modules.HippyModuleManager;
import com.tencent.mtt.hippy.websocket.WebSocketClient;
import com.tencent.qqlivetv.plugincenter.proxy.HippyCommonHolder;
import com.tencent.qqlivetv.plugincenter.proxy.HippyCommonProxyImpl;
import com.tencent.qqlivetv.plugincenter.proxy.HippyDTReportHolder;
import com.tencent.qqlivetv.plugincenter.proxy.HippyDTReportProxyImpl;
import com.tencent.qqlivetv.plugincenter.proxy.HippyNativeModleDelegateHolder;
import com.tencent.qqlivetv.plugincenter.proxy.HippyNativeModleDelegateProxyImpl;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.security.cert.X509Certificate;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;

import javax.net.ssl.X509TrustManager;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The host's calls into HippyPerformer / HippyResPerformer (A1, A3, A5-A8). */
@RunWith(RobolectricTestRunner.class)
public class HippyPerformerTest {

    private final HippyPerformer performer = new HippyPerformer();

    @Before
    public void setUp() throws Exception {
        TestHost.setUp();
    }

    @Test
    public void initComponentWiresHostProxies() throws Exception {
        HippyCommonHolder.set(null);
        HippyNativeModleDelegateHolder.set(null);
        HippyDTReportHolder.set(null);
        WebSocketClient.setTrustManagers(null);
        performer.initComponent();
        assertEquals("", HippyCommonWrapper.getGUID());
        assertFalse(HippyCommonWrapper.isSupportHippy());
        assertEquals("http://", HippyCommonWrapper.getAPPRequestType());
        assertEquals("", HippyNativeModleWrapper.getInfo("userInfo", ""));
        HippyDTReportWrapper.setPageIdNoCheck("page", "p");
        assertTrue(HippyDTReportProxyImpl.CALLS.isEmpty());

        // After the host setup is reinstalled, the same wrappers see settings put in afterwards,
        // so they read them at call time rather than keeping values from initComponent.
        TestHost.setUp();
        HippyCommonProxyImpl.SETTINGS.put("guid", "g1");
        HippyNativeModleDelegateProxyImpl.INFO.put("userInfo", "u1");
        assertEquals("g1", HippyCommonWrapper.getGUID());
        assertTrue(HippyCommonWrapper.isSupportHippy());
        assertEquals("u1", HippyNativeModleWrapper.getInfo("userInfo", ""));
        HippyDTReportWrapper.setPageIdNoCheck("page", "p");
        assertEquals(Collections.singletonList(Arrays.asList("setPageId", "page", "p")), HippyDTReportProxyImpl.CALLS);
        // the websocket verifies certificates: a chain without one is refused
        X509TrustManager trust = (X509TrustManager) WebSocketClient.getTrustManagers()[0];
        // An empty chain must throw, showing initComponent installed a trust manager that checks
        // certificates.
        assertThrows(Exception.class, () -> trust.checkServerTrusted(new X509Certificate[0], "RSA"));
    }

    @Test
    public void bundleListsPerStore() {
        // An int version goes to one store and a string version to the CDN store, so each list
        // names one module; debugVersion true empties the int-store list.
        TvHippyBundleManager.saveBundleInfo("m1", 3);
        TvHippyBundleManager.saveBundleInfo("c1", "5");
        assertEquals(Collections.singletonList("m1"), performer.getAllBundleList());
        assertEquals(Collections.singletonList("c1"), performer.getAllCDNBundleList());
        HippyCommonProxyImpl.SETTINGS.put("debugVersion", "true");
        assertTrue(performer.getAllBundleList().isEmpty());
    }

    @Test
    public void preloadKeepsOneEnginePerTypeAndClampsPriority() {
        performer.preloadHippyEngine();
        HippyEngineManager react = TvHippyEngineManager.preloadHippyEngine(CoreBundleType.REACT, null);
        performer.preloadHippyEngine();
        assertSame(react, TvHippyEngineManager.preloadHippyEngine(CoreBundleType.REACT, null));
        ThreadExecutor threads = react.getCurrentEngineContext().getThreadExecutor();
        // Pairs of requested and expected priority: 0 becomes 1 and 11 becomes 10, the Thread
        // priority bounds, while 4 stays. The dom, js and bridge threads all follow the same rule.
        for (int[] c : new int[][]{{0, 1}, {11, 10}, {4, 4}}) {
            performer.setHippyEngineThreadPriority(c[0]);
            for (Thread t : Arrays.asList(threads.getDomThread(), threads.getJsThread(), threads.getJsBridgeThread())) {
                assertEquals(t.getName(), c[1], t.getPriority());
            }
        }
        HippyEngineManager vue = TvHippyEngineManager.preloadHippyEngine(CoreBundleType.VUE, null);
        assertNotSame(react, vue);
        // After the VUE preload, a REACT preload gets a new engine rather than the one kept
        // before.
        assertNotSame(react, TvHippyEngineManager.preloadHippyEngine(CoreBundleType.REACT, null));
    }

    @Test
    public void changeHippyEnvMakesDebugEngines() {
        assertFalse(performer.isHippyDebug());
        // changeHippyEnv flips the debug flag. Engines preloaded while it is on run in debug mode,
        // and after flipping back a new VUE engine does not.
        performer.changeHippyEnv();
        assertTrue(performer.isHippyDebug());
        performer.preloadHippyEngine();
        assertTrue(TvHippyEngineManager.preloadHippyEngine(CoreBundleType.REACT, null).isDebugMode());
        performer.changeHippyEnv();
        assertFalse(performer.isHippyDebug());
        assertFalse(TvHippyEngineManager.preloadHippyEngine(CoreBundleType.VUE, null).isDebugMode());
    }

    @Test
    public void uiAutomation() throws Exception {
        TvHippyActivity act = TvHippyNativeModuleTest.launch();
        HippyModuleManager mm = TvHippyNativeModuleTest.modules();
        HippyMap props = new HippyMap();
        props.pushString("text", "hello");
        // Creates a Text view with id 20 on the live page's render manager and waits until layout
        // gives it a width, so lookups by id find it.
        View view = TvHippyEngineManager.getCurEngineManager().getCurrentEngineContext().getRenderManager()
                .getControllerManager().createView(10, 20, "Text", props);
        TestHost.idleUntil(() -> view.getWidth() > 0);
        assertSame(view, performer.getViewById(20));
        assertEquals("hello", performer.getViewTextById(20).toString());

        // Refs with their ids: r1 twice, then r2 first without an id. Per ref, getNodeInfoByRef
        // returns the first recorded node that carries an id, so r1 gives a and r2 gives c; an
        // empty ref gives null.
        Object[][] nodes = {{"r1", "a"}, {"r1", "b"}, {"r2", null}, {"r2", "c"}};
        for (Object[] n : nodes) {
            HippyMap m = new HippyMap();
            m.pushString("ref", (String) n[0]);
            if (n[1] != null) {
                m.pushString("id", (String) n[1]);
            }
            mm.callNativeMethod("TestModule", "getNodeById", m);
        }
        assertEquals(new HashSet<>(Arrays.asList("r1", "r2")), performer.getNodeRefs());
        assertEquals("a", performer.getNodeInfoByRef("r1").get("id"));
        assertEquals("c", performer.getNodeInfoByRef("r2").get("id"));
        assertNull(performer.getNodeInfoByRef(""));

        // Sets the page's instanceId through the native module before closePage. After the main
        // looper runs, the activity is finishing with isClosePage true in its result.
        mm.callNativeMethod("TvHippyNativeModule", "setInfo", "{\"key\":\"instanceId\",\"value\":{}}");
        performer.closePage();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(act.isFinishing());
        assertTrue(shadowOf(act).getResultIntent().getBooleanExtra("isClosePage", false));
    }

    @Test
    public void resPerformer() {
        HippyResPerformer res = new HippyResPerformer();
        // The so path sits under files/plugins/hippyres/lib of the application.
        assertEquals(HippyApplication.getApplication().getFilesDir() + "/plugins/hippyres/lib/libx.so",
                res.getSoPath("libx.so"));
        assertSame(HippyApplication.getApplication(), res.getApplication());
    }
}
