package com.tencent.qqlivetv.uikit.utils;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.lanvenex.utils.log.TVCommonLog;

import java.util.EnumMap;
import java.util.Map;

/** Stand-in for the host's QR helper: encodes text as a QR code bitmap. */
public class QRCodeUtils {

    private static final String TAG = "QRCodeUtils";

    /** A width x height bitmap (larger if the code needs it) with margin modules of quiet zone; null on failure. */
    public static Bitmap createImage(int width, int height, int margin, String text) {
        Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        hints.put(EncodeHintType.MARGIN, margin);
        try {
            BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, width, height, hints);
            int w = matrix.getWidth();
            int h = matrix.getHeight();
            int[] pixels = new int[w * h];
            for (int y = 0; y < h; y++) {
                for (int x = 0; x < w; x++) {
                    pixels[y * w + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            return Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888);
        } catch (WriterException | IllegalArgumentException e) {
            TVCommonLog.e(TAG, "createImage failed: " + e.getMessage());
            return null;
        }
    }
}
