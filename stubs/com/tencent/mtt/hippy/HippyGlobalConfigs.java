package com.tencent.mtt.hippy;

import android.content.Context;

import com.tencent.mtt.hippy.adapter.exception.HippyExceptionHandlerAdapter;
import com.tencent.mtt.hippy.adapter.http.HippyHttpAdapter;
import com.tencent.mtt.hippy.adapter.image.HippyImageLoader;
import com.tencent.mtt.hippy.adapter.monitor.HippyEngineMonitorAdapter;
import com.tencent.mtt.hippy.adapter.soloader.HippySoLoaderAdapter;
import com.tencent.mtt.hippy.common.HippyMap;

/** Stand-in for the Hippy engine's global configs: the host's context, adapters and native map. */
public class HippyGlobalConfigs {

    private Context mContext;
    private HippyEngineMonitorAdapter mEngineMonitorAdapter;
    private HippyHttpAdapter mHttpAdapter;
    private HippyImageLoader mImageLoaderAdapter;
    private HippyExceptionHandlerAdapter mExceptionHandler;
    private HippySoLoaderAdapter mSoLoaderAdapter;
    private HippyMap mNativeMap;

    public Context getContext() {
        return mContext;
    }

    public HippyEngineMonitorAdapter getEngineMonitorAdapter() {
        return mEngineMonitorAdapter;
    }

    public HippyHttpAdapter getHttpAdapter() {
        return mHttpAdapter;
    }

    public HippyImageLoader getImageLoaderAdapter() {
        return mImageLoaderAdapter;
    }

    public HippyExceptionHandlerAdapter getExceptionHandler() {
        return mExceptionHandler;
    }

    public HippySoLoaderAdapter getSoLoaderAdapter() {
        return mSoLoaderAdapter;
    }

    public HippyMap getNativeMap() {
        return mNativeMap;
    }

    public static class Builder {

        private final HippyGlobalConfigs mConfigs = new HippyGlobalConfigs();

        public Builder setContext(Context context) {
            mConfigs.mContext = context;
            return this;
        }

        public Builder setEngineMonitorAdapter(HippyEngineMonitorAdapter adapter) {
            mConfigs.mEngineMonitorAdapter = adapter;
            return this;
        }

        public Builder setHttpAdapter(HippyHttpAdapter adapter) {
            mConfigs.mHttpAdapter = adapter;
            return this;
        }

        public Builder setImageLoaderAdapter(HippyImageLoader adapter) {
            mConfigs.mImageLoaderAdapter = adapter;
            return this;
        }

        public Builder setExceptionHandler(HippyExceptionHandlerAdapter adapter) {
            mConfigs.mExceptionHandler = adapter;
            return this;
        }

        public Builder setSoLoaderAdapter(HippySoLoaderAdapter adapter) {
            mConfigs.mSoLoaderAdapter = adapter;
            return this;
        }

        public Builder setNativeMap(HippyMap nativeMap) {
            mConfigs.mNativeMap = nativeMap;
            return this;
        }

        /**
         * Returns the configs as set, with no checks and null for any adapter not given, whereas
         * Hippy's builder rejects a missing context and fills in default adapters.
         */
        public HippyGlobalConfigs build() {
            return mConfigs;
        }
    }
}
