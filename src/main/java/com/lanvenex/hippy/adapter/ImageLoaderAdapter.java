/*
 * Loads images for Hippy in two ways. getImage wraps a path in a LocalDrawableTarget whose bitmap
 * is decoded only when asked for. fetchImage wraps the callback in a DrawableTarget. File URLs are
 * decoded synchronously through getImage and reported at once. Other URLs go through the shared
 * Glide service at original size, and a request listener forwards success or failure to the
 * DrawableTarget and sends a quality report.
 */
package com.lanvenex.hippy.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.Nullable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.lanvenex.utils.log.TVCommonLog;
import com.lanvenex.video.helper.GlideServiceHelper;
import com.tencent.mtt.hippy.adapter.image.HippyDrawable;
import com.tencent.mtt.hippy.adapter.image.HippyImageLoader;
import com.tencent.mtt.hippy.utils.UrlUtils;
import com.tencent.qqlivetv.modules.ottglideservice.TVCustomTarget;
import com.tencent.qqlivetv.modules.ottglideservice.TVEmptyTarget;
import com.tencent.qqlivetv.plugincenter.proxy.AppSettingProxy;

public class ImageLoaderAdapter extends HippyImageLoader {
    private final Context mContext;
    private static final String TAG = "ImageLoaderAdapter";

    public ImageLoaderAdapter(Context context) {
        mContext = context;
    }

    @Override
    public HippyDrawable getImage(final String drawablePath, Object extend) {
        TVCommonLog.i(TAG, "getImage drawablePath : " + drawablePath);
        // Nothing is decoded here; the returned drawable decodes its path on every getBitmap call.
        LocalDrawableTarget localDrawableTarget = new LocalDrawableTarget();
        localDrawableTarget.setDrawablePath(drawablePath);
        return localDrawableTarget;
    }

    @Override
    public void fetchImage(final String url, final Callback callback, Object extend) {
        TVCommonLog.i(TAG, "fetchImage url : " + url);
        // The load goes into an empty target, so results reach the caller only through the request
        // listener below; the same target is handed to DrawableTarget so it can be cleared on
        // detach.
        TVEmptyTarget target = new TVEmptyTarget();
        final DrawableTarget drawableTarget = new DrawableTarget(callback, (TVCustomTarget) target);
        if (UrlUtils.isFileUrl(url)) {
            HippyDrawable localTarget = getImage(url, null);
            // File URLs are decoded on the calling thread and always reported as a success; if
            // decoding yields nothing, the bitmap passed on is null.
            drawableTarget.onLoadSccess(localTarget.getBitmap());
            return;
        }
        RequestListener<Bitmap> listener = new RequestListener<Bitmap>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                // A missing GlideException becomes an empty message for the log only; the null
                // itself is still passed to onLoadFailed.
                String errorMsg = e == null ? "" : e.getMessage();
                TVCommonLog.i(TAG, "fetchImage onErrorResponse url : " + url + ", volleyError : " + errorMsg);
                drawableTarget.onLoadFailed(e);
                // Failures report the flags (true, false). On success the second flag is true only
                // for a REMOTE data source and the third is true, so a cache hit reports (false,
                // true).
                AppSettingProxy.getInstance().doQualityReport(String.valueOf(model), true, false);

                // Returning true marks the failure as handled, so Glide does not also call the
                // target's failure method.
                return true;
            }

            @Override
            public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                TVCommonLog.i(TAG, "fetchImage onResponse url : " + url);
                drawableTarget.onLoadSccess(resource);
                AppSettingProxy.getInstance().doQualityReport(String.valueOf(model), DataSource.REMOTE == dataSource, true);
                // Returning true likewise keeps Glide from calling the target's onResourceReady;
                // the bitmap reaches the caller only through drawableTarget.
                return true;
            }
        };
        // Target.SIZE_ORIGINAL requests the image at its own pixel size instead of scaling it to a
        // target size.
        GlideServiceHelper.getGlideService().with(mContext).asBitmap().addListener(listener).override(Target.SIZE_ORIGINAL).load(url).into(target);
    }

}
