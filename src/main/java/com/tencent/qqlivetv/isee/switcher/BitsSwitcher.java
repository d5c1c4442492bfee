/*
 * Decides per position whether tracing is on, using a bitmap loaded from a file. create reads the
 * whole file into mData, and isEnable tests one bit per position.
 */
package com.tencent.qqlivetv.isee.switcher;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class BitsSwitcher implements TraceSwitcher {
    private static final int BIT = 8;
    private byte[]           mData;

    /**
     * Returns null when the argument is null or is not a regular file. Read errors propagate as
     * IOException after the stream is closed.
     */
    public static BitsSwitcher create(final File file) throws IOException {
        if (file == null || !file.isFile()) {
            return null;
        }
        FileInputStream in = new FileInputStream(file);
        try {
            int len = (int) file.length();
            byte[] data = new byte[len];
            new DataInputStream(in).readFully(data);
            BitsSwitcher switcher = new BitsSwitcher();
            switcher.setData(data);
            return switcher;
        } finally {
            in.close();
        }
    }

    /**
     * Bit pos sits in byte pos / 8 at bit pos % 8, least significant first. For example, pos 10
     * tests bit 2 of mData[1], the mask 4. Positions past the end of the data count as enabled.
     * mData must be set before the first call.
     */
    @Override
    public boolean isEnable(int pos) {
        int index = pos / BIT;
        int bit = pos % BIT;
        return index < mData.length ? (1 << bit & mData[index]) != 0 : true;
    }

    public void setData(byte[] data) {
        this.mData = data;
    }

}
