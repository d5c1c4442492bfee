/*
 * Holds a bitmap that arrives from an image load and passes the outcome to a Hippy image request
 * listener. The loader creates it with the listener and the Glide target the load goes into, then
 * calls onLoadSccess or onLoadFailed. Each of these forwards to the listener only while one is
 * still set. On detach, the bitmap and listener are dropped and the target is cleared on the main
 * thread, so results that come in later are logged rather than delivered.
 */
package com.lanvenex.hippy.adapter;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import com.lanvenex.hippy.HippyApplication;
import com.lanvenex.utils.log.TVCommonLog;
import com.lanvenex.video.helper.GlideServiceHelper;
import com.tencent.mtt.hippy.adapter.image.HippyDrawable;
import com.tencent.mtt.supportui.adapters.image.IImageRequestListener;
import com.tencent.qqlivetv.modules.ottglideservice.TVCustomTarget;

public class DrawableTarget extends HippyDrawable {

    private IImageRequestListener mListener;
    private Bitmap mBitmap;
    /**
     * Bound to the main looper, so the clear posted from onDrawableDetached runs on the main
     * thread whichever thread detaches.
     */
    private final Handler mHandler;
    private static final String TAG = "DrawableTarget";
    private TVCustomTarget<Bitmap> mTarget;

    @Override
    public String getSource() {
        return null;
    }

    @Override
    public Object getExtraData() {
        return null;
    }

    public DrawableTarget(IImageRequestListener listener, TVCustomTarget<Bitmap> target) {
        mListener = listener;
        mTarget = target;
        mHandler = new Handler(Looper.getMainLooper());
    }

    @Override
    public Bitmap getBitmap() {
        TVCommonLog.i(TAG, "getBitmap");
        return mBitmap;
    }

    @Override
    public void onDrawableAttached() {
        TVCommonLog.i(TAG, "onDrawableAttached");
    }

    @Override
    public void onDrawableDetached() {
        TVCommonLog.i(TAG, "onDrawableDetached");
        // Nulling the listener makes any load that completes after detach only log an error
        // instead of calling back.
        mBitmap = null;
        mListener = null;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                clear();
            }
        });
    }

    /**
     * Releases whatever the image service holds for mTarget and then forgets the target.
     */
    public void clear() {
        GlideServiceHelper.getGlideService().with(HippyApplication.getAppContext()).clear(mTarget);
        mTarget = null;
    }

    /**
     * The bitmap is stored before notifying, so the listener can read it back through getBitmap on
     * this same object.
     */
    public void onLoadSccess(Bitmap bitmap) {
        mBitmap = bitmap;
        // Copied to a local so that a detach between the null check and the call cannot null it
        // mid-use.
        IImageRequestListener listener = mListener;
        if (listener != null) {
            listener.onRequestSuccess(this);
        } else {
            TVCommonLog.e(TAG, "mListener == null");
        }
    }

    public void onLoadFailed(Exception e) {
        IImageRequestListener listener = mListener;
        if (listener != null) {
            listener.onRequestFail(e, null);
        } else {
            TVCommonLog.e(TAG, "mListener == null");
        }
    }


}
