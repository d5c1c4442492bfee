/*
 * Tests TvHippyNativeModule by calling its methods by name through the current engine's module
 * manager, as page JS would, on a loaded page of module Mod. page() launches the page and binds
 * the module to it through setInfo, and call() idles the main looper so posted UI work is done
 * before any assertion. Results are read from the recorded host delegate calls (HOST), data-report
 * calls (DT), the activity's result intent and its views.
 */
package com.lanvenex.hippy;

import android.content.Intent;
import android.view.View;

import com.lanvenex.hippy.wrapper.HippyDTReportWrapper;
import com.tencent.mtt.hippy.common.HippyMap;
import com.tencent.mtt.hippy.modules.HippyModuleManager;
import com.tencent.mtt.hippy.modules.Promise;
import com.tencent.qqlivetv.plugincenter.proxy.HippyDTReportProxyImpl;
import com.tencent.qqlivetv.plugincenter.proxy.HippyNativeModleDelegateProxyImpl;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** JS calls of TvHippyNativeModule (C1-C7) through the engine's module manager, on a real page. */
@RunWith(RobolectricTestRunner.class)
public class TvHippyNativeModuleTest {

    /**
     * The query, extra and from fields resurface as query q=1&b_vn=0, sourceInfo ex and the
     * result's from extra.
     */
    static final String PARA = "{\"moduleName\":\"Mod\",\"entranceNamee\":\"E\",\"query\":\"q=1\",\"extra\":\"ex\",\"from\":\"f\"}";
    /**
     * Aliases of static recorder lists that TestHost.setUp clears before each test.
     */
    private static final List<List<Object>> HOST = HippyNativeModleDelegateProxyImpl.CALLS;
    private static final List<List<Object>> DT = HippyDTReportProxyImpl.CALLS;
    private TvHippyActivity act;
    private HippyModuleManager mm;

    @Before
    public void setUp() throws Exception {
        TestHost.setUp();
        // Reporting starts off, so only tests that switch it on see DT calls.
        HippyDTReportWrapper.setDtReportOpen(false);
    }

    /** Launches a page of module Mod with a local bundle and waits for its root view 10. */
    static TvHippyActivity launch() throws Exception {
        return TestHost.loadPage("Mod", PARA);
    }

    static HippyModuleManager modules() {
        return TvHippyEngineManager.getCurEngineManager().getCurrentEngineContext().getModuleManager();
    }

    /** A page bound to the module by setInfo instanceId (default 10). */
    private void page() throws Exception {
        act = launch();
        mm = modules();
        // An empty value falls back to instance 10, which is the loaded page's root id.
        call("setInfo", "{\"key\":\"instanceId\",\"value\":{}}");
    }

    private Promise call(String method, String json) {
        Promise p = mm.callNativeMethod("TvHippyNativeModule", method, json);
        // Idles after each call, since native methods may post work to the main thread.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return p;
    }

    private Intent result() {
        return shadowOf(act).getResultIntent();
    }

    @Test
    public void log() throws Exception {
        page();
        call("log", "{\"msg\":\"hello js\"}");
        // A log call without msg must not break the module; only the hello js line is checked,
        // under tag TvHippytModule.
        call("log", "{}");
        assertTrue(ShadowLog.getLogsForTag("TvHippytModule").stream().anyMatch(l -> l.msg.equals("hello js")));
    }

    @Test
    public void getInfo() throws Exception {
        page();
        HippyNativeModleDelegateProxyImpl.INFO.put("userInfo", "U");
        call("setInfo", "{\"key\":\"foo\",\"value\":{\"a\":1}}");
        // Each key must resolve, with the answer in the promise field: host info, the built query,
        // the para's extra, the JSON stored by setInfo, and an empty string for an unknown key.
        String[][] cases = {{"userInfo", "U"}, {"query", "q=1&b_vn=0"}, {"sourceInfo", "ex"},
                {"foo", "{\"a\":1}"}, {"nokey", ""}};
        for (String[] c : cases) {
            Promise p = call("getInfo", "{\"key\":\"" + c[0] + "\"}");
            assertTrue(c[0], p.isResolved());
            assertEquals(c[0], c[1], ((HippyMap) p.getValue()).getString("promise"));
        }
        assertTrue(call("getInfo", "not json").isRejected());
    }

    @Test
    public void setInfo() throws Exception {
        act = launch();
        mm = modules();
        // No page has id 11, so nothing gets bound: a cmdCode of 1 does not finish the page and
        // the host sees no call.
        call("setInfo", "{\"key\":\"instanceId\",\"value\":{\"instanceId\":11}}");
        call("doAction", "{\"action\":\"showToast\",\"cmdCode\":1}");
        assertFalse(act.isFinishing()); // no page 11: nothing bound
        assertTrue(HOST.isEmpty());
        page();
        DT.clear();
        for (String k : new String[]{"login", "pay", "vipInfo", "privacy"}) {
            call("setInfo", "{\"key\":\"" + k + "\",\"value\":{\"v\":1}}");
        }
        // The four keys are passed to the host in call order, with the key as the second element.
        assertEquals(Arrays.asList("login", "pay", "vipInfo", "privacy"),
                Arrays.asList(HOST.get(0).get(1), HOST.get(1).get(1), HOST.get(2).get(1), HOST.get(3).get(1)));
        AutoFrameLayout root = (AutoFrameLayout) act.getContentView();
        View focused = root.findViewById(10);
        call("setInfo", "{\"key\":\"boundMode\",\"value\":{\"boundEnable\":false}}");
        // With bound mode off, an unhandled left move is not consumed; with it on, the move is
        // consumed and the focused view gets an animation.
        assertFalse(root.dispatchUnhandledMove(focused, View.FOCUS_LEFT));
        call("setInfo", "{\"key\":\"boundMode\",\"value\":{\"boundEnable\":true}}");
        assertTrue(root.dispatchUnhandledMove(focused, View.FOCUS_LEFT));
        assertNotNull(focused.getAnimation());
        call("setInfo", "{\"key\":\"focusStrict\",\"value\":{\"strict\":false}}");
        assertEquals(false, org.robolectric.util.ReflectionHelpers.getField(root, "isStrict"));
        call("setInfo", "{\"key\":\"doki\",\"value\":{\"isFollow\":true}}");
        call("setInfo", "{\"key\":\"weather\",\"value\":{\"isUpdate\":true}}");
        // Sent while reporting is still off, so p1 is the only page id that appears in DT.
        call("setInfo", "{\"key\":\"dtPageId\",\"value\":{\"page_id\":\"shut\"}}");
        call("setInfo", "{\"key\":\"dtReportOpen\",\"value\":{\"open\":true}}");
        call("setInfo", "{\"key\":\"dtPageId\",\"value\":{\"page_id\":\"p1\"}}");
        call("setInfo", "{\"key\":\"dtPageParams\",\"value\":{\"params\":{\"a\":1}}}");
        // Page params reach the report as strings, e.g. a:1 becomes "1".
        assertEquals(Arrays.asList(Arrays.asList("setPageId", act, "p1"),
                Arrays.asList("setPageParams", act, Collections.singletonMap("a", "1"))), DT);
        act.finish();
        Intent r = result();
        assertTrue(r.getBooleanExtra("isLoginStateChaged", false));
        assertTrue(r.getBooleanExtra("isPay", false));
        assertTrue(r.getBooleanExtra("isFollow", false));
        // The default of true here checks that isSignFinish is present and false, not merely
        // absent.
        assertFalse(r.getBooleanExtra("isSignFinish", true));
        assertTrue(r.getBooleanExtra("isWeatherUpdate", false));
        assertEquals("f", r.getStringExtra("from"));
    }

    @Test
    public void play() throws Exception {
        page();
        // Play type 2 is ignored, while types 0 and 1 go to the host and finish the page.
        call("play", "{\"playType\":2}");
        assertTrue(HOST.isEmpty());
        assertFalse(act.isFinishing());
        call("play", "{\"playType\":0}");
        assertEquals(Arrays.asList("play", 0, ""), HOST.get(0));
        assertTrue(act.isFinishing());
        assertTrue(result().getBooleanExtra("isCanPlayPreview", false));
        // Opens a fresh page, as the previous one is finishing.
        page();
        call("play", "{\"playType\":1,\"tips\":\"t\"}");
        assertEquals(Arrays.asList("play", 1, "t"), HOST.get(1));
        assertTrue(act.isFinishing());
        assertEquals("t", result().getStringExtra("playTips"));
        assertTrue(result().getBooleanExtra("isPlay", false));
    }

    @Test
    public void open() throws Exception {
        page();
        call("open", "{\"url\":\"u\",\"hippyUrl\":\"h\"}");
        // Without cmdCode the call goes to the host with 0 and the page stays; cmdCode 1 finishes
        // it.
        assertEquals(Arrays.asList("open", "u", 0, "h"), HOST.get(0));
        assertFalse(act.isFinishing());
        call("open", "{\"url\":\"u\",\"cmdCode\":1}");
        assertTrue(act.isFinishing());
    }

    @Test
    public void doAction() throws Exception {
        page();
        call("doAction", "{\"action\":\"report\",\"params\":\"x\"}");
        // Action, cmdCode (0 when absent) and params are passed to the host unchanged.
        assertEquals(Arrays.asList("doAction", "report", 0, "x"), HOST.get(0));
        call("doAction", "{\"action\":\"showToast\"}");
        assertEquals("showToast", HOST.get(1).get(1));
        View bar = act.findViewById(R.id.hippy_progress_bar);
        call("doAction", "{\"action\":\"showLoading\"}");
        assertEquals(View.VISIBLE, bar.getVisibility());
        call("doAction", "{\"action\":\"hideLoading\"}");
        assertEquals(View.GONE, bar.getVisibility());
        HippyDTReportWrapper.setDtReportOpen(true);
        call("doAction", "{\"action\":\"traverseExposure\"}");
        assertEquals(Arrays.asList(Arrays.asList("clearExposure", act.getContentView(), true),
                Collections.singletonList("traverseExposure")), DT.subList(DT.size() - 2, DT.size()));
        assertFalse(act.isFinishing());
        call("doAction", "{\"action\":\"report\",\"cmdCode\":1}");
        assertTrue(act.isFinishing());
        page();
        // closePage sets isClosePage, and acctbanreopen 1 adds IS_ACCTBAN_REOPEN.
        call("doAction", "{\"action\":\"closePage\",\"acctbanreopen\":1}");
        assertTrue(act.isFinishing());
        assertTrue(result().getBooleanExtra("isClosePage", false));
        assertTrue(result().getBooleanExtra("IS_ACCTBAN_REOPEN", false));
    }

    @Test
    public void doDTReport() throws Exception {
        page();
        HippyDTReportWrapper.setDtReportOpen(true);
        DT.clear();
        // An event without params records nothing; with params, a single reportEvent is recorded,
        // its values turned into strings.
        call("doDTReport", "{\"eventKey\":\"none\"}");
        call("doDTReport", "{\"eventKey\":\"ev\",\"params\":{\"a\":1,\"b\":\"c\"}}");
        java.util.Map<String, Object> m = new java.util.HashMap<>();
        m.put("a", "1");
        m.put("b", "c");
        assertEquals(Collections.singletonList(Arrays.asList("reportEvent", "ev", m)), DT);
    }
}
