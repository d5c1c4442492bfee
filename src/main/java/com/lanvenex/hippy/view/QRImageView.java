/*
 * An image view that Hippy can host, showing a QR code bitmap built from width, height, margin and
 * text values handed to it. The gesture dispatcher is only stored and returned for the Hippy UI
 * manager, and no touch handling happens here.
 */
package com.lanvenex.hippy.view;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;

import com.lanvenex.utils.log.TVCommonLog;
import com.tencent.mtt.hippy.uimanager.HippyViewBase;
import com.tencent.mtt.hippy.uimanager.NativeGestureDispatcher;
import com.tencent.qqlivetv.uikit.utils.QRCodeUtils;

public class QRImageView  extends AppCompatImageView implements HippyViewBase
{
    private static final String TAG = "QRImageView";

    public QRImageView(Context context) {
        super(context);
        TVCommonLog.i(TAG, "QRImageView");
    }

    private NativeGestureDispatcher mGestureDispatcher;

    @Override
    public NativeGestureDispatcher getGestureDispatcher()
    {
        return mGestureDispatcher;
    }

    @Override
    public void setGestureDispatcher(NativeGestureDispatcher dispatcher)
    {
        mGestureDispatcher=dispatcher;
    }


    public void setQRImageView(int width,int height,int margin,String text)
    {
        TVCommonLog.i(TAG, "setQRImageView  with : " + width  +
                ", height: " + ",margin : " + margin + ", text : " + text);
        // The bitmap comes from QRCodeUtils.createImage and replaces any image shown before, so
        // each call redraws the code.
        setImageBitmap(QRCodeUtils.createImage(width, height, margin, text));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        TVCommonLog.i(TAG, "onAttachedToWindow");
    }
}
