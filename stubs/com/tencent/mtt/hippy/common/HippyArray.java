package com.tencent.mtt.hippy.common;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the Hippy engine's array value (a JS array), backed by an ArrayList. */
public class HippyArray {

    private final List<Object> mDatas = new ArrayList<>();

    public void pushObject(Object value) {
        mDatas.add(value);
    }

    public int getInt(int index) {
        return ((Number) mDatas.get(index)).intValue();
    }

    public double getDouble(int index) {
        return ((Number) mDatas.get(index)).doubleValue();
    }

    public String getString(int index) {
        return (String) mDatas.get(index);
    }

    public int size() {
        return mDatas.size();
    }
}
