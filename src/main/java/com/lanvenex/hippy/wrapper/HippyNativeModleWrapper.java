/*
 * Forwards playback, action, info-query, info-setting and open requests from static entry points
 * to a single delegate stored in a shared static field by initHippyNativeModleDelegate. Each
 * method checks the delegate first; when none is registered it logs an error and does nothing, and
 * the two getters return an empty string. Registration must come before these calls for them to
 * take effect, and a later registration replaces the earlier one.
 */
package com.lanvenex.hippy.wrapper;

import com.lanvenex.utils.log.TVCommonLog;
import com.tencent.qqlivetv.plugincenter.proxy.IHippyNativeModleDelegateProxy;

import org.json.JSONObject;

/**
 * Hippy Native跳转和播放delegate封装类。
 */

public class HippyNativeModleWrapper {

    private static final String TAG = "HippyNativeModleDelegate";

    /**
     * Shared by every method; null until a delegate is registered.
     */
    private static IHippyNativeModleDelegateProxy mEntity = null;


    /**
     * Passing null turns forwarding off again, so later calls only log.
     */
    public static void initHippyNativeModleDelegate(IHippyNativeModleDelegateProxy entity)
    {
        mEntity = entity;
    }


    public static void play(final int act,final String params){
        if(mEntity!=null){
            mEntity.play(act,params);
        }
        else {
            TVCommonLog.e(TAG,"play:mEntity null!");
        }
    }

    public static void doAction(String action, int actResult, String params){
        if(mEntity!=null){
            mEntity.doAction(action,actResult,params);
        }else {
            TVCommonLog.e(TAG,"doAction:mEntity null!");
        }
    }

    public static String getInfo(final String key, final String tag){
        // Stays empty when no delegate is registered, so callers get an empty string rather than
        // null in that case.
        String result="";
        if(mEntity!=null){
            result = mEntity.getInfo(key,tag);
        }else {
            TVCommonLog.e(TAG,"getInfo:mEntity null!");
        }
        return result;
    }


    public static String getModuleInfo(final String key, final String tag){
        String result="";
        if(mEntity!=null){
            result= mEntity.getModuleInfo(key,tag);
        }else {
            TVCommonLog.e(TAG,"getInfo:mEntity null!");
        }
        return result;
    }

    public static void setInfo(final String key, final JSONObject arguments){
        if(mEntity!=null){
            mEntity.setInfo(key,arguments);
        }else {
            TVCommonLog.e(TAG,"setInfo:mEntity null!");
        }
    }

    public static void open(final String key, final int act, final String params){
        if(mEntity!=null){
            mEntity.open(key,act,params);
        }else {
            TVCommonLog.e(TAG,"open:mEntity null!");
        }
    }

}
