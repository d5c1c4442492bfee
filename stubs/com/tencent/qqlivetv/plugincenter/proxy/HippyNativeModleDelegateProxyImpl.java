package com.tencent.qqlivetv.plugincenter.proxy;

import org.json.JSONObject;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the host's native-module delegate: play, doAction, setInfo and open are recorded
 * in CALLS; getInfo answers from INFO, getModuleInfo from INFO or else the page's own value.
 */
public class HippyNativeModleDelegateProxyImpl implements IHippyNativeModleDelegateProxy {

    /** [method name, args...] of each play, doAction, setInfo and open call, in order. */
    public static final List<List<Object>> CALLS = new CopyOnWriteArrayList<>();
    /** Host answers by key (e.g. userInfo, appInfo, login, networkAvailable); unset keys answer "". */
    public static final Map<String, String> INFO = new ConcurrentHashMap<>();

    @Override
    public void play(int act, String params) {
        CALLS.add(Arrays.asList("play", act, params));
    }

    @Override
    public void doAction(String action, int actResult, String params) {
        CALLS.add(Arrays.asList("doAction", action, actResult, params));
    }

    @Override
    public String getInfo(String key, String tag) {
        return INFO.getOrDefault(key, "");
    }

    /** tag is the page's own value (its query or extra info). */
    @Override
    public String getModuleInfo(String key, String tag) {
        return INFO.getOrDefault(key, tag);
    }

    @Override
    public void setInfo(String key, JSONObject arguments) {
        CALLS.add(Arrays.asList("setInfo", key, arguments));
    }

    @Override
    public void open(String key, int act, String params) {
        CALLS.add(Arrays.asList("open", key, act, params));
    }
}
