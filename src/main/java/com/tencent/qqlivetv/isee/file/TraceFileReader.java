/*
 * Reading side of trace files: a single entry or all entries, closable when done.
 */
package com.tencent.qqlivetv.isee.file;

import java.io.Closeable;
import java.util.List;

public interface TraceFileReader extends Closeable {
    Info readLine();

    List<Info> readLines();
}
