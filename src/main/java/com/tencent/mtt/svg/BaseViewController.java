/*
 * Turns each svg prop sent from JS into one setter call on the view's BaseInterFace, reached
 * through imp(), which also invalidates the view. Strings are parsed into Android types here:
 * colors into ARGB ints, the fill rule into a FillType, and cap and join names into Paint enums.
 * Positions, sizes, stroke width and dash offset go through PixelUtil.dp2px, while opacities,
 * miter limit, rotation and scale pass unchanged. Subclasses bind T to a concrete SVGView.
 */
package com.tencent.mtt.svg;

import android.graphics.Color;
import android.graphics.Paint.Cap;
import android.graphics.Paint.Join;
import android.graphics.Path.FillType;

import com.tencent.mtt.hippy.annotation.HippyControllerProps;
import com.tencent.mtt.hippy.common.HippyArray;
import com.tencent.mtt.hippy.uimanager.HippyViewController;
import com.tencent.mtt.hippy.utils.PixelUtil;

import java.util.Locale;

/**
 * Controller of the svg views: its props set the fill, stroke and position values of the view's
 * BaseInterFace. Colors are color strings ("#rrggbb"); lengths arrive in dp and are stored in px.
 */
public abstract class BaseViewController<T extends SVGView> extends HippyViewController<T> {

    @HippyControllerProps(name = "fill", defaultType = "string", defaultString = "#000000")
    public void fill(T view, String fill) {
        // Color.parseColor accepts #RRGGBB, #AARRGGBB and named colors, and throws
        // IllegalArgumentException for anything else, such as an rgb() string.
        imp(view).setFillColor(Color.parseColor(fill));
    }

    @HippyControllerProps(name = "fillOpacity", defaultType = "number", defaultNumber = 1)
    public void fillOpacity(T view, float fillOpacity) {
        imp(view).setFilOpacity(fillOpacity);
    }

    @HippyControllerProps(name = "fillRule", defaultType = "string", defaultString = "nonzero") // nonzero, evenodd
    public void fillRule(T view, String fillRule) {
        // Only the exact string evenodd selects EVEN_ODD; nonzero, null or any other value falls
        // back to WINDING.
        imp(view).setFillRule("evenodd".equals(fillRule) ? FillType.EVEN_ODD : FillType.WINDING);
    }

    /**
     * The default #00000000 has alpha 00, so a view given no stroke prop strokes in a fully
     * transparent color.
     */
    @HippyControllerProps(name = "stroke", defaultType = "string", defaultString = "#00000000")
    public void stroke(T view, String stroke) {
        imp(view).setStroke(Color.parseColor(stroke));
    }

    @HippyControllerProps(name = "strokeWidth", defaultType = "number", defaultNumber = 1)
    public void strokeWidth(T view, float strokeWidth) {
        imp(view).setStrokeWidth(PixelUtil.dp2px(strokeWidth));
    }

    @HippyControllerProps(name = "strokeOpacity", defaultType = "number", defaultNumber = 1)
    public void strokeOpacity(T view, float strokeOpacity) {
        imp(view).setStrokeOpacity(strokeOpacity);
    }

    @HippyControllerProps(name = "strokeLinecap", defaultType = "string", defaultString = "butt") // butt, round, square
    public void strokeLinecap(T view, String strokeLinecap) {
        // Locale.ROOT keeps the upper-casing independent of the device locale, so round becomes
        // ROUND everywhere. A name that is not a Cap constant makes valueOf throw
        // IllegalArgumentException, and null throws NullPointerException.
        imp(view).setStrokeLineCap(Cap.valueOf(strokeLinecap.toUpperCase(Locale.ROOT)));
    }

    @HippyControllerProps(name = "strokeLinejoin", defaultType = "string", defaultString = "miter") // miter, round, bevel
    public void strokeLinejoin(T view, String strokeLinejoin) {
        // Same mapping as the cap: miter, round and bevel become MITER, ROUND and BEVEL, with the
        // same exceptions for other names.
        imp(view).setStrokeLineJoin(Join.valueOf(strokeLinejoin.toUpperCase(Locale.ROOT)));
    }

    /**
     * Dash lengths stay in dp here; BaseViewImp converts them when it draws.
     */
    @HippyControllerProps(name = "strokeDasharray", defaultType = "array")
    public void strokeDasharray(T view, HippyArray strokeDasharray) {
        imp(view).setStrokeDasharray(strokeDasharray);
    }

    @HippyControllerProps(name = "strokeDashoffset", defaultType = "number")
    public void strokeDashoffset(T view, float strokeDashoffset) {
        imp(view).setStrokeDashoffset(PixelUtil.dp2px(strokeDashoffset));
    }

    @HippyControllerProps(name = "strokeMiterlimit", defaultType = "number", defaultNumber = 4)
    public void strokeMiterlimit(T view, float strokeMiterlimit) {
        imp(view).setStrokeMiterlimit(strokeMiterlimit);
    }

    @HippyControllerProps(name = "x", defaultType = "number")
    public void x(T view, float x) {
        imp(view).setStartX(PixelUtil.dp2px(x));
    }

    @HippyControllerProps(name = "y", defaultType = "number")
    public void y(T view, float y) {
        imp(view).setStartY(PixelUtil.dp2px(y));
    }

    @HippyControllerProps(name = "width", defaultType = "number")
    public void width(T view, float width) {
        imp(view).setWidth(PixelUtil.dp2px(width));
    }

    @HippyControllerProps(name = "height", defaultType = "number")
    public void height(T view, float height) {
        imp(view).setHeight(PixelUtil.dp2px(height));
    }

    @HippyControllerProps(name = "rotation", defaultType = "number") // degrees
    public void rotation(T view, float rotation) {
        // Degrees pass through unconverted, unlike the lengths around it.
        imp(view).setRotation(rotation);
    }

    @HippyControllerProps(name = "scale", defaultType = "number", defaultNumber = 1)
    public void scale(T view, float scale) {
        imp(view).setScale(scale);
    }

    @HippyControllerProps(name = "originX", defaultType = "number")
    public void originX(T view, float originX) {
        imp(view).setOriginX(PixelUtil.dp2px(originX));
    }

    @HippyControllerProps(name = "originY", defaultType = "number")
    public void originY(T view, float originY) {
        imp(view).setOriginY(PixelUtil.dp2px(originY));
    }

    /**
     * Every prop changes the drawing, so the view is redrawn.
     */
    private BaseInterFace imp(T view) {
        // invalidate() only schedules a redraw, so calling it before the caller's setter still
        // leaves the new value in place when the view is drawn.
        view.invalidate();
        return view.getViewImp();
    }
}
