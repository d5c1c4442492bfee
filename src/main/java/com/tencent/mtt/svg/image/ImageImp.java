/*
 * Draws a fetched bitmap in place of the base fill and stroke. onRequestSuccess stores the bitmap
 * and asks the view to redraw. drawSelf then scales it into a box sized by the image width and
 * height, or by the bitmap itself when either is zero.
 */
package com.tencent.mtt.svg.image;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.view.View;

import com.tencent.mtt.hippy.HippyInstanceContext;
import com.tencent.mtt.hippy.adapter.image.HippyDrawable;
import com.tencent.mtt.hippy.adapter.image.HippyImageLoader;
import com.tencent.mtt.svg.BaseViewImp;

/**
 * Draws a bitmap fetched through the Hippy image loader when the view is attached to a window,
 * or when its source is set while it is attached.
 */
public class ImageImp extends BaseViewImp implements HippyImageLoader.Callback {
    String mSrc;

    Bitmap mBitmap;
    float mImageWidth = 0;
    float mImageHeight = 0;
    Image mImage;


    public ImageImp(Image image) {
        super();
        mImage = image;

        // The listener removes itself on the first detach, so only attaches up to that point fetch
        // from here; after that, only setSrc triggers a fetch.
        mImage.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                // The view's context must be a HippyInstanceContext, or this cast throws.
                HippyInstanceContext context = (HippyInstanceContext) mImage.getContext();
                // do try download
                context.getEngineContext().getGlobalConfigs().getImageLoaderAdapter().fetchImage(mSrc, ImageImp.this, null);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                mImage.removeOnAttachStateChangeListener(this);
            }
        });


    }

    public void setSrc(String src) {
        mSrc = src;
        if (mImage.isAttachedToWindow()) {
            ((HippyInstanceContext) mImage.getContext()).getEngineContext().getGlobalConfigs().getImageLoaderAdapter().fetchImage(mSrc, this, null);
        }
    }

    @Override
    public void drawSelf(Canvas canvas) {
        super.drawSelf(canvas);
        if (mBitmap != null && !mBitmap.isRecycled()) {
            // Zero in either size means unset. Once the sizes are filled from the first bitmap
            // they stay, and a later bitmap is drawn into the same box.
            if (mImageWidth == 0 || mImageHeight == 0) {
                mImageWidth = mBitmap.getWidth();
                mImageHeight = mBitmap.getHeight();
            }
            RectF rectF = new RectF(0,0,mImageWidth, mImageHeight);
            canvas.drawBitmap(mBitmap, null, rectF, mPaint);
        }
    }

    @Override
    public void onRequestStart(HippyDrawable drawable) {

    }

    @Override
    public void onRequestSuccess(HippyDrawable drawable) {
        mBitmap = drawable.getBitmap();
        // postInvalidate works from any thread, so the loader callback may arrive off the UI
        // thread.
        mImage.postInvalidate();
    }

    @Override
    public void onRequestFail(Throwable e, String url) {

    }

    public void setImageWidth(float imageWidth) {
        mImageWidth = imageWidth;
    }

    public void setImageHeight(float imageHeight) {
        mImageHeight = imageHeight;
    }

    @Override
    public boolean shouldDrawPatch() {  // 不需要画
        return false;
    }

    @Override
    public boolean shouldDrawStroke() {  // 不需要画描边
        return false;
    }
}
