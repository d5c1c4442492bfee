/*
 * Hosts a drawing implementation inside a Hippy view group. The constructor obtains it from
 * initViewImp, which subclasses can override, and dispatchDraw paints it on top of the children.
 */
package com.tencent.mtt.svg;

import android.content.Context;
import android.graphics.Canvas;

import com.tencent.mtt.hippy.views.view.HippyViewGroup;

public class SVGView extends HippyViewGroup implements GetViewImp {

    BaseInterFace mBase;


    public SVGView(Context context) {
        super(context);
        mBase = initViewImp();

    }

    public BaseInterFace initViewImp() {
        return new BaseViewImp();
    }


    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        mBase.onDraw(canvas);
    }


    @Override
    public BaseInterFace getViewImp() {
        return mBase;
    }

}
