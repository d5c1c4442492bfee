/*
 * Reads bits one at a time from mBuffer. mCurrentByte holds the byte being consumed, and
 * mBufferSize counts how many of its bits remain.
 */
package com.tencent.qqlivetv.isee.file.huffman;

import java.nio.ByteBuffer;

public class ByteBufferHuffmanEncoder {
    private static final int BUFFER_SIZE = 8;
    private int[]            mCodes;
    private int[]            mCodeLength;
    private ByteBuffer       mBuffer;
    private byte             mCurrentByte;
    private int              mBufferSize;

    private void putInt() {

    }

    /**
     * Returns 0 or 1, or -1 once the buffer has no bytes left. Bits come out least significant
     * first: byte 0b00000110 yields 0, 1, 1, then five 0s. Only the low bit of the shifted value
     * is used, so sign extension from the shift does not affect the result.
     */
    private int nextBit() {
        if (mBufferSize == 0) {
            if (mBuffer.position() >= mBuffer.limit()) {
                return -1;
            }
            mCurrentByte = mBuffer.get();
            mBufferSize = BUFFER_SIZE;
        }
        mBufferSize--;
        byte bit = mCurrentByte;
        mCurrentByte = (byte) (mCurrentByte >> 1);
        return bit & 1;
    }
}
