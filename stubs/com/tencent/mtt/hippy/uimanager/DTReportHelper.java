package com.tencent.mtt.hippy.uimanager;

/** Stand-in for the Hippy engine's data-tracking helper: holds the IDTReport the host sets. */
public class DTReportHelper {

    private static final DTReportHelper sInstance = new DTReportHelper();

    private IDTReport mIDTReport;

    public static DTReportHelper getInstance() {
        return sInstance;
    }

    public void setIDTReport(IDTReport report) {
        mIDTReport = report;
    }

    public IDTReport getIDTReport() {
        return mIDTReport;
    }
}
