/*
 * Implements IHippyPerformer mostly by forwarding: bundle and module calls go to
 * TvHippyBundleManager, engine calls to TvHippyEngineManager, environment calls to HippyEnv, and
 * node lookups to HippyUtils. initComponent wires shared pieces into the Hippy runtime: the
 * platform's default trust managers for WebSocketClient, a log bridge, and delegates taken from
 * the plugin-center holders and handed to the wrapper classes. The remaining methods serve UI
 * automation: they reach the current engine context to find a rendered view by id, read its text
 * layout, or ask the native module to close the page, logging and returning early at each missing
 * link.
 */
package com.lanvenex.hippy;

import android.text.Layout;
import android.text.TextUtils;
import android.view.View;

import com.lanvenex.hippy.common.HippyEnv;
import com.lanvenex.hippy.common.LogHelper;
import com.lanvenex.hippy.module.TvHippyNativeModule;
import com.lanvenex.hippy.wrapper.HippyCommonWrapper;
import com.lanvenex.hippy.wrapper.HippyDTReportWrapper;
import com.lanvenex.hippy.wrapper.HippyNativeModleWrapper;
import com.lanvenex.utils.log.TVCommonLog;
import com.lanvenex.video.util.ReflectUtil;
import com.tencent.mtt.hippy.HippyEngineContext;
import com.tencent.mtt.hippy.HippyEngineManager;
import com.tencent.mtt.hippy.utils.LogUtils;
import com.tencent.mtt.hippy.websocket.WebSocketClient;
import com.tencent.qqlivetv.plugincenter.perform.IHippyPerformer;
import com.tencent.qqlivetv.plugincenter.proxy.HippyCommonHolder;
import com.tencent.qqlivetv.plugincenter.proxy.HippyDTReportHolder;
import com.tencent.qqlivetv.plugincenter.proxy.HippyNativeModleDelegateHolder;

import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

import javax.net.ssl.TrustManagerFactory;

import org.json.JSONException;
import org.json.JSONObject;

public class HippyPerformer implements IHippyPerformer {

    @Override
    public void updateModuleListFromConfig() {
        TvHippyBundleManager.updateModuleListFromConfig();
    }

    @Override
    public ArrayList<String> getAllBundleList(){
        return TvHippyBundleManager.getAllBundleList();
    }

    @Override
    public ArrayList<String> getAllCDNBundleList(){
        return TvHippyBundleManager.getAllCDNBundleList();
    }

    @Override
    public void updateAllBundle(ArrayList<String> bundlelist){
        TvHippyBundleManager.updateAllBundle(bundlelist);
    }

    @Override
    public void updateAllCDNBundle(ArrayList<String> bundlelist){
        TvHippyBundleManager.updateAllCDNBundle(bundlelist);
    }

    @Override
    public void preloadHippyEngine() {
        TvHippyEngineManager.preloadHippyEngine(CoreBundleType.REACT, null);
    }

    @Override
    public void setHippyEngineThreadPriority(int priority) {
        // The same preload call is used here to obtain a manager; HippyUtils clamps the priority
        // to 1..10 and does nothing if the manager, its context or its executor is null.
        HippyEngineManager manager = TvHippyEngineManager.preloadHippyEngine(CoreBundleType.REACT, null);
        HippyUtils.setThreadPriority(manager, priority);
    }

    @Override
    public boolean isModuleAvailable(String moduleName) {
        return TvHippyBundleManager.isModuleAvailable(moduleName);
    }

    @Override
    public void changeHippyEnv() {
        HippyEnv.changeHippyEnv();
    }

    @Override
    public boolean isHippyDebug() {
        return HippyEnv.isHippyDebug();
    }

    @Override
    public void initComponent() {
        TVCommonLog.i("HippyPerformer", "initComponent");
        // A failure while setting trust managers is only logged, and the log, native module,
        // common and report setup below still runs.
        try {
            // The platform's default trust managers, so websocket certificates are verified.
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            factory.init((KeyStore) null);
            WebSocketClient.setTrustManagers(factory.getTrustManagers());
        } catch (Exception e) {
            TVCommonLog.e("HippyPerformer", "initComponent trust managers: " + e.getMessage());
        }
        LogUtils.initLog(new LogHelper());//log代理
        // Each delegate is read from its holder once, at the time of this call.
        HippyNativeModleWrapper.initHippyNativeModleDelegate(HippyNativeModleDelegateHolder.get());
        HippyCommonWrapper.initCommon(HippyCommonHolder.get());
        HippyDTReportWrapper.initDTReport(HippyDTReportHolder.get());
    }

    @Override
    public View getViewById(int id) {
        TVCommonLog.i("UiAutomatorTest: ", "getViewById参数为id = " + id);
        // The path to the view runs from the current engine manager to its current engine context,
        // then to the render manager's controller manager; a null at either of the first two steps
        // is logged and gives null.
        HippyEngineManager currentEngine = TvHippyEngineManager.getCurEngineManager();
        if (currentEngine == null) {
            TVCommonLog.i("UiAutomatorTest: ", "currentEngine为null");
            return null;
        }
        HippyEngineContext engineContext = currentEngine.getCurrentEngineContext();
        if(engineContext == null){
            TVCommonLog.i("UiAutomatorTest: ", "currentEngineContext为null");
            return null;
        }
        View view = engineContext.getRenderManager().getControllerManager().findView(id);
        TVCommonLog.i("UiAutomatorTest: ", "getViewById 获取到的view为 " + view);

        return view;
    }

    @Override
    public CharSequence getViewTextById(int id) {
        View view = getViewById(id);
        // Reads a field named mLayout by reflection rather than through a public getter; when that
        // yields null, an empty string is returned instead of null.
        Layout layout = (Layout) ReflectUtil.getDeclaredField(view, "mLayout");
        TVCommonLog.i("UiAutomatorTest: ", "getViewTextById 获取到的mLayout为 " + layout);

        if(layout != null) {
            return layout.getText();
        }

        return "";
    }

    @Override
    public HashMap<String, Object> getNodeInfoByRef(String ref) {
        // Returns the map entry stored by HippyUtils.recordNodeInfo, or null for an empty or
        // unrecorded ref.
        return HippyUtils.getNodeInfoByRef(ref);
    }

    @Override
    public Set<String> getNodeRefs() {
        // This is the HashMap's live key set view, not a copy, so it changes as nodes are recorded
        // or cleared.
        return HippyUtils.getNodeRefs();
    }

    @Override
    public void closePage() {
        // Follows the same engine-context path as getViewById, then fetches the registered
        // TvHippyNativeModule and passes it the action {"action":"closePage"}; each missing step
        // is logged and ends the call.
        HippyEngineManager currentEngine = TvHippyEngineManager.getCurEngineManager();
        if (currentEngine == null) {
            TVCommonLog.i("UiAutomatorTest", "closePage current Engine is null!");
            return;
        }

        HippyEngineContext engineContext = currentEngine.getCurrentEngineContext();
        if(engineContext == null){
            TVCommonLog.i("UiAutomatorTest", "closePage engineContext is null!");
            return;
        }
        TvHippyNativeModule nativeModule = engineContext.getModuleManager().getNativeModule(TvHippyNativeModule.class);
        if(nativeModule == null){
            TVCommonLog.i("UiAutomatorTest", "closePage nativeModule is null!");
            return;
        }

        // The string starts empty, so a JSONException leaves it empty and the check below skips
        // doAction.
        String actionStr = "";
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("action", "closePage");
            actionStr = jsonObject.toString();
        } catch (JSONException e) {
            TVCommonLog.i("UiAutomatorTest", "closePage "+ e.getMessage());
        }

        if (!TextUtils.isEmpty(actionStr)) {
            nativeModule.doAction(actionStr);
        }else{
            TVCommonLog.i("UiAutomatorTest", "closePage actionStr is empty!");
        }
    }
}
