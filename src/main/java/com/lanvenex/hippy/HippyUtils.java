/*
 * Holds two separate helpers. One clamps a thread priority and applies it to the DOM, JS and JS
 * bridge threads of an engine's current context. The other keeps a static map from node ref to
 * node info for UI automation: recordNodeInfo fills it, clearNodeInfo empties it, and
 * getNodeInfoByRef and getNodeRefs read it. The map is a plain HashMap with no locking.
 */
package com.lanvenex.hippy;

import android.text.TextUtils;

import com.lanvenex.utils.log.TVCommonLog;
import com.tencent.mtt.hippy.HippyEngineContext;
import com.tencent.mtt.hippy.HippyEngineManager;
import com.tencent.mtt.hippy.common.ThreadExecutor;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class HippyUtils {

    private static final String TAG = "HippyUtils";


    /**
     * 设置Hippy线程优先级
     * @param priority 优先级，取值范围1-10
     */
    public static void setThreadPriority(HippyEngineManager hippyEngineManager, int priority){
        // For example, 0 becomes 1 and 15 becomes 10, keeping the value within the range
        // Thread.setPriority accepts without throwing.
        if(priority < 1){
            priority = 1;
        }
        if(priority > 10){
            priority = 10;
        }
        if(hippyEngineManager != null) {
            HippyEngineContext engineContext = hippyEngineManager.getCurrentEngineContext();
            if(engineContext != null){
                ThreadExecutor threadExecutor = engineContext.getThreadExecutor();
                if(threadExecutor != null) {
                    threadExecutor.getDomThread().setPriority(priority);
                    threadExecutor.getJsThread().setPriority(priority);
                    threadExecutor.getJsBridgeThread().setPriority(priority);
                }
            }
        }
    }

    private static Map<String, HashMap<String, Object>> allNodeInfoMap = new HashMap<String, HashMap<String, Object>>();

    /**
     * A ref is stored only if it is new or its stored info has no "id" entry; after an entry with
     * an id exists, later info for that ref is ignored.
     */
    public static void recordNodeInfo(HashMap<String, Object> nodeInfo){
        String ref = (String)nodeInfo.get("ref");
        HashMap<String, Object> nodeInfostored = allNodeInfoMap.get(ref);
        if(nodeInfostored == null || nodeInfostored.get("id") == null){
            TVCommonLog.i("UiAutomatorTest: ", "recordNodeInfo " + nodeInfo);
            allNodeInfoMap.put(ref, nodeInfo);
        }
    }

    public static void clearNodeInfo(){
        allNodeInfoMap.clear();
    }

    public static HashMap<String, Object> getNodeInfoByRef(String ref){
        if(allNodeInfoMap == null || TextUtils.isEmpty(ref)){
            return null;
        }
        return allNodeInfoMap.get(ref);
    }

    public static Set<String> getNodeRefs(){
        if(allNodeInfoMap != null) {
            return allNodeInfoMap.keySet();
        }
        return null;
    }
}
