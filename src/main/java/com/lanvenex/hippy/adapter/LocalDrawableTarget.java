package com.lanvenex.hippy.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;

import com.lanvenex.hippy.HippyApplication;
import com.lanvenex.utils.log.TVCommonLog;
import com.lanvenex.video.util.NinePatchUtil;
import com.tencent.mtt.hippy.adapter.image.HippyDrawable;
import com.tencent.mtt.hippy.utils.LogUtils;
import com.tencent.qqlivetv.plugincenter.proxy.AppSettingProxy;

public class LocalDrawableTarget extends HippyDrawable {

    private String mDrawablePath;
    private static final String TAG = "LocalDrawableTarget";

    /**
     * Taken from the application when the object is created; if it is null, resource names are not
     * looked up and getBitmap returns null for them.
     */
    private Context mContext = HippyApplication.getAppContext();

    @Override
    public String getSource() {
        return mDrawablePath;
    }

    @Override
    public Object getExtraData() {
        return null;
    }

    public void setDrawablePath(String path) {
        mDrawablePath = path;
    }

    @Override
    public Bitmap getBitmap() {
        TVCommonLog.d(TAG, "getBitmap mPath : " + mDrawablePath);
        // Null and empty paths both give null.
        if (TextUtils.isEmpty(mDrawablePath)) {
            return null;
        }

        int resId = 0;
        Bitmap b = null;
        try {
            if (mDrawablePath.startsWith("data:")) {
                // Only data URIs marked base64 are decoded; a data URI without ";base64," leaves b
                // null.
                int idx = mDrawablePath.indexOf(";base64,");
                if (idx >= 0) {
                    // The offset 8 is the length of ";base64,", so imageData starts right after
                    // the comma, e.g. "data:image/png;base64,AAAA" gives "AAAA".
                    String imageData = mDrawablePath.substring(idx + 8);
                    byte[] dataArray = Base64.decode(imageData, Base64.DEFAULT);
                    b = BitmapFactory.decodeByteArray(dataArray, 0, dataArray.length);
                }
            } else if (mDrawablePath.startsWith("file://")) {
                String path = mDrawablePath.substring("file://".length());
                return BitmapFactory.decodeFile(path);
            } else if (mContext != null) {
                Resources res = null;
                // Any other string is treated as a drawable resource name, resolved through the
                // app-setting proxy's resources; mContext only decides whether this branch runs.
                resId = AppSettingProxy.getInstance().getResIdByName("drawable", mDrawablePath);
                res = AppSettingProxy.getInstance().getResources();
                if (res != null) {
                    b = BitmapFactory.decodeResource(res, resId);
                    if (b != null) {
                        // In multi-dpi situation, some drawables may be 9-patch drawables,
                        // we need to treat them properly
                        b.setDensity(res.getDisplayMetrics().densityDpi);
                        // If the decoded bitmap yields a drawable, that drawable is drawn into a
                        // fresh bitmap at its intrinsic width and height, and this new bitmap is
                        // returned instead of the decoded one.
                        Drawable drawable = NinePatchUtil.buildNinePatchDrawableLocal(res, b);
                        if (drawable != null) {
                            int width = drawable.getIntrinsicWidth();
                            int height = drawable.getIntrinsicHeight();
                            Bitmap.Config bitmapConfig = Bitmap.Config.ARGB_8888;
                            // Before API 17 the createBitmap overload that takes display metrics
                            // is unavailable, so the density is set by hand to match.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                                b = Bitmap.createBitmap(res.getDisplayMetrics(), width, height, bitmapConfig);
                            } else {
                                b = Bitmap.createBitmap(width, height, bitmapConfig);
                                b.setDensity(res.getDisplayMetrics().densityDpi);
                            }
                            Canvas canvas = new Canvas(b);
                            drawable.setBounds(0, 0, width, height);
                            drawable.draw(canvas);
                            LogUtils.i(TAG, "bitmap.getDensity= " + b.getDensity());
                        }
                    }
                }
            }
        } catch (Throwable e) {
            // any failure while decoding yields no bitmap
            return null;
        }
        return b;
    }

    @Override
    public void onDrawableAttached() {

    }

    @Override
    public void onDrawableDetached() {

    }
}
