/*
 * Writes trace entries as text lines in the same pipe-separated layout that TextTraceReader
 * parses. The output file is created lazily by initFile on the first write, and its parent
 * directories are created if needed. Both writeLine overloads and writeLines funnel into the
 * protected six-argument writeLine. Output is buffered, so lines may not reach the file until the
 * buffer fills or close is called.
 */
package com.tencent.qqlivetv.isee.file;

import com.tencent.qqlivetv.isee.ILogger;

import java.io.BufferedWriter;
import java.io.Closeable;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.List;

/**
 * FILE: 每行记录 pid | 线程id | 方法id | 开始 | 结束 | 名称
 */
public class TextTraceWriter implements TraceFileWriter, Closeable {
    private static final char   WORD  = '|';
    private static final char   LINE  = '\n';
    private final File          mFile;
    private final ILogger mLogger;
    private FileOutputStream mFileOutputStream;
    private BufferedWriter   mBufferedWriter;

    public TextTraceWriter(File file, ILogger logger) {
        mFile = file;
        mLogger = logger;
    }

    /**
     * Opens the output once and reports whether a writer is ready. FileOutputStream without an
     * append flag truncates an existing file, so reopening after close starts the file over.
     */
    private boolean initFile() {
        if (mFileOutputStream != null) {
            return true;
        }
        File parentFile = mFile.getParentFile();
        if (parentFile != null && !parentFile.exists()) {
            if (!parentFile.mkdirs()) {
                mLogger.e("file parent dir %s create failed!", parentFile.getAbsolutePath());
                return false;
            }
        }
        // Checked again after mkdirs because the parent path may already exist as a plain file.
        if (parentFile != null && !parentFile.isDirectory()) {
            mLogger.e("file parent dir %s is not a directory!", parentFile.getAbsolutePath());
            return false;
        }
        try {
            mFileOutputStream = new FileOutputStream(mFile);
            mBufferedWriter = new BufferedWriter(new OutputStreamWriter(mFileOutputStream));
            return true;
        } catch (FileNotFoundException e) {
            mLogger.e(e, "file %s io error!", mFile.getAbsolutePath());
        }
        // Only reached when opening threw; close releases partial state so a later write retries
        // from scratch.
        try {
            close();
        } catch (IOException e) {
            mLogger.e(e, "file %s close error!", mFile.getAbsolutePath());
        }
        return false;
    }

    @Override
    public boolean writeLine(Record record) {
        // A Record carries no pid or name, so 0 and an empty name are written.
        return writeLine(0, record.threadId, record.methodId, record.start, record.end, "");
    }

    @Override
    public boolean writeLine(Info info) {
        return writeLine(info.pid, info.threadId, info.methodId, info.start, info.end, info.name);
    }

    /**
     * Builds and writes one line. For example, (12, 3, 45, 1000, 1200, "foo") becomes
     * "12|3|45|1000|1200|foo\n".
     */
    protected boolean writeLine(int pid, int threadId, int methodId, long start, long end, String name) {
        if (!initFile()) {
            return false;
        }
        // The empty string makes the first operator a string concatenation. Without it, pid + WORD
        // would add the character's code to the int numerically.
        String str = pid + "" + WORD //
                     + threadId + "" + WORD //
                     + methodId + "" + WORD //
                     + start + "" + WORD //
                     + end + "" + WORD //
                     + name + "" + LINE;
        try {
            mBufferedWriter.write(str);
            return true;
        } catch (IOException e) {
            mLogger.e(e, "write line error: %s", str);
            return false;
        }
    }

    /**
     * Counts only the lines that were written and keeps going after a failed line. For example,
     * three infos with one failing write return 2.
     */
    @Override
    public int writeLines(List<Info> list) {
        int count = 0;
        for (Info info : list) {
            if (writeLine(info)) {
                count++;
            }
        }
        return count;
    }

    @Override
    public void close() throws IOException {
        if (mBufferedWriter != null) {
            mBufferedWriter.close();
            mBufferedWriter = null;
        }
        if (mFileOutputStream != null) {
            mFileOutputStream.close();
            mFileOutputStream = null;
        }
    }
}
