/*
 * Implementations receive values already converted by BaseViewController: colors as ARGB ints from
 * Color.parseColor, and width, height, stroke width, dash offset, start and origin positions in
 * px. Rotation arrives in degrees, and the dash array as its raw HippyArray. The controller calls
 * invalidate() before each setter, so a drawing pass follows every change made through these
 * setters.
 */
package com.tencent.mtt.svg;

import android.graphics.Canvas;
import android.graphics.Paint.Cap;
import android.graphics.Paint.Join;
import android.graphics.Path.FillType;
import android.graphics.Shader;

import com.tencent.mtt.hippy.common.HippyArray;

/**
 * Drawing values and steps of an svg view; SVGView hands its drawing to one of these.
 */
public interface BaseInterFace {

    void setWidth(float width);

    void setHeight(float height);

    void setFillColor(int fillColor);

    void setFilOpacity(float filOpacity);

    void setFillRule(FillType fillRule);

    void setStroke(int stroke);

    void setStrokeWidth(float strokeWidth);

    void setStrokeOpacity(float strokeOpacity);

    void setStrokeLineCap(Cap strokeLineCap);

    void setStrokeLineJoin(Join strokeLineJoin);

    void setStrokeDasharray(HippyArray strokeDasharray);

    void setStrokeDashoffset(float strokeDashoffset);

    void setStrokeMiterlimit(float strokeMiterlimit);

    void setStartX(float startX);

    void setStartY(float startY);

    void setRotation(float rotation);

    void setScale(float scale);

    void setOriginX(float originX);

    void setOriginY(float originY);

    void setShader(Shader shader);

    void onDraw(Canvas canvas);

    void updatePath();

    void updateStroke();

    void drawSelf(Canvas canvas);

    boolean shouldDrawPatch();

    boolean shouldDrawStroke();
}
