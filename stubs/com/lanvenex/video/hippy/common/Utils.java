package com.lanvenex.video.hippy.common;

import android.content.Context;
import android.text.TextUtils;

import com.lanvenex.utils.log.TVCommonLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/** Stand-in for the host's Hippy file helpers: file and asset checks, unzip, bundle assets. */
public class Utils {

    private static final String TAG = "Utils";

    public static boolean isFileExist(String path) {
        return !TextUtils.isEmpty(path) && new File(path).exists();
    }

    public static boolean isAssertZipBundleExist(Context context, String assetName) {
        try (InputStream in = context.getAssets().open(assetName)) {
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /** Unpacks every entry of the zip into dir, creating dir and the folders the entries need. */
    public static boolean unZipFile(String zipPath, String dir) {
        new File(dir).mkdirs();
        try (ZipFile zip = new ZipFile(zipPath)) {
            for (ZipEntry entry : Collections.list(zip.entries())) {
                File file = new File(dir, entry.getName());
                if (entry.isDirectory()) {
                    file.mkdirs();
                    continue;
                }
                file.getParentFile().mkdirs();
                try (InputStream in = zip.getInputStream(entry);
                     OutputStream out = new FileOutputStream(file)) {
                    in.transferTo(out);
                }
            }
            return true;
        } catch (IOException e) {
            TVCommonLog.e(TAG, "unZipFile " + zipPath + " failed: " + e.getMessage());
            return false;
        }
    }

    /** Names of the assets at the root that are bundles: *.jsbundle, *.js and *.zip. */
    public static ArrayList<String> getAssetsBundleList(Context context) {
        ArrayList<String> result = new ArrayList<>();
        try {
            for (String name : context.getAssets().list("")) {
                if (name.endsWith(".jsbundle") || name.endsWith(".js") || name.endsWith(".zip")) {
                    result.add(name);
                }
            }
        } catch (IOException e) {
            TVCommonLog.e(TAG, "getAssetsBundleList failed: " + e.getMessage());
        }
        return result;
    }
}
