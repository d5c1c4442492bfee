package com.tencent.mtt.svg.text;

import android.content.Context;

import com.tencent.mtt.svg.BaseInterFace;
import com.tencent.mtt.svg.SVGView;

/**
 * The svg text view, drawn by a TextViewImp.
 */
public class TextView extends SVGView {

    public TextView(Context context) {
        super(context);
    }

    /**
     * Returns a new TextViewImp on every call.
     */
    @Override
    public BaseInterFace initViewImp() {
        return new TextViewImp();
    }
}
