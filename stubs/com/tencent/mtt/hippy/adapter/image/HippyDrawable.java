package com.tencent.mtt.hippy.adapter.image;

import android.graphics.Bitmap;

/** Stand-in for the Hippy engine's image result: the bitmap an image loader gives a view. */
public abstract class HippyDrawable {

    public abstract String getSource();

    public abstract Object getExtraData();

    public abstract Bitmap getBitmap();

    public abstract void onDrawableAttached();

    public abstract void onDrawableDetached();
}
