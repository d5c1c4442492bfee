/*
 * Checks how BitsSwitcher maps a file's bytes to switches, and that create gives null for a path
 * it cannot use.
 */
package com.tencent.qqlivetv.isee.switcher;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class BitsSwitcherTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void bitsLowestFirstAndPastTheEndOn() throws Exception {
        File f = tmp.newFile();
        Files.write(f.toPath(), new byte[]{0x05, (byte) 0x80});
        BitsSwitcher s = BitsSwitcher.create(f);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 18; i++) {
            sb.append(s.isEnable(i) ? 1 : 0);
        }
        // 0x05 sets indices 0 and 2, and 0x80 sets only index 15 (bit 7 of byte 1). Indices 16 and
        // 17 lie past both bytes and read as on.
        assertEquals("101000000000000111", sb.toString());
        assertNull(BitsSwitcher.create(new File(f, "none")));
    }
}
