/*
 * Draws the inherited text along a path built by PathParser from the string given to setD, as a
 * fill pass and then a stroke pass, after shifting the canvas by the dx and temporary dy values.
 */
package com.tencent.mtt.svg.text;

import android.graphics.Canvas;
import android.text.TextUtils;
import android.view.View;

import com.tencent.mtt.svg.path.PathParser;

/***
 * svg textPath 的标签。
 */

public class TextPathImp extends TSpanImp {


    PathParser pathParser;
    boolean mPathHasSet = false;

    String mSide = "left";


    float mStartOffSet = 0;

    public TextPathImp(View view) {
        super(view);
    }


    public void setD(String d) {
        pathParser = new PathParser(d);
        mPathHasSet = true;
    }

    @Override
    public void updatePath() {
        super.updatePath();
        if (pathParser != null) {
            mPath.set(pathParser.getPath());
        }
    }

    @Override
    public void updateStroke() {
        super.updateStroke();
    }



    @Override
    public void drawSelf(Canvas canvas) {
        if (mText != null) {
            float y = 0;
            // Any side other than exactly "left" moves the text one font size off the path, passed
            // as the vertical offset of drawTextOnPath.
            if (!TextUtils.equals(mSide, "left")) {
                y = mFontSize;
            }
            canvas.translate(mDx, mTempDy); //只处理DXDy的位移
            // updatePath resets mPath before copying in the parsed path, so it must run before
            // each draw; without setD the path is empty.
            updatePath();
            canvas.drawTextOnPath(mText, mPath, mStartOffSet, y, mPaint);
            updateStroke();
            canvas.drawTextOnPath(mText, mPath, mStartOffSet, y, mPaint);
        }
    }

    public void setSide(String side) {
        this.mSide = side;
    }

    public void startOffset(float startOffset) {
        this.mStartOffSet = startOffset;
    }

}
