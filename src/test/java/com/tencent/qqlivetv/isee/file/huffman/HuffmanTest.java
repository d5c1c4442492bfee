/*
 * Tests of the Huffman helper. The code table built from a sample holds a prefix-free code for
 * each of the 256 byte values, and more frequent bytes get codes no longer than rarer ones. main
 * prints that table for the file named by its first argument, one line per byte.
 */
package com.tencent.qqlivetv.isee.file.huffman;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class HuffmanTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void prefixCodeForEveryByte() {
        byte[] data = new byte[300];
        for (int i = 0; i < data.length; i++) {
            // The counts are 100 'a' (i divisible by 3) and 20 of -7 (i ending in 1 but not
            // divisible by 3, so 1 and 11 but not 21). The rest are 180 'b', and bytes such as 'z'
            // never occur.
            data[i] = (byte) (i % 3 == 0 ? 'a' : i % 10 == 1 ? -7 : 'b');
        }
        Map<Byte, String> codes = Huffman.getHuffmanCode(Huffman.createHuffman(data));
        // Bytes absent from data still get a code, so the table is expected to cover all 256
        // values.
        assertEquals(256, codes.size());
        for (String a : codes.values()) {
            for (String b : codes.values()) {
                // a == b skips a code paired with itself by identity; every other code must not
                // start with it.
                assertTrue(a == b || !b.startsWith(a));
            }
        }
        assertTrue(codes.get((byte) 'a').length() <= codes.get((byte) -7).length());
        assertTrue(codes.get((byte) -7).length() <= codes.get((byte) 'z').length());
    }

    @Test
    public void mainPrintsTheTableOfTheFileAtItsPath() throws Exception {
        File f = tmp.newFile();
        Files.write(f.toPath(), "aaab".getBytes());
        PrintStream old = System.out;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Autoflush makes the printed table land in out, and the finally block restores stdout
        // even if main throws.
        System.setOut(new PrintStream(out, true));
        try {
            Huffman.main(new String[]{f.getPath()});
        } finally {
            System.setOut(old);
        }
        List<String> lines = Arrays.asList(out.toString().split("\n"));
        assertEquals(256, lines.size());
        // The table is rebuilt from the same bytes, so this expects equal input to give the same
        // code for 'a' each time.
        String a = Huffman.getHuffmanCode(Huffman.createHuffman("aaab".getBytes())).get((byte) 'a');
        // Each printed line reads byte:code,length, and 97 is 'a'.
        assertTrue(lines.contains("97:" + a + "," + a.length()));
    }
}
