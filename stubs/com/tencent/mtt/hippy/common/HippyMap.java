/*
 * Has no boolean, map or array getters, unlike Hippy's HippyMap.
 */
package com.tencent.mtt.hippy.common;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/** Stand-in for the Hippy engine's map value (a JS object), backed by a HashMap. */
public class HippyMap {

    private final Map<String, Object> mDatas = new HashMap<>();

    public void pushString(String key, String value) {
        mDatas.put(key, value);
    }

    public void pushInt(String key, int value) {
        mDatas.put(key, value);
    }

    public void pushDouble(String key, double value) {
        mDatas.put(key, value);
    }

    public void pushObject(String key, Object value) {
        mDatas.put(key, value);
    }

    public Object get(String key) {
        return mDatas.get(key);
    }

    /** 0 when the key holds no number. */
    public int getInt(String key) {
        Object value = mDatas.get(key);
        return value instanceof Number ? ((Number) value).intValue() : 0;
    }

    public String getString(String key) {
        return (String) mDatas.get(key);
    }

    public int size() {
        return mDatas.size();
    }

    public Set<Map.Entry<String, Object>> entrySet() {
        return mDatas.entrySet();
    }

    @Override
    public String toString() {
        return mDatas.toString();
    }
}
