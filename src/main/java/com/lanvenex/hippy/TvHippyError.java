/*
 * Defines the Hippy error codes and maps each code to a localised message tagged with the error
 * type and the code.
 */
package com.lanvenex.hippy;

import android.content.Context;

/**
 * TvHippy错误类型
 */
public class TvHippyError {

    /**
     * 错误类型
     */
    public final static int ERRTYPE_HIPPY = 2004;
    /**
     * Codes 0 to 5 are the values getErrorTip switches on, and ERRTYPE_HIPPY is appended to every
     * tip.
     */
    public final static int ERRCODE_NETWORK_UNAVAILABLE = 0;
    public final static int ERRCODE_BUNDLE_EMPTY = 1;
    public final static int ERRCODE_ENGINE_FAIL = 2;
    public final static int ERRCODE_BUNDLE_JS_ERROR = 3;
    public final static int ERRCODE_INTENT_PARA_ERROR = 4;
    public final static int ERRCODE_INTENT_DOWNLOAD_ERROR = 5;


    // 获取错误提示文案
    public static String getErrorTip(int errorCode) {
        String tip;
        // The texts come from the application context's resources, so tips follow the app's
        // locale.
        Context context = HippyApplication.getAppContext();
        // Unknown codes fall back to the same text as ERRCODE_INTENT_PARA_ERROR.
        switch (errorCode) {
            case ERRCODE_INTENT_PARA_ERROR:
                tip = context.getResources().getString(R.string.video_player_error_server_receiver_comm);
                break;
            case ERRCODE_NETWORK_UNAVAILABLE:
                tip = context.getResources().getString(R.string.video_player_error_network_disconnected_comm) ;
                break;
            case ERRCODE_BUNDLE_EMPTY:
                tip = context.getResources().getString(R.string.hippy_error_bundle_empty);
                break;
            case ERRCODE_ENGINE_FAIL:
                tip = context.getResources().getString(R.string.hippy_error_engine_fail);
                break;
            case ERRCODE_BUNDLE_JS_ERROR:
                tip = context.getResources().getString(R.string.hippy_error_bundle_fail);
                break;
            case ERRCODE_INTENT_DOWNLOAD_ERROR:
                tip = context.getResources().getString(R.string.hippy_error_download_error);
                break;
            default:
                tip = context.getResources().getString(R.string.video_player_error_server_receiver_comm);
        }

        // The suffix keeps the code visible whatever the text. For example, code 1 gives the
        // bundle-empty text followed by "(2004,1)".
        tip += "(" + TvHippyError.ERRTYPE_HIPPY + "," + errorCode + ")";
        return tip;
    }
}
