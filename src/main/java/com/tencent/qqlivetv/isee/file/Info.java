/*
 * Holds one decoded trace record: process, thread and method ids, start and end times, and an
 * optional name that BinaryTraceFile.readLine sets for wait records. cost returns end minus start,
 * and compareTo orders records by time() so sorted lists run earliest first.
 */
package com.tencent.qqlivetv.isee.file;

public class Info implements Comparable<Info>{
    public int pid;
    public int threadId;
    public int methodId;
    public long start;
    public long end;
    public String name;

    public Info() {
    }

    public Info(int pid, int threadId, int methodId, long start, long end) {
        this.pid = pid;
        this.threadId = threadId;
        this.methodId = methodId;
        this.start = start;
        this.end = end;
    }

    public Info(int pid, int threadId, int methodId, long start, long end, String name) {
        this.pid = pid;
        this.threadId = threadId;
        this.methodId = methodId;
        this.start = start;
        this.end = end;
        this.name = name;
    }

    public Info(Info info) {
        this.pid = info.pid;
        this.threadId = info.threadId;
        this.methodId = info.methodId;
        this.start = info.start;
        this.end = info.end;
        this.name = info.name;
    }

    public long cost() {
        return end - start;
    }

    public long time(){
        // A zero start falls back to end, so start 0 and end 40 sorts at 40.
        return start == 0 ? end : start;
    }

    @Override
    public int compareTo(Info o) {
        long s1 = time();
        long s2 = o.time();
        return s1 < s2 ? -1 : s1 == s2 ? 0 : 1;
    }
}
