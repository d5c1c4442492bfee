/*
 * Registers the QR view with Hippy under the name QRImageView, creates its instances, and feeds
 * them QR parameters either from a map prop or from a positional function call.
 */
package com.lanvenex.hippy.view;

import android.content.Context;
import android.view.View;

import com.lanvenex.utils.log.TVCommonLog;
import com.tencent.mtt.hippy.annotation.HippyController;
import com.tencent.mtt.hippy.annotation.HippyControllerProps;
import com.tencent.mtt.hippy.common.HippyArray;
import com.tencent.mtt.hippy.common.HippyMap;
import com.tencent.mtt.hippy.uimanager.HippyViewController;

@HippyController(name = "QRImageView")
public class QRImageViewController extends HippyViewController<QRImageView>
{
    private static final String TAG = "QRImageViewController";

    @Override
    protected View createViewImpl(Context context) {
        TVCommonLog.i(TAG, "createViewImpl");
        return new QRImageView(context);
    }

    /**
     * Prop QRImageText carries a map with the keys width, height, margin and text, and each set
     * redraws the code.
     */
    @HippyControllerProps(defaultType = HippyControllerProps.MAP, defaultString = "", name="QRImageText")
    public void setQRImageView(QRImageView view, HippyMap params)
    {
        TVCommonLog.i(TAG, "setQRImageView  map : " + params);
        view.setQRImageView(params.getInt("width"),params.getInt("height"),
                params.getInt("margin"),
                params.getString("text"));
    }

    /**
     * Only setQRImageView is handled here, with args 0 to 3 as width, height, margin and text.
     * Every call, handled or not, is then passed on to the base controller.
     */
    @Override
    public void dispatchFunction(QRImageView view, String functionName, HippyArray params)
    {
        TVCommonLog.i(TAG, "dispatchFunction  functionName : " + functionName + ", size : " + params.size());
        switch (functionName)
        {
            case "setQRImageView":
                view.setQRImageView(params.getInt(0),params.getInt(1), params.getInt(2),
                        params.getString(3));
                break;
        }
        super.dispatchFunction(view, functionName, params);
    }
}
