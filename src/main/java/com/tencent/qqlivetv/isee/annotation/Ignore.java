/*
 * Annotation with monitor and lock flags, both true by default; without a retention policy it is
 * kept in class files but not visible through reflection.
 */
package com.tencent.qqlivetv.isee.annotation;

public @interface Ignore {
    boolean monitor() default true;
    boolean lock() default true;
}
