package com.lanvenex.hippy.module;

import com.lanvenex.hippy.HippyUtils;
import com.tencent.mtt.hippy.HippyEngineContext;
import com.tencent.mtt.hippy.common.HippyMap;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps the nodes that JS reports through TestModule in HippyUtils, where the UI automation
 * calls of HippyPerformer read them.
 */
public class TestModuleDelegate {

    /**
     * The context is not kept.
     */
    public TestModuleDelegate(HippyEngineContext context) {
    }

    /**
     * Builds a new HashMap of the node's entries, so what HippyUtils stores is a plain map rather
     * than the HippyMap passed in.
     */
    public void recordNode(HippyMap node) {
        HashMap<String, Object> nodeInfo = new HashMap<>();
        for (Map.Entry<String, Object> entry : node.entrySet()) {
            nodeInfo.put(entry.getKey(), entry.getValue());
        }
        HippyUtils.recordNodeInfo(nodeInfo);
    }

    public void clear() {
        HippyUtils.clearNodeInfo();
    }
}
