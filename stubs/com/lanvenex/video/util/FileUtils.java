package com.lanvenex.video.util;

import android.content.Context;

import com.lanvenex.utils.log.TVCommonLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** Stand-in for the host's file helpers: copies an asset to a file, creating its folders. */
public class FileUtils {

    private static final String TAG = "FileUtils";

    public static boolean copyAssetToFile(Context context, String assetName, String outFileName) {
        File outFile = new File(outFileName);
        outFile.getParentFile().mkdirs();
        try (InputStream in = context.getAssets().open(assetName);
             OutputStream out = new FileOutputStream(outFile)) {
            in.transferTo(out);
            return true;
        } catch (IOException e) {
            TVCommonLog.e(TAG, "copyAssetToFile " + assetName + " failed: " + e.getMessage());
            return false;
        }
    }
}
