/*
 * Draws a text run in two passes inside drawSelf: updatePath sets up a fill paint and updateStroke
 * sets up a stroke paint. Each of them then calls updatePaint to layer the text settings on top of
 * the freshly reset paint. updatePaint ends by measuring the text with that same paint to get the
 * anchor shift, so the horizontal placement always matches the font, style and spacing being
 * drawn. The base class's own fill and stroke passes are switched off, so all drawing happens
 * here.
 */
package com.tencent.mtt.svg.text;

import android.annotation.TargetApi;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Typeface;
import android.os.Build;
import android.text.TextUtils;

import com.tencent.mtt.svg.BaseViewImp;

import java.lang.reflect.Method;

/**
 * svg text 标签的绘制实现.
 */
public class TextViewImp extends BaseViewImp {

    String mText;
    float mFontSize = 16;

    String mFontWeight;
    String mFontStyle;
    TextAnchor mTextAnchor = TextAnchor.start;   //start, middle, end


    /**
     * UNSET leaves the paint's letter spacing at its reset default; a set value is in px.
     */
    float mLetterSpacing = UNSET;
    String mTextDecoration;


    /**
     * UNSET skips the reflective word-spacing call altogether.
     */
    float mWordSpacing = UNSET;
    String mFontFeatureSettings;


    /**
     * Extra offset, applied as a canvas translation inside drawSelf on top of the start
     * translation from onDraw.
     */
    float mDx = 0;
    float mDy = 0;

    /**
     * How far the text is pulled left of the anchor point; measureText recomputes it each time the
     * paint is rebuilt.
     */
    float mAnchorLength = 0;   // 初值是0，原点就是x，y的位置

    public TextViewImp() {
        super();
    }

    public void setLetterSpacing(float letterSpacing) {
        this.mLetterSpacing = letterSpacing;
    }

    public void setTextDecoration(String textDecoration) {
        this.mTextDecoration = textDecoration;
    }

    public void setTextAnchor(TextAnchor textAnchor) {
        this.mTextAnchor = textAnchor;
    }

    public float getDy() {
        return mDy;
    }

    /**
     * Draws the text twice, fill then stroke, both anchored the same way. onDraw has already
     * moved the canvas to the start point; the baseline is placed one font size below it, so the
     * start point is the top-left of the text box.
     */
    @Override
    public void drawSelf(Canvas canvas) {
        super.drawSelf(canvas);
        if (mText != null) {
            canvas.translate(mDx, mDy);
            updatePath();
            // Example: a middle anchor with text measuring 100 px gives mAnchorLength 50, so
            // drawing starts at x = -50 and the text is centred on the start point.
            canvas.drawText(mText, -mAnchorLength, mFontSize, mPaint);
            updateStroke();
            // With no stroke set, mStroke is 0x0, whose alpha of 0 makes this pass draw nothing
            // visible.
            canvas.drawText(mText, -mAnchorLength, mFontSize, mPaint);
        }
    }

    /**
     * 盒子模型,左上角为原点。
     * 暂时不做文字超出渲染的分析
     */
    @Override
    public void updatePath() {
        super.updatePath();

        // Called after super.updatePath because the super call resets the paint; in the reverse
        // order the text settings would be wiped.
        updatePaint();
    }

    public Paint getPaint() {
        return mPaint;
    }

    public Path getPath() {
        return mPath;
    }

    @Override
    public void updateStroke() {
        super.updateStroke();

        updatePaint();
    }

    protected void updatePaint() {
        updatePaintLetterSpacing();
        updatePaintFontFeatureSettings();
        updatePaintWordSpacing();
        updateTextDecorationPaint();

        // 字号
        mPaint.setTextSize(mFontSize);

        // 文字宽度、字型
        boolean bold = TextUtils.equals(mFontWeight, "bold");
        boolean italic = TextUtils.equals(mFontStyle, "italic");
        int style = getFontStyle(bold, italic);
        // A null family selects the default typeface in the requested style.
        Typeface typeface = Typeface.create((Typeface) null, style);
        mPaint.setTypeface(typeface);

        // 获取宽度
        measureText();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void updatePaintWordSpacing() {
        if (mWordSpacing != UNSET) {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                try {
                    // The method is looked up by name at run time; any failure is caught and
                    // printed, and the word spacing is left unchanged.
                    Method method = mPaint.getClass().getMethod("setWordSpacing", new Class[]{float.class});
                    method.setAccessible(true);
                    method.invoke(mPaint, new Object[]{new Float(mWordSpacing)});
                } catch (Throwable t) {
                    t.printStackTrace();
                }
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void updatePaintFontFeatureSettings() {
        if (mFontFeatureSettings != null) {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                mPaint.setFontFeatureSettings(mFontFeatureSettings);
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void updatePaintLetterSpacing() {
        if (mLetterSpacing != UNSET) {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                // Paint expects em units: 4 px of spacing at a 16 px font size gives 0.25.
                mPaint.setLetterSpacing(mLetterSpacing / mFontSize); // px to em
            }
        }
    }

    private void measureText() {
        if (mText != null) {
            // The text is measured with the paint as just configured, which is why updatePaint
            // calls this last; with null text the previous shift is kept.
            switch (mTextAnchor) {
                case start:         // 左对齐
                    mAnchorLength = 0;
                    break;
                case middle:        // 中对齐
                    mAnchorLength = mPaint.measureText(mText)/2;
                    break;
                case end:           // 右对齐
                    mAnchorLength = mPaint.measureText(mText);
                    break;
            }
        }
    }

    private void updateTextDecorationPaint() {
        if (mTextDecoration != null) {
            // Only underline and line-through set a paint flag; the paint reset at the start of
            // each pass clears flags left by an earlier value.
            switch (mTextDecoration) {
                case "none":
                    break;
                case "underline":  // 下划线
                    mPaint.setUnderlineText(true);
                    break;
                case "overline":   //暂时不支持
                    break;
                case "line-through": // 删除线
                    mPaint.setStrikeThruText(true);
                    break;
                case "blink": //暂时不支持
                    break;
            }
        }
    }

    public void setFontSize(float fontSize) {
        this.mFontSize = fontSize;
    }
    public void setFontWeight(String fontWeight) {
        this.mFontWeight = fontWeight;
    }

    public void setFontStyle(String fontStyle) {
        this.mFontStyle = fontStyle;
    }

    public void setText(String text) {
        this.mText = text;
    }

    public void setWordSpacing(float wordSpacing) {
        this.mWordSpacing = wordSpacing;
    }

    public void setFontFeatureSettings(String fontFeatureSettings) {
        this.mFontFeatureSettings = fontFeatureSettings;
    }
    public void setDx(float dx) {
        this.mDx = dx;
    }
    public void setDy(float dy) {
        this.mDy = dy;
    }

    /**
     * 将font的weight（粗，细） 和style（正常，斜）对应到系统的style
     *
     * @param bold 是否加粗
     * @param italic 是否斜体
     * @return 0 1 2 3 四种样式
     */
    private int getFontStyle(boolean bold, boolean italic) {
        if (bold && italic) return Typeface.BOLD_ITALIC;
        if (bold) return Typeface.BOLD;
        if (italic) return Typeface.ITALIC;
        return Typeface.NORMAL;
    }

    /**
     * With both base passes off, onDraw goes from the canvas transforms straight to drawSelf.
     */
    @Override
    public boolean shouldDrawPatch() {  // 不需要画
        return false;
    }

    @Override
    public boolean shouldDrawStroke() {  // 不需要画描边
        return false;
    }
}
