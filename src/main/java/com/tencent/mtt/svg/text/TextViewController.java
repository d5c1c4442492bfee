/*
 * Binds the SVGText props to the text drawing state. createViewImpl makes the view, and each prop
 * setter casts view.getViewImp() to TextViewImp and stores the value. Lengths are converted from
 * dp to px on the way in. Strings are passed through unchanged and interpreted by TextViewImp when
 * it next rebuilds its paint during drawing.
 */
package com.tencent.mtt.svg.text;

import android.content.Context;
import android.view.View;

import com.tencent.mtt.hippy.annotation.HippyController;
import com.tencent.mtt.hippy.annotation.HippyControllerProps;
import com.tencent.mtt.hippy.utils.PixelUtil;
import com.tencent.mtt.svg.BaseViewController;
import com.tencent.mtt.svg.GetViewImp;

/***
 * viewController for svg text
 */
@HippyController(name = "SVGText")
public class TextViewController<T extends GetViewImp> extends BaseViewController {


    @Override
    protected View createViewImpl(Context context) {
        return new TextView(context);
    }


    @HippyControllerProps(name = "fontSize", defaultType = "number", defaultNumber = 16)
    public void fontSize(T view, float fontSize) {
        TextViewImp text = (TextViewImp) view.getViewImp();
        // Stored in px. TextViewImp uses it as the paint text size, as the baseline offset below
        // the start point, and as the divisor that turns letter spacing into em.
        text.setFontSize(PixelUtil.dp2px(fontSize));
    }

    @HippyControllerProps(name = "fontWeight", defaultType = "string", defaultString = "normal") // normal,bold
    public void fontWeight(T view, String fontWeight) {
        TextViewImp text = (TextViewImp) view.getViewImp();
        // Only the exact string "bold" gives a bold face; any other weight draws as normal.
        text.setFontWeight(fontWeight);
    }

    @HippyControllerProps(name = "fontStyle", defaultType = "string", defaultString = "normal")  //normal、italic、oblique
    public void fontStyle(T view, String fontStyle) {
        TextViewImp text = (TextViewImp) view.getViewImp();
        // Likewise, only "italic" slants the text, and "oblique" draws upright.
        text.setFontStyle(fontStyle);
    }

    @HippyControllerProps(name = "textAnchor", defaultType = "string", defaultString = "middle")
    public void textAnchor(T view, String textAnchor) {   //start, middle, end
        TextViewImp text = (TextViewImp) view.getViewImp();
        // A value outside these three cases leaves the current anchor unchanged.
        switch (textAnchor) {
            case "middle":
                text.setTextAnchor(TextAnchor.middle);
                break;
            case "start":  // 说明是左对齐
                text.setTextAnchor(TextAnchor.start);

                break;
            case "end":
                text.setTextAnchor(TextAnchor.end);
                break;
        }
    }

    @HippyControllerProps(name = "text", defaultType = "string", defaultString = "")
    public void text(T view, String text) {
        TextViewImp textImp = (TextViewImp) view.getViewImp();
        textImp.setText(text);
    }


    @HippyControllerProps(name = "textDecoration", defaultType = "string", defaultString = "")
    public void textDecoration(T view, String textDecoration) {
        TextViewImp textImp = (TextViewImp) view.getViewImp();
        // Only "underline" and "line-through" change the paint; other values draw without
        // decoration.
        textImp.setTextDecoration(textDecoration);
    }

    @HippyControllerProps(name = "letterSpacing", defaultType = "number")
    public void letterSpacing(T view, float letterSpacing) {
        TextViewImp textImp = (TextViewImp) view.getViewImp();
        // Example: 8 px of spacing at a 32 px font becomes a paint letter spacing of 0.25 em.
        textImp.setLetterSpacing(PixelUtil.dp2px(letterSpacing)); // 这边是否需要 * scale
    }

    // 这边依赖于 android.os.Build.VERSION_CODES.LOLLIPOP;
    @HippyControllerProps(name = "wordSpacing", defaultType = "number")
    public void wordSpacing(T view, float wordSpacing) {
        TextViewImp textImp = (TextViewImp) view.getViewImp();
        // Applied only on API 21 and later, through a reflective call whose failures are caught
        // and printed.
        textImp.setWordSpacing(PixelUtil.dp2px(wordSpacing)); // 怎么做到屏幕比例 * scale?
    }

    // 这边依赖于 android.os.Build.VERSION_CODES.LOLLIPOP;
    @HippyControllerProps(name = "fontFeatureSettings", defaultType = "string")
    public void fontFeatureSettings(T view, String settings) {
        TextViewImp textImp = (TextViewImp) view.getViewImp();
        // Passed through unchanged and applied only on API 21 and later.
        textImp.setFontFeatureSettings(settings);
    }

    @HippyControllerProps(name = "dx", defaultType = "number")
    public void dx(T view, float dx) {
        TextViewImp textImp = (TextViewImp) view.getViewImp();
        // dx and dy end up as a single canvas translation applied before the text is drawn.
        textImp.setDx(PixelUtil.dp2px(dx));                     // 这边是否需要 * scale
    }

    @HippyControllerProps(name = "dy", defaultType = "number")
    public void dy(T view, float dy) {
        TextViewImp textImp = (TextViewImp) view.getViewImp();
        textImp.setDy(PixelUtil.dp2px(dy));                     // 这边是否需要 * scale
    }

}
