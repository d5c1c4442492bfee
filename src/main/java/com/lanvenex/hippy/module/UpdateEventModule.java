/*
 * Pushes update-status events from native code to Hippy scripts. sendUpdateEvent packs a module
 * name, a b_vn string and an integer status into a map and sends it through the engine's
 * EventDispatcher, using the event name held in CLASSNAME and not the module name in the
 * annotation.
 */
package com.lanvenex.hippy.module;

import com.lanvenex.utils.log.TVCommonLog;
import com.tencent.mtt.hippy.HippyEngineContext;
import com.tencent.mtt.hippy.annotation.HippyNativeModule;
import com.tencent.mtt.hippy.common.HippyMap;
import com.tencent.mtt.hippy.modules.javascriptmodules.EventDispatcher;
import com.tencent.mtt.hippy.modules.nativemodules.HippyNativeModuleBase;

@HippyNativeModule(name = "KeyEventModule")
public class UpdateEventModule extends HippyNativeModuleBase {

    static final String TAG = "UpdateEventModule";
    static final String CLASSNAME = "UpdateEvent";

    private static final String KEY_MODULE_NAME = "moduleName";
    private static final String KEY_B_VN = "b_vn";
    private static final String KEY_STATUS = "status";

    /**
     * Status codes that callers can pass to sendUpdateEvent; the value is sent unchanged and is
     * not checked against these codes.
     */
    public static final int STATUS_SUC = 0;
    public static final int STATUS_IGNORE = 1;
    public static final int STATUS_FAIL = 2;

    HippyEngineContext mHippyEngineContext;

    public UpdateEventModule(HippyEngineContext context) {
        super(context);
        mHippyEngineContext = context;
    }

    /**
     * Needs the engine context given at construction; when it is null, the event is dropped and an
     * error is logged instead.
     */
    public void sendUpdateEvent(String moduleName, String b_vn, int status) {
        HippyMap param = new HippyMap();
        param.pushString(KEY_MODULE_NAME, moduleName);
        param.pushString(KEY_B_VN, b_vn);
        param.pushInt(KEY_STATUS, status);
        if (mHippyEngineContext != null) {
            mHippyEngineContext.getModuleManager().getJavaScriptModule(EventDispatcher.class).receiveNativeEvent(UpdateEventModule.CLASSNAME, param);
            TVCommonLog.i(TAG, "sendUpdateEvent moduleName : " + moduleName + ", b_vn : " + b_vn);
        } else {
            TVCommonLog.e(TAG, "sendUpdateEvent mHippyEngineContext == null");
        }
    }

    @Override
    public void destroy() {
        super.destroy();
    }
}
