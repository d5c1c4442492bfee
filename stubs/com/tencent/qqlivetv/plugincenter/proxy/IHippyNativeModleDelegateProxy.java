package com.tencent.qqlivetv.plugincenter.proxy;

import org.json.JSONObject;

/** Stand-in for the host's play, open and info service offered to the Hippy plugin's native module. */
public interface IHippyNativeModleDelegateProxy {

    void play(int act, String params);

    void doAction(String action, int actResult, String params);

    String getInfo(String key, String tag);

    String getModuleInfo(String key, String tag);

    void setInfo(String key, JSONObject arguments);

    void open(String key, int act, String params);
}
