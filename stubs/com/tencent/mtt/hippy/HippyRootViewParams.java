package com.tencent.mtt.hippy;

import android.app.Activity;

import com.tencent.mtt.hippy.bridge.bundleloader.HippyBundleLoader;
import com.tencent.mtt.hippy.common.HippyMap;

/** Stand-in for the Hippy engine's page params: bundle, hosting activity, entrance name, launch params. */
public class HippyRootViewParams {

    private HippyBundleLoader mBundleLoader;
    private Activity mActivity;
    private String mName;
    private HippyMap mLaunchParams;

    public HippyBundleLoader getBundleLoader() {
        return mBundleLoader;
    }

    public Activity getActivity() {
        return mActivity;
    }

    public String getName() {
        return mName;
    }

    public HippyMap getLaunchParams() {
        return mLaunchParams;
    }

    public static class Builder {

        private final HippyRootViewParams mParams = new HippyRootViewParams();

        public Builder setBundleLoader(HippyBundleLoader bundleLoader) {
            mParams.mBundleLoader = bundleLoader;
            return this;
        }

        public Builder setActivity(Activity activity) {
            mParams.mActivity = activity;
            return this;
        }

        public Builder setName(String name) {
            mParams.mName = name;
            return this;
        }

        public Builder setLaunchParams(HippyMap launchParams) {
            mParams.mLaunchParams = launchParams;
            return this;
        }

        public HippyRootViewParams build() {
            return mParams;
        }
    }
}
