/*
 * Drives the IDTReport that DTReportHelper holds once a TvHippyEngineHost has been built, and
 * reads what reached the host proxy from HippyDTReportProxyImpl.CALLS. With the switch off,
 * element ids and events are dropped while setPageIdNoCheck still passes. With it on, an empty
 * element id, a null page id, empty page params and null event params are each dropped, and
 * HippyMap params arrive as plain maps.
 */
package com.lanvenex.hippy;

import android.view.View;

import com.lanvenex.hippy.wrapper.HippyDTReportWrapper;
import com.tencent.mtt.hippy.common.HippyMap;
import com.tencent.mtt.hippy.uimanager.DTReportHelper;
import com.tencent.mtt.hippy.uimanager.IDTReport;
import com.tencent.qqlivetv.plugincenter.proxy.HippyDTReportProxyImpl;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** D6: the engine's IDTReport (HippyDTReport) reaches the host proxy through HippyDTReportWrapper. */
@RunWith(RobolectricTestRunner.class)
public class DTReportTest {

    /**
     * A static log shared across tests, cleared before the switch-on calls.
     */
    private static final List<List<Object>> DT = HippyDTReportProxyImpl.CALLS;

    @Before
    public void setUp() throws Exception {
        TestHost.setUp();
        // The switch is static, so each test resets it to off at the start.
        HippyDTReportWrapper.setDtReportOpen(false);
    }

    @Test
    public void reportsOnlyWhileSwitchOpen() {
        // The instance is discarded; the IDTReport is read from DTReportHelper right after it is
        // built.
        new TvHippyEngineHost(HippyApplication.getApplication(), CoreBundleType.REACT);
        IDTReport report = DTReportHelper.getInstance().getIDTReport();
        View view = new View(HippyApplication.getApplication());
        HippyMap params = new HippyMap();
        params.pushString("k", "v");

        report.setElementId(view, "e0");
        report.reportEvent("ev0", params);
        HippyDTReportWrapper.setPageIdNoCheck(view, "p0");
        assertEquals(Collections.singletonList(Arrays.asList("setPageId", view, "p0")), DT);

        HippyDTReportWrapper.setDtReportOpen(true);
        DT.clear();
        report.setElementId(view, "");
        report.setPageId(view, null);
        report.setPageParams(view, new HippyMap());
        report.reportEvent("ev", null);
        report.setElementId(view, "e1");
        report.setPageId(view, "p1");
        report.setPageParams(view, params);
        report.reportEvent("ev", params);
        // clearExposure passes its view and flag through as they are.
        report.clearExposure(view, true);
        assertEquals(Arrays.asList(
                Arrays.asList("setElementId", view, "e1"),
                Arrays.asList("setPageId", view, "p1"),
                Arrays.asList("setPageParams", view, Collections.singletonMap("k", "v")),
                Arrays.asList("reportEvent", "ev", Collections.singletonMap("k", "v")),
                Arrays.asList("clearExposure", view, true)), DT);
    }
}
