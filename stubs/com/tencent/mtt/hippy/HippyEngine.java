package com.tencent.mtt.hippy;

/** Stand-in for the Hippy engine's base type: its states and its listener. */
public abstract class HippyEngine {

    public enum EngineState {
        UNINIT, INITING, INITED, DESTROYED
    }

    public interface EngineListener {
        void onInitialized(int statusCode, String msg);
    }
}
