/*
 * Marker annotation with no members, kept in class files only.
 */
package com.tencent.qqlivetv.isee.annotation;

public @interface Monitor {
}
