package com.tencent.mtt.hippy.utils;

import android.content.res.Resources;

/** Stand-in for the Hippy engine's pixel helper: dp to px by the display density. */
public class PixelUtil {

    public static float dp2px(double dp) {
        return (float) (dp * Resources.getSystem().getDisplayMetrics().density);
    }
}
