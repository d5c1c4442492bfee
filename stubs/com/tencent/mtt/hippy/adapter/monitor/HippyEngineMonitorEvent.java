package com.tencent.mtt.hippy.adapter.monitor;

/** Stand-in for the Hippy engine's load-time event: a named step and when it started and ended. */
public class HippyEngineMonitorEvent {

    public String eventName;
    public long startTime;
    public long endTime;

    public HippyEngineMonitorEvent(String eventName, long startTime, long endTime) {
        this.eventName = eventName;
        this.startTime = startTime;
        this.endTime = endTime;
    }
}
