/*
 * Tests BinaryTraceFile, a fixed-size binary trace file with a 128-byte header followed by 29-byte
 * records in a ring that keeps the newest records. A file opened with true is written to and one
 * opened with false only reads. Records are read back oldest first, with times moved onto a
 * per-pid timeline and negative method ids marked as waits. Reopening at the same size keeps the
 * ring. A size that differs from the one stored, or a damaged header, reads as empty, and a writer
 * then starts the file again.
 */
package com.tencent.qqlivetv.isee.file;

import com.tencent.qqlivetv.isee.ILogger;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.io.RandomAccessFile;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class BinaryTraceFileTest {
    /**
     * A dynamic proxy for ILogger whose every method returns null, so log calls are dropped.
     */
    static final ILogger LOG = (ILogger) Proxy.newProxyInstance(ILogger.class.getClassLoader(),
            new Class<?>[]{ILogger.class}, (p, m, a) -> null);
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** 215 bytes hold the 128-byte header and three 29-byte records. */
    BinaryTraceFile open(File f, int size) {
        BinaryTraceFile t = new BinaryTraceFile(f, LOG, true);
        t.setFileSize(size);
        return t;
    }

    static String methods(List<Info> list) {
        StringBuilder sb = new StringBuilder();
        for (Info i : list) {
            sb.append(i.methodId);
        }
        return sb.toString();
    }

    @Test
    public void recordsReadBackWithPidAndWaitRules() throws Exception {
        // The file sits in a folder that does not exist yet, and the writes must still succeed.
        File f = new File(tmp.getRoot(), "d/trace");
        BinaryTraceFile w = open(f, 215);
        w.setPid(7);
        w.setStart(500);
        assertTrue(w.writeLine(new Record(2, 3, 510, 520)));
        assertTrue(w.writeLine(new Info(9, 4, -5, 30, 40)));
        w.close();
        List<Info> list = new BinaryTraceFile(f, LOG, false).readLines();
        assertEquals(2, list.size());
        // Record times are taken relative to setStart: 510 and 520 less 500 are 10 and 20, which
        // read as 1010 and 1020 on the first pid's base of 1000.
        Info a = list.get(0), b = list.get(1);
        // The first pid is placed at 1000, the next 1000 after the latest end.
        assertEquals("7 2 3 1010 1020 null", a.pid + " " + a.threadId + " " + a.methodId + " " + a.start + " " + a.end + " " + a.name);
        // Pid 9 starts 1000 after the latest end, 1020, so 30 and 40 read as 2050 and 2060. Method
        // -5 reads back as 5 with the name #wait#.
        assertEquals("9 4 5 2050 2060 #wait#", b.pid + " " + b.threadId + " " + b.methodId + " " + b.start + " " + b.end + " " + b.name);
    }

    @Test
    public void wrapAndReopenKeepNewestOldestFirst() throws Exception {
        File f = tmp.newFile();
        BinaryTraceFile w = open(f, 215);
        // Five records go into three slots, so 1 and 2 are overwritten and 3, 4, 5 remain, oldest
        // first.
        for (int m = 1; m <= 5; m++) {
            w.writeLine(new Info(1, 1, m, m, m));
        }
        assertEquals("345", methods(w.readLines()));
        w.close();
        // Reopening at the same size keeps the ring, and the next write replaces the oldest
        // record, 3.
        w = open(f, 215);
        w.writeLine(new Info(1, 1, 6, 6, 6));
        assertEquals("456", methods(w.readLines()));
        w.close();
        // With tail padding too: a fourth record does not fit 10 spare bytes.
        w = open(tmp.newFile(), 225);
        for (int m = 1; m <= 4; m++) {
            w.writeLine(new Info(1, 1, m, m, m));
        }
        assertEquals("234", methods(w.readLines()));
        w = open(tmp.newFile(), 215);
        // writeLines returns how many records it wrote.
        assertEquals(2, w.writeLines(Arrays.asList(new Info(1, 1, 1, 1, 1), new Info(1, 1, 2, 2, 2))));
        assertEquals("12", methods(w.readLines()));
    }

    @Test
    public void badHeaderReadsEmptyAndStartsAfresh() throws Exception {
        File f = tmp.newFile();
        BinaryTraceFile w = open(f, 215);
        w.writeLine(new Info(1, 1, 1, 1, 1));
        w.writeLine(new Info(1, 1, 2, 2, 2));
        w.close();
        // Another size: the stored limit no longer matches.
        w = open(f, 244);
        assertEquals(0, w.readLines().size());
        w.writeLine(new Info(1, 1, 3, 3, 3));
        assertEquals("3", methods(w.readLines()));
        w.close();
        try (RandomAccessFile rf = new RandomAccessFile(f, "rw")) {
            // Overwriting the first byte of the header with 1 makes the reader see an empty file.
            rf.write(1);
        }
        BinaryTraceFile r = new BinaryTraceFile(f, LOG, false);
        assertEquals(0, r.readLines().size());
        r.close();
        // Closing the reader leaves the file as it was.
        assertEquals(1, Files.readAllBytes(f.toPath())[0]);
        // A new, empty file also reads as no records.
        assertEquals(0, new BinaryTraceFile(tmp.newFile(), LOG, false).readLines().size());
        // A writer reopening the damaged file starts afresh, so only record 4 remains.
        w = open(f, 244);
        w.writeLine(new Info(1, 1, 4, 4, 4));
        assertEquals("4", methods(w.readLines()));
    }
}
