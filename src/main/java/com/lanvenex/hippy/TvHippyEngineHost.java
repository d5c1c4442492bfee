/*
 * Configures Hippy engines for the app. It registers the extension and SVG API packages, picks the
 * core JS bundle from assets by the bundle type given at construction, and builds the global
 * configs with the app's adapters and the launch parameters.
 */
package com.lanvenex.hippy;

import android.app.Application;
import android.text.TextUtils;

import com.lanvenex.hippy.adapter.EngineMonitorAdapter;
import com.lanvenex.hippy.adapter.ExceptionHandler;
import com.lanvenex.hippy.adapter.HttpAdapter;
import com.lanvenex.hippy.adapter.ImageLoaderAdapter;
import com.lanvenex.hippy.adapter.SoLoadAdapter;
import com.lanvenex.hippy.custom.HippyDTReport;
import com.tencent.mtt.hippy.HippyAPIProvider;
import com.tencent.mtt.hippy.HippyEngineHost;
import com.tencent.mtt.hippy.HippyGlobalConfigs;
import com.tencent.mtt.hippy.bridge.bundleloader.HippyAssetBundleLoader;
import com.tencent.mtt.hippy.bridge.bundleloader.HippyBundleLoader;
import com.tencent.mtt.hippy.common.HippyMap;
import com.tencent.mtt.hippy.uimanager.DTReportHelper;
import com.tencent.mtt.svg.SvgPackage;

import java.util.ArrayList;
import java.util.List;

/**
 * Hippy Engine宿主类
 */

public class TvHippyEngineHost extends HippyEngineHost {


    private Application mApplication;

    private String mCurBundleType;

    /**
     * The bundle type is kept only to choose the core bundle in getCoreBundleLoader.
     */
    public TvHippyEngineHost(Application application, String curBundleType) {
        super(application);

        mApplication = application;

        mCurBundleType = curBundleType;

        // Each new host sets HippyDTReport on the shared DTReportHelper instance again.
        DTReportHelper.getInstance().setIDTReport(HippyDTReport.getInstance());
    }

    @Override
    protected List<HippyAPIProvider> getPackages() {
        List<HippyAPIProvider> packages = new ArrayList<>();
        packages.add(new TvExtendPackages());

        packages.add(new SvgPackage());

        return packages;
    }

    @Override
    protected HippyBundleLoader getCoreBundleLoader() {
        String commonBundleName = "common";
        String commonJsFileName = "base.android.jsbundle";
        // Only the VUE type switches to the common-vue and vendor.android.js pair. REACT, null or
        // any other value keeps common and base.android.jsbundle.
        if (!TextUtils.equals(mCurBundleType, CoreBundleType.REACT)
                && TextUtils.equals(mCurBundleType, CoreBundleType.VUE)) {
            commonBundleName = "common-vue";
            commonJsFileName = "vendor.android.js";
        }

        return new HippyAssetBundleLoader(mApplication, commonJsFileName, true, commonBundleName);
    }

    @Override
    public HippyGlobalConfigs getHippyGlobalConfigs(HippyMap launchParams) {

        // Each call builds fresh adapter instances, and the launch parameters become the engine's
        // native map.
        return new HippyGlobalConfigs.Builder()
                .setContext(mApplication)
                .setEngineMonitorAdapter(new EngineMonitorAdapter())
                .setHttpAdapter(new HttpAdapter())
                .setImageLoaderAdapter(new ImageLoaderAdapter(mApplication))
                .setExceptionHandler(new ExceptionHandler())
                .setSoLoaderAdapter(new SoLoadAdapter())
                .setNativeMap(launchParams)
                .build();
    }
}
