/*
 * Supplies the update-check URLs, download URLs and name strings that the Hippy bundle update path
 * needs, choosing test or release values by HippyCommonWrapper.isDebugVersion(). Domains come from
 * ConfigManager under per-build keys, pass through DomainHelper and are joined to a request-type
 * prefix. The two replace helpers rewrite an existing URL by dropping its scheme and host and
 * keeping its path. The static hippyDebug flag is independent of the build check and changes only
 * through changeHippyEnv.
 */
package com.lanvenex.hippy.common;

import android.text.TextUtils;

import com.lanvenex.hippy.wrapper.HippyCommonWrapper;
import com.lanvenex.video.helper.DomainHelper;
import com.lanvenex.video.helper.HttpHelper;
import com.lanvenex.video.logic.config.ConfigManager;

public class HippyEnv {
    /**
     * Process-wide toggle that starts false; each changeHippyEnv call inverts it, so two calls
     * restore the previous value.
     */
    private static boolean hippyDebug = false;

    public static void changeHippyEnv() {
        hippyDebug = !hippyDebug;
    }

    public static boolean isHippyDebug() {
        return hippyDebug;
    }

    /**
     * Returns one of two fixed names chosen only by build type, so test and release builds use
     * distinct names; getCdnBundleSp follows the same rule.
     */
    public static String getJsbundleSp() {
        return HippyCommonWrapper.isDebugVersion() ? "hippy_bundle_test_preferences" : "hippy_bundle_preferences";
    }


    public static String getCdnBundleSp() {
        return HippyCommonWrapper.isDebugVersion() ? "cdn_bundle_test_preferences" : "cdn_bundle_preferences";
    }

    /**
     * The two branches differ only in config key and default domain: if DomainHelper returns d,
     * the result is the request-type prefix followed by d and "/update".
     */
    public static String getHttpUpdateUrl() {
        String result;
        /* 测试分支的版本对应到测试环境的下载链接 */
        if (HippyCommonWrapper.isDebugVersion()) {
            final String domain = ConfigManager.getInstance().getConfig("HIPPY_DOMAIN_TEST", "update-test.example");
            final String httpDomain = DomainHelper.getHttpConfigDomain(domain);
            result = HippyCommonWrapper.getAPPRequestType() + httpDomain + "/update";
        } else {
            final String domain = ConfigManager.getInstance().getConfig("HIPPY_DOMAIN_RELEASE", "update.example");
            final String httpDomain = DomainHelper.getHttpConfigDomain(domain);
            result = HippyCommonWrapper.getAPPRequestType() + httpDomain + "/update";
        }
        return result;
    }

    public static String getCDNUpdateUrl() {
        return HippyCommonWrapper.getCGIPrefix() + "/x/magic-api/hippy/getLatestVersion";
    }

    public static String getCdnDownloadUrl(String url) {
        return replaceCgiPrefix(url, HippyCommonWrapper.getCGIPrefix());
    }

    /**
     * Debug builds get the URL back untouched. Release builds swap the host for the configured
     * bundle domain, and keep the URL as is when that domain resolves empty.
     */
    public static String getDownloadUrl(String url) {
        String newUrl = url;
        if (!HippyCommonWrapper.isDebugVersion()) {
            String domain = DomainHelper.getHttpConfigDomain(ConfigManager.getInstance().getConfig("HIPPY_DOMAIN_BUNDLE_RELEASE", ""));
            if (!TextUtils.isEmpty(domain)) {
                /* 根据config动态下发的域名替换原下载url的域名 */
                newUrl = replaceUrlDomain(url, domain);
            }
        }
        return newUrl;
    }

    public static String replaceUrlDomain(String url, String newDomain) {
        String newUrl = url;
        if (!TextUtils.isEmpty(newUrl)) {
            newUrl = newUrl.trim();
            if (newUrl.contains("//")) {
                newUrl = newUrl.substring(newUrl.indexOf("//") + "//".length());
            }
            int index = newUrl.indexOf("/");
            if (index != -1) {
                newUrl = HttpHelper.getAPPRequestType() + newDomain + newUrl.substring(index);
            } else {
                newUrl = HttpHelper.getAPPRequestType() + newDomain;
            }
        }
        return newUrl;
    }

    public static String replaceCgiPrefix(String url, String prefix) {
        String newUrl = url;
        if (!TextUtils.isEmpty(newUrl)) {
            newUrl = newUrl.trim();
            if (newUrl.contains("//")) {
                newUrl = newUrl.substring(newUrl.indexOf("//") + "//".length());
            }
            int index = newUrl.indexOf("/");
            if (index != -1) {
                newUrl = prefix + newUrl.substring(index);
            } else {
                newUrl = prefix;
            }
        }
        return newUrl;
    }
}
