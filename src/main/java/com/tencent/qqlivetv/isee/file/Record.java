/*
 * Raw timing record handed to a trace writer; BinaryTraceFile.writeLine(Record) adds its own pid
 * and stores start and end relative to its base time.
 */
package com.tencent.qqlivetv.isee.file;

public class Record {
    public int threadId;
    public int methodId;
    public long start;
    public long end;

    public Record(int threadId, int methodId, long start, long end) {
        this.threadId = threadId;
        this.methodId = methodId;
        this.start = start;
        this.end = end;
    }
}
