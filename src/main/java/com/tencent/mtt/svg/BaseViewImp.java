/*
 * Holds the paint, geometry and transform settings shared by the SVG shapes, and draws them in
 * onDraw. onDraw moves the canvas to the start point, then rotates and scales it about the origin.
 * It then runs an optional fill pass and an optional stroke pass over one shared Path and Paint,
 * and finally hands the canvas to drawSelf. Each pass resets the paint before applying its own
 * settings, so nothing carries over from fill to stroke. Subclasses add geometry after
 * super.updatePath() and extra drawing in drawSelf.
 */
package com.tencent.mtt.svg;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Paint.Cap;
import android.graphics.Paint.Join;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.Path.FillType;
import android.graphics.Shader;

import com.tencent.mtt.hippy.common.HippyArray;
import com.tencent.mtt.hippy.utils.PixelUtil;

/**
 * Base drawing implementation for SVG views
 * 这边里面针对大多数的Base的属性,都有修改的方法
 */
public class BaseViewImp implements BaseInterFace {
    /**
     * Sentinel meaning a value was never set, so the paint keeps its default; a real value of -1
     * cannot be told apart from it.
     */
    protected static final int UNSET = -1;


    protected Shader mShader;

    // base paint property
    protected int mFillColor = Color.parseColor("#000000");

    /**
     * Only when this is true does updatePathProps apply mFillColor; otherwise the reset paint
     * keeps its own default color.
     */
    boolean mFillColorSet = false;
    float mFillOpacity = 1f; // 0~1
    FillType mFillRule = FillType.WINDING;

    /**
     * Its alpha byte is multiplied by mStrokeOpacity, so the default 0x0 yields a fully
     * transparent stroke.
     */
    int mStroke = 0x0;
    boolean mStrokeSet = false;
    float mStrokeMiterlimit = UNSET;   // 放大后,克服在路径大电锯角的连接处添加的外延点
    float mStrokeWidth = 1f;
    float mStrokeOpacity = 1f;
    Cap mStrokeLineCap = Cap.BUTT;
    Join mStrokeLineJoin = Join.MITER;  // 铰链
    HippyArray mStrokeDasharray = null;    // 虚线
    float mStrokeDashoffset = 0;  // 虚线起始位置

    // base imp param
    // view 的位置,宽高,
    protected float mStartX = 0;
    /**
     * mStartX and mStartY become a canvas translation applied before rotation and scale; this
     * class itself never reads mWidth or mHeight.
     */
    protected float mStartY = 0;
    protected float mWidth = 0;
    protected float mHeight = 0;

    /**
     * In degrees, as Canvas.rotate expects, turned about (mOriginX, mOriginY).
     */
    float mRotation = 0; // 旋转角度
    float mScale = 1; // 放大系数

    /**
     * Pivot for both rotation and scale, in the coordinates left after the start translation.
     */
    float mOriginX = 0; // 原点
    float mOriginY = 0; // 原点

    protected Path mPath;
    protected Paint mPaint;


    public BaseViewImp() {
        // One Path and one Paint per instance are reused on every pass and every frame; each pass
        // resets them instead of allocating new ones.
        mPath = new Path();

        mPaint = new Paint();

    }

    @Override
    public void setWidth(float width) {
        this.mWidth = width;
    }

    @Override
    public void setHeight(float height) {
        this.mHeight = height;
    }

    @Override
    public void setFillColor(int fillColor) {
        this.mFillColor = fillColor;
        this.mFillColorSet = true;
    }

    @Override
    public void setFilOpacity(float filOpacity) {
        this.mFillOpacity = filOpacity;
    }

    @Override
    public void setFillRule(FillType fillRule) {
        this.mFillRule = fillRule;
    }

    @Override
    public void setStroke(int stroke) {
        this.mStrokeSet = true;
        this.mStroke = stroke;
    }

    @Override
    public void setStrokeWidth(float strokeWidth) {
        this.mStrokeWidth = strokeWidth;
    }

    @Override
    public void setStrokeOpacity(float strokeOpacity) {
        this.mStrokeOpacity = strokeOpacity;
    }

    @Override
    public void setStrokeLineCap(Cap strokeLineCap) {
        this.mStrokeLineCap = strokeLineCap;
    }

    @Override
    public void setStrokeLineJoin(Join strokeLineJoin) {
        this.mStrokeLineJoin = strokeLineJoin;
    }

    @Override
    public void setStrokeDasharray(HippyArray strokeDasharray) {
        this.mStrokeDasharray = strokeDasharray;
    }

    @Override
    public void setStrokeDashoffset(float strokeDashoffset) {
        this.mStrokeDashoffset = strokeDashoffset;
    }

    @Override
    public void setStartX(float startX) {
        this.mStartX = startX;
    }

    @Override
    public void setStartY(float startY) {
        this.mStartY = startY;
    }

    @Override
    public void setRotation(float rotation) {
        this.mRotation = rotation;
    }

    @Override
    public void setScale(float scale) {
        this.mScale = scale;
    }

    @Override
    public void setOriginX(float originX) {
        this.mOriginX = originX;
    }

    @Override
    public void setOriginY(float originY) {
        this.mOriginY = originY;
    }

    @Override
    public void onDraw(Canvas canvas) {
        // save and restore bracket every transform, including any translate that drawSelf adds, so
        // the caller's canvas state is back to normal afterwards.
        canvas.save();
        canvas.translate(mStartX, mStartY);

        // Both calls use the same pivot, and because the scale is equal on x and y, their order
        // does not change the result.
        canvas.rotate(mRotation, mOriginX, mOriginY);
        canvas.scale(mScale, mScale, mOriginX, mOriginY);

        if (shouldDrawPatch()) {
            updatePath();
            canvas.drawPath(mPath, mPaint);
        }
        // updateStroke resets only the paint, so the stroke pass outlines whatever mPath still
        // holds from the fill pass.
        if (shouldDrawStroke()) {
            updateStroke();
            canvas.drawPath(mPath, mPaint);
        }

        // drawSelf sees the paint as the last pass that ran left it.
        drawSelf(canvas);
        canvas.restore();
    }

    @Override
    public void updatePath() {
        mPath.reset();
        mPath.setFillType(mFillRule);
        // The reset clears the shader, path effect and color left by the previous stroke pass, so
        // they do not leak into the fill.
        mPaint.reset();
        mPaint.setFlags(Paint.ANTI_ALIAS_FLAG | Paint.SUBPIXEL_TEXT_FLAG | Paint.DEV_KERN_TEXT_FLAG);
        mPaint.setStyle(Style.FILL);
        updatePathProps();
    }

    protected void updatePathProps() {

        // A shader takes priority over the fill color; with neither set the reset paint draws in
        // its default color. The fill opacity scales the alpha of either.
        if (this.mShader != null) {
            mPaint.setShader(this.mShader);
        } else if (mFillColorSet) {
            mPaint.setColor(mFillColor);
        }
        // Example: an opaque color (alpha 255) with opacity 0.5 gives Math.round(127.5) = 128.
        mPaint.setAlpha(Math.round(Color.alpha(mPaint.getColor()) * mFillOpacity));

    }

    @Override
    public void updateStroke() {
        mPaint.reset();
        mPaint.setFlags(Paint.ANTI_ALIAS_FLAG | Paint.SUBPIXEL_TEXT_FLAG | Paint.DEV_KERN_TEXT_FLAG);
        mPaint.setStyle(Style.STROKE);
        updateStrokeProps();

    }

    /**
     * Dash lengths are converted from dp to px, but the dash offset is passed as given. As in SVG,
     * a list of odd length is repeated to make it even, and an empty one draws a solid stroke.
     */
    protected void updateStrokeProps() {
        mPaint.setStrokeCap(mStrokeLineCap);
        mPaint.setStrokeJoin(mStrokeLineJoin);
        if (mStrokeMiterlimit != UNSET) {
            mPaint.setStrokeMiter(mStrokeMiterlimit);
        }
        // 描边宽度
        mPaint.setStrokeWidth(mStrokeWidth);
        mPaint.setColor(mStroke);
        mPaint.setAlpha(Math.round(Color.alpha(mStroke) * mStrokeOpacity));
        // 虚线描边
        if (mStrokeDasharray != null && mStrokeDasharray.size() > 0) {
            int size = mStrokeDasharray.size();
            // Example: [5, 10, 15] becomes 5, 10, 15, 5, 10, 15, each value converted by dp2px; a
            // list of even length keeps its length.
            float[] array = new float[size % 2 == 0 ? size : size * 2];
            for (int i = 0; i < array.length; i++) {
                array[i] = PixelUtil.dp2px(mStrokeDasharray.getDouble(i % size));
            }
            mPaint.setPathEffect(new DashPathEffect(array, mStrokeDashoffset));
        }

    }

    @Override
    public void drawSelf(Canvas canvas) {
    }

    @Override
    public boolean shouldDrawPatch() {
        return true;
    }

    @Override
    public boolean shouldDrawStroke() {
        return mStrokeSet;
    }

    @Override
    public void setShader(Shader shader) {
        mShader = shader;
    }

    @Override
    public void setStrokeMiterlimit(float strokeMiterlimit) {
        this.mStrokeMiterlimit = strokeMiterlimit;
    }
}
