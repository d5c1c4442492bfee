/*
 * Annotation naming a target class and method, with an optional desc string.
 */
package com.tencent.qqlivetv.isee.annotation.hook;

public @interface Hook {
    Class<?> clazz();

    String method();

    String desc() default "";
}
