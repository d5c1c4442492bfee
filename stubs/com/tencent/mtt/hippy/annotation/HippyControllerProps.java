package com.tencent.mtt.hippy.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Stand-in for the Hippy engine's view prop annotation: the prop name, and the value used when the
 * prop is set to null (defaultNumber for "number", defaultString for "string", null otherwise).
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface HippyControllerProps {
    String NUMBER = "number";
    String STRING = "string";
    String MAP = "map";

    String name();

    String defaultType() default "";

    double defaultNumber() default 0;

    String defaultString() default "";
}
