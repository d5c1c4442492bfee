/*
 * Round-trip tests of the text trace format: rows written through TextTraceWriter and read back by
 * TextTraceReader, the exact line a Record becomes, and how the reader handles a malformed line
 * and a missing file.
 */
package com.tencent.qqlivetv.isee.file;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import static com.tencent.qqlivetv.isee.file.BinaryTraceFileTest.LOG;
import static org.junit.Assert.assertEquals;

public class TextTraceTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void linesWrittenAreReadBackAfterClose() throws Exception {
        // Folder d does not exist yet, so reading two rows back below also expects the writer to
        // create it.
        File f = new File(tmp.getRoot(), "d/trace.txt");
        TextTraceWriter w = new TextTraceWriter(f, LOG);
        assertEquals(2, w.writeLines(Arrays.asList(new Info(1, 2, 3, 4, 5, "a"), new Info(6, 7, 8, 9, 10, "b"))));
        w.close();
        List<Info> list = new TextTraceReader(f, LOG).readLines();
        assertEquals(2, list.size());
        Info b = list.get(1);
        assertEquals("6 7 8 9 10 b", b.pid + " " + b.threadId + " " + b.methodId + " " + b.start + " " + b.end + " " + b.name);
    }

    @Test
    public void badLinesEndTheReadAndMissingFileIsEmpty() throws Exception {
        File f = tmp.newFile();
        TextTraceWriter w = new TextTraceWriter(f, LOG);
        w.writeLine(new Record(1, 2, 3, 4));
        w.close();
        // The Record's four values follow a pid of 0, every field ends in a pipe, and the name
        // after the last pipe is empty.
        assertEquals("0|1|2|3|4|\n", new String(Files.readAllBytes(f.toPath())));
        Info r = new TextTraceReader(f, LOG).readLines().get(0);
        assertEquals("0 1 2 3 4 ", r.pid + " " + r.threadId + " " + r.methodId + " " + r.start + " " + r.end + " " + r.name);
        // Line two has x where methodId goes, so reading stops there: the valid third line is
        // dropped too, which leaves one row.
        Files.write(f.toPath(), "1|2|3|4|5|a\n1|2|x|4|5|b\n1|2|3|4|5|c\n".getBytes());
        assertEquals(1, new TextTraceReader(f, LOG).readLines().size());
        assertEquals(0, new TextTraceReader(new File(tmp.getRoot(), "none"), LOG).readLines().size());
    }
}
