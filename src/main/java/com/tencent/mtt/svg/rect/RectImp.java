package com.tencent.mtt.svg.rect;

import android.graphics.Path;
import android.graphics.RectF;

import com.tencent.mtt.svg.BaseViewImp;

public class RectImp extends BaseViewImp {

    float mX = 0;
    float mY = 0;
    float rX = 0;
    float rY = 0;


    public RectImp() {
        super();
    }

    /**
     * rx and ry follow SVG rules: a missing one copies the other and each is capped at half the
     * side. Example: width 100 with rx 80 gives rx 50. The fields keep the values as set, so each
     * layout derives the radii afresh.
     */
    @Override
    public void updatePath() {
        super.updatePath();
        if (rX == 0 && rY == 0) {
            mPath.addRect(mX, mY, mX + mWidth, mY + mHeight, Path.Direction.CW);
        } else {
            float rx = rX;
            float ry = rY;
            if (rx == 0) {
                rx = ry;
            } else if(ry == 0) {
                ry = rx;
            }

            if (rx > mWidth/2) {
                rx = mWidth/2;
            }

            if (ry > mHeight/2) {
                ry = mHeight/2;
            }
            mPath.addRoundRect(new RectF(mX,mY,mX + mWidth,mY + mHeight) , rx, ry, Path.Direction.CW);
        }
    }

    /**
     * Position is kept as the rect origin in the path instead of the canvas translation in onDraw,
     * so it is not applied twice.
     */
    @Override
    public void setStartX(float startX) {
        this.mX = startX;
    }

    @Override
    public void setStartY(float startY) {
        this.mY = startY;
    }

    public void setRx(float rx) {
        this.rX = rx;
    }

    public void setRy(float ry) {
        this.rY = ry;
    }
}
