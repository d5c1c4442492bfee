/*
 * Fills and strokes the path that PathParser builds from the string given to setD; before setD is
 * called, the path stays empty.
 */
package com.tencent.mtt.svg.path;

import com.tencent.mtt.svg.BaseViewImp;

public class PathViewImp extends BaseViewImp {

    PathParser mPathParser;


    @Override
    public void updatePath() {
        super.updatePath();
        if (mPathParser != null) {
            mPath.set(mPathParser.getPath());
        }
    }

    public void setD(String d) {
        mPathParser = new PathParser(d);
    }
}
