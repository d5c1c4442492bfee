/*
 * Logging interface with a debug switch and one method per level, each taking a format string and
 * arguments; warning and error also have overloads that take a Throwable.
 */
package com.tencent.qqlivetv.isee;

public interface ILogger {
    void setDebug(boolean debug);

    void v(String format, Object... args);

    void d(String format, Object... args);

    void i(String format, Object... args);

    void w(String format, Object... args);

    void w(Throwable t, String format, Object... args);

    void e(Throwable t, String format, Object... args);

    void e(String format, Object... args);
}
