/*
 * Breaks an int into its four bytes, low byte first, and looks up each byte's code and code length
 * in the mCodes and mCodeLength tables. The tables are indexed by the unsigned byte value, so they
 * need 256 entries. Each code and length pair is handed to putBytes.
 */
package com.tencent.qqlivetv.isee.file.huffman;

import java.nio.ByteBuffer;

public class ByteBufferHuffmanDecoder {
    private static final int BUFFER_SIZE = 8;
    private static final int MASK = 0xff;
    private int[]            mCodes;
    private int[]            mCodeLength;
    private ByteBuffer       mBuffer;
    private byte             mCurrentByte;
    private int              mBufferSize;
    private byte[]           mBytes;

    /**
     * For example, 0x11223344 is processed as 0x44, 0x33, 0x22, then 0x11. The arithmetic shift
     * can carry sign bits down, but the mask in putIntInner keeps only the low eight bits.
     */
    private void putInt(int value) {
        value = putIntInner(value);
        value = putIntInner(value);
        value = putIntInner(value);
        putIntInner(value);
    }

    /**
     * Encodes the low byte of value and returns value shifted right by 8 for the next call.
     */
    private int putIntInner(int value) {
        int b = value & MASK;
        int code = mCodes[b] // code
                   , length = mCodeLength[b]; // code length
        putBytes(code, length);
        return value >> BUFFER_SIZE;
    }

    private void putBytes(int bytes, int size) {

    }

    private byte nextByte() {
        return 0;

    }
}
