/*
 * Reads a pipe-separated trace file back into Info records, one line at a time or all at once. The
 * file is opened lazily by initFile on the first read and stays open across calls, so successive
 * readLine calls walk forward through the file. readLines simply repeats readLine until it gets
 * null. After close the stream fields are null again, so the next read reopens the file and starts
 * from its first line.
 */
package com.tencent.qqlivetv.isee.file;

import com.tencent.qqlivetv.isee.ILogger;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * FILE: 每行记录 pid | 线程id | 方法id | 开始 | 结束 | 名称
 */
public class TextTraceReader implements TraceFileReader, Closeable {
    /**
     * Number of fields each line must split into: five numbers followed by the name.
     */
    private static final int COUNT = 6;
    private static final char WORD = '|';
    private final File          mFile;
    private final ILogger mLogger;
    private FileInputStream mFileInputStream;
    private BufferedReader  mBufferedReader;

    public TextTraceReader(File file, ILogger logger) {
        mFile = file;
        mLogger = logger;
    }

    /**
     * Opens the file once and reports whether a reader is ready; it returns true at once when a
     * stream is already open, so every read can call it. A missing file is only logged, and the
     * caller sees false.
     */
    private boolean initFile() {
        if (mFileInputStream != null) {
            return true;
        }
        if (!mFile.exists()) {
            mLogger.e("file %s does not exists!", mFile.getAbsolutePath());
            return false;
        }
        try {
            mFileInputStream = new FileInputStream(mFile);
            mBufferedReader = new BufferedReader(new InputStreamReader(mFileInputStream));
            return true;
        } catch (FileNotFoundException e) {
            mLogger.e(e, "file %s io error!", mFile.getAbsolutePath());
        }
        // Only reached when opening threw; close releases whatever was set before the failure and
        // resets the fields.
        try {
            close();
        } catch (IOException e) {
            mLogger.e(e, "file %s close error!", mFile.getAbsolutePath());
        }
        return false;
    }

    /**
     * Returns null for end of file, a read error, a wrong field count or an unparsable number, so
     * a null does not always mean the file is exhausted. For example, "12|3|45|1000|1200|foo"
     * gives pid 12, thread 3, method 45, start 1000, end 1200 and name "foo". A name that itself
     * contains '|' splits into more than six words and the line is rejected.
     */
    @Override
    public Info readLine() {
        if (!initFile()) {
            return null;
        }
        String str;
        try {
            str = mBufferedReader.readLine();
        } catch (IOException e) {
            mLogger.e(e, "read line error");
            return null;
        }
        if (str == null) {
            return null;
        }
        // The pipe is escaped because split takes a regex and a bare "|" would match the empty
        // string between every character. The negative limit keeps an empty trailing name.
        String[] words = str.split("\\" + WORD, -1);
        if (words.length != COUNT) {
            mLogger.e("read line except 6 words, but actual has %d words: %s", words.length, str);
            return null;
        }
        try {
            // The first three fields must fit an int and the two times a long; anything else
            // throws NumberFormatException and the line is rejected.
            int pid = Integer.parseInt(words[0]);
            int threadId = Integer.parseInt(words[1]);
            int methodId = Integer.parseInt(words[2]);
            long start = Long.parseLong(words[3]);
            long end = Long.parseLong(words[4]);
            return new Info(pid, threadId, methodId, start, end, words[5]);
        } catch (NumberFormatException e) {
            mLogger.e("read line except 5 number and 1 string, but actual: %s", Arrays.toString(words));
            return null;
        }
    }

    /**
     * Returns an empty list when the file cannot be opened. Because readLine also returns null for
     * a malformed line, collection stops at the first bad line and any lines after it are left
     * unread.
     */
    @Override
    public List<Info> readLines() {
        List<Info> list = new ArrayList<>();
        if (!initFile()) {
            return list;
        }
        while (true) {
            Info info = readLine();
            if (info == null) {
                break;
            }
            list.add(info);
        }
        return list;
    }

    /**
     * The buffered reader is closed before the raw stream it wraps, and both fields are nulled so
     * initFile will open the file again.
     */
    @Override
    public void close() throws IOException {
        if (mBufferedReader != null) {
            mBufferedReader.close();
            mBufferedReader = null;
        }
        if (mFileInputStream != null) {
            mFileInputStream.close();
            mFileInputStream = null;
        }
    }
}
