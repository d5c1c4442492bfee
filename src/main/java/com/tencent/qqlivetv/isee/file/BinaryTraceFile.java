/*
 * Stores method timing records in a memory-mapped file used as a ring buffer, and reads them back
 * as Info objects. The first 128 bytes hold a header (type, version, mapped size, next write
 * offset, line count, wrap flag), and fixed 29-byte records follow. initFile maps the file once
 * and every read or write calls it first, resuming at the offset in a valid header. Writers store
 * times relative to mStart and, when full, pad the tail and restart after the header; readers
 * return the older tail first, then the newer part, re-basing times per process. setFileSize only
 * takes effect before the file is first mapped.
 */
package com.tencent.qqlivetv.isee.file;

import com.tencent.qqlivetv.isee.ILogger;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.List;

public class BinaryTraceFile implements TraceFileReader, TraceFileWriter {
    private static final int FILE_SIZE = 16 * 1024 * 1024;
    /**
     * Header area; only its first 30 bytes are used (six ints, each followed by a one-byte
     * separator), and records begin right after it.
     */
    private static final int FIRST_LINE_SIZE = 128;
    /**
     * One record: pid, thread and method ints plus start and end longs, 12 + 16 bytes, then a
     * newline byte.
     */
    private static final int NORMAL_LINE_SIZE = 29;
    private static final int ENCODE_SIZE = 1280;
    private static final int TYPE = 0x202F019A;
    private static final int VERSION = 5;
    private static final byte WORD = '\t';
    private static final byte LINE = '\n';
    /**
     * Pad byte that fills the leftover tail before the writer wraps.
     */
    private static final byte FILE_END = 0;

    private int mPid;
    private long mSize;
    private File mTraceFile;
    private MappedByteBuffer mBuffer;
    private ILogger mLogger;
    private int mLimit;
    private int mLineNum;
    /**
     * Set when the mapped data had no valid header, so the next write puts a fresh one first.
     */
    private boolean mFirstWrite;
    /**
     * Wrap flag, kept as the header's last field: once set, records after the current position are
     * older than those before it.
     */
    private boolean mStartOnOffset = false;
    private boolean mWrite;
    /**
     * Latest end time produced by readLine; a new process's records are placed after it.
     */
    private long mMaxEnd;
    private Class<?> mFileChannelImpl;
    private Method mUnmapMethod;
    /**
     * Base time: writeLine(Record) subtracts it, readLine adds it back.
     */
    private long mStart = 0;

    public BinaryTraceFile(File traceFile, ILogger logger, boolean write) {
        mTraceFile = traceFile;
        mLogger = logger;
        mWrite = write;
    }

    public void setPid(int pid) {
        mPid = pid;
    }

    public void setStart(long start) {
        mStart = start;
    }

    public long getStart() {
        return mStart;
    }

    /**
     * Only takes effect if called before initFile first maps the file.
     */
    public void setFileSize(long size) {
        mSize = size;
    }

    /**
     * Returns at once when already mapped, so reads and writes call it before each operation.
     */
    public boolean initFile() {
        File file = mTraceFile;
        if (mBuffer != null) {
            return true;
        }
        if (mWrite) {
            File parentFile = file.getParentFile();
            if (parentFile != null && !parentFile.exists()) {
                if (!parentFile.mkdirs()) {
                    mLogger.e("cannot create trace file parent dir: %s", parentFile.getAbsolutePath());
                    return false;
                }
            }
            if (parentFile != null && parentFile.exists() && !parentFile.isDirectory()) {
                mLogger.e("trace file parent dir is not a dir: %s", parentFile.getAbsolutePath());
                return false;
            }
        } else {
            if (!file.exists()) {
                mLogger.e("trace file does not exist: %s", file);
                return false;
            }
        }

        // A reader maps the whole file read-only; a writer maps the set size or the 16 MiB default.
        long size = mWrite ? (mSize != 0 ? mSize : FILE_SIZE) : file.length();
        // A file bigger than the mapping is deleted so that it is recreated at exactly the mapped
        // size.
        if (mWrite && file.length() > size) {
            file.delete();
        }
        try {
            RandomAccessFile rf = new RandomAccessFile(file, mWrite ? "rw" : "r");
            try (FileChannel rfChannel = rf.getChannel()) {
                FileChannel.MapMode mode = mWrite ? FileChannel.MapMode.READ_WRITE : FileChannel.MapMode.READ_ONLY;
                mBuffer = rfChannel.map(mode, 0, size).load();
            } finally {
                rf.close();
            }
            // mLimit is the mapped size; no record is allowed to cross it.
            mLimit = mBuffer.limit();
            // A valid header resumes at the stored offset; otherwise the file is treated as new
            // and a writer writes the header on the first record.
            if (mBuffer.limit() != 0 && readFirstLine()) {
                return true;
            }
            // Reached when a reader's file has zero length; the empty mapping is released.
            if (mBuffer.limit() == 0) {
                unmap(mBuffer);
                mBuffer = null;
                mLogger.e("trace file format error: %s, empty file", file);
                return false;
            }
            // When the header is rejected the check stops inside its first 30 bytes, leaving the
            // position below 128, which refreshFirstLine then raises to 128.
            mFirstWrite = true;
        } catch (IOException e) {
            mLogger.e(e, "trace file error: %s", file);
            return false;
        }
        return true;
    }

    /**
     * Checks that the offset lands on a record boundary, e.g. 128 + 3 × 29 = 215 passes and 216
     * does not.
     */
    private boolean validOffset(int offset) {
        return (offset - FIRST_LINE_SIZE) % NORMAL_LINE_SIZE == 0;
    }

    private boolean readFirstLine() {
        int type = mBuffer.getInt();
        if (type != TYPE || !validWord()) {
            mLogger.e("trace file format error type, except %d, actual %d.", TYPE, type);
            return false;
        }
        int version = mBuffer.getInt();
        if (version != VERSION || !validWord()) {
            mLogger.e("trace file format error version, except %d, actual %d.", VERSION, version);
            return false;
        }
        int limit = mBuffer.getInt();
        // The stored size must match the mapping, so a file mapped at a different size is started
        // over.
        if (!validWord() || limit != mBuffer.limit()) {
            mLogger.e("trace file format error limit %d.", limit);
            return false;
        }
        int offset = mBuffer.getInt();
        if (offset < 0 || offset > limit || offset > mBuffer.limit() || !validOffset(offset) || !validWord()) {
            mLogger.e("trace file format error offset %d.", offset);
            return false;
        }
        int lineNum = mBuffer.getInt();
        if (!validWord() || lineNum < 0) {
            return false;
        }
        int invalidTag = mBuffer.getInt();
        if (!validLine() || invalidTag < 0 || invalidTag > 1) {
            mLogger.e("trace file format error invalidTag, except 0 or 1, actual %d.", invalidTag);
            return false;
        }
        mLineNum = lineNum;
        // The wrap flag is stored as 1 or 0; the position then moves to the stored write offset.
        mStartOnOffset = invalidTag == 1;
        offset(offset);
        return true;
    }

    /**
     * Rewrites the header at the start and returns to the write position; a position inside the
     * header is stored as 128, the first record slot.
     */
    private void refreshFirstLine() {
        int offset = mBuffer.position();
        if (offset < FIRST_LINE_SIZE) {
            offset = FIRST_LINE_SIZE;
        }
        offset(0);
        mBuffer.putInt(TYPE);
        putWord();
        mBuffer.putInt(VERSION);
        putWord();
        mBuffer.putInt(mLimit);
        putWord();
        mBuffer.putInt(offset);
        putWord();
        mBuffer.putInt(mLineNum);
        putWord();
        mBuffer.putInt(mStartOnOffset ? 1 : 0);
        putLine();
        mFirstWrite = false;
        offset(offset);
    }

    private boolean validWord() {
        return valid(WORD);
    }

    private boolean validEnd() {
        return valid(FILE_END);
    }

    /**
     * A matching byte is consumed; a mismatch restores the position so the byte can be read again.
     */
    private boolean valid(byte value) {
        int p = mBuffer.position();
        if (mBuffer.get() != value) {
            offset(p);
            return false;
        }
        return true;
    }

    private boolean validLine() {
        return valid(LINE);
    }

    private void offset(int pos) {
        mBuffer.position(pos);
    }

    private void putWord() {
        put(WORD);
    }

    private void put(byte value) {
        mBuffer.put(value);
    }

    private void putLine() {
        put(LINE);
    }

    private void putEnd() {
        put(FILE_END);
    }

    @Override
    public boolean writeLine(Info info) {
        return writeLine(info.pid, info.threadId, info.methodId, info.start, info.end);
    }

    /**
     * Returns how many records were written; a failed record's position is restored before the
     * next one.
     */
    @Override
    public int writeLines(List<Info> list) {
        if (!initFile()) {
            return 0;
        }
        int n = 0;
        for (Info info : list) {
            int p = mBuffer.position();
            if (!writeLine(info)) {
                offset(p);
                continue;
            }
            n++;
        }
        return n;
    }

    @Override
    public boolean writeLine(Record record) {
        // Times are stored relative to mStart: with mStart 1000, a record from 1500 to 1620 is
        // written as 500 and 620.
        return writeLine(mPid, record.threadId, record.methodId, record.start - mStart, record.end - mStart);
    }

    public boolean writeLine(int pid, int threadId, int methodId, long start, long end) {
        if (!initFile()) {
            return false;
        }
        if (mFirstWrite) {
            refreshFirstLine();
        }
        // Ring buffer: pad the tail and wrap around to just after the header
        if (mBuffer.position() + NORMAL_LINE_SIZE > mLimit) {
            // With the 16 MiB default, 578520 records end at byte 16777208 and the last 8 bytes
            // become pad.
            while (mBuffer.position() < mLimit) {
                putEnd();
            }
            mStartOnOffset = true;
            offset(FIRST_LINE_SIZE);
            // flush stores the wrap flag and offset 128 in the header before new records overwrite
            // old ones.
            flush();
        }
        // Field order must match readLine.
        mBuffer.putInt(pid);
        mBuffer.putInt(threadId);
        mBuffer.putInt(methodId);
        mBuffer.putLong(start);
        mBuffer.putLong(end);
        putLine();
        return true;
    }

    /**
     * Reads from the write position to the end of the mapping, which holds the older records after
     * a wrap; a record that fails to parse empties the list unless the next byte is pad, and the
     * position is restored for later writes.
     */
    private List<Info> readBeforeLines() {
        List<Info> list = new ArrayList<>();
        int p = mBuffer.position();
        while (mBuffer.position() + NORMAL_LINE_SIZE <= mLimit) {
            Info info = readLine();
            if (info == null) {
                if (!validEnd()) {
                    list.clear();
                }
            } else {
                list.add(info);
            }
        }
        offset(p);
        return list;
    }

    @Override
    public List<Info> readLines() {
        List<Info> list = new ArrayList<>();
        if (!initFile()) {
            return list;
        }
        // Older records first, then the newer ones between the header and the write position.
        if (mStartOnOffset) {
            list.addAll(readBeforeLines());
        }
        int p = mBuffer.position();
        offset(FIRST_LINE_SIZE);
        while (mBuffer.position() < p) {
            Info info = readLine();
            if (info != null) {
                list.add(info);
            }
        }
        offset(p);
        return list;
    }

    @Override
    public Info readLine() {
        if (!initFile()) {
            return null;
        }
        // Any negative pid, thread, start or end, or a missing newline, yields null and leaves the
        // position partway through the record.
        int pid = mBuffer.getInt();
        if (pid < 0) {
            return null;
        }
        int thread = mBuffer.getInt();
        if (thread < 0) {
            return null;
        }
        int methodId = mBuffer.getInt();
        long start = mBuffer.getLong();
        if (start < 0) {
            return null;
        }
        long end = mBuffer.getLong();
        if (!validLine() || end < 0) {
            return null;
        }
        Info info = new Info();
        // A new pid starts 1000 after the latest end seen: with mMaxEnd 5000, stored times 10 and
        // 40 become 6010 and 6040.
        if (mPid != pid) {
            mPid = pid;
            mStart = mMaxEnd + 1000;
        }
        info.pid = pid;
        info.threadId = thread;
        // A negative method id marks a wait record
        if (methodId < 0) {
            info.methodId = -methodId;
            info.start = mStart + start;
            info.end = mStart + end;
            info.name = "#wait#";
        } else {
            info.methodId = methodId;
            info.start = mStart + start;
            info.end = mStart + end;
        }
        mMaxEnd = Math.max(info.end, mMaxEnd);
        return info;
    }

    /**
     * Writers only: records the current offset and wrap flag in the header, then forces the mapped
     * bytes to storage.
     */
    public void flush() {
        if (mBuffer != null && mWrite) {
            refreshFirstLine();
            mBuffer.force();
        }
    }

    @Override
    public void close() throws IOException {
        clear();
    }

    /**
     * Releases the mapping through the non-public unmap method of sun.nio.ch.FileChannelImpl,
     * found by reflection and cached; if lookup or call fails the mapping is left in place and
     * lookup is retried next time.
     */
    private void unmap(MappedByteBuffer buffer) {
        if (mFileChannelImpl == null) {
            try {
                Class<?> fileChannelImpl = Class.forName("sun.nio.ch.FileChannelImpl");
                Method unmap = fileChannelImpl.getDeclaredMethod("unmap", MappedByteBuffer.class);
                unmap.setAccessible(true);
                mFileChannelImpl = fileChannelImpl;
                mUnmapMethod = unmap;
            } catch (ClassNotFoundException | NoSuchMethodException | RuntimeException ignore) {
            }
        }
        if (mFileChannelImpl != null && mUnmapMethod != null) {
            try {
                mUnmapMethod.invoke(mFileChannelImpl, buffer);
            } catch (IllegalAccessException | InvocationTargetException ignore) {
            }
        }
    }

    /**
     * Flushes and unmaps, and resets the wrap flag so a later initFile maps the file again and
     * re-reads its header.
     */
    private void clear() {
        if (mBuffer != null) {
            flush();
            unmap(mBuffer);
            mBuffer = null;
            mStartOnOffset = false;
        }
    }
}
