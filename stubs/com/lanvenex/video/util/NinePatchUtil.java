package com.lanvenex.video.util;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.NinePatch;
import android.graphics.Rect;
import android.graphics.drawable.NinePatchDrawable;

/** Stand-in for the host's nine-patch helper: a NinePatchDrawable for a bitmap with a chunk. */
public class NinePatchUtil {

    /** Null when the bitmap carries no nine-patch chunk. */
    public static NinePatchDrawable buildNinePatchDrawableLocal(Resources res, Bitmap bitmap) {
        byte[] chunk = bitmap.getNinePatchChunk();
        if (chunk == null || !NinePatch.isNinePatchChunk(chunk)) {
            return null;
        }
        return new NinePatchDrawable(res, bitmap, chunk, new Rect(), null);
    }
}
