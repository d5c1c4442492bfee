/*
 * Answers whether tracing is enabled for a numbered position.
 */
package com.tencent.qqlivetv.isee.switcher;

public interface TraceSwitcher {
    boolean isEnable(int pos);
}
