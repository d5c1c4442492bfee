/*
 * Exposes a test-only native method that lets front-end code hand node descriptions to
 * TestModuleDelegate, which records them until the module is destroyed.
 */
package com.lanvenex.hippy.module;

import com.tencent.mtt.hippy.HippyEngineContext;
import com.tencent.mtt.hippy.annotation.HippyMethod;
import com.tencent.mtt.hippy.annotation.HippyNativeModule;
import com.tencent.mtt.hippy.common.HippyMap;
import com.tencent.mtt.hippy.modules.nativemodules.HippyNativeModuleBase;

/**
 * 测试用Module：记录前端发来的带唯一标识的node节点。
 */
@HippyNativeModule(name = "TestModule")
public class TestModule extends HippyNativeModuleBase {

    private TestModuleDelegate mTestDelegate;
    public TestModule(HippyEngineContext context) {
        super(context);
        mTestDelegate = new TestModuleDelegate(context);
    }

    /**
     * JavaScript calls this method as getNodeById, not by its Java name; null params are ignored.
     */
    @HippyMethod(name = "getNodeById")
    public void recordNodeInfo(HippyMap param) {
        if (param == null) {
            return;
        }
        mTestDelegate.recordNode(param);
    }

    /**
     * Delegate state is cleared after the base cleanup on every destroy.
     */
    @Override
    public void destroy() {
        super.destroy();
        mTestDelegate.clear();
    }

}
