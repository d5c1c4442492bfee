/*
 * Checks that MD5 gives the same lowercase hex digest for a string, a file and a stream of the
 * same bytes. A missing file gives null instead of throwing.
 */
package com.lanvenex.hippy.update.sign;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class MD5Test {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void digestsOfStringFileAndStreamAsLowercaseHex() throws Exception {
        assertEquals("900150983cd24fb0d6963f7d28e17f72", MD5.stringToMD5("abc"));
        File f = tmp.newFile();
        Files.write(f.toPath(), "abc".getBytes());
        assertEquals("900150983cd24fb0d6963f7d28e17f72", MD5.getFileMd5(f.getPath()));
        byte[] big = new byte[5000];
        Arrays.fill(big, (byte) 'a');
        assertEquals("7aaa7dec709fa4fa82f3746abfd80bdb", MD5.streamToMD5(new ByteArrayInputStream(big)));
        // A path below a regular file cannot exist, so the file digest is null.
        assertNull(MD5.getFileMd5(new File(f, "none").getPath()));
    }
}
