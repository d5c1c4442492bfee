package com.tencent.mtt.hippy.adapter.image;

import com.tencent.mtt.supportui.adapters.image.IImageRequestListener;

/** Stand-in for the Hippy engine's image loader adapter: local images at once, remote ones by callback. */
public abstract class HippyImageLoader {

    public interface Callback extends IImageRequestListener<HippyDrawable> {
    }

    public abstract HippyDrawable getImage(String source, Object extend);

    public abstract void fetchImage(String url, Callback callback, Object extend);
}
