/*
 * Writing side of trace files: single Record or Info entries, or a batch of Info entries, closable
 * to flush.
 */
package com.tencent.qqlivetv.isee.file;

import java.io.Closeable;
import java.util.List;

public interface TraceFileWriter extends Closeable {
    boolean writeLine(Record record);

    boolean writeLine(Info info);

    int writeLines(List<Info> list);

}
